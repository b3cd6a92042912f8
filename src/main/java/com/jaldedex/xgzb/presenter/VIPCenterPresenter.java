/*
 * Loads the data the VIP center shows: the user's info, the member price list for a given version,
 * whether limited-time coupons apply, and the coupons for a given type. Each method posts one form
 * through this presenter's HttpUtils and passes the parsed bean to the matching VIPCenterView
 * method. None of the four prints a stack trace on a parse error; the exception message only
 * reaches fail. The calls share no state, so the screen can start them in any order.
 */
package com.jaldedex.xgzb.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.jaldedex.xgzb.bean.CouponBean;
import com.jaldedex.xgzb.bean.UserInfoBean;
import com.jaldedex.xgzb.bean.VIPCenterListBean;
import com.jaldedex.xgzb.net.HttpUtils;

import okhttp3.FormBody;

/**
 * Presenter for the VIP center screen. Each reply reaches the VIPCenterView only when its code is
 * 200. Other codes go to fail, and a reply that cannot be parsed goes to fail as 5005.
 */
public class VIPCenterPresenter {
    Context context;
    HttpUtils httpUtils;
    VIPCenterView mainView;

    /**
     * Creates a new HttpUtils for each presenter. The view is kept for the presenter's lifetime.
     */
    public VIPCenterPresenter(VIPCenterView mainView, Context context) {
        this.mainView = mainView;
        this.context = context;
        this.httpUtils = new HttpUtils();
    }

    /**
     * fail comes from BaseView. memberPriceList and findLimitedTimeCoupons both receive a
     * VIPCenterListBean.
     */
    public interface VIPCenterView extends BaseView {

        void findUserInfo(UserInfoBean data);

        void memberPriceList(VIPCenterListBean data);

        void boolLimitedTimeCoupons(CouponBean data);

        void findLimitedTimeCoupons(VIPCenterListBean data);

    }

    /*查询个人信息*/
    public void getFindUserInfo(){
        // The body is empty; the request takes no input from the caller.
        FormBody body = new FormBody.Builder()
                .build();
        httpUtils.networkRequest("/comic/user/findUserInfo", body, new HttpUtils.ResponseResult() {
            @Override
            public void networkSuccess(String data) {
                try {
                    UserInfoBean resultBean = new Gson().fromJson(data, UserInfoBean.class);
                    if (resultBean.getCode() == 200){
                        mainView.findUserInfo(resultBean);
                    }else mainView.fail(resultBean.getCode(),resultBean.getMessage());
                }catch (Exception e){
                    mainView.fail(5005, e.getMessage());
                }
            }
        });
    }

    /**
     * versionCode travels as a string, so a caller holding a numeric version code must convert it
     * first. A null value makes FormBody.Builder.add throw before any request is sent.
     */
    public void getMemberPriceList(String versionCode){
        FormBody body = new FormBody.Builder()
                .add("versionCode", versionCode)
                .build();
        httpUtils.networkRequest("/comic/vip/getMemberPriceList", body, new HttpUtils.ResponseResult() {
            @Override
            public void networkSuccess(String data) {
                try {
                    VIPCenterListBean resultBean = new Gson().fromJson(data, VIPCenterListBean.class);
                    if (resultBean.getCode() == 200){
                        mainView.memberPriceList(resultBean);
                    }else mainView.fail(resultBean.getCode(),resultBean.getMessage());
                }catch (Exception e){
                    mainView.fail(5005, e.getMessage());
                }
            }
        });
    }

    /**
     * The reply is a CouponBean, a different type from the VIPCenterListBean that
     * findLimitedTimeCoupons returns.
     */
    public void boolLimitedTimeCoupons(){
        FormBody body = new FormBody.Builder()
                .build();
        httpUtils.networkRequest("/comic/vip/boolLimitedTimeCoupons", body, new HttpUtils.ResponseResult() {
            @Override
            public void networkSuccess(String data) {
                try {
                    CouponBean resultBean = new Gson().fromJson(data, CouponBean.class);
                    if (resultBean.getCode() == 200){
                        mainView.boolLimitedTimeCoupons(resultBean);
                    }else mainView.fail(resultBean.getCode(),resultBean.getMessage());
                }catch (Exception e){
                    mainView.fail(5005, e.getMessage());
                }
            }
        });
    }

    /**
     * types is sent as given. The reply is parsed into the same VIPCenterListBean as the price
     * list.
     */
    public void findLimitedTimeCoupons(String types){
        FormBody body = new FormBody.Builder()
                .add("types", types)
                .build();
        httpUtils.networkRequest("/comic/vip/findLimitedTimeCoupons", body, new HttpUtils.ResponseResult() {
            @Override
            public void networkSuccess(String data) {
                try {
                    VIPCenterListBean resultBean = new Gson().fromJson(data, VIPCenterListBean.class);
                    if (resultBean.getCode() == 200){
                        mainView.findLimitedTimeCoupons(resultBean);
                    }else mainView.fail(resultBean.getCode(),resultBean.getMessage());
                }catch (Exception e){
                    mainView.fail(5005, e.getMessage());
                }
            }
        });
    }


}
