/*
 * Shows discharged-patient lists in four tabs, each a FragmentLeavePatientList created with its
 * own patient type, together with a search box, pull-to-refresh and an end-side filter drawer. The
 * tab radio buttons switch the FragmentTabHost and reload the statistics header. The search box,
 * the drawer and the refresh gesture each pass their query to whichever fragment is current. The
 * drawer's date labels, plan radio group and department label are shared state, read both by
 * onLoadstatAdvancepatient and by the confirm button, so the counters and the list use the same
 * filters. initView uses injected views and builds the drawer widgets before the first statistics
 * load, because that load reads them.
 */
package com.fenlatro.doctor.ui.patient;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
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

import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.google.gson.JsonObject;
import com.fenlatro.doctor.R;
import com.fenlatro.doctor.app.AppContext;
import com.fenlatro.doctor.helper.DateUtils;
import com.fenlatro.doctor.helper.DeviceHelper;
import com.fenlatro.doctor.helper.DialogUtils;
import com.fenlatro.doctor.interf.OnRefreshDataListener;
import com.fenlatro.doctor.model.Constants;
import com.fenlatro.doctor.model.DeptTitle;
import com.fenlatro.doctor.model.HosPaitentList;
import com.fenlatro.doctor.model.RespEntity;
import com.fenlatro.doctor.model.User;
import com.fenlatro.doctor.rest.ApiService;
import com.fenlatro.doctor.rest.RespHandler;
import com.fenlatro.doctor.rest.RestClient;
import com.fenlatro.doctor.ui.base.BaseActivity;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.simonvt.menudrawer.MenuDrawer;
import net.simonvt.menudrawer.Position;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LeaveHosPatientActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These constants serve as both tab spec tags and indicators, and getCurrentTabTag is compared
     * against them to choose query parameters.
     */
    public static final String TAB_1 = "TAB_1";
    public static final String TAB_2 = "TAB_2";
    public static final String TAB_3 = "TAB_3";
    public static final String TAB_4 = "TAB_4";

    private ActionBar mActionBar;

    @InjectView(R.id.header_view_frame)
    protected PtrClassicFrameLayout mPtrFrame;

    @InjectView(R.id.ll_search)
    protected LinearLayout mSearchLinear;

    //搜索框
    @InjectView(R.id.edt_search_box)
    protected EditText mEdtSearch;

    @InjectView(R.id.iv_clear)
    protected ImageView mIvClear;

    @InjectView(R.id.tv_cancel)
    protected TextView mTvCancel;

    //4个标签按钮
    @InjectView(R.id.rdg_btn)
    protected RadioGroup mRdoGrp;
    @InjectView(R.id.rdbtn_focus_patient)
    protected RadioButton mTab1;
    @InjectView(R.id.rdbtn_leave_patient)
    protected RadioButton mTab2;
    @InjectView(R.id.rdbtn_clinic)
    protected RadioButton mTab3;
    @InjectView(R.id.rdbtn_all_patient)
    protected RadioButton mTab4;
    @InjectView(R.id.tv_stat1)
    protected TextView mTvStat1;
    @InjectView(R.id.tv_stat2)
    protected TextView mTvStat2;
    @InjectView(R.id.tv_stat3)
    protected TextView mTvStat3;
    @InjectView(R.id.tv_stat4)
    protected TextView mTvStat4;

    //切换fragment
    private FragmentTabHost mTabHost;

    //滑动菜单
    private MenuDrawer mDrawer;
    /**
     * Drawer menu widgets. initSlidingMenuView finds them in the menu layout, and they stay null
     * until it runs.
     */
    TextView mTvDate;
    TextView mTvEndDate;
    Button mBtnReset;
    Button mBtnConfrim;
    RadioGroup mRgPlan;
    LinearLayout mLlDept;
    TextView mTvDept;

    //用于区分手术计划状态
    private boolean isplan;
    /**
     * Departments for the TAB_4 filter. The list stays null until onLoadKSLabel gets a successful
     * response, and while it is null the department row ignores clicks.
     */
    private List<DeptTitle.DataBean.Dept> mKSLabelList;
    /**
     * Controls whether TAB_2 statistics requests carry the drawer's date range.
     */
    private boolean tab2Chosen=false;


    /**
     * Passes title and isplan as intent extras, but hands cy_system to AppContext.set instead of
     * the intent.
     */
    public static void startAty(Context context, String title,boolean isplan,boolean cy_system) {
        Intent i = new Intent(context, LeaveHosPatientActivity.class);
        i.putExtra("isplan",isplan);
        i.putExtra("title", title);
        AppContext.set("cy_system",cy_system);
        context.startActivity(i);
    }

    @Override
    protected void setContentLayout() {
        //初始化菜单字段
        mDrawer= MenuDrawer.attach(this, MenuDrawer.Type.OVERLAY, Position.END);
        // Content and menu come from two separate layouts. The filter widgets are looked up in the
        // menu view later, in initSlidingMenuView.
        mDrawer.setContentView(R.layout.activity_patient_outhos);
        mDrawer.setMenuView(R.layout.sliding_menu_leavehos);
        //默认宽度设定
        DisplayMetrics   dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The menu takes 80% of the screen width, truncated to whole pixels; a display 1080 pixels
        // wide gives 864.
        int width= (int) (dm.widthPixels*0.8);
        mDrawer.setMenuSize(width);
    }

    // 页面事件初始化
    public void initView() {
        setActionBar(getIntent().getStringExtra(
                "title"));
        mEdtSearch.setHint("输入姓名,拼音字头,住院号");
        // isplan defaults to false when the extra is absent.
        isplan=getIntent().getBooleanExtra("isplan",false);
        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // setup must come before addTab. The tab fragments are placed in android.R.id.tabcontent.
        mTabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);

        //准备tab栏fragment对应的参数
        Bundle b1=new Bundle();
        b1.putInt("type",Constants.PATIENT_TYPE_OUT_HOS_FOCUS);
        Bundle b2=new Bundle();
        b2.putInt("type",Constants.PATIENT_TYPE_OUT_HOS_MY);
        Bundle b3=new Bundle();
        b3.putInt("type",Constants.PATIENT_TYPE_OUT_HOS_DEPT);
        Bundle b4=new Bundle();
        b4.putInt("type",Constants.PATIENT_TYPE_OUT_HOS_ALL);
        // All four tabs use the same fragment class and differ only in the type value from their
        // bundle.
        mTabHost.addTab(mTabHost.newTabSpec(TAB_1).setIndicator(TAB_1),
                FragmentLeavePatientList.class, b1);
        mTabHost.addTab(mTabHost.newTabSpec(TAB_2).setIndicator(TAB_2),
                FragmentLeavePatientList.class, b2);
        mTabHost.addTab(mTabHost.newTabSpec(TAB_3).setIndicator(TAB_3),
                FragmentLeavePatientList.class, b3);
        mTabHost.addTab(mTabHost.newTabSpec(TAB_4).setIndicator(TAB_4),
                FragmentLeavePatientList.class, b4);
        // TAB_1 starts as the current tab, which is the tag the statistics load at the end of this
        // method reads.
        mTabHost.setCurrentTabByTag(TAB_1);

        // In plan mode tabs 2 and 3 are hidden and tab 4 is shown. Otherwise tab 4 is made visible
        // only when the login user's getIsallpatient() is 1, and its visibility is left untouched
        // in every other case.
        if(isplan){
            //按计划模式只显示部分标签
            mTab2.setVisibility(View.GONE);
            mTab3.setVisibility(View.GONE);
            mTab4.setVisibility(View.VISIBLE);
        }else{
            //只有特定的医生身份才能查看全院患者
            if(AppContext.context().getLoginUser().getIsallpatient()==1){
                mTab4.setVisibility(View.VISIBLE);
                //第三个标签改用中间按钮背景
                mTab3.setBackgroundResource(R.drawable.tab_center_rdbtn_selector);
            }
        }

        //初始化headview
        initHeadView();
        // Must run before onLoadstatAdvancepatient, which always reads mRgPlan and mTvDept, and
        // reads the date labels on some tabs. All of these are assigned here; without this call
        // they would still be null.
        initSlidingMenuView();
        //初始化状态统计
        onLoadstatAdvancepatient();
    }

    private void initSlidingMenuView() {
        mTvDate= (TextView) mDrawer.getMenuView().findViewById(R.id.tv_begindate);
        mTvEndDate= (TextView) mDrawer.getMenuView().findViewById(R.id.tv_enddate);
        mRgPlan= (RadioGroup) mDrawer.getMenuView().findViewById(R.id.rg_plan);
        mBtnReset= (Button) mDrawer.getMenuView().findViewById(R.id.btn_reset);
        mBtnConfrim= (Button) mDrawer.getMenuView().findViewById(R.id.btn_confrim);
        mLlDept= (LinearLayout) mDrawer.getMenuView().findViewById(R.id.layout_dept);
        mTvDept= (TextView) mDrawer.getMenuView().findViewById(R.id.tv_dept);

        //初始化数据
        initDateRange();

        // The activity handles clicks on these five views in onClick and tells them apart by id.
        mTvDate.setOnClickListener(this);
        mTvEndDate.setOnClickListener(this);
        mBtnReset.setOnClickListener(this);
        mBtnConfrim.setOnClickListener(this);
        mLlDept.setOnClickListener(this);
        //选择时间
        mDateTimePicker=new SlideDateTimePicker.Builder(getSupportFragmentManager()).setListener(new SlideDateTimeListener() {
            @Override
            public void onDateTimeSet(Date date) {
                mTvDate.setText(DateUtils.formatDate(date));
            }
        }).setInitialDate(new Date()).build();
        mEndDateTimePicker=new SlideDateTimePicker.Builder(getSupportFragmentManager()).setListener(new SlideDateTimeListener() {
            @Override
            public void onDateTimeSet(Date date) {
                mTvEndDate.setText(DateUtils.formatDate(date));
            }
        }).setInitialDate(new Date()).build();

        // When the drawer starts opening from closed, the department row is shown only on TAB_4.
        // On other tabs the row is hidden and its text cleared, so the confirm button, which sends
        // a department whenever the text is non-empty, sends none.
        mDrawer.setOnDrawerStateChangeListener(new MenuDrawer.OnDrawerStateChangeListener() {
            public void onDrawerStateChange(int oldState, int newState) {
                if (oldState == MenuDrawer.STATE_CLOSED) {
                    if(mTabHost.getCurrentTabTag().equals(TAB_4)){
                        mLlDept.setVisibility(View.VISIBLE);
                    }else{
                        mLlDept.setVisibility(View.GONE);
                        mTvDept.setText("");
                    }
                }
            }

            public void onDrawerSlide(float openRatio, int offsetPixels) {
            }
        });

    }

    /**
     * Fills the date labels with the first and last day of the current month. Starting from day 1,
     * adding one month and then subtracting one day lands on the month's last day, for example day
     * 30 of a 30-day month. Called at start-up and by the reset button.
     */
    private void initDateRange() {
        Calendar calendar=Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.set(Calendar.DAY_OF_MONTH,1);
        String firstDate=DateUtils.formatDate(calendar.getTime());
        calendar.add(Calendar.MONTH, 1);    // 加一个月
        calendar.add(Calendar.DATE, -1);    // 日期减一,取得本月最后一天
        String endDate=DateUtils.formatDate(calendar.getTime());
        mTvDate.setText(firstDate);
        mTvEndDate.setText(endDate);
    }

    private void initHeadView() {
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        // A pull starts only when isCanDoRefresh allows it.
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return isCanDoRefresh();
            }
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // After 500 ms the current list fragment gets a new completion listener, reloads,
                // and the statistics are fetched again. The header animation stops only when the
                // fragment reports completion through that listener.
                mPtrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Fragment curFragment=getCurrentFragment();
                        if(curFragment!=null){
                            if(curFragment.getClass().equals(FragmentLeavePatientList.class)){
                                FragmentLeavePatientList frag= (FragmentLeavePatientList) curFragment;
                                frag.setRefreshDataListener(null);
                                frag.setRefreshDataListener(new OnRefreshDataListener() {
                                    @Override
                                    public void onRefreshComplete(String msg) {
                                        mPtrFrame.refreshComplete();
                                    }
                                });
                                frag.onRefresh();
                                onLoadstatAdvancepatient();
                            }

                        }

                    }
                }, 500);

            }
        });
    }

    /**
     * With true, this focuses the search box, opens the keyboard and colours the cancel label with
     * the theme colour. With false, it reverses those steps, empties the text and clears the
     * current fragment's py option. The focus calls fire onEditTextFocusChange, which re-enters
     * this method once with the same value; the inner call finds focus already in the requested
     * state, so no further callback fires. Emptying the text also runs onEdtText.
     */
    private void setCancelViewBg(boolean focus) {
        if (focus) {
            mEdtSearch.requestFocus();

            DeviceHelper.showSoftKeyboard(mEdtSearch);

            mTvCancel.setTextColor(getResources().getColor(
                    R.color.appThemePrimary));

        } else {
            mEdtSearch.clearFocus();
            mEdtSearch.setText("");
            DeviceHelper.hideSoftKeyboard(mEdtSearch);

            mTvCancel.setTextColor(getResources().getColor(R.color.gray));

            Fragment curFragment=getCurrentFragment();
            if(curFragment!=null){
                if(curFragment.getClass().equals(FragmentLeavePatientList.class)){
                    ((FragmentLeavePatientList) curFragment).clearOption("py");
                }

            }


        }
    }

    /**
     * FragmentTabHost tags each fragment with its tab tag, so this returns the current tab's
     * fragment, or null before that fragment is attached.
     */
    private Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentByTag(
                mTabHost.getCurrentTabTag());
    }

    @OnEditorAction(R.id.edt_search_box)
    protected boolean onSearch(TextView v, int actionId, KeyEvent event) {
        boolean handled=false;

        // Only the search action is handled, and it is reported as consumed even when the trimmed
        // text is empty and nothing is searched. Other actions return false so their default
        // handling runs. Input made only of spaces counts as empty.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {

            String word=mEdtSearch.getText().toString().trim();
            if(!TextUtils.isEmpty(word)){
                DeviceHelper.hideSoftKeyboard(v);
                Fragment curFragment=getCurrentFragment();
                if(curFragment!=null){
                    if(curFragment.getClass().equals(FragmentLeavePatientList.class)){
                        ((FragmentLeavePatientList) curFragment).onSearch("py",word);
                    }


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
        // An empty box hides the clear icon with INVISIBLE, which keeps its space. It also removes
        // the py option from every list fragment the manager holds, not only the current tab's.
        // getFragments can return null, which is checked.
        if (TextUtils.isEmpty(s)) {
            mIvClear.setVisibility(View.INVISIBLE);

            FragmentManager fragmentManager = getSupportFragmentManager();
            List<Fragment> list = fragmentManager.getFragments();
            if (list != null) {
                for (Fragment f : list) {
                    if (f.getClass().equals(FragmentLeavePatientList.class)) {
                        FragmentLeavePatientList frag = (FragmentLeavePatientList) f;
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
        // Emptying the text also runs onEdtText, which hides the icon and clears py on every list
        // fragment; the loop below performs the same clearing again.
        mEdtSearch.setText("");

        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> list = fragmentManager.getFragments();
        if (list != null) {
            for (Fragment f : list) {
                if (f.getClass().equals(FragmentLeavePatientList.class)) {
                    FragmentLeavePatientList frag = (FragmentLeavePatientList) f;
                    frag.clearOption("py");
                }
            }
        }

    }

    // 图片添加监听事件
    @OnClick(R.id.img_add)
    protected void onClickAddView() {
        InvitePatientActivity.startAty(LeaveHosPatientActivity.this, new HosPaitentList.HosPatientEntity(),2);
    }

    // 取消任务
    @OnClick(R.id.tv_cancel)
    protected void onClickCancelView() {
        // Works as a toggle: a focused box is dismissed and cleared, and an unfocused one is
        // focused with the keyboard shown.
        boolean focused = mEdtSearch.isFocused();
        setCancelViewBg(!focused);
    }

    @OnCheckedChanged(R.id.rdbtn_focus_patient)
    protected void setTab1() {
        // Checked-change also fires for the button losing its check. The isChecked test keeps only
        // the newly chosen tab acting, so each switch loads the statistics once.
        if (mTab1.isChecked()) {
            mTabHost.setCurrentTabByTag(TAB_1);
            //更新数据统计
            onLoadstatAdvancepatient();

        }
    }

    @OnCheckedChanged(R.id.rdbtn_leave_patient)
    protected void setTab2() {
        if (mTab2.isChecked()) {
            mTabHost.setCurrentTabByTag(TAB_2);
            //更新数据统计
            onLoadstatAdvancepatient();
            // This is set after the load above, so the first TAB_2 request goes without dates.
            // Every later TAB_2 request carries them, whether it comes from refresh, reset,
            // confirm or reselection.
            tab2Chosen=true;

        }
    }

    @OnCheckedChanged(R.id.rdbtn_clinic)
    protected void setTab3() {
        if (mTab3.isChecked()) {
            mTabHost.setCurrentTabByTag(TAB_3);
            //更新数据统计
            onLoadstatAdvancepatient();

        }
    }

    @OnCheckedChanged(R.id.rdbtn_all_patient)
    protected void setTab4() {
        if (mTab4.isChecked()) {
            mTabHost.setCurrentTabByTag(TAB_4);
            //更新数据统计
            onLoadstatAdvancepatient();
            // Department labels are fetched lazily, on the first visit to TAB_4 only. The
            // department chooser does not open before they arrive.
            if(mKSLabelList==null){
                onLoadKSLabel();
            }


        }
    }

    @OnClick(R.id.tv_filter)
    protected void ToggletMenu(){
        mDrawer.toggleMenu();
    }

    /**
     * @return
     * @desc 判断当前列表是否要禁用下拉刷新功能
     */
    private boolean isCanDoRefresh() {
        // Refresh is allowed only when the current fragment is the list fragment, scrolled to its
        // top, and the search row is visible. Any other case, including no fragment yet, returns
        // false.
        Fragment curFragment=getCurrentFragment();
        if(curFragment!=null){
            if(curFragment.getClass().equals(FragmentLeavePatientList.class)){
                FragmentLeavePatientList frag= (FragmentLeavePatientList) curFragment;
                if (frag.isScrollTop() && mSearchLinear.getVisibility() == View.VISIBLE) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Both pickers are created in initSlidingMenuView, and onClick shows them.
     */
    private SlideDateTimePicker mDateTimePicker;
    private SlideDateTimePicker mEndDateTimePicker;
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
         // Dispatches clicks on the two date labels, the reset and confirm buttons and the
         // department row.
         if(v.getId()==R.id.tv_begindate){
            mDateTimePicker.show();
        }else if(v.getId()==R.id.tv_enddate){
             mEndDateTimePicker.show();
        }else if(v.getId()==R.id.btn_reset){
             //重置回本月
             initDateRange();


             // Reset restores the current month, checks the isplan_all option and empties the
             // department. It then reloads the statistics with those defaults and tells the
             // current fragment to drop its plan filter.
             mRgPlan.check(R.id.isplan_all);
             mTvDept.setText("");
             //更新数据统计
             onLoadstatAdvancepatient();

             Fragment curFragment=getCurrentFragment();
             if(curFragment!=null){
                 if(curFragment.getClass().equals(FragmentLeavePatientList.class)){
                     FragmentLeavePatientList frag= (FragmentLeavePatientList) curFragment;
                         //清楚手术计划查询条件
                         frag.clearPlanOption();
                 }
             }



        }else if(v.getId()==R.id.btn_confrim){
            // Confirm takes its filters from the drawer widgets: the two date label texts, a plan
            // flag and a department code.
            String date=mTvDate.getText().toString();
            String  endDate=mTvEndDate.getText().toString();
            //默认不查询
            int isplan=2;
            String deptid="";
           // The plan flag comes from comparing the checked button's text with the plan_true and
           // plan_false strings: 1 for plan_true, 0 for plan_false, and 2 for any other button or
           // when nothing is checked (-1). This local isplan hides the boolean field of the same
           // name.
           int resid= mRgPlan.getCheckedRadioButtonId();
            if(-1!=resid){
                RadioButton checkRadio= (RadioButton) mDrawer.findViewById(resid);
                String str=checkRadio.getText().toString();
                if(str.equals(getString(R.string.plan_true))){
                    isplan=1;
                }else if(str.equals(getString(R.string.plan_false))){
                    isplan=0;
                }else{
                    isplan=2;
                }
            }
            if(!TextUtils.isEmpty(mTvDept.getText())){
                // The code stored as the tag by the department dialog is sent; the text is only
                // the displayed name.
                deptid= mTvDept.getTag().toString();
            }

            //关闭筛选菜单
            mDrawer.closeMenu();
            //更新数据统计
            onLoadstatAdvancepatient();
            // The statistics and the list search read the same widget state, so both use the same
            // filters.
            Fragment curFragment=getCurrentFragment();
            if(curFragment!=null){
                if(curFragment.getClass().equals(FragmentLeavePatientList.class)){
                    FragmentLeavePatientList frag= (FragmentLeavePatientList) curFragment;
                    frag.onSearch(date,endDate,isplan,deptid);
                }
            }



        }else if(v.getId()==R.id.layout_dept&&mKSLabelList!=null){
             // This branch is reached only after departments have loaded; before that, a click on
             // the row does nothing. Names are listed in list order, so which indexes mKSLabelList
             // directly.
             String[] arrs=new String[mKSLabelList.size()];
                for(int i=0;i<mKSLabelList.size();i++){
                    arrs[i]=mKSLabelList.get(i).getName();
                }
             AlertDialog.Builder choiceDialog=DialogUtils.getSingleChoiceDialog(this, "选择科室", arrs, -1, new DialogInterface.OnClickListener() {
                 @Override
                 public void onClick(DialogInterface dialog, int which) {
                     mTvDept.setText(mKSLabelList.get(which).getName());
                     // The code goes into the tag for later use as deptid, while the name is what
                     // the user sees.
                     mTvDept.setTag(mKSLabelList.get(which).getCode());
                     dialog.dismiss();
                 }
             });
             choiceDialog.show();
        }
    }

    //加载当前标签的患者统计数据
    private void onLoadstatAdvancepatient(){
        // Builds the query from the login user and the current tab. TAB_1 adds focus=1 and the
        // duid, and TAB_2 adds the duid plus dates once tab2Chosen is set. TAB_3 adds the user's
        // deptid and deptids plus dates, and TAB_4 adds only dates.
        Map<String, Object> queryParam = new HashMap<>();
        User.UserEntity doctor=AppContext.context().getLoginUser();
        queryParam.put("type", "zy");
        //设置查询hospitalid和dtype
        queryParam.put("hosid",doctor.getHosid());
        queryParam.put("dtype",doctor.getBase().getDtype());
        if(mTabHost.getCurrentTabTag()==TAB_1){
            queryParam.put("focus",1);
            queryParam.put("duid",doctor.getDuid());
        }else if(mTabHost.getCurrentTabTag()==TAB_2){
            queryParam.put("duid",doctor.getDuid());
            //查询时间
            if(tab2Chosen){
                queryParam.put("beginDate", mTvDate.getText());
                queryParam.put("endDate", mTvEndDate.getText());
            }

        }else if(mTabHost.getCurrentTabTag()==TAB_3){
            queryParam.put("deptid", doctor.getDeptid());
            queryParam.put("depts",doctor.getDeptids());
            //查询时间
            queryParam.put("beginDate", mTvDate.getText());
            queryParam.put("endDate", mTvEndDate.getText());
        }else if(mTabHost.getCurrentTabTag()==TAB_4){
            //查询时间
            queryParam.put("beginDate", mTvDate.getText());
            queryParam.put("endDate", mTvEndDate.getText());
        }

            // A checked id that is not found in the drawer leaves isplan at 2. Only 1 or 0 is
            // sent, so 2 means the key is left out.
            int resid= mRgPlan.getCheckedRadioButtonId();
            //默认不查询
            int  isplan=2;
            if(-1!=resid){
                RadioButton checkRadio= (RadioButton) mDrawer.findViewById(resid);
                if(checkRadio!=null){
                    String str=checkRadio.getText().toString();
                    if(str.equals(getString(R.string.plan_true))){
                        isplan=1;
                    }else if(str.equals(getString(R.string.plan_false))){
                        isplan=0;
                    }
                }

            }
            // The chosen department replaces deptid only on TAB_4, so on TAB_3 the user's own
            // deptid stays even if a department label remains set.
            if(!TextUtils.isEmpty(mTvDept.getText())&&mTabHost.getCurrentTabTag().equals(TAB_4)){
                queryParam.put("deptid", mTvDept.getTag().toString());
            }

            if(isplan==1||isplan==0){
                queryParam.put("isplan",isplan);
            }



        ApiService service = RestClient.createService(ApiService.class);
        Call<RespEntity<JsonObject>> call = service.statAdvancepatient(queryParam);
        call.enqueue(new RespHandler<JsonObject>() {
            @Override
            public void onSucceed(RespEntity<JsonObject> resp) {
                // A null payload leaves the counters as they were, and an empty data array sets
                // all four to 0.
                if (resp.getResponse_params() != null) {

                    //判空处理
                    if(resp.getResponse_params().getAsJsonArray("data").size()==0){
                        mTvStat1.setText("0");
                        mTvStat2.setText("0");
                        mTvStat3.setText("0");
                        mTvStat4.setText("0");
                    }else{
                        // An exception while reading is caught and ignored, and any counter not
                        // yet written keeps its previous text.
                        try{
                            // Only the first element of data is read, and each count missing from
                            // it stays 0.
                            JsonObject json = resp.getResponse_params()
                                    .getAsJsonArray("data")
                                    .get(0).getAsJsonObject();
                            int totalCount = 0,planCount = 0,noPlanCount = 0;

                            if (json.has("totalCount")) {
                                totalCount = json.get("totalCount").getAsInt();
                            }

                            if (json.has("planCount")) {
                                planCount = json.get("planCount").getAsInt();
                            }

                            if (json.has("noPlanCount")) {
                                noPlanCount = json.get("noPlanCount").getAsInt();
                            }

                            mTvStat1.setText(totalCount+"");
                            mTvStat2.setText(planCount+"");
                            mTvStat3.setText(noPlanCount+"");


                            // A totalCount of 0 gives a ratio of 0 rather than NaN.
                            // Example: 3 planned out of 12 gives "25.00".
                            double ratio=totalCount==0?0:planCount/(double)totalCount;
                            // String.format uses the default locale here, so the decimal separator
                            // follows the device settings.
                            mTvStat4.setText(String.format("%.2f",ratio*100));
                        }catch (Exception e){

                        }

                    }


                }
            }

            // A failed request changes nothing on screen.
            @Override
            public void onFailed(RespEntity<JsonObject> resp) {

            }
        });
    }


    /**
     * Called from setTab4 while mKSLabelList is null. Without a login user nothing is requested
     * and the list stays null. It uses a plain Retrofit Callback instead of RespHandler, so it
     * checks the body and error code itself.
     */
    private void onLoadKSLabel() {
        User.UserEntity u=AppContext.context().getLoginUser();
        if(u!=null){
            String hosid = u.getHosid();
            ApiService service= RestClient.createService(ApiService.class);

            Call<RespEntity<DeptTitle>> call=service.getHospitalDeptAndTitle(hosid);
            call.enqueue(new Callback<RespEntity<DeptTitle>>() {
                @Override
                public void onResponse(Call<RespEntity<DeptTitle>> call, Response<RespEntity<DeptTitle>> response) {
                    RespEntity<DeptTitle> respEntity=response.body();
                    if(respEntity!=null&&respEntity.getError_code()==0){
                        // The departments are taken from the second group of the response, at
                        // index 1. A response with fewer groups, with a non-zero error code or
                        // without a body leaves the list null.
                        mKSLabelList=respEntity.getResponse_params().getData().get(1).getItems();
                    }

                }
                // A network failure leaves mKSLabelList null, so the next selection of TAB_4
                // requests the departments again.
                @Override
                public void onFailure(Call<RespEntity<DeptTitle>> call, Throwable t) {
                }
            });
        }

    }
}
