package com.moge.webutil.myiterface;

/** Stand-in for the web-ad SDK's init callback. */
public interface PromoteWebInitListener {
    void initSuccess();

    void initError(String msg);
}
