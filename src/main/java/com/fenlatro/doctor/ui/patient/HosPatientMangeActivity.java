/*
 * Runs the in-hospital patient management screen with two tabs in a FragmentTabHost, each showing
 * a FragmentInHosPatientList. The first tab always lists the doctor's own patients. The second
 * covers the department or the whole hospital, depending on the type passed in. A radio group
 * switches tabs, the search box sends keywords to the list in the current tab, and pull-to-refresh
 * reloads that list. Setup, each tab switch and each refresh also fetch summary counts and a rate
 * for the current tab into four stat views. EventBus registration in initView is paired with
 * unregistering in onDestroy.
 */
package com.fenlatro.doctor.ui.patient;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import com.google.gson.JsonObject;
import com.fenlatro.doctor.R;
import com.fenlatro.doctor.app.AppContext;
import com.fenlatro.doctor.helper.DeviceHelper;
import com.fenlatro.doctor.helper.JsonUtil;
import com.fenlatro.doctor.helper.UIHelper;
import com.fenlatro.doctor.interf.OnRefreshDataListener;
import com.fenlatro.doctor.model.Constants;
import com.fenlatro.doctor.model.RefreshEvent;
import com.fenlatro.doctor.model.RespEntity;
import com.fenlatro.doctor.model.User;
import com.fenlatro.doctor.rest.ApiService;
import com.fenlatro.doctor.rest.RespHandler;
import com.fenlatro.doctor.rest.RestClient;
import com.fenlatro.doctor.ui.base.BaseActivity;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

public class HosPatientMangeActivity extends BaseActivity {
    /**
     * These tags name the tab specs, and FragmentTabHost also uses them as the fragments' tags,
     * which getCurrentFragment relies on to find the list on screen.
     */
    public static final String TAB_1 = "TAB_1";
    public static final String TAB_2 = "TAB_2";

    private ActionBar mActionBar;

    @InjectView(R.id.header_view_frame)
    protected PtrClassicFrameLayout mPtrFrame;
    @InjectView(R.id.ll_search)
    protected LinearLayout mSearchLinear;
    @InjectView(R.id.edt_search_box)
    protected EditText mEdtSearch;
    @InjectView(R.id.iv_clear)
    protected ImageView mIvClear;
    @InjectView(R.id.tv_cancel)
    protected TextView mTvCancel;
    @InjectView(R.id.rdg_btn)
    protected RadioGroup mRdoGrp;

    @InjectView(R.id.rdbtn_leave_patient)
    protected RadioButton mTab1;
    @InjectView(R.id.rdbtn_clinic)
    protected RadioButton mTab2;

    @InjectView(R.id.tv_stat1)
    protected TextView mTvStat1;
    @InjectView(R.id.tv_stat2)
    protected TextView mTvStat2;
    @InjectView(R.id.tv_stat3)
    protected TextView mTvStat3;
    @InjectView(R.id.tv_stat4)
    protected TextView mTvStat4;

    /**
     * Sets the scope of the second tab. It starts as the department scope and is replaced from the
     * intent in initView.
     */
    private int mType = Constants.PATIENT_TYPE_IN_HOS_DEPT;


    private FragmentTabHost mTabHost;

