/*
 * Shows a short toast through the application context, so no activity is needed.
 */
package com.jaldedex.xgzb.utils;

import android.widget.Toast;

import com.jaldedex.xgzb.ui.tools.MyApp;

public class ToastUtil {
    public static void showMessage(String message) {
        Toast.makeText(MyApp.getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
