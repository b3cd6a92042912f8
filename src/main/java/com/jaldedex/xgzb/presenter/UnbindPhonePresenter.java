/*
 * Supports unbinding a phone number. It can request a verification code, check whether a number is
 * bound to another account, unbind the number and reload user info. Each method makes one POST,
 * and the Gson-parsed reply goes to the UnbindPhoneView on code 200 and to fail on any other code
 * or on a parse error (5005). The code enforces no call order, so a sequence such as code first,
 * then unbind, is up to the caller.
 */
package com.jaldedex.xgzb.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.jaldedex.xgzb.bean.CheckPhoneBean;
import com.jaldedex.xgzb.bean.ResultBean;
import com.jaldedex.xgzb.bean.UserInfoBean;
import com.jaldedex.xgzb.net.HttpUtils;

import okhttp3.FormBody;

public class UnbindPhonePresenter {
    Context context;
    HttpUtils httpUtils;
    UnbindPhoneView mainView;

    /**
     * Builds a new HttpUtils for each presenter. The view given here receives every reply and
     * every failure.
     */
    public UnbindPhonePresenter(UnbindPhoneView mainView, Context context) {
        this.mainView = mainView;
        this.context = context;
        this.httpUtils = new HttpUtils();
    }

    /**
     * fail comes from BaseView. Each method declared here receives only a reply whose code is 200.
     */
    public interface UnbindPhoneView extends BaseView {

        void unbindPhoneNumber(ResultBean data);

        void checkByOtherAccount(CheckPhoneBean data);

        void obtainVerificationCode(ResultBean data);

        void findUserInfo(UserInfoBean data);

    }

    /**
     * The verification code is not checked on the device. A wrong or expired code shows up only as
     * a non-200 reply sent to fail, with the server's message.
     */
    public void unbindPhoneNumber(String phoneNumber, String code, String channel){
        FormBody body = new FormBody.Builder()
                .add("phoneNumber", phoneNumber)
                .add("code", code)
                .add("channel", channel)
                .build();
        httpUtils.networkRequest("/comic/user/unbindPhoneNumber", body, new HttpUtils.ResponseResult() {
            @Override
            public void networkSuccess(String data) {
                try {
                    ResultBean resultBean = new Gson().fromJson(data, ResultBean.class);
                    if (resultBean.getCode() == 200){
                        mainView.unbindPhoneNumber(resultBean);
                    }else mainView.fail(resultBean.getCode(),resultBean.getMessage());
                }catch (Exception e){
                    mainView.fail(5005, e.getMessage());
                }
            }
        });
    }

    public void checkByOtherAccount(String phoneNumber, String channel){
        FormBody body = new FormBody.Builder()
                .add("phoneNumber", phoneNumber)
                .add("channel", channel)
                .build();
        // The reply is a CheckPhoneBean. Parse errors here, as in obtainVerificationCode, also
        // print a stack trace, which unbindPhoneNumber and getFindUserInfo do not do.
        httpUtils.networkRequest("/comic/user/checkPhoneNumberBoundByOtherAccount", body, new HttpUtils.ResponseResult() {
            @Override
            public void networkSuccess(String data) {
                try {
                    CheckPhoneBean resultBean = new Gson().fromJson(data, CheckPhoneBean.class);
                    if (resultBean.getCode() == 200){
                        mainView.checkByOtherAccount(resultBean);
                    }else mainView.fail(resultBean.getCode(),resultBean.getMessage());
                }catch (Exception e){
                    e.printStackTrace();
                    mainView.fail(5005, e.getMessage());
                }
            }
        });

    }

    public void obtainVerificationCode(String deviceId, String phoneNumber){
        // Sends deviceId together with the number. Nothing here limits how often a code can be
        // requested, so repeated taps send repeated requests.
        FormBody body = new FormBody.Builder()
                .add("deviceId", deviceId)
                .add("phoneNumber", phoneNumber)
                .build();
        httpUtils.networkRequest("/comic/user/obtainVerificationCode", body, new HttpUtils.ResponseResult() {
            @Override
            public void networkSuccess(String data) {
                try {
                    ResultBean resultBean = new Gson().fromJson(data, ResultBean.class);
                    if (resultBean.getCode() == 200){
                        mainView.obtainVerificationCode(resultBean);
                    }else mainView.fail(resultBean.getCode(),resultBean.getMessage());
                }catch (Exception e){
                    e.printStackTrace();
                    mainView.fail(5005, e.getMessage());
                }
            }
        });

    }

    /**
     * Same request as VIPCenterPresenter.getFindUserInfo, and both are parsed into UserInfoBean.
     * Parse failures go to fail as 5005.
     */
    public void getFindUserInfo(){
        FormBody body = new FormBody.Builder()
                .build();
        httpUtils.networkRequest("/comic/user/findUserInfo", body, new HttpUtils.ResponseResult() {
            @Override
            public void networkSuccess(String data) {
                try {
                    UserInfoBean resultBean = new Gson().fromJson(data, UserInfoBean.class);
                    if (resultBean.getCode() == 200){
                        // The request method is getFindUserInfo, but the view callback is
                        // findUserInfo.
                        mainView.findUserInfo(resultBean);
                    }else mainView.fail(resultBean.getCode(),resultBean.getMessage());
                }catch (Exception e){
                    mainView.fail(5005, e.getMessage());
                }
            }
        });
    }

}
