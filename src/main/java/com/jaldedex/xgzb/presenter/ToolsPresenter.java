/*
 * Sends the app's start-up, ad and unlock requests. Each method posts one form and passes the
 * Gson-parsed reply to the ToolsView method of the same purpose. Two methods keep a caller value
 * in their callback (position and adType) and hand it back with the reply, so the view can tell
 * answers apart. The two income reports go through networkRequest2; every other call uses
 * networkRequest. reportQualified is the only method with logic of its own. It updates the
 * ActiveDataUtil singleton from the ad's eCPM, and it sends a report only when that singleton's
 * isUpload check passes.
 */
package com.jaldedex.xgzb.presenter;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.jaldedex.xgzb.ads.ActiveDataUtil;
import com.jaldedex.xgzb.bean.LookAdsBean;
import com.jaldedex.xgzb.bean.ResultBean;
import com.jaldedex.xgzb.bean.ResultBean2;
import com.jaldedex.xgzb.bean.SystemInfoBean;
import com.jaldedex.xgzb.net.HttpUtils;
import com.windmill.sdk.models.AdInfo;

import java.math.BigDecimal;
import java.math.RoundingMode;

import okhttp3.FormBody;

/**
 * Presenter for app-wide calls: activation login, system config, ad reporting and chapter unlocks.
 * Only a code of 200 reaches the ToolsView; other codes go to fail. Replies that cannot be parsed
 * go to fail as 5005.
 */
public class ToolsPresenter {
    Context context;
    HttpUtils httpUtils;
    ToolsView mainView;

    /**
     * Builds a new HttpUtils for each presenter. All callbacks report to the single view given
     * here.
     */
    public ToolsPresenter(ToolsView mainView, Context context) {
        this.mainView = mainView;
        this.context = context;
        this.httpUtils = new HttpUtils();
    }

    /**
     * Only loadingInitialSystemInfo and getAdGrouping also get back a value that the caller passed
     * in. Every other callback gets only the parsed reply.
     */
    public interface ToolsView extends BaseView {

        void loadingInitialSystemInfo(SystemInfoBean data, int position);

        void userTokenSuccess(ResultBean data);

        void adInfo(ResultBean data);

        void adServerCallback(LookAdsBean data);

        void userByComicChapter(ResultBean data);

        void userByBookChapter(ResultBean data);

        void userByVideoChapter(ResultBean data);

        void getAdGrouping(ResultBean2 result, String adType);

        void newAdIncomeReport(ResultBean data);

        void reportQualified(ResultBean data);


    }

    /*激活登录*/
    public void getToken(String deviceId, String deviceBrand, String deviceModel, String channel) {
        // adBool is always sent as "0". The other four fields come from the caller, and they are
        // added in a different order from the parameters, with deviceModel last.
        FormBody body = new FormBody.Builder()
                .add("deviceId", deviceId)
                .add("deviceBrand", deviceBrand)
                .add("channel", channel)
                .add("adBool", "0")
                .add("deviceModel",deviceModel)
                .build();
        httpUtils.networkRequest("/comic/user/login", body, new HttpUtils.ResponseResult() {
            @Override
            public void networkSuccess(String data) {
                try {
                    ResultBean resultBean = new Gson().fromJson(data, ResultBean.class);
                    if (resultBean.getCode() == 200) {
                        // An exception thrown by userTokenSuccess itself also falls into the catch
                        // and reaches the view as fail 5005.
                        mainView.userTokenSuccess(resultBean);
                    } else mainView.fail(resultBean.getCode(), resultBean.getMessage());
                } catch (Exception e) {
                    mainView.fail(5005, e.getMessage());
                }
            }
        });
    }

