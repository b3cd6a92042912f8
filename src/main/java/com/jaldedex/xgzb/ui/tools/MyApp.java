/*
 * Holds process-wide state: the application context captured at start-up and static fields shared
 * between screens, including the user and system info that BaseActivity reads and writes.
 */
package com.jaldedex.xgzb.ui.tools;

import android.app.Application;
import android.content.Context;

import com.jaldedex.xgzb.bean.SystemInfoBean;
import com.jaldedex.xgzb.bean.UserInfoBean;

public class MyApp extends Application {
    private static Context context;
    public static UserInfoBean userInfoBean;
    public static SystemInfoBean systemInfoBean;
    public static int motivateNum; // 激励广告次数
    public static int motivateSum; // 激励广告总数
    public static boolean isNoRisk;
    public static String OAID = "";

    @Override
    public void onCreate() {
        super.onCreate();
        // getContext returns null until this has run.
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
