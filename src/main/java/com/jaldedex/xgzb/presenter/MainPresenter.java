/*
 * Main screen requests. Each method posts a form through HttpUtils to the main server. On OkHttp's
 * callback thread the reply is parsed with Gson. Code 200 calls the matching MainView method; any
 * other code calls fail with the server's code and message. An exception from parsing or from the
 * view call becomes fail(5005, ...). A network failure is only logged inside HttpUtils, so the
 * view hears nothing in that case.
 */
package com.jaldedex.xgzb.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.jaldedex.xgzb.ads.NewActiveBean;
import com.jaldedex.xgzb.bean.ResultBean;
import com.jaldedex.xgzb.bean.SystemUpdataBean;
import com.jaldedex.xgzb.net.HttpUtils;

import okhttp3.FormBody;

/**
 * Presenter for the main screen: version check, the user's profile and gender statistics. Only a
 * code of 200 reaches the MainView; other codes go to fail.
 */
public class MainPresenter {
    Context context;
    HttpUtils httpUtils;
    MainView mainView;

    public MainPresenter(MainView mainView, Context context) {
        this.mainView = mainView;
        this.context = context;
        // Each presenter has its own HttpUtils, but they all share HttpUtils' static OkHttpClient.
        this.httpUtils = new HttpUtils();
    }

    public interface MainView extends BaseView {

        void userTokenSuccess(ResultBean data);

        void systemVersionUpdata(SystemUpdataBean data);

        void userUpdateUserInfo(ResultBean data);

        void newActive(NewActiveBean data);

        void genderStatistics(ResultBean data);
    }

    /**
     * data is null when versionCode is the latest; otherwise it holds the newer version.
     */
    public void systemVersionUpdata(String channel, String versionCode, String type) {
        // All three are sent as form strings; a null value makes OkHttp's builder throw before the
        // request starts.
        FormBody body = new FormBody.Builder()
                .add("channel", channel)
                .add("versionCode", versionCode)
                .add("type", type)
                .build();
        httpUtils.networkRequest("/comic/system/systemVersionUpdata", body, new HttpUtils.ResponseResult() {
            @Override
            public void networkSuccess(String data) {
                try {
                    SystemUpdataBean resultBean = new Gson().fromJson(data, SystemUpdataBean.class);
                    if (resultBean.getCode() == 200) {
                        // The bean reaches the view even when its data is null, so the view
                        // decides whether an update exists.
                        mainView.systemVersionUpdata(resultBean);
                    } else mainView.fail(resultBean.getCode(), resultBean.getMessage());
                } catch (Exception e) {
                    mainView.fail(5005, e.getMessage());
                }
            }
        });
    }

    /*修改用户信息*/
    public void userUpdateUserInfo(String nickname, String gender) {
        // Both fields are always sent, so the caller must pass the current nickname even when only
        // gender changes.
        FormBody body = new FormBody.Builder()
                .add("nickname", nickname)
                .add("gender", gender)
                .build();
        httpUtils.networkRequest("/comic/user/updateUserInfo", body, new HttpUtils.ResponseResult() {
            @Override
            public void networkSuccess(String data) {
                try {
                    ResultBean resultBean = new Gson().fromJson(data, ResultBean.class);
                    if (resultBean.getCode() == 200) {
                        // Only a 200 reply reaches here; the string data is passed on without
                        // being read.
                        mainView.userUpdateUserInfo(resultBean);
                    } else mainView.fail(resultBean.getCode(), resultBean.getMessage());
                } catch (Exception e) {
                    mainView.fail(5005, e.getMessage());
                }
            }
        });
    }

    /*性别统计*/
    public void genderStatistics(String gender) {
        // The gender string is sent as is; this method does not check or map its value.
        FormBody body = new FormBody.Builder()
                .add("gender", gender)
                .build();
        httpUtils.networkRequest("/comic/user/genderStatistics", body, new HttpUtils.ResponseResult() {
            @Override
            public void networkSuccess(String data) {
                try {
                    ResultBean resultBean = new Gson().fromJson(data, ResultBean.class);
                    if (resultBean.getCode() == 200) {
                        // Called on OkHttp's thread like every other MainView callback.
                        mainView.genderStatistics(resultBean);
                    } else mainView.fail(resultBean.getCode(), resultBean.getMessage());
                } catch (Exception e) {
                    mainView.fail(5005, e.getMessage());
                }
            }
        });
    }
}
