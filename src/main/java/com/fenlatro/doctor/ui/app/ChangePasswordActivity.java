/*
 * Sends the doctor's duid with the old and new password to the changePassword call, which runs
 * asynchronously while a progress dialog is shown. Both callbacks close the dialog. On success the
 * new password is saved under config.user.password and the screen finishes. On failure the
 * server's message is shown and the screen stays open.
 */
package com.fenlatro.doctor.ui.app;

import android.view.View;
import android.widget.EditText;

import com.fenlatro.doctor.R;
import com.fenlatro.doctor.app.AppContext;
import com.fenlatro.doctor.helper.CryptoUtil;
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
 * Changes the signed-in doctor's password; the server checks the old one. The new one is then
 * stored encrypted, as sign-in stores it.
 */
public class ChangePasswordActivity extends BaseActivity {

    protected EditText mEdtOldPassword;
    protected EditText mEdtNewPassword;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_change_password);
    }

    @Override
    protected void initView() {
        // Title with a back arrow; BaseActivity finishes the screen when that arrow is pressed.
        setActionBar("修改密码");
        mEdtOldPassword = (EditText) findViewById(R.id.edt_old_password);
        mEdtNewPassword = (EditText) findViewById(R.id.edt_new_password);
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirm();
            }
        });
    }

    protected void onConfirm() {
        String oldPassword = mEdtOldPassword.getText().toString();
        // Declared final so that the success callback can encrypt and store it.
        final String newPassword = mEdtNewPassword.getText().toString();
        // Only emptiness is checked, and neither field is trimmed, so a password of spaces passes.
        if (StringHelper.isEmpty(oldPassword) || StringHelper.isEmpty(newPassword)) {
            UIHelper.showToast(getString(R.string.error_password_is_empty));
            return;
        }
        Map<String, String> params = new HashMap<>();
        // Requires a signed-in user, because the result of getLoginUser is used without a null
        // check.
        params.put("duid", AppContext.context().getLoginUser().getDuid());
        params.put("oldpassword", oldPassword);
        params.put("newpassword", newPassword);
        showProcessDialog();
        RestClient.createService(ApiService.class).changePassword(params).enqueue(new RespHandler<JsonObject>() {
            @Override
            public void onSucceed(RespEntity<JsonObject> r) {
                dismissProcessDialog();
                // The stored password changes only after the server accepts the change, so a
                // failed call leaves the saved value as it was.
                AppContext.set("config.user.password", CryptoUtil.encrypt(newPassword));
                UIHelper.showToast("密码已修改");
                finish();
            }

            @Override
            public void onFailed(RespEntity<JsonObject> r) {
                dismissProcessDialog();
                // The screen stays open, so the user can correct the input and try again.
                UIHelper.showToast(r.getError_msg());
            }
        });
    }
}
