/*
 * Shows the error screen and lets the user copy the customer-service contact held in the cached
 * system info. When its actions are wired it also asks the shared tools presenter to reload that
 * system info, so the copy button works once the reply has filled MyApp.systemInfoBean.
 */
package com.jaldedex.xgzb.ui;

import android.os.Build;
import android.view.View;
import android.widget.Button;

import com.jaldedex.xgzb.R;
import com.jaldedex.xgzb.ui.tools.BaseActivity;
import com.jaldedex.xgzb.ui.tools.MyApp;
import com.jaldedex.xgzb.utils.ClipboardUtils;

/**
 * 应用错误界面
 *
 */
public class ErrorActivity extends BaseActivity {
    private Button button;

    @Override
    public void initVar() {

    }

    @Override
    public void initView() {
        button = findViewById(R.id.button);
    }

    @Override
    public void initAttr() {

    }

    @Override
    public void initAction() {
        // 复制客服QQ到剪贴板
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the system info has loaded, a tap does nothing rather than reach into a
                // null bean.
                if (MyApp.systemInfoBean!=null){
                    ClipboardUtils.clip(ErrorActivity.this, MyApp.systemInfoBean.getData().getSystem().getQq(), "客服QQ");
                }
            }
        });

        toolsPresenter.loadingInitialSystemInfo(Build.MANUFACTURER, Build.MODEL, getPackageName(), "1128",0);
    }

    @Override
    public void reloadData() {

    }

    @Override
    public int setLayout() {
        return R.layout.activity_error;
    }

    @Override
    protected void onResume() {
        super.onResume();
        DialogDismiss();
    }
}
