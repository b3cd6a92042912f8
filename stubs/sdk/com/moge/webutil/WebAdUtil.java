package com.moge.webutil;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebView;

import com.moge.webutil.myiterface.PromoteWebInitListener;

/** Stand-in for the web-ad SDK: init always succeeds, and a WebView it sets up runs JavaScript. */
public class WebAdUtil {
    private static final WebAdUtil INSTANCE = new WebAdUtil();

    public static WebAdUtil getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String serviceKey, String oaid, String packageName, String channel, PromoteWebInitListener listener) {
        listener.initSuccess();
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void initWebView(WebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
    }
}
