/*
 * Hosts a patient screen with two FragmentClinicPatientList tabs, a search box and
 * pull-to-refresh. initView reads the type from the launching intent, builds a focus-list tab and
 * a tab for that type in a FragmentTabHost, and sets up the refresh header. The radio buttons
 * switch tabs. Search, cancel and refresh calls go to the list fragment found under the current
 * tab's tag. Emptying the search box removes the "py" option from every list fragment, and
 * setPatientTotal writes counts into the radio button labels.
 */
package com.fenlatro.doctor.ui.patient;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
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

import com.fenlatro.doctor.R;
import com.fenlatro.doctor.app.AppContext;
import com.fenlatro.doctor.helper.DeviceHelper;
import com.fenlatro.doctor.helper.UIHelper;
import com.fenlatro.doctor.interf.OnRefreshDataListener;
import com.fenlatro.doctor.model.Constants;
import com.fenlatro.doctor.ui.base.BaseActivity;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

public class ClinicPatientActivity extends BaseActivity {

    /**
     * These strings serve as both tab tags and indicators, and getCurrentFragment relies on the
     * tag matching the fragment's tag in the manager.
     */
    public static final String TAB_1 = "TAB_1";
    public static final String TAB_2 = "TAB_2";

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
    @InjectView(R.id.rdbtn_focus_patient)
    protected RadioButton mTab1;
    @InjectView(R.id.rdbtn_clinic)
    protected RadioButton mTab2;

    private FragmentTabHost mTabHost;
    /**
     * Starts as PATIENT_TYPE_MZ and is replaced in initView by the intent's type extra, which sets
     * tab two's arguments and its label.
     */
    private int mType = Constants.PATIENT_TYPE_MZ;


