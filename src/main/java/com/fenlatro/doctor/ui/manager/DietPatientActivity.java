/*
 * Shows a date-filtered diet intervention patient list split into two tabs, each a
 * FragmentDietPatientList given an op of "1" or "0". Begin and end text views hold the filter
 * range. The confirm and reset buttons, tab switches and pull-to-refresh all reach the visible
 * fragment through getCurrentFragment and pass it the range and the op that matches the current
 * tab. An action sheet imports patients for today or for a picked date, then refreshes the visible
 * list. The fragment reports its row total back through setPatientTotal, which writes it on the
 * current tab's label.
 */
package com.fenlatro.doctor.ui.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.baoyz.actionsheet.ActionSheet;
import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.fenlatro.doctor.R;
import com.fenlatro.doctor.app.AppContext;
import com.fenlatro.doctor.helper.DateUtils;
import com.fenlatro.doctor.helper.UIHelper;
import com.fenlatro.doctor.interf.OnRefreshDataListener;
import com.fenlatro.doctor.manager.PatientDataManager;
import com.fenlatro.doctor.rest.RespSubscriber;
import com.fenlatro.doctor.ui.base.BaseActivity;
import com.fenlatro.doctor.ui.patient.OnPatientTotalListener;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

public class DietPatientActivity extends BaseActivity implements OnPatientTotalListener, ActionSheet.ActionSheetListener {
    @InjectView(R.id.header_view_frame)
    PtrClassicFrameLayout mPtrFrame;
    @InjectView(R.id.rdg_btn)
    protected RadioGroup mRdoGrp;
    @InjectView(R.id.rdbtn_register)
    protected RadioButton mTab1;
    @InjectView(R.id.rdbtn_all)
    protected RadioButton mTab2;
    @InjectView(R.id.tv_begindate)
    protected TextView mTvBeginDate;
    @InjectView(R.id.tv_enddate)
    protected TextView mTvEndDate;
    @InjectView(R.id.btn_confrim)
    AppCompatButton mBtnConfrim;

    /**
     * Tab tags double as fragment tags; wherever the current tab is checked, TAB_1 maps to op "1"
     * and TAB_2 to op "0".
     */
    public static final String TAB_1 = "TAB_1";
    public static final String TAB_2 = "TAB_2";

    private FragmentTabHost mTabHost;
    /**
     * mDateTimePicker chooses the import date; the other two only write into the begin and end
     * text views.
     */
    private SlideDateTimePicker mDateTimePicker, mBeginDatePicker, mEndDatePicker;

