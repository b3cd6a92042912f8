/*
 * Turns the shared dialog_tip layout into an update prompt: the constructor retitles it, hides
 * close and relabels the confirm button. setData then fills in the version and notes and wires
 * that button to the download address.
 */
package com.jaldedex.xgzb.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.jaldedex.xgzb.R;
import com.jaldedex.xgzb.bean.SystemUpdataBean;

/**
 * 版本更新: shows the newer version's details; the button opens its download address.
 */
public class UpdataDialog extends Dialog {

    public UpdataDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_tip);
        ((TextView) findViewById(R.id.title)).setText("发现新版本");
        // Only the close view is hidden; the dialog's cancelable setting is left as Dialog's
        // default.
        findViewById(R.id.close).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.sure)).setText("立即更新");
    }

    public void setData(final SystemUpdataBean bean) {
        ((TextView) findViewById(R.id.content)).setText("v" + bean.getData().getVersionName() + "\n" + bean.getData().getContent());
        findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The address goes to Uri.parse unchanged and opens with ACTION_VIEW from the
                // dialog's context; nothing here dismisses the dialog, so it stays up behind the
                // opened screen.
                getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(bean.getData().getDownloadUrl())));
            }
        });
    }
}
