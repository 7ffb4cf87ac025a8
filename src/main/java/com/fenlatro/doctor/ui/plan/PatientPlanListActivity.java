/*
 * Shows a patient's visit plans by putting a FragmentPlanList, built from the patient passed in
 * the launching Intent, into fl_container. initView depends on mPatInfo having been set by init.
 * The add icon opens AddPlanActivity for the same patient. While the activity lives, it listens on
 * the default EventBus for plan-publish events and refreshes the fragment when one arrives.
 */
package com.fenlatro.doctor.ui.plan;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import butterknife.OnClick;

import com.fenlatro.doctor.R;
import com.fenlatro.doctor.model.Constants;
import com.fenlatro.doctor.model.HosPaitentList;
import com.fenlatro.doctor.model.PlanDeta;
import com.fenlatro.doctor.model.SendMessageEvent;
import com.fenlatro.doctor.ui.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PatientPlanListActivity extends BaseActivity {
    public static void startAty(Context context, HosPaitentList.HosPatientEntity info) {
        Intent i = new Intent(context, PatientPlanListActivity.class);
        // The "patient" key must match the one init reads back, and the entity travels as a
        // Parcelable.
        i.putExtra("patient", info);
        context.startActivity(i);
    }

    private HosPaitentList.HosPatientEntity mPatInfo;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_tpls);
    }

    @Override
    protected void init() {
        super.init();
        mPatInfo = getIntent().getParcelableExtra("patient");
        // Registered here and unregistered in onDestroy, so events only arrive between those two
        // calls.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        super.initView();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction trans = fm.beginTransaction();
        planListFragment = FragmentPlanList.newInstance(mPatInfo.getPuid(), mPatInfo.getPuuid());
        trans.replace(R.id.fl_container, planListFragment);
        trans.commit();
        setActionBar(R.string.visit_plan);
    }

    @OnClick(R.id.img_add)
    protected void onAddPlanClick() {
        AddPlanActivity.startAty(this, mPatInfo);
    }

    @Subscribe
    public void onPubPlanMessage(SendMessageEvent<PlanDeta> detaSendMessageEvent) {
        // 515: plan list needs refreshing
        if (detaSendMessageEvent.type == Constants.EVENT_MSG_PUB_PLAN && planListFragment != null) {
            // Only events whose type is the plan-publish constant get here, and any that come
            // before initView sets planListFragment are ignored.
            planListFragment.onRefresh();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    FragmentPlanList planListFragment;
}