    /*加载系统*/
    public void loadingInitialSystemInfo(String deviceBrand, String deviceModel, String appPackageName, String channel, int position){
        // position is not sent to the server. The callback keeps it and returns it unchanged with
        // the reply, so a caller that makes several of these requests can match each answer to its
        // request.
        FormBody body = new FormBody.Builder()
                .add("deviceBrand", deviceBrand)
                .add("deviceModel", deviceModel)
                .add("channel", channel)
                .add("appPackageName", appPackageName)
                .build();
        httpUtils.networkRequest("/comic/system/loadingInitialSystemInfo", body, new HttpUtils.ResponseResult() {
            @Override
            public void networkSuccess(String data) {
                try {
                    // The reply is parsed into SystemInfoBean and not ResultBean. Its getCode and
                    // getMessage drive the same 200 check.
                    SystemInfoBean resultBean = new Gson().fromJson(data, SystemInfoBean.class);
                    if (resultBean.getCode() == 200) {
                        mainView.loadingInitialSystemInfo(resultBean,position);
                    } else mainView.fail(resultBean.getCode(), resultBean.getMessage());
                } catch (Exception e) {
                    mainView.fail(5005, e.getMessage());
                }
            }
        });
    }

    /*当前广告数据*/
    public void adInfo(String placementId, String networkPlacementId, String networkId, String networkName, String groupId, String abFlag, String loadPriority, String playPriority, String ecpm, String currency,
                       String isHeaderBidding, String loadId, String userId, String adType, String networkAdType, String scene, String pecpm, String options, String bidType, String adSourceIndex, String channelObject,
                       String channelId) {
        // Sends all 22 parameters under field names equal to the parameter names, in the same
        // order. Every value must be non-null, because FormBody.Builder.add rejects null, and that
        // includes fields the ad has no value for.
        FormBody body = new FormBody.Builder()
                .add("placementId", placementId)
                .add("networkPlacementId", networkPlacementId)
                .add("networkId", networkId)
                .add("networkName", networkName)
                .add("groupId", groupId)
                .add("abFlag", abFlag)
                .add("loadPriority", loadPriority)
                .add("playPriority", playPriority)
                .add("ecpm", ecpm)
                .add("currency", currency)
                .add("isHeaderBidding", isHeaderBidding)
                .add("loadId", loadId)
                .add("userId", userId)
                .add("adType", adType)
                .add("networkAdType", networkAdType)
                .add("scene", scene)
                .add("pecpm", pecpm)
                .add("options", options)
                .add("bidType", bidType)
                .add("adSourceIndex", adSourceIndex)
                .add("channelObject", channelObject)
                .add("channelId", channelId)
                .build();
        httpUtils.networkRequest("/comic/AD/adInfo", body, new HttpUtils.ResponseResult() {
            @Override
            public void networkSuccess(String data) {
                try {
                    ResultBean resultBean = new Gson().fromJson(data, ResultBean.class);
                    // Prints the code to standard output before the check, so every reply that
                    // parses is logged, whether it ends up in adInfo or in fail.
                    System.out.println("请求："+resultBean.getCode());
                    if (resultBean.getCode() == 200) {
                        mainView.adInfo(resultBean);
                    } else mainView.fail(resultBean.getCode(), resultBean.getMessage());
                } catch (Exception e) {
                    mainView.fail(5005, e.getMessage());
                }
            }
        });
    }

    public void adServerCallback(String price, String source){
        // price and source are sent as given. The reply is a LookAdsBean, and adServerCallback is
        // the only ToolsView callback that receives that type.
        FormBody body = new FormBody.Builder()
                .add("price", price)
                .add("source", source)
                .build();
        httpUtils.networkRequest("/comic/AD/serverCallback", body, new HttpUtils.ResponseResult() {
            @Override
            public void networkSuccess(String data) {
                try {
                    LookAdsBean resultBean = new Gson().fromJson(data, LookAdsBean.class);
                    if (resultBean.getCode() == 200){
                        mainView.adServerCallback(resultBean);
                    }else mainView.fail(resultBean.getCode(),resultBean.getMessage());
                }catch (Exception e){
                    mainView.fail(5005, e.getMessage());
                }
            }
        });
    }

