/*
 * Start-up screen requests, on two paths. Four of them are forwarded to a ToolsPresenter made in
 * the constructor. Its ToolsView answers are adapted back to the LoadingView. The other four post
 * a form straight through HttpUtils. Their replies are parsed with Gson on OkHttp's callback
 * thread. A network failure is only logged inside HttpUtils, so no view method is called then.
 * Views must switch to the UI thread before touching widgets.
 */
package com.jaldedex.xgzb.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.jaldedex.xgzb.bean.AgreementBean;
import com.jaldedex.xgzb.bean.ComicListBean;
import com.jaldedex.xgzb.bean.LookAdsBean;
import com.jaldedex.xgzb.bean.ResultBean;
import com.jaldedex.xgzb.bean.ResultBean2;
import com.jaldedex.xgzb.bean.SystemInfoBean;
import com.jaldedex.xgzb.bean.UserInfoBean;
import com.jaldedex.xgzb.net.HttpUtils;

import okhttp3.FormBody;

/**
 * Presenter for the start-up screen. Login, system info, ad grouping and ad reports are the same
 * calls as ToolsPresenter's, so they go through one, whose replies are handed on to the
 * LoadingView. Only a code of 200 reaches the view; other codes go to fail.
 */
public class LoadingPresenter {
    Context context;
    HttpUtils httpUtils;
    LoadingView mainView;
    /**
     * Created once in the constructor; every forwarded call reuses this one instance and its
     * adapter.
     */
    ToolsPresenter toolsPresenter;

    /**
     * Sets up httpUtils and toolsPresenter, so it must finish before any request method runs.
     * mainView is held, not copied, and receives every reply.
     */
    public LoadingPresenter(LoadingView mainView, Context context) {
        this.mainView = mainView;
        this.context = context;
        this.httpUtils = new HttpUtils();
        // Adapter from ToolsView to LoadingView. The five callbacks this screen uses are
        // forwarded; the remaining six have empty bodies, so those replies are dropped here.
        this.toolsPresenter = new ToolsPresenter(new ToolsPresenter.ToolsView() {
            @Override
            public void loadingInitialSystemInfo(SystemInfoBean data, int position) {
                // The position is not passed on; loadingInitialSystemInfo below always asks with
                // 0.
                mainView.loadingInitialSystemInfo(data);
            }

            @Override
            public void userTokenSuccess(ResultBean data) {
                mainView.userTokenSuccess(data);
            }

            @Override
            public void adInfo(ResultBean data) {
                mainView.adInfo(data);
            }

            @Override
            public void getAdGrouping(ResultBean2 result, String adType) {
                mainView.getAdGrouping(result, adType);
            }

            @Override
            public void fail(int code, String message) {
                mainView.fail(code, message);
            }

            // Empty on purpose for this screen: ad-server, chapter, income and qualified-report
            // replies have no LoadingView counterpart.
            @Override
            public void adServerCallback(LookAdsBean data) {
            }

            @Override
            public void userByComicChapter(ResultBean data) {
            }

            @Override
            public void userByBookChapter(ResultBean data) {
            }

            @Override
            public void userByVideoChapter(ResultBean data) {
            }

            @Override
            public void newAdIncomeReport(ResultBean data) {
            }

            @Override
            public void reportQualified(ResultBean data) {
            }
        }, context);
    }

    /**
     * Every method is called from OkHttp's worker thread. Codes other than 200 go to fail instead.
     */
    public interface LoadingView extends BaseView {

        void userTokenSuccess(ResultBean data);

        void homeSelectedList(ComicListBean data);

        void loadingInitialSystemInfo(SystemInfoBean data);

        void findUserInfo(UserInfoBean data);

        void adInfo(ResultBean data);

        /**
         * value is the same number that was passed to getAgreement, so several agreement requests
         * can be told apart.
         */
        void getAgreement(AgreementBean data, int value);

        void getAdGrouping(ResultBean2 result, String adType);

        void getRisk(ResultBean data);
    }

    /*激活登录*/
    public void getToken(String deviceId, String deviceBrand, String deviceModel, String channel) {
        // Forwarded unchanged; the answer returns through the adapter as userTokenSuccess.
        toolsPresenter.getToken(deviceId, deviceBrand, deviceModel, channel);
    }

    /*加载系统*/
    public void loadingInitialSystemInfo(String deviceBrand, String deviceModel, String appPackageName, String channel) {
        // Position fixed at 0; the adapter drops it again on the way back.
        toolsPresenter.loadingInitialSystemInfo(deviceBrand, deviceModel, appPackageName, channel, 0);
    }

    public void getAdGrouping(String appPackageName, String channel, String adType) {
        // The reply returns as getAdGrouping carrying this same adType.
        toolsPresenter.getAdGrouping(appPackageName, channel, adType);
    }

