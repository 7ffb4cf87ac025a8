/*
 * Collects a username, the registered mobile phone and a new password, and sends them to the
 * resetPassword call. A progress dialog is shown meanwhile. On success a confirmation toast is
 * shown and the screen closes; on failure the server's message is shown. Nothing is stored on the
 * device.
 */
package com.fenlatro.doctor.ui.app;

import android.view.View;
import android.widget.EditText;

import com.fenlatro.doctor.R;
import com.fenlatro.doctor.helper.StringHelper;
import com.fenlatro.doctor.helper.UIHelper;
import com.fenlatro.doctor.model.RespEntity;
import com.fenlatro.doctor.rest.ApiService;
import com.fenlatro.doctor.rest.RespHandler;
import com.fenlatro.doctor.rest.RestClient;
import com.fenlatro.doctor.ui.base.BaseActivity;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Sets a new password for an account, proven by the mobile phone registered with it.
 */
public class ForgetPasswordActivity extends BaseActivity {

    protected EditText mEdtUsername;
    protected EditText mEdtPhone;
    protected EditText mEdtPassword;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_forget_password);
    }

    @Override
    protected void initView() {
        // BaseActivity's initView has an empty body, so this call adds nothing there.
        super.initView();
        setActionBar(R.string.forget_password);
        mEdtUsername = (EditText) findViewById(R.id.edt_username);
        mEdtPhone = (EditText) findViewById(R.id.edt_phone);
        mEdtPassword = (EditText) findViewById(R.id.edt_password);
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirm();
            }
        });
    }

    protected void onConfirm() {
        // Username and phone are trimmed but the password is not, so its leading and trailing
        // spaces are sent as typed.
        String username = mEdtUsername.getText().toString().trim();
        String phone = mEdtPhone.getText().toString().trim();
        String password = mEdtPassword.getText().toString();
        // Fields are checked in the order username, phone, password, and only the first empty one
        // is reported.
        if (StringHelper.isEmpty(username)) {
            UIHelper.showToast(getString(R.string.error_username_is_empty));
        } else if (StringHelper.isEmpty(phone)) {
            UIHelper.showToast(getString(R.string.error_phone_is_empty));
        } else if (StringHelper.isEmpty(password)) {
            UIHelper.showToast(getString(R.string.error_password_is_empty));
        } else {
            // Keys expected by resetPassword: username, mobilephone and password.
            Map<String, String> params = new HashMap<>();
            params.put("username", username);
            params.put("mobilephone", phone);
            params.put("password", password);
            showProcessDialog();
            RestClient.createService(ApiService.class).resetPassword(params).enqueue(new RespHandler<JsonObject>() {
                @Override
                public void onSucceed(RespEntity<JsonObject> r) {
                    dismissProcessDialog();
                    // Unlike a password change, nothing is written to the stored configuration
                    // here.
                    UIHelper.showToast(getString(R.string.password_reset));
                    finish();
                }

                @Override
                public void onFailed(RespEntity<JsonObject> r) {
                    dismissProcessDialog();
                    // Shows the server's error text and keeps the entered values for another
                    // attempt.
                    UIHelper.showToast(r.getError_msg());
                }
            });
        }
    }
}