    public void userByComicChapter(String chapterId){
        // The comic, book and video unlock methods differ only in path and view callback. Each
        // sends one chapterId field, so a view that handles all three still knows which kind of
        // chapter succeeded.
        FormBody body = new FormBody.Builder()
                .add("chapterId", chapterId)
                .build();
        httpUtils.networkRequest("/comic/comic/userByComicChapter", body, new HttpUtils.ResponseResult() {
            @Override
            public void networkSuccess(String data) {
                try {
                    ResultBean resultBean = new Gson().fromJson(data, ResultBean.class);
                    if (resultBean.getCode() == 200){
                        mainView.userByComicChapter(resultBean);
                    }else mainView.fail(resultBean.getCode(),resultBean.getMessage());
                }catch (Exception e){
                    mainView.fail(5005, e.getMessage());
                }
            }
        });
    }

    public void userByBookChapter(String chapterId){
        // Same shape as the comic unlock, aimed at the book path.
        FormBody body = new FormBody.Builder()
                .add("chapterId", chapterId)
                .build();
        httpUtils.networkRequest("/comic/book/userByBookChapter", body, new HttpUtils.ResponseResult() {
            @Override
            public void networkSuccess(String data) {
                try {
                    ResultBean resultBean = new Gson().fromJson(data, ResultBean.class);
                    if (resultBean.getCode() == 200){
                        mainView.userByBookChapter(resultBean);
                    }else mainView.fail(resultBean.getCode(),resultBean.getMessage());
                }catch (Exception e){
                    mainView.fail(5005, e.getMessage());
                }
            }
        });
    }

    public void userByVideoChapter(String chapterId){
        // Same shape as the comic unlock, aimed at the video path.
        FormBody body = new FormBody.Builder()
                .add("chapterId", chapterId)
                .build();
        httpUtils.networkRequest("/comic/video/userByVideoChapter", body, new HttpUtils.ResponseResult() {
            @Override
            public void networkSuccess(String data) {
                try {
                    ResultBean resultBean = new Gson().fromJson(data, ResultBean.class);
                    if (resultBean.getCode() == 200){
                        mainView.userByVideoChapter(resultBean);
                    }else mainView.fail(resultBean.getCode(),resultBean.getMessage());
                }catch (Exception e){
                    mainView.fail(5005, e.getMessage());
                }
            }
        });
    }

    public void getAdGrouping(String appPackageName, String channel, final String  adType){
        // adType is sent to the server and is also kept by the callback (hence final). It comes
        // back with the parsed ResultBean2, so one view handler can serve several ad types.
        FormBody body = new FormBody.Builder()
                .add("appPackageName", appPackageName)
                .add("channel", channel)
                .add("adType", adType)
                .build();
        httpUtils.networkRequest("/comic/system/getAdGrouping", body, new HttpUtils.ResponseResult() {
            @Override
            public void networkSuccess(String data) {
                // Only this failure path also prints its stack trace. The other ToolsPresenter
                // callbacks print nothing for parse errors.
                try {
                    // ResultBean2 is used only here. Its getCode and getMessage feed the same
                    // 200-or-fail routing.
                    ResultBean2 resultBean = new Gson().fromJson(data, ResultBean2.class);
                    if (resultBean.getCode() == 200){
                        mainView.getAdGrouping(resultBean,adType);
                    }else mainView.fail(resultBean.getCode(),resultBean.getMessage());
                }catch (Exception e){
                    e.printStackTrace();
                    mainView.fail(5005, e.getMessage());
                }
            }
        });
    }

