package com.windmill.sdk.splash;

/** Stand-in for the WindMill ad SDK's splash "eye" ad; the stand-in splash has none. */
public interface IWMSplashEyeAd {
}
