/*
 * Fetches the coupon list from its own constructor and prints it as one text block. It implements
 * VIPCenterView but acts only on findLimitedTimeCoupons.
 */
package com.jaldedex.xgzb.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jaldedex.xgzb.R;
import com.jaldedex.xgzb.bean.CouponBean;
import com.jaldedex.xgzb.bean.UserInfoBean;
import com.jaldedex.xgzb.bean.VIPCenterListBean;
import com.jaldedex.xgzb.presenter.VIPCenterPresenter;

/**
 * 限时优惠券: lists the limited-time coupons that the server offers, with a close button.
 */
public class CouponDialog extends Dialog implements VIPCenterPresenter.VIPCenterView {
    private final Activity activity;
    private final TextView content;

    public CouponDialog(Context context) {
        super(context);
        // The context must be an Activity or this cast throws ClassCastException; it is kept for
        // runOnUiThread.
        activity = (Activity) context;
        setContentView(R.layout.dialog_tip);
        ((TextView) findViewById(R.id.title)).setText("限时优惠券");
        content = findViewById(R.id.content);
        findViewById(R.id.sure).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.close)).setText("关闭");
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The request starts as soon as the dialog is built, so the reply may arrive before or
        // after show.
        new VIPCenterPresenter(this, context).findLimitedTimeCoupons("1");
    }

    @Override
    public void findLimitedTimeCoupons(final VIPCenterListBean data) {
        // The text is built on the network thread; only setText is posted to the UI thread.
        final StringBuilder text = new StringBuilder();
        for (VIPCenterListBean.Item item : data.getData()) {
            // One line per item; for example, name "A" with price "9.9" gives "A  ¥9.9".
            text.append(item.getName()).append("  ¥").append(item.getPrice()).append("\n");
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // trim drops the newline after the last item.
                content.setText(text.toString().trim());
            }
        });
    }

    @Override
    public void findUserInfo(UserInfoBean data) {
    }

    @Override
    public void memberPriceList(VIPCenterListBean data) {
    }

    @Override
    public void boolLimitedTimeCoupons(CouponBean data) {
    }

    /**
     * Failures are ignored, so the content keeps the layout's own text.
     */
    @Override
    public void fail(int code, String message) {
    }
}