    /**
     * type goes into the intent under "type". system is stored in AppContext under "mz_system", so
     * it is shared app state set before the activity starts rather than part of the intent.
     */
    public static void startAty(Context context, int type, boolean system) {
        Intent intent = new Intent(context, ClinicPatientActivity.class);
        intent.putExtra("type", type);
        AppContext.set("mz_system", system);
        context.startActivity(intent);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_patient_clinic);
    }

    @Override
    public void initView() {
        setActionBar(R.string.menu_clinic_patient);
        mType = getIntent().getIntExtra("type", Constants.PATIENT_TYPE_MZ);
        // Only PATIENT_TYPE_MZ gets the first label; any other type, not just PATIENT_TYPE_MZ_ALL,
        // gets the second.
        if (mType == Constants.PATIENT_TYPE_MZ) {
            mTab2.setText("我的患者");
        } else {
            mTab2.setText("全院患者");
        }

        mEdtSearch.setHint("输入姓名,拼音码,门诊号查询");

        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        mTabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);

        // Tab one always lists PATIENT_TYPE_MZ_FOCUS and tab two lists the intent's type, so both
        // tabs use the same fragment class with different arguments.
        Bundle arguments = new Bundle();
        arguments.putInt("type", Constants.PATIENT_TYPE_MZ_FOCUS);
        Bundle arguments2 = new Bundle();
        arguments2.putInt("type", mType);
        mTabHost.addTab(mTabHost.newTabSpec(TAB_1).setIndicator(TAB_1),
                FragmentClinicPatientList.class, arguments);
        mTabHost.addTab(mTabHost.newTabSpec(TAB_2).setIndicator(TAB_2),
                FragmentClinicPatientList.class, arguments2);
        mTabHost.setCurrentTabByTag(TAB_1);

        initHeadView();
    }

    private void initHeadView() {
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return isCanDoRefresh();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // After 500 ms, the current list fragment's listener is replaced with one that
                // calls refreshComplete on the header, and then the fragment is asked to refresh;
                // the header stays in its refreshing state until that listener fires.
                mPtrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Fragment curFragment = getCurrentFragment();
                        if (curFragment != null && curFragment.getClass().equals(FragmentClinicPatientList.class)) {
                            FragmentClinicPatientList frag = (FragmentClinicPatientList) curFragment;
                            frag.setRefreshDataListener(null);
                            frag.setRefreshDataListener(new OnRefreshDataListener() {
                                @Override
                                public void onRefreshComplete(String msg) {
                                    mPtrFrame.refreshComplete();
                                }
                            });
                            frag.onRefresh();
                        }
                    }
                }, 500);
            }
        });
    }

    /**
     * true focuses the box, shows the keyboard and colors the cancel text with the theme color.
     * false clears focus and text, hides the keyboard, greys the cancel text and drops the "py"
     * option on the current list.
     */
    private void setCancelViewBg(boolean focus) {
        if (focus) {
            mEdtSearch.requestFocus();
            DeviceHelper.showSoftKeyboard(mEdtSearch);
            mTvCancel.setTextColor(getResources().getColor(R.color.appThemePrimary));
        } else {
            mEdtSearch.clearFocus();
            // Setting empty text also fires onEdtText, which hides mIvClear and clears "py" on
            // every list fragment.
            mEdtSearch.setText("");
            DeviceHelper.hideSoftKeyboard(mEdtSearch);
            mTvCancel.setTextColor(getResources().getColor(R.color.gray));

            Fragment curFragment = getCurrentFragment();
            if (curFragment != null && curFragment.getClass().equals(FragmentClinicPatientList.class)) {
                FragmentClinicPatientList frag = (FragmentClinicPatientList) curFragment;
                frag.clearOption("py");
            }
        }
    }

    /**
     * FragmentTabHost adds each tab's fragment under the tab's tag, so this finds the visible
     * tab's fragment, or null if none is attached under that tag.
     */
    private Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentByTag(mTabHost.getCurrentTabTag());
    }

    @OnEditorAction(R.id.edt_search_box)
    protected boolean onSearch(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Any other action id returns false and gets the editor's default handling. A search
        // action returns true even when the trimmed word is empty, and then nothing is searched.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String word = mEdtSearch.getText().toString().trim();
            if (!TextUtils.isEmpty(word)) {
                DeviceHelper.hideSoftKeyboard(v);
                Fragment curFragment = getCurrentFragment();
                if (curFragment != null && curFragment.getClass().equals(FragmentClinicPatientList.class)) {
                    FragmentClinicPatientList frag = (FragmentClinicPatientList) curFragment;
                    frag.onSearch(word);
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

    @OnTextChanged(R.id.edt_search_box)
    public void onEdtText(CharSequence s, int start, int before, int count) {
        // Empty text, for example after onClear or the cancel path, hides the clear icon and
        // resets every FragmentClinicPatientList the manager holds, not only the visible one.
        if (TextUtils.isEmpty(s)) {
            // 清除拼音搜索条件
            mIvClear.setVisibility(View.INVISIBLE);
            FragmentManager fragmentManager = getSupportFragmentManager();
            List<Fragment> list = fragmentManager.getFragments();
            if (list != null) {
                for (Fragment fragment : list) {
                    if (fragment.getClass().equals(FragmentClinicPatientList.class)) {
                        FragmentClinicPatientList frag = (FragmentClinicPatientList) fragment;
                        frag.clearOption("py");
                    }
                }
            }
        } else {
            mIvClear.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.iv_clear)
    public void onClear() {
        // setText fires onEdtText, which already clears "py" on these fragments; the loop below
        // does it again directly.
        mEdtSearch.setText("");
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> list = fragmentManager.getFragments();
        if (list != null) {
            for (Fragment fragment : list) {
                if (fragment.getClass().equals(FragmentClinicPatientList.class)) {
                    FragmentClinicPatientList frag = (FragmentClinicPatientList) fragment;
                    frag.clearOption("py");
                }
            }
        }
    }

    @OnClick(R.id.img_add)
    protected void onClickAddView() {
        UIHelper.showAty(this, FrontClinicPatientActivity.class);
    }

    @OnClick(R.id.tv_cancel)
    protected void onClickCancelView() {
        // Toggles the search state: a focused box is unfocused and emptied, and an unfocused one
        // is focused with the keyboard shown.
        boolean focused = mEdtSearch.isFocused();
        setCancelViewBg(!focused);
    }

    @OnCheckedChanged(R.id.rdbtn_focus_patient)
    protected void setTab1() {
        // Checked-change fires for both buttons when the selection moves, so only the button that
        // became checked switches the tab.
        if (mTab1.isChecked()) {
            mTabHost.setCurrentTabByTag(TAB_1);
        }
    }

    @OnCheckedChanged(R.id.rdbtn_clinic)
    protected void setTab2() {
        if (mTab2.isChecked()) {
            mTabHost.setCurrentTabByTag(TAB_2);
        }
    }

    /**
     * A refresh may start only when the current tab holds a list fragment scrolled to its top and
     * the search bar is visible; every other case returns false.
     */
    private boolean isCanDoRefresh() {
        Fragment curFragment = getCurrentFragment();
        if (curFragment != null && curFragment.getClass().equals(FragmentClinicPatientList.class)) {
            FragmentClinicPatientList frag = (FragmentClinicPatientList) curFragment;
            return frag.isScrollTop() && mSearchLinear.getVisibility() == View.VISIBLE;
        }
        return false;
    }

    public void setPatientTotal(int type, int total) {
        // Example: type PATIENT_TYPE_MZ_FOCUS with total 5 puts "(5)" after tab one's label.
        // PATIENT_TYPE_MZ or PATIENT_TYPE_MZ_ALL with total 12 puts "(12)" after tab two's label.
        // Any other type changes nothing.
        if (type == Constants.PATIENT_TYPE_MZ_FOCUS) {
            mTab1.setText("重点关注(" + total + ")");
        } else {
            if (type == Constants.PATIENT_TYPE_MZ) {
                mTab2.setText("我的患者(" + total + ")");
            } else if (type == Constants.PATIENT_TYPE_MZ_ALL) {
                mTab2.setText("全院患者(" + total + ")");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
