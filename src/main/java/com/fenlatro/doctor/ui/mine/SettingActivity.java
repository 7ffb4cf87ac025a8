/*
 * A settings screen that shows the app version and a push toggle, and offers password change, a
 * call to customer service, feedback, logout and update checks. Its handlers are attached by
 * SettingActivity$$ViewInjector. The toggle stores its state under the "ispush" key of AppContext
 * and resumes or stops PushManager to match. initView reads that same key to set the toggle when
 * the screen opens.
 */
package com.fenlatro.doctor.ui.mine;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.InjectView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.baidu.android.pushservice.PushManager;
import com.fenlatro.doctor.R;
import com.fenlatro.doctor.app.AppContext;
import com.fenlatro.doctor.helper.DeviceHelper;
import com.fenlatro.doctor.helper.PermissionUtil;
import com.fenlatro.doctor.helper.UIHelper;
import com.fenlatro.doctor.manager.AppManager;
import com.fenlatro.doctor.manager.UpdateManager;
import com.fenlatro.doctor.ui.app.ChangePasswordActivity;
import com.fenlatro.doctor.ui.app.LoginActivity;
import com.fenlatro.doctor.ui.base.BaseActivity;

public class SettingActivity extends BaseActivity {
    @InjectView(R.id.tv_version)
    TextView mTvVersion;
    @InjectView(R.id.toggle_btn)
    ToggleButton mToggleButton;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.fragment_user_setting);
    }

    @Override
    protected void initView() {
        super.initView();

        setActionBar(R.string.setting);

        mTvVersion.setText(DeviceHelper.getVersionName());

        // Push counts as on when "ispush" has never been stored.
        boolean isPush = AppContext.get("ispush", true);
        mToggleButton.setChecked(isPush);
    }

    @OnClick(R.id.rl_change_passwd)
    protected void changePwd() {
        UIHelper.showAty(this, ChangePasswordActivity.class);
    }

    @OnCheckedChanged(R.id.toggle_btn)
    protected void onTogglePush(CompoundButton btn, boolean check) {
        AppContext.set("ispush", check);
        if (check) {
            PushManager.resumeWork(AppContext.context());
        } else {
            PushManager.stopWork(AppContext.context());
        }
    }

    @OnClick(R.id.rl_contact_service)
    protected void onContactSrv() {
        // Without CALL_PHONE a tap only requests it, with request code 0, and returns. A call is
        // placed only on a tap made while the permission is already held, dialing the number from
        // R.string.service_mobile.
        if (!PermissionUtil.checkPermission(this, Manifest.permission.CALL_PHONE)) {
            ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.CALL_PHONE }, 0);
        } else {
            Intent it = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + getString(R.string.service_mobile)));
            startActivity(it);
        }
    }

    @OnClick(R.id.rl_feedback)
    protected void feedback() {
        EditActivity.startAty(this, EditActivity.TYPE_FEEDBACK, "");
    }

    @OnClick(R.id.btn_logout)
    protected void onLogout() {
        AppContext.context().logout();
        AppManager.getAppManager().finishAllActivity();
        UIHelper.showAty(this, LoginActivity.class);
    }

    @OnClick(R.id.rl_version)
    protected void onUpdateVersion() {
        UpdateManager.newInstance(this).checkUpdate(false);
    }
}
