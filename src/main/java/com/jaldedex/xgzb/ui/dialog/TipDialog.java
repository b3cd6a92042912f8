/*
 * A general two-button prompt built on the dialog_tip layout, with every label supplied by the
 * caller. setTipListener must be called before either button is tapped.
 */
package com.jaldedex.xgzb.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jaldedex.xgzb.R;

/**
 * A prompt with a close and a sure button; each closes the dialog and calls its listener method.
 */
public class TipDialog extends Dialog {
    private TipListener tipListener;

    public interface TipListener {
        void close();

        void sure();
    }

    public TipDialog(Context context, String title, String message, String closeText, String sureText) {
        super(context);
        setContentView(R.layout.dialog_tip);
        ((TextView) findViewById(R.id.title)).setText(title);
        ((TextView) findViewById(R.id.content)).setText(message);
        TextView close = findViewById(R.id.close);
        TextView sure = findViewById(R.id.sure);
        close.setText(closeText);
        sure.setText(sureText);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the listener runs; a missing listener then throws
                // NullPointerException.
                dismiss();
                tipListener.close();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same order as close: dismiss first, then the listener.
                dismiss();
                tipListener.sure();
            }
        });
    }

    public void setTipListener(TipListener tipListener) {
        // Replaces any earlier listener; only one is kept.
        this.tipListener = tipListener;
    }
}
