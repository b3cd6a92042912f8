package com.jaldedex.xgzb.ui.ads;

import android.content.Intent;
import android.view.View;

import com.jaldedex.xgzb.R;
import com.jaldedex.xgzb.ui.GenderSelectActivty;
import com.jaldedex.xgzb.ui.MainActivity;
import com.jaldedex.xgzb.ui.tools.BaseActivity;
import com.jaldedex.xgzb.utils.SpUtils;

/**
 * 入场广告: a rewarded video opens the app. Once it rewards, "lookads" is stored as 1 and the next
 * screen opens: the gender choice until it was seen, else the main screen.
 */
public class AdsActivity1 extends BaseActivity {

    @Override
    public int setLayout() {
        return R.layout.activity_ads1;
    }

    @Override
    public void initVar() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void initAttr() {

    }

    @Override
    public void initAction() {
        findViewById(R.id.look).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMotivateAds2("1");
            }
        });
    }

    @Override
    public void reloadData() {

    }

    @Override
    public void MotivateAdsSuccess2(String adsType, String adsID, boolean isSuccess) {
        super.MotivateAdsSuccess2(adsType, adsID, isSuccess);
        if (isSuccess) {
            SpUtils.putInt(this, "lookads", 1);
            if (SpUtils.getInt(this, "Gender", 0) == 0) {
                startActivity(new Intent(this, GenderSelectActivty.class));
            } else {
                startActivity(new Intent(this, MainActivity.class));
            }
            finish();
        }
    }
}
