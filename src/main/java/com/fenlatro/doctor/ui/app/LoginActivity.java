/*
 * Sign-in screen that acts as the view for a LoginLogic. LoginLogic is given this activity both as
 * its LoginView and as its OnLoginListener. The activity only collects input and the device's
 * ANDROID_ID, then reacts through showMsg, showProcessing, loginSuccess and loginFailed. The
 * username field is filled in from config.user.username.
 */
package com.fenlatro.doctor.ui.app;

import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

import com.fenlatro.doctor.R;
import com.fenlatro.doctor.app.AppContext;
import com.fenlatro.doctor.helper.UIHelper;
import com.fenlatro.doctor.interf.OnLoginListener;
import com.fenlatro.doctor.model.User;
import com.fenlatro.doctor.ui.base.BaseActivity;

/**
 * Sign-in with username and password; success opens the main screen.
 */
public class LoginActivity extends BaseActivity implements LoginView, OnLoginListener {

    protected EditText mEdtUsername;
    protected EditText mEdtPassword;

    /**
     * Created in initView, so it exists before the login button can be pressed.
     */
    private LoginLogic loginLogic;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_login);
    }

    @Override
    protected void initView() {
        super.initView();
        setActionBar(R.string.login);
        mEdtUsername = (EditText) findViewById(R.id.edt_username);
        mEdtPassword = (EditText) findViewById(R.id.edt_password);
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLogin();
            }
        });
        // Fills in the stored username, or leaves the field empty if none was saved.
        mEdtUsername.setText(AppContext.get("config.user.username", ""));
        loginLogic = new LoginLogic(this, this);
    }

    protected void onLogin() {
        // The Settings.Secure ANDROID_ID is passed to LoginLogic as the device id.
        String uuid = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // The username is trimmed but the password is not; no input checks are made in this
        // activity.
        loginLogic.onLogin(mEdtUsername.getText().toString().trim(), mEdtPassword.getText().toString(), uuid);
    }

    @Override
    public void showMsg(int resId) {
        UIHelper.showToast(getString(resId));
    }

    @Override
    public void showProcessing() {
        showProcessDialog();
    }

    @Override
    public void hideProcessing() {
        dismissProcessDialog();
    }

    @Override
    public void loginSuccess(User user) {
        hideProcessing();
        // Opens the main screen and finishes this one, so Back does not return to sign-in.
        UIHelper.showAty(this, MainActivity.class);
        finish();
    }

    @Override
    public void loginFailed(String error) {
        hideProcessing();
        UIHelper.showToast(error);
    }
}
