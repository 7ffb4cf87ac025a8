package com.fenlatro.doctor.ui.app;

import android.widget.TextView;

import com.fenlatro.doctor.R;
import com.fenlatro.doctor.app.AppContext;
import com.fenlatro.doctor.model.User;
import com.fenlatro.doctor.ui.base.BaseActivity;

/**
 * The screen after sign-in.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_main);
    }

    @Override
    protected void initView() {
        super.initView();
        User.UserEntity user = AppContext.context().getUser_2();
        if (user != null) {
            ((TextView) findViewById(R.id.tv_user)).setText(getString(R.string.signed_in_as, user.getNickname(), user.getUsername()));
        }
    }
}