    /**
     * The title goes to the action bar; an empty or absent one falls back to the default in
     * initView.
     */
    public static void startAty(Context c, String title) {
        Intent intent = new Intent(c, DietPatientActivity.class);
        intent.putExtra("title", title);
        c.startActivity(intent);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_patient_diet);
    }

    @Override
    protected void initView() {
        super.initView();
        String title = getIntent().getStringExtra("title");
        if (TextUtils.isEmpty(title)) {
            setActionBar("饮食干预");
        } else {
            setActionBar(title);
        }
        initHeadView();
        initDatePicker();
        initDateView();

        // The tab host must be set up with its content container before tabs are added. Both tabs
        // use the same fragment class and differ only in the "op" argument, which the fragment
        // reads on its first data load.
        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        mTabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
        Bundle b1 = new Bundle();
        b1.putString("op", "1");
        Bundle b2 = new Bundle();
        b2.putString("op", "0");

        mTabHost.addTab(mTabHost.newTabSpec(TAB_1).setIndicator(TAB_1), FragmentDietPatientList.class, b1);
        mTabHost.addTab(mTabHost.newTabSpec(TAB_2).setIndicator(TAB_2), FragmentDietPatientList.class, b2);
        // Selecting TAB_1 last makes the first tab the one shown at start.
        mTabHost.setCurrentTabByTag(TAB_1);
    }

    private void initDateView() {
        // Both ends of the range start at today, so the initial filter covers a single day with
        // identical begin and end strings.
        String date = DateUtils.getDataTime("yyyy-MM-dd");
        mTvBeginDate.setText(date);
        mTvEndDate.setText(date);
    }

    private void initDatePicker() {
        mDateTimePicker = new SlideDateTimePicker.Builder(getSupportFragmentManager())
                .setListener(new SlideDateTimeListener() {
                    @Override
                    public void onDateTimeSet(Date date) {
                        importDietPatients(DateUtils.formatDate(date));
                    }
                })
                .setInitialDate(new Date()).build();

        mBeginDatePicker = new SlideDateTimePicker.Builder(getSupportFragmentManager())
                .setListener(new SlideDateTimeListener() {
                    @Override
                    public void onDateTimeSet(Date date) {
                        mTvBeginDate.setText(DateUtils.formatDate(date));
                    }
                })
                .setInitialDate(new Date()).build();

        mEndDatePicker = new SlideDateTimePicker.Builder(getSupportFragmentManager())
                .setListener(new SlideDateTimeListener() {
                    @Override
                    public void onDateTimeSet(Date date) {
                        mTvEndDate.setText(DateUtils.formatDate(date));
                    }
                })
                .setInitialDate(new Date()).build();
    }

    private void initHeadView() {
        // Pulling is allowed only when the visible fragment exists and its list is at the top, so
        // a drag in mid-list scrolls instead.
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                FragmentDietPatientList fragment = getCurrentFragment();
                return fragment != null && fragment.isScrollTop();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // After 500 ms the visible fragment's refresh listener is replaced by one that
                // closes the header, and then the fragment reloads.
                mPtrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        FragmentDietPatientList fragment = getCurrentFragment();
                        if (fragment != null) {
                            fragment.setRefreshDataListener(null);
                            fragment.setRefreshDataListener(new OnRefreshDataListener() {
                                @Override
                                public void onRefreshComplete(String msg) {
                                    mPtrFrame.refreshComplete();
                                }
                            });
                            fragment.onRefresh();
                        }
                    }
                }, 500);
            }
        });
    }

    /**
     * Switching tabs reapplies the current begin and end dates to the newly shown list by clicking
     * confirm programmatically. The isChecked guard skips the unchecked button's event, so each
     * switch filters once.
     */
    @OnCheckedChanged(R.id.rdbtn_register)
    protected void setTab1() {
        if (mTab1.isChecked()) {
            mTabHost.setCurrentTabByTag(TAB_1);
            mBtnConfrim.callOnClick();
        }
    }

    @OnCheckedChanged(R.id.rdbtn_all)
    protected void setTab2() {
        if (mTab2.isChecked()) {
            mTabHost.setCurrentTabByTag(TAB_2);
            mBtnConfrim.callOnClick();
        }
    }

    @OnClick(R.id.tv_import)
    protected void showSelectMenu() {
        // Index 0 imports today's data and index 1 opens the date picker; see onOtherButtonClick.
        setTheme(R.style.ActionSheetStyleiOS7);
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("当天数据", "选择日期")
                .setCancelableOnTouchOutside(true)
                .setListener(this).show();
    }

    @OnClick(R.id.tv_begindate)
    protected void onSelectBeginDate() {
        mBeginDatePicker.show();
    }

    @OnClick(R.id.tv_enddate)
    protected void onSelectEndDate() {
        mEndDatePicker.show();
    }

    @OnClick(R.id.btn_confrim)
    protected void onConfrimClick() {
        // The range is read from the text views as displayed, so whatever a picker or initDateView
        // last wrote is what the fragment receives.
        String begindate = mTvBeginDate.getText().toString();
        String enddate = mTvEndDate.getText().toString();

        FragmentDietPatientList fragment = getCurrentFragment();
        if (fragment != null) {
            fragment.onFilter(begindate, enddate, mTabHost.getCurrentTabTag().equals(TAB_1) ? "1" : "0");
        }
    }

    @OnClick(R.id.btn_reset)
    protected void onResetClick() {
        initDateView();
        FragmentDietPatientList fragment = getCurrentFragment();
        if (fragment != null) {
            fragment.onReset(mTabHost.getCurrentTabTag().equals(TAB_1) ? "1" : "0");
        }
    }

    /**
     * FragmentTabHost adds each tab's fragment under the tab's tag, so this lookup finds the
     * visible list. A missing fragment, or one of any other class including a subclass, yields
     * null, and callers then skip their action.
     */
    private FragmentDietPatientList getCurrentFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(mTabHost.getCurrentTabTag());
        if (fragment == null || !fragment.getClass().equals(FragmentDietPatientList.class)) {
            fragment = null;
        }

        return (FragmentDietPatientList) fragment;
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        // Any index other than 0 opens the picker, whose listener then calls importDietPatients
        // with the chosen date.
        if (index == 0) {
            String startTime = DateUtils.getDataTime("yyyy-MM-dd");
            importDietPatients(startTime);
        } else {
            mDateTimePicker.show();
        }
    }

    /**
     * Sends the hospital id and start date with the base activity's progress dialog. On success it
     * shows the server message and reloads the visible list so imported rows appear.
     */
    private void importDietPatients(String startTime) {
        Map<String, Object> params = new HashMap<>();
        params.put("hosid", AppContext.context().getLoginUser().getHosid());
        params.put("starttime", startTime);

        Subscriber subscriber = new RespSubscriber(mProgressDialog) {
            @Override
            public void onSucceed(Object response, String message) {
                UIHelper.showToast(message);
                FragmentDietPatientList fragment = getCurrentFragment();
                if (fragment != null) {
                    fragment.onRefresh();
                }
            }
        };

        PatientDataManager.newInstance(this).importDietPatientList(subscriber, params);
    }

    /**
     * The total goes to whichever tab is current, so 12 on TAB_1 gives "可干预(12)"; the other tab
     * keeps its old label.
     */
    @Override
    public void setPatientTotal(int total) {
        if (mTabHost.getCurrentTabTag().equals(TAB_1)) {
            mTab1.setText("可干预(" + total + ")");
        } else if (mTabHost.getCurrentTabTag().equals(TAB_2)) {
            mTab2.setText("全部(" + total + ")");
        }
    }
}
