/*
 * Shows activity_login through BaseActivity's start-up sequence; every init hook and reloadData is
 * empty, so the screen adds no behaviour of its own.
 */
package com.jaldedex.xgzb.ui.fragment.mine;

import com.jaldedex.xgzb.R;
import com.jaldedex.xgzb.ui.tools.BaseActivity;

/**
 * 登录 / 绑定手机
 */
public class LoginActivity extends BaseActivity {

    @Override
    public int setLayout() {
        return R.layout.activity_login;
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

    }

    @Override
    public void reloadData() {

    }
}
