package com.windmill.sdk.reward;

import android.app.Activity;
import android.util.Log;

import com.windmill.sdk.models.AdInfo;

/**
 * Stand-in for the WindMill ad SDK's rewarded video: loading always succeeds, and showing plays
 * the video to its end, reporting the reward and then the close. Ad type 1 is the rewarded video.
 */
public class WMRewardAd {
    private final WMRewardAdListener listener;
    private final AdInfo adInfo;

    public WMRewardAd(Activity activity, String placementId, String userId, WMRewardAdListener listener) {
        this.listener = listener;
        this.adInfo = new AdInfo(placementId, userId, 1, "0");
    }

    public void loadAd() {
        listener.onVideoAdLoadSuccess(adInfo.getPlacementId());
    }

    public void show() {
        Log.i("WindMill", "show " + adInfo.getAdType() + " " + adInfo.getPlacementId());
        listener.onVideoRewarded(adInfo);
        listener.onVideoAdClosed(adInfo);
    }

    public interface WMRewardAdListener {
        void onVideoAdLoadSuccess(String placementId);

        void onVideoRewarded(AdInfo adInfo);

        void onVideoAdClosed(AdInfo adInfo);
    }
}
