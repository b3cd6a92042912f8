package com.windmill.sdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the WindMill ad SDK's entry point (the SDK is served by no registry here).
 * It keeps the settings and each placement's custom map; no network is started.
 */
public class WindMillAd {
    private static final WindMillAd INSTANCE = new WindMillAd();
    private final Map<String, Map<String, String>> customMaps = new HashMap<>();
    private String appId;
    private boolean adult;
    private boolean personalized;
    private boolean debug;

    public static WindMillAd sharedAds() {
        return INSTANCE;
    }

    public void setAdult(boolean adult) {
        this.adult = adult;
    }

    public void setPersonalizedAdvertisingOn(boolean on) {
        this.personalized = on;
    }

    public void setDebugEnable(boolean debug) {
        this.debug = debug;
    }

    public void startWithAppId(Context context, String appId) {
        this.appId = appId;
    }

    /** No ad network is started here, so the listener is only kept. */
    public void setNetworkInitListener(WMNetworkInitListener listener) {
    }

    public void initPlacementCustomMap(String placementId, Map<String, String> map) {
        customMaps.put(placementId, map);
    }

    public Map<String, String> getPlacementCustomMap(String placementId) {
        return customMaps.get(placementId);
    }
}