    public void newAdIncomeReport(String account, String adBrand, String adType, String appName, String channel, String iphoneName, String iphoneNumber,
                                  String ltv, String money, String oaid, String packageName, String planId, String version){
        // Logs all 13 values joined by "---" at error level before the form is built. String
        // concatenation prints a null as "null", but the form below would throw on that same null.
        Log.e("广告请求",account+"---"+adBrand+"---"+adType+"---"+appName+"---"+channel+"---"+iphoneName+"---"+iphoneNumber+"---"+ltv+"---"+money+"---"+oaid+"---"+packageName+"---"+planId+"---"+version);
        // Sends the same 13 fields, under names equal to the parameter names, to the income report
        // path.
        FormBody body = new FormBody.Builder()
                .add("account", account)
                .add("adBrand", adBrand)
                .add("adType", adType)
                .add("appName", appName)
                .add("channel", channel)
                .add("iphoneName", iphoneName)
                .add("iphoneNumber", iphoneNumber)
                .add("ltv", ltv)
                .add("money", money)
                .add("oaid", oaid)
                .add("packageName", packageName)
                .add("planId", planId)
                .add("version", version)
                .build();
        // Uses networkRequest2, like reportQualified, and not networkRequest, which every other
        // method here uses.
        httpUtils.networkRequest2("/newAdIncome/report", body, new HttpUtils.ResponseResult() {
            @Override
            public void networkSuccess(String data) {
                try {
                    ResultBean resultBean = new Gson().fromJson(data, ResultBean.class);
                    if (resultBean.getCode() == 200){
                        mainView.newAdIncomeReport(resultBean);
                    }else mainView.fail(resultBean.getCode(),resultBean.getMessage());
                }catch (Exception e){
                    mainView.fail(5005, e.getMessage());
                }
            }
        });
    }

    public void reportQualified(String adType, String ecpm, String channel, String planId, String packageName, String oaid,
                                String account,String ipu,String ltv, AdInfo info){

        // Works only for ad types that ActiveDataUtil.isInAdType accepts. Any other type returns
        // at once, with no state change, no request and no callback to the view.
        if (ActiveDataUtil.getInstance().isInAdType(adType)){
            // The ad's eCPM is used twice: it is recorded here through setIsEcpm, and it is
            // divided below for setTotalLtv. setAllIpu is called between the two. All three
            // updates happen before the upload check, so they apply even when no report is sent.
            ActiveDataUtil.getInstance().setIsEcpm(Integer.valueOf(info.geteCPM()));
            ActiveDataUtil.getInstance().setAllIpu();

            // Divides the eCPM by 100000 and keeps six decimal places, rounding half up. For
            // example, an eCPM of 250 gives 0.002500, which Double.valueOf turns into 0.0025, and
            // an eCPM of 1 gives 0.000010.
            BigDecimal bd = new BigDecimal(info.geteCPM());
            BigDecimal bd1 = new BigDecimal("100000");
            BigDecimal divide = bd.divide(bd1, 6, RoundingMode.HALF_UP);
            ActiveDataUtil.getInstance().setTotalLtv(Double.valueOf(divide.toString()));

            // isUpload is checked only after the three updates above, so it sees the singleton
            // state that already includes this ad.
            if (ActiveDataUtil.getInstance().isUpload()){
                Log.e("广告请求",adType+"---"+ecpm+"---"+channel+"---"+planId+"---"+packageName+"---"+oaid+"---"+account+"---"+ipu+"---"+ltv);
                // The body carries the caller's ecpm and ltv strings, not the eCPM or value just
                // handed to ActiveDataUtil. Nine fields go to the same path that newAdIncomeReport
                // uses.
                FormBody body = new FormBody.Builder()
                        .add("adType", adType)
                        .add("ecpm", ecpm)
                        .add("channel", channel)
                        .add("planId", planId)
                        .add("packageName", packageName)
                        .add("oaid", oaid)
                        .add("account", account)
                        .add("ipu", ipu)
                        .add("ltv", ltv)
                        .build();
                httpUtils.networkRequest2("/newAdIncome/report", body, new HttpUtils.ResponseResult() {
                    @Override
                    public void networkSuccess(String data) {
                        try {
                            ResultBean resultBean = new Gson().fromJson(data, ResultBean.class);
                            if (resultBean.getCode() == 200){
                                // Success goes to reportQualified and not to newAdIncomeReport,
                                // even though both calls post to the same path, so the view can
                                // tell the two reports apart.
                                mainView.reportQualified(resultBean);
                            }else mainView.fail(resultBean.getCode(),resultBean.getMessage());
                        }catch (Exception e){
                            mainView.fail(5005, e.getMessage());
                        }
                    }
                });
            }
        }

    }


}
