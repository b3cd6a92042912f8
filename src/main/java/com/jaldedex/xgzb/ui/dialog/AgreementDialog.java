/*
 * Reuses the tip layout with the close button hidden, so agreeing is the only button. The dialog
 * stays cancelable, since setCancelable is not called, so back can still close it.
 */
package com.jaldedex.xgzb.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jaldedex.xgzb.R;

/**
 * 隐私政策: shows the policy text; agreeing closes the dialog.
 */
public class AgreementDialog extends Dialog {

    public AgreementDialog(Context context, String policy) {
        super(context);
        setContentView(R.layout.dialog_tip);
        ((TextView) findViewById(R.id.title)).setText("隐私政策");
        findViewById(R.id.close).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.sure)).setText("同意");
        ((TextView) findViewById(R.id.content)).setText(policy);
        findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