    /*当前广告数据*/
    public void adInfo(String placementId, String networkPlacementId, String networkId, String networkName, String groupId, String abFlag, String loadPriority, String playPriority, String ecpm, String currency,
                       String isHeaderBidding, String loadId, String userId, String adType, String networkAdType, String scene, String pecpm, String options, String bidType, String adSourceIndex, String channelObject,
                       String channelId) {
        // All 22 strings pass through in the same order. Since each is a String, swapping two
        // would still compile, so ToolsPresenter.adInfo's parameter order must be kept in step
        // with this one.
        toolsPresenter.adInfo(placementId, networkPlacementId, networkId, networkName, groupId, abFlag, loadPriority, playPriority, ecpm, currency,
                isHeaderBidding, loadId, userId, adType, networkAdType, scene, pecpm, options, bidType, adSourceIndex, channelObject, channelId);
    }

    /*首页精选*/
    public void getHomeSelectedList() {
        // No fields are needed; the server knows the user from the token header that HttpUtils
        // adds. The empty form still makes the request a POST.
        FormBody body = new FormBody.Builder()
                .build();
        httpUtils.networkRequest("/comic/home/getHomeSelectedList", body, new HttpUtils.ResponseResult() {
            @Override
            public void networkSuccess(String data) {
                try {
                    // If parsing yields null or throws, the catch below reports it as 5005.
                    ComicListBean resultBean = new Gson().fromJson(data, ComicListBean.class);
                    if (resultBean.getCode() == 200) {
                        mainView.homeSelectedList(resultBean);
                    } else mainView.fail(resultBean.getCode(), resultBean.getMessage());
                } catch (Exception e) {
                    // The try also wraps the view call, so an exception thrown inside
                    // homeSelectedList is reported as 5005 too; e.getMessage() may be null.
                    mainView.fail(5005, e.getMessage());
                }
            }
        });
    }

    /*查询个人信息*/
    public void getFindUserInfo() {
        FormBody body = new FormBody.Builder()
                .build();
        // Same pattern as getHomeSelectedList: 200 goes to findUserInfo, other codes to fail,
        // exceptions to 5005.
        httpUtils.networkRequest("/comic/user/findUserInfo", body, new HttpUtils.ResponseResult() {
            @Override
            public void networkSuccess(String data) {
                try {
                    UserInfoBean resultBean = new Gson().fromJson(data, UserInfoBean.class);
                    if (resultBean.getCode() == 200) {
                        mainView.findUserInfo(resultBean);
                    } else mainView.fail(resultBean.getCode(), resultBean.getMessage());
                } catch (Exception e) {
                    mainView.fail(5005, e.getMessage());
                }
            }
        });
    }

    /**
     * The server answers "true" when the device passes the risk check, else "false".
     */
    public void getRisk(String oaid, String deviceToken) {
        // Both values must be non-null; OkHttp's form builder throws on null on the caller's
        // thread, before any request is sent.
        FormBody body = new FormBody.Builder()
                .add("oaid", oaid)
                .add("deviceToken", deviceToken)
                .build();
        httpUtils.networkRequest("/comic/system/riskIdentification", body, new HttpUtils.ResponseResult() {
            @Override
            public void networkSuccess(String data) {
                try {
                    ResultBean resultBean = new Gson().fromJson(data, ResultBean.class);
                    if (resultBean.getCode() == 200) {
                        // The verdict is the bean's string data, so the view compares text rather
                        // than a Boolean.
                        mainView.getRisk(resultBean);
                    } else mainView.fail(resultBean.getCode(), resultBean.getMessage());
                } catch (Exception e) {
                    mainView.fail(5005, e.getMessage());
                }
            }
        });
    }

    /**
     * value is handed back with the reply, so the view knows which agreement it asked for.
     */
    public void getAgreement(final int value) {
        // The int is sent as decimal text; for example, 2 is sent as "2".
        FormBody body = new FormBody.Builder()
                .add("type", value + "")
                .build();
        httpUtils.networkRequest("/comic/system/getAgreement", body, new HttpUtils.ResponseResult() {
            @Override
            public void networkSuccess(String data) {
                try {
                    AgreementBean resultBean = new Gson().fromJson(data, AgreementBean.class);
                    if (resultBean.getCode() == 200) {
                        // value is captured as final so each reply carries its own request's
                        // number, even when several are in flight.
                        mainView.getAgreement(resultBean, value);
                    } else mainView.fail(resultBean.getCode(), resultBean.getMessage());
                } catch (Exception e) {
                    mainView.fail(5005, e.getMessage());
                }
            }
        });
    }
}
