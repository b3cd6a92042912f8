/*
 * A counting dialog that reuses the dialog_tip layout, with the close button relabelled for
 * watching a video and the sure button for buying VIP. Both taps only call the listener. The owner
 * must play the video and then call addNum after each one that finishes. The count lives in this
 * instance and is lost when the dialog is rebuilt.
 */
package com.jaldedex.xgzb.ui.ads;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jaldedex.xgzb.R;
import com.jaldedex.xgzb.ui.tools.MyApp;

/**
 * Asks a user without VIP to watch videos or buy VIP. It cannot be cancelled, and closes once
 * MyApp.motivateNum videos were watched.
 */
public class AdsDialog2 extends Dialog {
    private TipListener tipListener;
    /**
     * Videos watched since this dialog was built; starts at 0.
     */
    private int num;
    private final TextView numText;

    public interface TipListener {
        void look();

        void vip();
    }

    public AdsDialog2(Context context) {
        super(context);
        setContentView(R.layout.dialog_tip);
        setCancelable(false);
        ((TextView) findViewById(R.id.title)).setText("开通VIP免广告，或观看视频继续");
        numText = findViewById(R.id.content);
        // Shows the starting "0/N" text before any video.
        showNum();
        TextView look = findViewById(R.id.close);
        TextView vip = findViewById(R.id.sure);
        look.setText("看视频");
        vip.setText("开通VIP");
        look.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener must be set before the dialog can be tapped, or this call throws
                // NullPointerException.
                tipListener.look();
            }
        });
        vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipListener.vip();
            }
        });
    }

    public void setTipListener(TipListener tipListener) {
        this.tipListener = tipListener;
    }

    /**
     * Call once per finished video. With motivateNum 3, calls one and two update the text and call
     * three dismisses; if motivateNum is 0 or less, the first call dismisses.
     */
    public void addNum() {
        num++;
        showNum();
        if (num >= MyApp.motivateNum) {
            dismiss();
        }
    }

    private void showNum() {
        // Reads MyApp.motivateNum each time, so a changed value shows on the next update.
        numText.setText("观看视频 " + num + "/" + MyApp.motivateNum);
    }
}
