package com.windmill.sdk;

/** Stand-in for the WindMill ad SDK's network init callback. */
public interface WMNetworkInitListener {
    void onNetworkInitBefore(int networkId, Object initInstance);

    void onNetworkInitSuccess(int networkId);

    void onNetworkInitFailed(int networkId, int errCode, String msg);
}
