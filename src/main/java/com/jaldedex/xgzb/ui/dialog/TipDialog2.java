/*
 * A plain dialog whose whole content is one TextView; each addNum call raises the counter, which
 * starts at 0, and rewrites the text, so the first call shows 1.
 */
package com.jaldedex.xgzb.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

/**
 * Counts the videos watched while it shows.
 */
public class TipDialog2 extends Dialog {
    private final TextView text;
    private int num;

    public TipDialog2(Context context) {
        super(context);
        text = new TextView(context);
        setContentView(text);
    }

    public void addNum() {
        num++;
        text.setText("已观看 " + num + " 个视频");
    }
}