    /**
     * The type travels in the intent extra that initView reads. The isZyDoctor flag is instead
     * stored through AppContext under "zy_system".
     */
    public static void startAty(Context c, int type, boolean isZyDoctor) {
        Intent intent = new Intent(c, HosPatientMangeActivity.class);
        intent.putExtra("type", type);
        AppContext.set("zy_system", isZyDoctor);
        c.startActivity(intent);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_patient_mange);
    }

    @Override
    public void initView() {
        setActionBar();
        EventBus.getDefault().register(this);
        // Falls back to the department scope when no type was passed. Any other value gives the
        // second tab the whole-hospital label and query branch.
        mType = getIntent().getIntExtra("type", Constants.PATIENT_TYPE_IN_HOS_DEPT);
        if (mType == Constants.PATIENT_TYPE_IN_HOS_DEPT) {
            mTab2.setText("本科患者");
        } else {
            mTab2.setText("全院患者");
        }

        mEdtSearch.setHint("输入姓名,拼单字头,住院号,床位");
        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // setup must run before addTab, and tab content is hosted in the standard tabcontent
        // container.
        mTabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
        Bundle b1 = new Bundle();
        // The first tab always gets the own-patients type, whatever was passed in; only the second
        // tab takes mType.
        b1.putInt("type", Constants.PATIENT_TYPE_IN_HOS_MY);
        Bundle b2 = new Bundle();
        b2.putInt("type", mType);


        mTabHost.addTab(mTabHost.newTabSpec(TAB_1).setIndicator(TAB_1),
                FragmentInHosPatientList.class, b1);

        mTabHost.addTab(mTabHost.newTabSpec(TAB_2).setIndicator(TAB_2),
                FragmentInHosPatientList.class, b2);
        // The first tab is selected before stats load because onLoadstatAdvancepatient picks its
        // query from the current tab tag.
        mTabHost.setCurrentTabByTag(TAB_1);
        initHeadView();
        onLoadstatAdvancepatient();
    }

    private void initHeadView() {
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        // checkCanDoRefresh decides whether a pull may start. onRefreshBegin does the work after a
        // 500 ms delay posted on the frame.
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return isCanDoRefresh();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mPtrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Fragment curFragment = getCurrentFragment();
                        if (curFragment != null && curFragment.getClass()
                                .equals(FragmentInHosPatientList.class)) {
                            FragmentInHosPatientList frag = (FragmentInHosPatientList) curFragment;
                            // The old listener is cleared before the new one is set. The new
                            // listener ends the pull animation once the fragment reports that its
                            // reload is done.
                            frag.setRefreshDataListener(null);
                            frag.setRefreshDataListener(new OnRefreshDataListener() {
                                @Override
                                public void onRefreshComplete(String param) {
                                    mPtrFrame.refreshComplete();

                                }
                            });
                            frag.onRefresh();
                            // Stats are reloaded together with the list, so both reflect the pull.
                            HosPatientMangeActivity.this.onLoadstatAdvancepatient();
                        }
                    }
                }, 500);
            }
        });
    }

    private void setActionBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        mActionBar = getSupportActionBar();
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setDisplayShowTitleEnabled(false);
    }



    /**
     * When focused, the search box takes focus, shows the keyboard and tints the cancel text with
     * the theme colour. When not focused, the box loses focus and is emptied, the keyboard hides,
     * the cancel text turns gray and the "py" option is cleared on the current list. Emptying the
     * text also triggers onEdtText, which clears "py" on every list fragment.
     */
    private void setCancelViewBg(boolean isFocus) {
        if (isFocus) {
            mEdtSearch.requestFocus();
            DeviceHelper.showSoftKeyboard(mEdtSearch);
            mTvCancel.setTextColor(getResources().getColor(R.color.appThemePrimary));
        } else {
            mEdtSearch.clearFocus();
            mEdtSearch.setText("");
            DeviceHelper.hideSoftKeyboard(mEdtSearch);
            mTvCancel.setTextColor(getResources().getColor(R.color.gray));
            Fragment curFragment = getCurrentFragment();
            if (curFragment != null && curFragment.getClass()
                    .equals(FragmentInHosPatientList.class)) {
                FragmentInHosPatientList frag = (FragmentInHosPatientList) curFragment;
                frag.clearOption("py");
            }
        }
    }

    /**
     * Returns null when the manager holds no fragment tagged with the current tab's tag.
     */
    private Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentByTag(mTabHost.getCurrentTabTag());
    }

    @OnEditorAction(R.id.edt_search_box)
    protected boolean onSearch(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Only the search IME action is handled; any other action returns false so default
        // handling runs. A blank or all-space entry is still reported as handled but starts no
        // search.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String word = mEdtSearch.getText().toString().trim();
            if (!TextUtils.isEmpty(word)) {
                DeviceHelper.hideSoftKeyboard(v);
                // 查询动作
                Fragment curFragment = getCurrentFragment();
                if (curFragment != null && curFragment.getClass()
                        .equals(FragmentInHosPatientList.class)) {
                    FragmentInHosPatientList frag = (FragmentInHosPatientList) curFragment;
                    frag.searchInHosPatient(word);
                }
            }
            handled = true;
        }
        return handled;
    }

    @OnFocusChange(R.id.edt_search_box)
    protected void onEditTextFocusChange(View v, boolean hasFocus) {
        setCancelViewBg(hasFocus);
    }

    /**
     * Runs on every edit. Once the text is empty, the clear icon hides and the "py" option is
     * dropped from every patient list fragment, not just the current tab's, so neither tab stays
     * filtered. Any text shows the icon.
     */
    @OnTextChanged(R.id.edt_search_box)
    public void onEdtText(CharSequence s, int start, int before, int count) {
        if (TextUtils.isEmpty(s)) {
            mIvClear.setVisibility(View.INVISIBLE);
            FragmentManager fragmentManager = getSupportFragmentManager();
            List<Fragment> list = fragmentManager.getFragments();
            if (list != null) {
                for (Fragment f : list) {
                    if (f.getClass().equals(FragmentInHosPatientList.class)) {
                        ((FragmentInHosPatientList) f).clearOption("py");
                    }
                }
            }
        } else {
            mIvClear.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.iv_clear)
    public void onClear() {
        // Setting empty text already triggers onEdtText, which clears "py" as well; the loop below
        // repeats that for every list fragment.
        mEdtSearch.setText("");
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> list = fragmentManager.getFragments();
        if (list != null) {
            for (Fragment f : list) {
                if (f.getClass().equals(FragmentInHosPatientList.class)) {
                    ((FragmentInHosPatientList) f).clearOption("py");
                }
            }
        }
    }

    @OnClick(R.id.img_add)
    protected void onClickAddView() {
        UIHelper.showAty(this, FrontHosPatientListActivity.class);
    }

    @OnClick(R.id.tv_cancel)
    protected void onClickCancelView() {
        // Toggles the search: tapping cancel while the box is focused closes the search, otherwise
        // it opens it. The resulting focus change also reaches onEditTextFocusChange, which calls
        // setCancelViewBg with the new state.
        boolean isFocus = mEdtSearch.isFocused();
        setCancelViewBg(!isFocus);
    }


    /**
     * Runs on both check and uncheck. The isChecked guard lets only the newly checked button
     * switch the tab and load stats, so one switch makes one request instead of two.
     */
    @OnCheckedChanged(R.id.rdbtn_leave_patient)
    protected void setTab1() {
        if (mTab1.isChecked()) {
            mTabHost.setCurrentTabByTag(TAB_1);
            onLoadstatAdvancepatient();
        }
    }

    @OnCheckedChanged(R.id.rdbtn_clinic)
    protected void setTab2() {
        if (mTab2.isChecked()) {
            mTabHost.setCurrentTabByTag(TAB_2);
            onLoadstatAdvancepatient();
        }
    }


    private boolean isCanDoRefresh() {
        Fragment curFragment = getCurrentFragment();
        if (curFragment != null && curFragment.getClass()
                .equals(FragmentInHosPatientList.class)) {
            FragmentInHosPatientList frag = (FragmentInHosPatientList) curFragment;
            // 列表在顶部且搜索栏可见时才能下拉刷新
            if (frag.isScrollTop() && mSearchLinear.getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return false;
    }

    /**
     * Writes the count into the label of the tab showing the given scope. For example, the
     * own-patients type with 12 updates the first tab to show 12 in brackets. The department and
     * whole-hospital types both update the second tab, and other types are ignored.
     */
    public void setPatientTotal(int type, int total) {
        if (type == Constants.PATIENT_TYPE_IN_HOS_MY) {
            mTab1.setText("我的患者(" + total + ")");
        } else if (type == Constants.PATIENT_TYPE_IN_HOS_DEPT) {
            mTab2.setText("本科患者(" + total + ")");
        } else if (type == Constants.PATIENT_TYPE_IN_HOS_ALL) {
            mTab2.setText("全院患者(" + total + ")");
        }
    }

    /**
     * Requests summary counts for the current tab using the logged-in doctor's hosid and base
     * dtype. The first tab adds the doctor's duid with qtype 2. The second tab in department scope
     * adds duid, deptid and depts with qtype 1, and any other scope sends qtype 3.
     */
    @SuppressWarnings("unchecked")
    private void onLoadstatAdvancepatient() {

        Map<String, Object> queryParam = new HashMap<String, Object>();
        User.UserEntity doctor = AppContext.context().getLoginUser();
        queryParam.put("type", "cy");
        queryParam.put("hosid", doctor.getHosid());
        queryParam.put("dtype", doctor.getBase()
                                      .getDtype());
        if (mTabHost.getCurrentTabTag() == TAB_1) {
            queryParam.put("duid", doctor.getDuid());
            queryParam.put("qtype", 2);
        } else if (mTabHost.getCurrentTabTag() == TAB_2) {
            if (mType == Constants.PATIENT_TYPE_IN_HOS_DEPT) {
                queryParam.put("duid", doctor.getDuid());
                queryParam.put("deptid", doctor.getDeptid());
                queryParam.put("depts", doctor.getDeptids());
                queryParam.put("qtype", 1);
            } else {
                queryParam.put("qtype", 3);
            }
        }

        // The request runs asynchronously and only its callbacks touch the stat views; a failed
        // request leaves them unchanged.
        ApiService service = RestClient.createService(ApiService.class);
        Call<RespEntity<JsonObject>> call = service.statAdvancepatient(queryParam);
        call.enqueue(new RespHandler<JsonObject>() {
            @Override
            public void onSucceed(RespEntity<JsonObject> resp) {
                // A null response_params leaves the views as they were; an empty data array shows
                // zero in all four.
                if (resp.getResponse_params() != null) {
                    if (resp.getResponse_params()
                            .getAsJsonArray("data").size() == 0) {
                        mTvStat1.setText("0");
                        mTvStat2.setText("0");
                        mTvStat3.setText("0");
                        mTvStat4.setText("0");
                    } else {
                        try {
                            // Only the first element of data is read. Any exception while parsing
                            // is swallowed, leaving some or all of the stat views at their
                            // previous values.
                            JsonObject json = resp.getResponse_params()
                                    .getAsJsonArray("data")
                                    .get(0)
                                    .getAsJsonObject();
                            int totalCount = JsonUtil.getInt(json, "totalCount");
                            int planCount = JsonUtil.getInt(json, "ghs");
                            int noPlanCount = JsonUtil.getInt(json, "wghs");
                            mTvStat1.setText(totalCount + "");
                            mTvStat2.setText(planCount + "");
                            mTvStat3.setText(noPlanCount + "");
                            double rate;
                            // A ghl sent by the server is used as the rate directly. Otherwise the
                            // rate is ghs over totalCount, so 3 of 8 gives 0.375.
                            if (json.has("ghl")) {
                                rate = json.get("ghl")
                                        .getAsDouble();
                            } else {
                                // A totalCount of 0 gives a rate of 0 rather than NaN.
                                rate = totalCount == 0 ? 0 : (double) planCount / totalCount;
                            }
                            // The rate is shown as a percentage with two decimals, so 0.375
                            // becomes 37.50.
                            mTvStat4.setText(String.format("%.2f", rate * 100));
                        } catch (Exception e) {

                        }
                    }
                }
            }

            @Override
            public void onFailed(RespEntity<JsonObject> resp) {

            }
        });
    }


    /**
     * Ends the pull animation whenever a RefreshEvent is posted, a second route besides the
     * fragment's refresh listener.
     */
    @Subscribe
    public void onRefreshEvent(RefreshEvent event) {
        mPtrFrame.refreshComplete();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault()
                .unregister(this);
    }
}
