/*
 * Drives app start-up as a chain of presenter requests whose callbacks trigger the next step. A
 * stored or freshly fetched token leads to a system-info request, whose reply starts the ad SDK,
 * caches the data in MyApp, and fetches the user and the per-type ad grouping maps. The user reply
 * picks a path from the persisted risk state: run the device-security check and a risk request,
 * show the splash ad, or go straight on. Ad events, risk results and token failures lead to
 * jumpMainActivity, whose one-shot flag lets only the first call start the next screen.
 */
package com.jaldedex.xgzb.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.jaldedex.xgzb.R;
import com.jaldedex.xgzb.bean.AgreementBean;
import com.jaldedex.xgzb.bean.ComicListBean;
import com.jaldedex.xgzb.bean.ResultBean;
import com.jaldedex.xgzb.bean.ResultBean2;
import com.jaldedex.xgzb.bean.SystemInfoBean;
import com.jaldedex.xgzb.bean.UserInfoBean;
import com.jaldedex.xgzb.presenter.LoadingPresenter;
import com.jaldedex.xgzb.ui.ads.AdsActivity1;
import com.jaldedex.xgzb.ui.dialog.AgreementDialog;
import com.jaldedex.xgzb.ui.tools.MyApp;
import com.jaldedex.xgzb.utils.EquipmentInfo;
import com.jaldedex.xgzb.utils.OpenAdsUtils;
import com.jaldedex.xgzb.utils.SpUtils;
import com.jaldedex.xgzb.utils.ToastUtil;
import com.windmill.sdk.WMNetworkInitListener;
import com.windmill.sdk.WindMillAd;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;
import com.windmill.sdk.splash.IWMSplashEyeAd;

import java.util.HashMap;
import java.util.Map;

import net.security.device.api.SecurityDevice;
import net.security.device.api.SecurityInitListener;
import net.security.device.api.SecurityToken;

/**
 * 启动页
 */
public class LoadingActivity extends Activity implements LoadingPresenter.LoadingView {

    /**
     * Only jumpWhenCanClick reads or writes this. While it is true a splash-ad event jumps at
     * once; a false value is consumed by setting it back to true, so the following event jumps.
     */
    public boolean canJumpImmediately = true;
    private LoadingPresenter presenter;
    private OpenAdsUtils openAdsUtils;
    /**
     * One-shot guard so the first caller of jumpMainActivity navigates and every later call is
     * ignored.
     */
    boolean jump=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        presenter = new LoadingPresenter(this, this);
        openAdsUtils = new OpenAdsUtils();
        // Splash-ad outcomes: a load success plays the ad, a shown ad has its details uploaded,
        // and a load failure, show failure or close continues via jumpWhenCanClick.
        openAdsUtils.setAdsListener(new OpenAdsUtils.AdsListener() {
            @Override
            public void onSplashAdSuccessPresent(AdInfo adInfo) {
                uploadAdInfo(adInfo);
            }
            @Override
            public void onSplashAdFailToPresent(WindMillError windMillError, String placementId) {
                jumpWhenCanClick();
            }
            @Override
            public void onSplashAdSuccessLoad(String placementId) {
                System.out.println("查找时间-显示广告：" + System.currentTimeMillis());
                openAdsUtils.play();
            }
            @Override
            public void onSplashAdFailToLoad(WindMillError windMillError, String placementId) {
                jumpWhenCanClick();
            }
            @Override
            public void onSplashClosed(AdInfo adInfo, IWMSplashEyeAd iwmSplashEyeAd) {
                jumpWhenCanClick();
            }
            @Override
            public void onSplashAdClicked(AdInfo adInfo) { }
        });

