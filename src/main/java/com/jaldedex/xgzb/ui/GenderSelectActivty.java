/*
 * Lets the user pick a gender or skip, then moves on to the main screen. Each of the three
 * tappable views passes a fixed label to toMain. toMain writes the label onto the cached user info
 * when present, marks the choice as made in shared preferences and hands the label to MainActivity
 * as the "gender" extra.
 */
package com.jaldedex.xgzb.ui;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldedex.xgzb.R;
import com.jaldedex.xgzb.ui.tools.BaseActivity;
import com.jaldedex.xgzb.ui.tools.MyApp;
import com.jaldedex.xgzb.utils.SpUtils;

/**
 * 性别选择页
 *
 */
public class GenderSelectActivty extends BaseActivity {

    private TextView jump;
    private LinearLayout girl_ll, boy_ll;

    @Override
    public void initVar() {

    }

    @Override
    public void initView() {
        jump = findViewById(R.id.jump);
        girl_ll = findViewById(R.id.girl_ll);
        boy_ll = findViewById(R.id.boy_ll);

    }

    @Override
    public void initAttr() {

    }

    @Override
    public void initAction() {
        // Skipping still goes through toMain, passing the label for unknown.
        jump.setOnClickListener(new View.OnClickListener() { // 跳过
            @Override
            public void onClick(View v) {
                toMain("未知");
            }
        });
        girl_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { toMain("女"); }
        });
        boy_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { toMain("男"); }
        });
    }

    @Override
    public void reloadData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        DialogDismiss();
    }

    @Override
    public int setLayout() {
        return R.layout.activity_gender_select;
    }

    /**
     * The same value 1 is stored under "Gender" whichever label is chosen, and finishing
     * afterwards keeps this screen out of the back stack.
     */
    private void toMain(String gender) {
        if (MyApp.userInfoBean != null) {
            MyApp.userInfoBean.getData().setGender(gender);
        }
        SpUtils.putInt(GenderSelectActivty.this,"Gender",1);
        startActivity(new Intent(GenderSelectActivty.this, MainActivity.class).putExtra("gender",gender));
        finish();
    }

}
