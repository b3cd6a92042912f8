package net.security.device.api;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.util.Map;

/**
 * Stand-in for the Aliyun device-risk SDK: init always succeeds, and the device token is made
 * from the device's own ids. The risk decision itself stays with the app's server.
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
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return new SecurityToken(10000, Build.MANUFACTURER + "-" + Build.MODEL + "-" + androidId);
    }
}