        // 检查token是否存在
        System.out.println("token:"+(SpUtils.getString(this,"TOKEN").equals("") ? "empty" : "present"));
        // An empty stored TOKEN means a first run, so a token and the agreement dialog text are
        // fetched. Otherwise the home-list request stands in as the step that leads to getData.
        if (SpUtils.getString(this,"TOKEN").equals("")){
            presenter.getToken(EquipmentInfo.getUUID(),Build.MANUFACTURER,Build.MODEL,"1128");
            presenter.getAgreement(0);
        }else{
            presenter.getHomeSelectedList();
        }
        // 检查网络连接状态
        if (!isNetwork()){
            // The offline toast is independent of the requests above, which have already been
            // sent.
            ToastUtil.showMessage("网络未连接");
        }
    }

    /**
     * Built without a looper argument, so it uses the looper of the thread creating the activity.
     * Message 1 from either the token callback or the home-list callback runs getData there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                getData();
            }
        }
    };

    /**
     * 启动页面跳转
     */
    private void jumpWhenCanClick() {
        if (canJumpImmediately) {
            jumpMainActivity();
        } else {
            canJumpImmediately = true;
        }
    }
    /**
     * 启动页面跳转
     */
    private void jumpMainActivity() {
        // The target depends on MyApp.isNoRisk and the "lookads" preference. Only a no-risk user
        // with lookads still 0 (the default) goes to AdsActivity1; everyone else goes to
        // MainActivity, and finish() removes this screen either way.
        if (jump) {
            jump = false;
            if (MyApp.isNoRisk && SpUtils.getInt(this,"lookads",0)==0) {
                startActivity(new Intent(this, AdsActivity1.class));
                finish();
            } else {
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }
        }
    }

    @Override
    public void userTokenSuccess(ResultBean resultBean) {
        // Saves the returned token under TOKEN, the key onCreate checks on the next launch, then
        // moves on to the system-info step.
        SpUtils.putString(this,"TOKEN",resultBean.getData());
        Log.e("ContentValues", "返回数据:"+ resultBean.getMessage());
        handler.sendEmptyMessage(1);
    }

    @Override
    public void homeSelectedList(ComicListBean bean) {
        handler.sendEmptyMessage(1);
    }

    @Override
    public void loadingInitialSystemInfo(final SystemInfoBean bean) {
        // A null reply ends here, so the ad SDK is not started and no user info is requested.
        if (bean == null){
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                System.out.println("查找时间-系统数据加载完成："+System.currentTimeMillis());

                // The ad SDK is started before the grouping requests below, whose replies pass
                // placement maps to it.
                initAds(bean.getData().getAd().getAppId()); // 初始化广告SDK

                MyApp.systemInfoBean = bean;
                MyApp.motivateNum = bean.getData().getAd().getMotivateNum(); // 激励广告次数
                MyApp.motivateSum = bean.getData().getAd().getMotivateSum(); // 激励广告总数
                // The user-info reply goes to findUserInfo, which needs the systemInfoBean stored
                // just above to open the splash ad.
                presenter.getFindUserInfo();

                // One grouping request per ad type. getAdGrouping maps types 1, 2, 4, 5 and 7 to
                // the rewarded video, splash, interstitial, feed and banner placements.
                presenter.getAdGrouping(getPackageName(),"1128","1");
                presenter.getAdGrouping(getPackageName(),"1128","2");
                presenter.getAdGrouping(getPackageName(),"1128","4");
                presenter.getAdGrouping(getPackageName(),"1128","5");
                presenter.getAdGrouping(getPackageName(),"1128","7");
            }
        });

    }

    @Override
    public void findUserInfo(UserInfoBean user) {
        // A reply without data stops start-up at this point, before any risk check or navigation.
        if (user.getData()==null){
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                System.out.println("查找时间-请求用户数据完成："+System.currentTimeMillis());

                MyApp.userInfoBean = user;
                // 风险等级，0是未判断过,1是风控通过,2是风控不通过
                int riskState = SpUtils.getInt(LoadingActivity.this, "ISNORISK", 0);
                // The state persisted by getRisk decides the path, so the security check and risk
                // request run only while it is still 0.
                if(riskState  == 0){
                    initAliyunDevice();
                }else if (riskState == 1){
                    MyApp.isNoRisk=true;
                    // Uses the splash placement from the cached system info and the user id just
                    // stored.
                    openAdsUtils.openAds(LoadingActivity.this, MyApp.systemInfoBean.getData().getAd().getSplashAd(), MyApp.userInfoBean.getData().getId());
                }else if (riskState == 2){
                    MyApp.isNoRisk=false;
                    jumpMainActivity();
                }
            }
        });
        
    }

    @Override
    public void adInfo(ResultBean resultBean) {

    }

    @Override
    public void getAgreement(AgreementBean resultBean, int value) {
        // Without agreement data no dialog is shown and start-up is unaffected.
        if (resultBean.getData()==null){
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AgreementDialog agreementDialog = new AgreementDialog(LoadingActivity.this, resultBean.getData().getPrivacyPolicy());
                // Not cancelable, so back or outside taps cannot dismiss the privacy-policy
                // dialog.
                agreementDialog.setCancelable(false);
                agreementDialog.show();
            }
        });
    }

    @Override
    public void getAdGrouping(final ResultBean2 bean2, String adType) {
        if (bean2==null){
            return;
        }
        runOnUiThread(new Runnable() { // 按广告类型设置分组参数
            @Override
            public void run() {
                // Each reply converts its grouping object with toString() and parses it in
                // initPlacementCustomMap. An adType outside the five handled ones, or missing
                // system info, is ignored.
                if (MyApp.systemInfoBean!=null){
                    if (adType.equals("1")){
                        initPlacementCustomMap(MyApp.systemInfoBean.getData().getAd().getRewardedVideoAd(),bean2.getData().getGrouping().toString());
                    }
                    else if (adType.equals("2")){
                        initPlacementCustomMap(MyApp.systemInfoBean.getData().getAd().getSplashAd(),bean2.getData().getGrouping().toString());
                    }
                    else if (adType.equals("4")){
                        initPlacementCustomMap(MyApp.systemInfoBean.getData().getAd().getInterstitialAd(),bean2.getData().getGrouping().toString());
                    }
                    else if (adType.equals("5")){
                        initPlacementCustomMap(MyApp.systemInfoBean.getData().getAd().getFeedAd(),bean2.getData().getGrouping().toString());
                    }
                    else if (adType.equals("7")){
                        initPlacementCustomMap(MyApp.systemInfoBean.getData().getAd().getBannerAd(),bean2.getData().getGrouping().toString());
                    }
                }
            }
        });
    }

    @Override
    public void getRisk(ResultBean resultBean) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Boolean.valueOf gives true only for the text "true" in any letter case, so null
                // or any other text counts as risky.
                MyApp.isNoRisk = Boolean.valueOf(resultBean.getData());
                Log.e("风险识别请求10", "" + MyApp.isNoRisk);
                System.out.println("查找时间-开始请求广告："+System.currentTimeMillis());
                // 判断是否无风险，展示广告或进入首页
                if (MyApp.isNoRisk) {
                    // Persisting 1 or 2 lets findUserInfo skip the security check on later
                    // launches and take the matching branch directly.
                    SpUtils.putInt(LoadingActivity.this, "ISNORISK", 1);
                    openAdsUtils.openAds(LoadingActivity.this, MyApp.systemInfoBean.getData().getAd().getSplashAd(), MyApp.userInfoBean.getData().getId());
                } else {
                    SpUtils.putInt(LoadingActivity.this, "ISNORISK", 2);
                    jumpMainActivity();
                }
            }
        });
    }

    @Override
    public void fail(final int code, String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Code 5005 replaces this screen with ErrorActivity. Codes 5003 and 5004 request a
                // new token, whose success re-enters the chain at userTokenSuccess; other codes
                // are ignored.
                switch (code) {
                    case 5005:
                        startActivity(new Intent(LoadingActivity.this, ErrorActivity.class));
                        finish();
                        break;
                    case 5004:
                    case 5003:
                        presenter.getToken(EquipmentInfo.getUUID(), Build.MANUFACTURER, Build.MODEL, "1128");
                        break;
                }
            }
        });
    }

    public void getData(){
        System.out.println("查找时间-加载系统数据："+System.currentTimeMillis());
        // The reply arrives in loadingInitialSystemInfo.
        presenter.loadingInitialSystemInfo(Build.MANUFACTURER, Build.MODEL, getPackageName(), "1128");
    }

    private void uploadAdInfo(AdInfo adInfo) {
        // Every field is turned into a string for the presenter. Null text becomes "", other
        // values go through string concatenation, header bidding becomes "1" or "0", and options
        // and the channel object use toString().
        String placementId = adInfo.getPlacementId()==null?"":adInfo.getPlacementId();
        String thirdPlacementId = adInfo.getNetworkPlacementId()==null?"":adInfo.getNetworkPlacementId();
        String networkId = adInfo.getNetworkId()+"";
        String networkName = adInfo.getNetworkName()==null?"":adInfo.getNetworkName();
        String groupId = adInfo.getGroupId()==null?"":adInfo.getGroupId();
        String abTestId = adInfo.getAbFlag()+"";
        String pricePriority = adInfo.getLoadPriority()+"";
        String playPriority = adInfo.getPlayPriority()+"";
        String eCPM = adInfo.geteCPM()==null?"":adInfo.geteCPM();
        String currency = adInfo.getCurrency()==null?"":adInfo.getCurrency();
        String isHeadBidding = adInfo.isHeaderBidding()?"1":"0";
        String loadId = adInfo.getLoadId()==null?"":adInfo.getLoadId();
        String userId = adInfo.getUserId()==null?"":adInfo.getUserId();
        String adType = adInfo.getAdType()+"";
        String adSubType = adInfo.getNetwork_adType()+"";
        String scene = adInfo.getScene()==null?"":adInfo.getScene();
        String loadECpm = adInfo.getPecpm()==null?"":adInfo.getPecpm();
        String extra = adInfo.getOptions()==null?"":adInfo.getOptions().toString();
        String bidType = adInfo.getBidType()+"";
        String adSourceIndex = adInfo.getAdSourceIndex()+"";
        String channelObject = adInfo.getChannelObject()==null?"":adInfo.getChannelObject().toString();

        // Arguments are positional, so their order here must match the presenter's parameter list.
        presenter.adInfo( placementId, thirdPlacementId, networkId, networkName, groupId, abTestId, pricePriority, playPriority,
                eCPM, currency, isHeadBidding, loadId, userId, adType, adSubType, scene, loadECpm, extra,
                bidType, adSourceIndex, channelObject, "1128");
    }

    @Override
    protected void onResume() {
        super.onResume();
        System.out.println("查找时间-显示界面："+System.currentTimeMillis());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the splash-ad helper along with the activity.
        openAdsUtils.destroy();
    }

    /**
     * 检查网络连接状态
     * @return
     */
    private boolean isNetwork() {
        ConnectivityManager mConnectivityManager = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns true only when the active network uses Wi-Fi or cellular transport and also
        // reports the internet capability. No active network gives null capabilities and so false.
        if (mConnectivityManager != null) {
            NetworkCapabilities networkCapabilities = mConnectivityManager.getNetworkCapabilities(mConnectivityManager.getActiveNetwork());
            if (networkCapabilities != null &&
                    (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                            || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR))) {
                if (hasInternetConnection(mConnectivityManager)) {
                    return true;
                }
            }
        }
        return false;
    }
    // 检查是否可以上网
    public boolean hasInternetConnection(ConnectivityManager mConnectivityManager) {
        // Looks up the active network again rather than reusing the caller's capabilities object.
        NetworkCapabilities capabilities = mConnectivityManager.getNetworkCapabilities(mConnectivityManager.getActiveNetwork());
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    /**
     * WindMill广告SDK初始化
     */
    private void initAds(String appId) {
        WindMillAd mWindMillAd = WindMillAd.sharedAds();
        // Options are set before startWithAppId starts the SDK with the appId from system info.
        mWindMillAd.setAdult(true);
        mWindMillAd.setPersonalizedAdvertisingOn(true); // 开启个性化推荐
        mWindMillAd.setDebugEnable(false);
        // 此时的 appId 是申请 WindMillAd appId
        mWindMillAd.startWithAppId(this, appId);
        // The network-init listener only logs each network's init steps and does not affect the
        // start-up flow.
        mWindMillAd.setNetworkInitListener(new WMNetworkInitListener() {
            @Override
            public void onNetworkInitBefore(int networkId, Object initInstance) {
                Log.d("Sigmob", "----------onNetworkInitBefore----------" + networkId + " ---initInstance--- " + initInstance);
            }
            @Override
            public void onNetworkInitSuccess(int networkId) {
                Log.d("Sigmob", "----------onNetworkInitSuccess----------" + networkId);
            }
            @Override
            public void onNetworkInitFailed(int networkId, int errCode, String msg) {
                Log.d("Sigmob", "----------onNetworkInitFailed----------" + networkId + ":" + errCode + ":" + msg);
            }
        });
    }

    /**
     * 初始化阿里云风控SDK
     */
    private void initAliyunDevice(){
        Log.e("风险识别请求0:", getResources().getString(R.string.aliyun_appkey));
        // Init is given the app key from string resources and a null options argument, and its
        // result arrives in onInitFinish.
        SecurityDevice.getInstance().initWithOptions(this, getResources().getString(R.string.aliyun_appkey), null, new SecurityInitListener() {
            @Override
            public void onInitFinish(int code) {
                Log.e("风险识别请求：", code + "");
                // 10000 is the success code for both init and the device token. A failed init or
                // device token goes straight on to the next screen.
                if (code == 10000) {
                    // Token work runs on a new thread because it sleeps 2000 ms before asking for
                    // the device token.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(2000);
                                SecurityToken token = SecurityDevice.getInstance().getDeviceToken();
                                // A valid token is sent with MyApp.OAID to getRisk, whose reply
                                // decides between ads and the main screen. An invalid token skips
                                // the risk request and navigates.
                                if (token.code == 10000) {
                                    Log.e("风险识别请求1：", MyApp.OAID);
                                    Log.e("风险识别请求2：", "device token received");
                                    System.out.println("查找时间-开始请求风险识别："+System.currentTimeMillis());
                                    // 判断是否无风险
                                    presenter.getRisk(MyApp.OAID, token.token);
                                } else {
                                    jumpMainActivity();
                                }
                            } catch (InterruptedException e) {
                                // On interruption start-up still navigates before the exception is
                                // rethrown.
                                jumpMainActivity();
                                throw new RuntimeException(e);
                            }
                        }
                    }).start();
                } else {
                    jumpMainActivity();
                }
            }
        });
    }

    // 初始化广告位分组参数
    private void initPlacementCustomMap(String placementId,String  groupingString){
        Map<String, String> map = new HashMap<>();
        // Expects the Map.toString form: drop the first and last characters, split entries on ", "
        // and each entry on "=". For "{group=A, level=}" this gives "group=A" and "level="; the
        // first maps group to A. The second splits to just ["level"] because trailing empty
        // strings are dropped, so it maps level to "". An entry with more than one "=" also gets
        // an empty value.
        String substring = groupingString.substring(1, groupingString.length() - 1);
        String[] entries = substring.split(", ");
        for (int i = 0; i < entries.length; i++) {
            // 按 = 拆分成键和值
            String[] keyValue = entries[i].split("=");
            if (keyValue.length == 2){
                map.put(keyValue[0], keyValue[1]);
            }else{
                map.put(keyValue[0], "");
            }
            Log.e("initPlacementCustomMap1",keyValue[0]);
        }
        Log.e("initPlacementCustomMap",map.toString());
        // The parsed map is attached to the given placement id in the shared ad SDK instance.
        WindMillAd.sharedAds().initPlacementCustomMap(placementId, map);
    }
}
