package com.umeng.analytics;

import android.content.Context;

/** Stand-in for Umeng analytics: there is no session data to save before the process ends. */
public class MobclickAgent {
    public static void onKillProcess(Context context) {
    }
}
