package com.jaldedex.xgzb.utils;

import android.app.Activity;

import com.windmill.sdk.splash.WMSplashAd;

/**
 * 开屏广告: loads the splash ad of a placement, and shows it once the listener was told it loaded.
 */
public class OpenAdsUtils {
    private AdsListener adsListener;
    private WMSplashAd splashAd;

    public interface AdsListener extends WMSplashAd.WMSplashAdListener {
    }

    public void setAdsListener(AdsListener adsListener) {
        this.adsListener = adsListener;
    }

    public void openAds(Activity activity, String placementId, String userId) {
        splashAd = new WMSplashAd(activity, placementId, userId, adsListener);
        splashAd.loadAdOnly();
    }

    public void play() {
        if (splashAd != null) {
            splashAd.showAd();
        }
    }

    public void destroy() {
        if (splashAd != null) {
            splashAd.destroy();
        }
    }
}
