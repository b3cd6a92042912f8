/*
 * Shows one button per VIP price, built from the price list requested in the constructor. A price
 * tap calls the payment client on the UI thread. A paid result closes the dialog and notifies the
 * LookAds listener. An unpaid result keeps it open with a toast. The watch-ad button is shown only
 * when the caller asks for it, and it only forwards the tap to the same listener.
 */
package com.jaldedex.xgzb.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.jaldedex.xgzb.R;
import com.jaldedex.xgzb.bean.CouponBean;
import com.jaldedex.xgzb.bean.UserInfoBean;
import com.jaldedex.xgzb.bean.VIPCenterListBean;
import com.jaldedex.xgzb.presenter.VIPCenterPresenter;
import com.jaldedex.xgzb.utils.ToastUtil;

import billing.PayClient;

/**
 * 开通VIP: a button for each VIP price, paid through the payment SDK, and one for watching an ad
 * instead. paySuccess is called only when the payment answers paid.
 */
public class PayVIPDialog2 extends Dialog implements VIPCenterPresenter.VIPCenterView {
    private final Activity activity;
    private final LinearLayout prices;
    private LookAds lookAds;

    public interface LookAds {
        void lookAds();

        void paySuccess();
    }

    public PayVIPDialog2(Context context, String vipType, int source, boolean showLookAds, Activity activity, String versionCode) {
        super(context);
        // Kept for runOnUiThread and for the payment client, which needs an Activity.
        this.activity = activity;
        setContentView(R.layout.dialog_pay_vip);
        prices = findViewById(R.id.prices);
        View look = findViewById(R.id.look);
        // GONE rather than INVISIBLE, so a hidden button takes no space.
        look.setVisibility(showLookAds ? View.VISIBLE : View.GONE);
        look.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setLookAds must have been called before the user taps, or this throws
                // NullPointerException.
                lookAds.lookAds();
            }
        });
        // versionCode is sent with the price-list request; the buttons appear only when the reply
        // arrives.
        new VIPCenterPresenter(this, context).getMemberPriceList(versionCode);
    }

    public void setLookAds(LookAds lookAds) {
        this.lookAds = lookAds;
    }

    @Override
    public void memberPriceList(final VIPCenterListBean data) {
        // The reply comes on OkHttp's thread; buttons may only be added on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Buttons are appended in list order after any existing children, so a second
                // reply would add a second set.
                for (final VIPCenterListBean.Item item : data.getData()) {
                    Button button = new Button(getContext());
                    button.setText(item.getName() + "  ¥" + item.getPrice());
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            pay(item);
                        }
                    });
                    prices.addView(button);
                }
            }
        });
    }

    private void pay(VIPCenterListBean.Item item) {
        // The boolean from PayClient.pay decides the outcome; the item's id identifies what is
        // bought.
        if (new PayClient(activity).pay(item.getId())) {
            // Dismissed before paySuccess, so the listener runs with this dialog already closed.
            dismiss();
            lookAds.paySuccess();
        } else {
            // The dialog stays open, so the user can pick a price again.
            ToastUtil.showMessage("支付未完成");
        }
    }

    @Override
    public void findUserInfo(UserInfoBean data) {
    }

    @Override
    public void boolLimitedTimeCoupons(CouponBean data) {
    }

    @Override
    public void findLimitedTimeCoupons(VIPCenterListBean data) {
    }

    @Override
    public void fail(int code, String message) {
    }
}
