/*
 * Gives screens a shared base for ToolsPresenter: it implements the presenter's view interface
 * with empty defaults, stores new tokens, logs in again on an expired token and plays ads. Ad
 * placement ids come from MyApp.systemInfoBean, which loadingInitialSystemInfo fills. A new token
 * goes into the TOKEN preference, then reloadData lets the subclass fetch again. Subclasses
 * override MotivateAdsSuccess2 and InsertAdsSuccess to act on ad results.
 */
package com.jaldedex.xgzb.ui.tools;

import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.jaldedex.xgzb.bean.LookAdsBean;
import com.jaldedex.xgzb.bean.ResultBean;
import com.jaldedex.xgzb.bean.ResultBean2;
import com.jaldedex.xgzb.bean.SystemInfoBean;
import com.jaldedex.xgzb.presenter.ToolsPresenter;
import com.jaldedex.xgzb.utils.EquipmentInfo;
import com.jaldedex.xgzb.utils.SpUtils;
import com.jaldedex.xgzb.utils.ToastUtil;
import com.windmill.sdk.interstitial.WMInterstitialAd;
import com.windmill.sdk.models.AdInfo;
import com.windmill.sdk.reward.WMRewardAd;

/**
 * Parent of the app's screens: sets the layout, makes the ToolsPresenter, then runs initVar,
 * initView, initAttr and initAction in that order. It also plays the rewarded and interstitial ads.
 */
public abstract class BaseActivity extends FragmentActivity implements ToolsPresenter.ToolsView {
    /**
     * Built in onCreate before any init hook runs, so subclasses can use it from initVar onward;
     * this activity is passed as both the view and the context.
     */
    protected ToolsPresenter toolsPresenter;
    /**
     * Only showMotivateAds2 sets it, so DialogDismiss must tolerate null.
     */
    private ProgressDialog loadingDialog;

    /**
     * Called before the presenter exists, so it must return a layout id without using presenter
     * state.
     */
    public abstract int setLayout();

    public abstract void initVar();

    public abstract void initView();

    public abstract void initAttr();

    public abstract void initAction();

    /**
     * Runs after a fresh token has been stored, so a subclass can repeat its requests with that
     * token.
     */
    public abstract void reloadData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view is set before the hooks so initView can find views by id.
        setContentView(setLayout());
        toolsPresenter = new ToolsPresenter(this, this);
        initVar();
        initView();
        initAttr();
        initAction();
    }

    /**
     * Reads the installed versionCode from PackageManager; a NameNotFoundException gives 0.
     */
    public int getVersionCode() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * Empty string when no user info is loaded; otherwise getData() must be non-null.
     */
    private String userId() {
        return MyApp.userInfoBean == null ? "" : MyApp.userInfoBean.getData().getId();
    }

    /**
     * 激励视频: plays a rewarded video on the system info's placement behind a loading dialog, then
     * reports to MotivateAdsSuccess2 whether it was watched to its reward.
     */
    public void showMotivateAds2(final String adsType) {
        // The field keeps the dialog so the close callback can dismiss it through DialogDismiss.
        loadingDialog = ProgressDialog.show(this, null, "加载中...");
        // Needs MyApp.systemInfoBean loaded first; the id is captured so the close callback
        // reports the same placement.
        final String placementId = MyApp.systemInfoBean.getData().getAd().getRewardedVideoAd();
        // One-element arrays let the anonymous listener write state that lasts after the
        // constructor call: onVideoRewarded sets the flag and onVideoAdClosed reads it.
        final boolean[] rewarded = {false};
        // The listener must call show on the ad, but the ad does not exist while its listener is
        // being built, so a holder array is filled on this line.
        final WMRewardAd[] ad = new WMRewardAd[1];
        ad[0] = new WMRewardAd(this, placementId, userId(), new WMRewardAd.WMRewardAdListener() {
            @Override
            public void onVideoAdLoadSuccess(String placementId) {
                // Shows as soon as loading succeeds, so for callers loading and playing are one
                // step.
                ad[0].show();
            }

            @Override
            public void onVideoRewarded(AdInfo adInfo) {
                rewarded[0] = true;
            }

            @Override
            public void onVideoAdClosed(AdInfo adInfo) {
                // On close the loader is dismissed and the hook learns whether onVideoRewarded
                // fired first; closing before the reward point reports false.
                DialogDismiss();
                MotivateAdsSuccess2(adsType, placementId, rewarded[0]);
            }
        });
        // loadAd starts the chain: load success, show, reward, close.
        ad[0].loadAd();
    }

    /**
     * Empty by default; override to act on adsType, the placement id and the reward flag.
     */
    public void MotivateAdsSuccess2(String adsType, String adsID, boolean isSuccess) {
    }

    /**
     * 插屏广告: InsertAdsSuccess is called when the interstitial closes.
     */
    public void showInsertAds() {
        // Uses the same self-referencing holder as the rewarded ad, but shows no loading dialog
        // and tracks no reward.
        final WMInterstitialAd[] ad = new WMInterstitialAd[1];
        ad[0] = new WMInterstitialAd(this, MyApp.systemInfoBean.getData().getAd().getInterstitialAd(), userId(),
                new WMInterstitialAd.WMInterstitialAdListener() {
                    @Override
                    public void onInterstitialAdLoadSuccess(String placementId) {
                        ad[0].show();
                    }

                    @Override
                    public void onInterstitialAdClosed(AdInfo adInfo) {
                        // The close callback is the only event passed on, so the hook cannot tell
                        // a full view from a skip.
                        InsertAdsSuccess();
                    }
                });
        ad[0].loadAd();
    }

    public void InsertAdsSuccess() {
    }

    public void DialogDismiss() {
        // Safe to call when no rewarded ad was started or the dialog has already been dismissed.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void userTokenSuccess(ResultBean data) {
        // The token is stored before reloadData so that requests started there read the new value.
        SpUtils.putString(this, "TOKEN", data.getData());
        reloadData();
    }

    @Override
    public void loadingInitialSystemInfo(SystemInfoBean data, int position) {
        // Publishes the system info app-wide for the ad methods; position is ignored.
        MyApp.systemInfoBean = data;
    }

    /**
     * 5003 and 5004 mean the token is no longer known: log in again, as the start-up screen does.
     */
    @Override
    public void fail(int code, final String message) {
        // Logs in again with the stored device UUID and the device maker and model;
        // userTokenSuccess then stores the token and calls reloadData.
        if (code == 5003 || code == 5004) {
            toolsPresenter.getToken(EquipmentInfo.getUUID(), Build.MANUFACTURER, Build.MODEL, "1128");
        } else {
            // Posted with runOnUiThread so the toast is shown on the main thread whatever thread
            // delivers fail.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showMessage(message);
                }
            });
        }
    }

    /**
     * The remaining ToolsView callbacks are empty so subclasses override only the ones for
     * requests they make.
     */
    @Override
    public void adInfo(ResultBean data) {
    }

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
    public void getAdGrouping(ResultBean2 result, String adType) {
    }

    @Override
    public void newAdIncomeReport(ResultBean data) {
    }

    @Override
    public void reportQualified(ResultBean data) {
    }
}
