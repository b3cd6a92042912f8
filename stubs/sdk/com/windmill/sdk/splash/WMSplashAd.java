package com.windmill.sdk.splash;

import android.app.Activity;
import android.util.Log;

import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;

/**
 * Stand-in for the WindMill ad SDK's splash ad: loading always succeeds, and showing reports the
 * ad shown and then closed at once. Ad type 2 is the splash, as the app numbers it.
 */
public class WMSplashAd {
    private WMSplashAdListener listener;
    private final AdInfo adInfo;

    public WMSplashAd(Activity activity, String placementId, String userId, WMSplashAdListener listener) {
        this.listener = listener;
        this.adInfo = new AdInfo(placementId, userId, 2, "0");
    }

    public void loadAdOnly() {
        if (listener != null) {
            listener.onSplashAdSuccessLoad(adInfo.getPlacementId());
        }
    }

    public void showAd() {
        Log.i("WindMill", "show " + adInfo.getAdType() + " " + adInfo.getPlacementId());
        if (listener != null) {
            listener.onSplashAdSuccessPresent(adInfo);
            listener.onSplashClosed(adInfo, null);
        }
    }

    public void destroy() {
        listener = null;
    }

    public interface WMSplashAdListener {
        void onSplashAdSuccessPresent(AdInfo adInfo);

        void onSplashAdFailToPresent(WindMillError windMillError, String placementId);

        void onSplashAdSuccessLoad(String placementId);

        void onSplashAdFailToLoad(WindMillError windMillError, String placementId);

        void onSplashClosed(AdInfo adInfo, IWMSplashEyeAd splashEyeAd);

        void onSplashAdClicked(AdInfo adInfo);
    }
}
