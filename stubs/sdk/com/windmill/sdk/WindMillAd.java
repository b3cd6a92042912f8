package com.windmill.sdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the WindMill ad SDK's entry point (the SDK is served by no registry here).
 * It keeps each placement's custom map; the settings change nothing, as no ad network is started.
 */
public class WindMillAd {
    private static final WindMillAd INSTANCE = new WindMillAd();
    private final Map<String, Map<String, String>> customMaps = new HashMap<>();

    public static WindMillAd sharedAds() {
        return INSTANCE;
    }

    public void setAdult(boolean adult) {
    }

    public void setPersonalizedAdvertisingOn(boolean on) {
    }

    public void setDebugEnable(boolean debug) {
    }

    public void startWithAppId(Context context, String appId) {
    }

    public void setNetworkInitListener(WMNetworkInitListener listener) {
    }

    public void initPlacementCustomMap(String placementId, Map<String, String> map) {
        customMaps.put(placementId, map);
    }

    public Map<String, String> getPlacementCustomMap(String placementId) {
        return customMaps.get(placementId);
    }
}
