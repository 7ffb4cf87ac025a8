/*
 * Shows one user's group list in a single fragment container. startAty puts the uid in the intent
 * and init reads it back. initView then builds a FragmentGroupList for that uid and replaces the
 * container's content with it, so uid must already be read by then.
 */
package com.fenlatro.doctor.ui.patient;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentTransaction;

import com.fenlatro.doctor.R;
import com.fenlatro.doctor.ui.base.BaseActivity;
import com.fenlatro.doctor.ui.chat.FragmentGroupList;

public class MyGroupActvitiy extends BaseActivity {

    private String uid;

    public static void startAty(Context ctx, String uid) {
        Intent intent = new Intent(ctx, MyGroupActvitiy.class);
        intent.putExtra("uid", uid);
        ctx.startActivity(intent);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_fragment_container);
    }

    @Override
    protected void init() {
        super.init();
        uid = getIntent().getStringExtra("uid");
    }

    @Override
    protected void initView() {
        setActionBar(R.string.my_group_list);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // uid is null when the activity was started without the extra.
        FragmentGroupList f = FragmentGroupList.newInstance(uid);
        transaction.replace(R.id.fl_container, f);
        transaction.commit();
    }
}
