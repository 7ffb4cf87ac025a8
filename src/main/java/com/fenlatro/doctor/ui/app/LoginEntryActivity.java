/*
 * Login entry screen with two buttons that open the login screen or the password-recovery screen,
 * wired through the generated injector; LoginLogic finishes this activity after a successful
 * login.
 */
package com.fenlatro.doctor.ui.app;

import butterknife.OnClick;

import com.fenlatro.doctor.R;
import com.fenlatro.doctor.helper.UIHelper;
import com.fenlatro.doctor.ui.base.BaseActivity;

public class LoginEntryActivity extends BaseActivity {

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_entry_login);
    }

    @OnClick(R.id.btn_login)
    protected void onLogin() {
        UIHelper.showAty(this, LoginActivity.class);
    }

    @OnClick(R.id.btn_forget)
    protected void onForget() {
        UIHelper.showAty(this, ForgetPasswordActivity.class);
    }
}
