package net.security.device.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.provider.Settings;

import java.util.Map;

/**
 * Stand-in for the Aliyun device-risk SDK: init always succeeds, and the device token is made
 * from the device's own ids. Without a network no token is issued (code 10002). The risk
 * decision itself stays with the app's server.
 */
public class SecurityDevice {
    private static final SecurityDevice INSTANCE = new SecurityDevice();
    private Context context;

    public static SecurityDevice getInstance() {
        return INSTANCE;
    }

    public void initWithOptions(Context context, String appKey, Map<String, String> options, SecurityInitListener listener) {
        this.context = context.getApplicationContext();
        listener.onInitFinish(10000);
    }

    public SecurityToken getDeviceToken() {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity.getActiveNetworkInfo() == null) {
            return new SecurityToken(10002, null);
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return new SecurityToken(10000, Build.MANUFACTURER + "-" + Build.MODEL + "-" + androidId);
    }
}
