package com.windmill.sdk.interstitial;

import android.app.Activity;
import android.util.Log;

import com.windmill.sdk.models.AdInfo;

/**
 * Stand-in for the WindMill ad SDK's interstitial: loading always succeeds, and showing reports
 * the close at once. Ad type 4 is the interstitial.
 */
public class WMInterstitialAd {
    private final WMInterstitialAdListener listener;
    private final AdInfo adInfo;

    public WMInterstitialAd(Activity activity, String placementId, String userId, WMInterstitialAdListener listener) {
        this.listener = listener;
        this.adInfo = new AdInfo(placementId, userId, 4, "0");
    }

    public void loadAd() {
        listener.onInterstitialAdLoadSuccess(adInfo.getPlacementId());
    }

    public void show() {
        Log.i("WindMill", "show " + adInfo.getAdType() + " " + adInfo.getPlacementId());
        listener.onInterstitialAdClosed(adInfo);
    }

    public interface WMInterstitialAdListener {
        void onInterstitialAdLoadSuccess(String placementId);

        void onInterstitialAdClosed(AdInfo adInfo);
    }
}
