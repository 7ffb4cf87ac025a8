/*
 * Shows one patient's profile to the logged-in doctor and routes the doctor's actions on that
 * patient to other screens or server calls. The launch intent carries the patient either as a
 * parcelable or as a JSON string plus an integer type. init turns this into mPatInfo and mType;
 * initView and initData depend on both to pick controls, labels and the header text. initData also
 * asks the server for the patient's registered account and keeps it in mUserInfo, which several
 * drawer actions require before they proceed. Questionnaire and plan sends arrive as EventBus
 * events, are pushed through the REST service, and are echoed back as message-list events.
 */
package com.fenlatro.doctor.ui.patient;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.haozhang.lib.SlantedTextView;
import com.fenlatro.doctor.R;
import com.fenlatro.doctor.app.AppContext;
import com.fenlatro.doctor.helper.DialogUtils;
import com.fenlatro.doctor.helper.JsonUtil;
import com.fenlatro.doctor.helper.PermissionUtil;
import com.fenlatro.doctor.helper.UIHelper;
import com.fenlatro.doctor.interf.OnRefreshDataListener;
import com.fenlatro.doctor.model.Constants;
import com.fenlatro.doctor.model.HosPaitentList;
import com.fenlatro.doctor.model.QuestionNaireList;
import com.fenlatro.doctor.model.RePatientData;
import com.fenlatro.doctor.model.RespEntity;
import com.fenlatro.doctor.model.SendMessageEvent;
import com.fenlatro.doctor.model.User;
import com.fenlatro.doctor.rest.ApiService;
import com.fenlatro.doctor.rest.RestClient;
import com.fenlatro.doctor.ui.base.BaseActivity;
import com.fenlatro.doctor.ui.base.BaseRecyViewFragment;
import com.fenlatro.doctor.ui.chat.custom.ChatUtils;
import com.fenlatro.doctor.ui.common.SelectDtitleDialog;
import com.fenlatro.doctor.ui.know.KnowledgeListActivity;
import com.fenlatro.doctor.ui.plan.PatientPlanListActivity;
import com.fenlatro.doctor.ui.plan.TPlanListActivity;
import com.fenlatro.doctor.ui.widget.PageEnableViewPager;
import com.fenlatro.doctor.ui.widget.progress_dialog.ProcessDialog;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.simonvt.menudrawer.MenuDrawer;
import net.simonvt.menudrawer.Position;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own View.OnClickListener, so every LinearLayout row of the sliding menu shares the
 * single onClick dispatcher below.
 */
public class PatientProfile2Activity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "PatientProfile2Activity";


    /**
     * Fields are package-private or protected, so the injector class in this package can assign
     * and clear them directly.
     */
    @InjectView(R.id.tv_focus)
    TextView mTvFocus;
    @InjectView(R.id.tv_focus_cancel)
    TextView mTvFocusCancel;
    @InjectView(R.id.avatar_view)
    ImageView mImgAvatar;
    @InjectView(R.id.tv_username)
    TextView mTvName;
    @InjectView(R.id.tv_dis_type)
    TextView mTvDiagType;
    @InjectView(R.id.tv_see_doctor)
    TextView mTvSeeDoctor;
    @InjectView(R.id.tv_doctor)
    TextView mTvDoctor;
    @InjectView(R.id.tv_phone)
    TextView mTvPhone;
    @InjectView(R.id.tv_card)
    TextView mTvCard;
    @InjectView(R.id.tv_casecode)
    TextView mTvCaseCode;
    @InjectView(R.id.tv_bed)
    TextView mTvBed;
    @InjectView(R.id.tv_tips)
    SlantedTextView mTvTips;
    @InjectView(R.id.rl_patientinfo)
    RelativeLayout mRlPatientInfo;
    @InjectView(R.id.btn_sync)
    ImageView btnSync;
    @InjectView(R.id.ll_advice)
    LinearLayout mLlAdvice;
    @InjectView(R.id.tv_advice)
    TextView mTvAdvice;
    @InjectView(R.id.tv_starttime)
    TextView mTvStartTime;
    @InjectView(R.id.tv_workstation)
    TextView mTvWorkstation;

    @InjectView(R.id.viewPager)
    protected PageEnableViewPager mViewPager;

    @InjectView(R.id.tabLayout)
    protected TabLayout mTabLayout;

    @InjectView(R.id.header_view_frame)
    protected PtrClassicFrameLayout mPtrFrame;

    /**
     * getPageTitle indexes this array with the same position used for fragments, so it must hold
     * at least as many titles as fragments holds pages.
     */
    private static final String[] tabs = new String[]{"信息交流"};
    /**
     * Created in setContentLayout, it owns both the profile content and the sliding menu. Menu
     * rows are therefore found through mDrawer.getMenuView().
     */
    private MenuDrawer mDrawer;

    /**
     * Pager pages, indexed by tab position. The refresh handler and isCanDoRefresh look up the
     * selected tab here.
     */
    private List<BaseRecyViewFragment> fragments = new ArrayList<>();
    /**
     * Registered account loaded by onLoadUserInfo. It stays null while loading, when pid is 0, or
     * when no row comes back. Chat, questionnaire, group and plan-tip actions stop with a toast
     * while it is null.
     */
    private RePatientData.PatEntity mUserInfo;
    /**
     * Patient record taken from the intent in init. syncPatientInfo replaces it after a successful
     * refresh, and relationPatient and importMyPatients update it in place.
     */
    private HosPaitentList.HosPatientEntity mPatInfo;
    /**
     * Patient-list category the screen was opened from. It defaults to PATIENT_TYPE_IN_HOS_MY when
     * the extra is missing and decides visible controls, labels and request parameters throughout.
     */
    private int mType;
    private Activity mActivity;
    private String duid;


    /**
     * Opens the profile for a parcelable patient. type should be one of the Constants patient
     * types that initView checks.
     */
    public static void startAty(Context context, HosPaitentList.HosPatientEntity patient, int type) {
        Intent intent = new Intent(context, PatientProfile2Activity.class);
        intent.putExtra("patient", patient);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * Opens the profile from a JSON string. init parses the string into the patient record and
     * also fills the advice block from the same JSON.
     */
    public static void startAty(Context context, String jsonstr, int type) {
        Intent intent = new Intent(context, PatientProfile2Activity.class);
        intent.putExtra("jsonstr", jsonstr);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }


    @Override
    protected void setContentLayout() {
        // The profile layout is set as the drawer's content rather than directly on the activity.
        // Position.END puts the menu on the trailing edge.
        mDrawer = MenuDrawer.attach(this, MenuDrawer.Type.OVERLAY, Position.END);
        //设置主界面内容View
        mDrawer.setContentView(R.layout.activity_patient_profile);

        //设置侧滑菜单
        mDrawer.setMenuView(R.layout.sliding_menu_patient);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The cast truncates, so the menu takes 40% of the screen width: on a 1080-pixel-wide
        // display it is 432 pixels.
        int width = (int) (dm.widthPixels * 0.4);    //屏幕宽度的40%
        mDrawer.setMenuSize(width);
    }

    @Override
    protected void init() {

        mActivity = this;
        Intent intent = getIntent();
        // This is null when the JSON overload started the screen; the branch below then fills
        // mPatInfo from the string.
        mPatInfo = intent.getParcelableExtra("patient");

        String jsonstr = intent.getStringExtra("jsonstr");
        // A non-empty JSON string overrides any parcelable extra, and it is the only case in which
        // the advice section is made visible.
        if (!TextUtils.isEmpty(jsonstr)) {
            mPatInfo = new Gson().fromJson(jsonstr, HosPaitentList.HosPatientEntity.class);

            mLlAdvice.setVisibility(View.VISIBLE);
            // The same string is parsed a second time into a JsonObject so fields outside the
            // typed entity, such as workstation and advicename, can be read.
            JsonObject json = new Gson().fromJson(jsonstr, JsonObject.class);
            mTvWorkstation.setText("病区: " + JsonUtil.getString(json, "workstation"));
            String advice = "医嘱: " + JsonUtil.getString(json, "advicename");
            // The usage suffix is appended only when medicineway is non-empty; otherwise the line
            // shows just the advice name.
            if (!TextUtils.isEmpty(JsonUtil.getString(json, "medicineway"))) {
                advice += "   用法: " + JsonUtil.getString(json, "medicineway");
            }
            mTvAdvice.setText(advice);

            String str = String.format("时间: %s  医生: %s/护士: %s",
                    JsonUtil.getString(json, "starttime"),
                    JsonUtil.getString(json, "startdoctor"),
                    JsonUtil.getString(json, "startnurse")
            );
            mTvStartTime.setText(str);
        }

        mType = intent.getIntExtra("type", Constants.PATIENT_TYPE_IN_HOS_MY);

        duid = AppContext.context().getLoginUser().getDuid();
        // Only one page is created, built from mPatInfo, which is null if neither extra was
        // supplied.
        FragmentPatientMsgList f = FragmentPatientMsgList.newInstance(mPatInfo);
        fragments.add(f);

        // Registration is paired with the unregister in onDestroy. The @Subscribe methods receive
        // events only between the two calls.
        EventBus.getDefault().register(this);
        initHeaderView();

        // The fragment reports the end of its reload here. The pull-to-refresh header stays in its
        // refreshing state until refreshComplete is called.
        f.setRefreshDataListener(new OnRefreshDataListener() {
            @Override
            public void onRefreshComplete(String msg) {
               mPtrFrame.refreshComplete();
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        // The sync button appears only for the doctor's own inpatients.
        if (mType == Constants.PATIENT_TYPE_IN_HOS_MY) {
            btnSync.setVisibility(View.VISIBLE);
        }

        // tv_focus shows for the OUT_HOS_MY, OUT_HOS_DEPT, OUT_HOS_ALL, MZ and MZ_ALL types.
        // tv_focus_cancel shows only for the two FOCUS types below.
        if (mType == Constants.PATIENT_TYPE_OUT_HOS_MY
                || mType == Constants.PATIENT_TYPE_OUT_HOS_DEPT
                || mType == Constants.PATIENT_TYPE_OUT_HOS_ALL
                || mType == Constants.PATIENT_TYPE_MZ
                || mType == Constants.PATIENT_TYPE_MZ_ALL) {
            mTvFocus.setVisibility(View.VISIBLE);
        }

        if (mType == Constants.PATIENT_TYPE_OUT_HOS_FOCUS
        ||mType == Constants.PATIENT_TYPE_MZ_FOCUS) {
            mTvFocusCancel.setVisibility(View.VISIBLE);
        }

        // MZ types lose the receive and leave rows, and own inpatients lose both plan rows. Every
        // other type loses the leave row, so ll_action_out stays only for PATIENT_TYPE_IN_HOS_MY.
        if (mType == Constants.PATIENT_TYPE_MZ || mType == Constants.PATIENT_TYPE_MZ_FOCUS || mType == Constants.PATIENT_TYPE_MZ_ALL) {
            mDrawer.getMenuView().findViewById(R.id.ll_action_receive).setVisibility(View.GONE);
            mDrawer.getMenuView().findViewById(R.id.ll_action_out).setVisibility(View.GONE);
        } else {
            if (mType == Constants.PATIENT_TYPE_IN_HOS_MY) {
                mDrawer.getMenuView().findViewById(R.id.ll_action_plan).setVisibility(View.GONE);
                mDrawer.getMenuView().findViewById(R.id.ll_action_plantips).setVisibility(View.GONE);
            } else {
                mDrawer.getMenuView().findViewById(R.id.ll_action_out).setVisibility(View.GONE);
            }
        }

        // 为菜单设置事件
        LinearLayout menuLayout = (LinearLayout) mDrawer.getMenuView().findViewById(R.id.ll_sliding_menu);
        // Only LinearLayout children receive the shared listener; other children of the menu stay
        // without one.
        for (int i = 0; i < menuLayout.getChildCount(); i++) {
            if (menuLayout.getChildAt(i) instanceof LinearLayout) {
                menuLayout.getChildAt(i).setOnClickListener(this);
            }
        }

        for (int i = 0; i < tabs.length; i++) {
            mTabLayout.addTab(mTabLayout.newTab().setText(tabs[i]));
        }
        // setupWithViewPager rebuilds the tab strip from the adapter's page titles, which come
        // from the same tabs array.
        MyFragmnetPagerAdapter adapter = new MyFragmnetPagerAdapter(getSupportFragmentManager(), this);
        mViewPager.setAdapter(adapter);
        mTabLayout.setupWithViewPager(mViewPager);
    }

    /**
     * Own inpatients open HealthRecordActivity with a last argument of 0, MZ and MZ_FOCUS with 2,
     * and every other type opens DiseaArchActivity keyed by ID card. The uid argument becomes "0"
     * while mUserInfo is null, for example for a patient with pid 0.
     */
    private void showArchives() {
        // 先进入档案录入界面
        if (mType == Constants.PATIENT_TYPE_IN_HOS_MY) {
            HealthRecordActivity.startAty(mActivity, mPatInfo.getName(), "" + mPatInfo.getVisitid(), mUserInfo != null ? "" + mUserInfo.getUid() : "0", 0);
        } else if (mType == Constants.PATIENT_TYPE_MZ_FOCUS || mType == Constants.PATIENT_TYPE_MZ) {
            HealthRecordActivity.startAty(mActivity,
                    mPatInfo.getName(),
                    "" + mPatInfo.getVisitid(),
                    mUserInfo != null ? "" + mUserInfo.getUid() : "0",
                    2);

        } else {
            DiseaArchActivity.startAty(mActivity, mPatInfo.getName(), mPatInfo.getCard(), mUserInfo != null ? "" + mUserInfo.getUid() : "0");
        }
    }


    /**
     * A pull starts only when checkCanDoRefresh allows it. The reload is then handed, 500 ms
     * later, to the fragment of the selected tab, which reports completion through the listener
     * set in init.
     */
    private void initHeaderView() {
        mPtrFrame.setLastUpdateTimeRelateObject(this);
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
                        // This assumes a selected tab: getSelectedTabPosition returns -1 when none
                        // is selected, and fragments.get would then throw.
                        fragments.get(mTabLayout.getSelectedTabPosition()).onRefresh();
                    }
                }, 500);
            }
        });
    }


    /**
     * Refresh is allowed only when the current page is scrolled to its top and the patient header
     * is visible, so a pull on a scrolled list scrolls it instead.
     */
    private boolean isCanDoRefresh() {
        int index = mTabLayout.getSelectedTabPosition();
        BaseRecyViewFragment fragment = fragments.get(index);
        return fragment.isScrollTop() && mRlPatientInfo.getVisibility() == View.VISIBLE;
    }

    /**
     * Fills the header from mPatInfo, then looks up the account without a progress dialog.
     */
    @Override
    protected void initData() {
        setBaseViewData();

        onLoadUserInfo(null);
    }

    /**
     * Does nothing when mPatInfo is null. syncPatientInfo calls it again after replacing the
     * record, so each field is overwritten rather than appended.
     */
    private void setBaseViewData() {
        if (mPatInfo != null) {

            setActionBar(mPatInfo.getName());

            // Sex 0 selects patient_photo_f and any other value selects patient_photo_m.
            mImgAvatar.setImageResource(mPatInfo.getSex() == 0 ? R.drawable.patient_photo_f : R.drawable.patient_photo_m);
            mTvName.setText(mPatInfo.getName());
            mTvDiagType.setText(mPatInfo.getDiagname());


            // An empty diagnosis hides the diagnosis label; nothing in this method makes it
            // visible again.
            if (TextUtils.isEmpty(mPatInfo.getDiagname())) {
                mTvDiagType.setVisibility(View.GONE);
            }

            // Only PATIENT_TYPE_MZ takes the outpatient labels with an empty bed; every other
            // type, MZ_FOCUS and MZ_ALL included, takes the inpatient labels.
            if (mType == Constants.PATIENT_TYPE_MZ) {

                mTvCaseCode.setText("门诊号：" + mPatInfo.getCasecode());
                mTvBed.setText("");
                mTvSeeDoctor.setText("门诊日期：" + mPatInfo.getVisitdate());
            } else {
                mTvCaseCode.setText("住院号：" + mPatInfo.getCasecode());
                // The bed text is cleared rather than left as it was when the bed is null or
                // empty, because this method can run again after a sync.
                if (mPatInfo.getBed() != null && !TextUtils.isEmpty(mPatInfo.getBed()))
                    mTvBed.setText("床位：" + mPatInfo.getBed());
                else
                    mTvBed.setText("");
                mTvSeeDoctor.setText("入院日期：" + mPatInfo.getVisitdate());
            }


            mTvDoctor.setText("主治医生：" + mPatInfo.getDoctor(2));
            mTvPhone.setText("手机号：" + mPatInfo.getPhone());
            mTvCard.setText("身份证号：" + mPatInfo.getCard());

            // pid 0 shows the unregistered ribbon. This method never hides it; relationPatient
            // does that once a puid is linked.
            if (mPatInfo.getPid() == 0) {
                mTvTips.setText("未注册").setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Loads the registered account for mPatInfo's pid into mUserInfo. If pid is 0, the lookup
     * returns no rows, or the request fails, the invite action is revealed instead. The dialog,
     * when given, is dismissed once the lookup answers.
     */
    public void onLoadUserInfo(final ProcessDialog dialog) {
        if (mPatInfo == null) return;
        // Returning here also skips any dialog dismissal, so a caller passing a dialog needs a
        // nonzero pid. relationPatient sets one before it calls.
        if (mPatInfo.getPid() == 0) {
            mDrawer.getMenuView().findViewById(R.id.ll_action_invite).setVisibility(View.VISIBLE);
            return;
        }

        ApiService service = RestClient.createService(ApiService.class);
        Call<RespEntity<RePatientData>> call = service.getRelPatient("" + mPatInfo.getPid());
        call.enqueue(new Callback<RespEntity<RePatientData>>() {
            @Override
            public void onResponse(Call<RespEntity<RePatientData>> call, Response<RespEntity<RePatientData>> response) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // A non-2xx status leaves mUserInfo and the invite row untouched, unlike
                // onFailure, which reveals the invite row.
                if (response.isSuccessful()) {
                    // When several accounts come back, only the first is kept.
                    if (response.body().getResponse_params().getData().size() > 0) {
                        mUserInfo = response.body().getResponse_params().getData().get(0);
                    } else {
                        mDrawer.getMenuView().findViewById(R.id.ll_action_invite).setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Call<RespEntity<RePatientData>> call, Throwable t) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                mDrawer.getMenuView().findViewById(R.id.ll_action_invite).setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Only opens the questionnaire screen. The actual push happens in onSendMessageEvent when an
     * EVENT_MSG_SEND_NAIRE event arrives.
     */
    private void sendNaire() {
        if (mUserInfo == null) {
            UIHelper.showToast("该患者没有注册");
            return;
        }
        UIHelper.showAty(this, QuestionNaireActivity.class);
    }

    private void sendKnow() {
        // 推送知识
        if (mType == Constants.PATIENT_TYPE_IN_HOS_MY) {
            if (mUserInfo == null) {
                UIHelper.showToast("该患者没有注册");
                return;
            }
        }

        // The recipient reaches the knowledge screen through AppContext keys, not intent extras.
        // For an unregistered patient the puuid fills both the uuid and the uid keys, and the
        // channel is "no".
        if (mUserInfo == null) {
            AppContext.set("channel_id", "no");
            AppContext.set("to_user_uuid", mPatInfo.getPuuid());
            AppContext.set("to_user_uid", mPatInfo.getPuuid());
            AppContext.set("to_session_id", "");
            AppContext.set("to_user_name", mPatInfo.getName());
        } else {
            AppContext.set("channel_id", mUserInfo.getChannel_id());
            AppContext.set("to_user_uuid", mUserInfo.getUuid());
            AppContext.set("to_user_uid", mUserInfo.getUid() + "");
            AppContext.set("to_session_id", mUserInfo.getYtxsubaccount().getVoipaccount());
            AppContext.set("to_user_name", mUserInfo.getUsername());
        }

        String jsonstr = getIntent().getStringExtra("jsonstr");
        // advice_no is written only when the profile was opened from JSON.
        if (!TextUtils.isEmpty(jsonstr)) {
            AppContext.set("advice_no", JsonUtil.getInt(new Gson().fromJson(jsonstr, JsonObject.class), "advice_no"));
        }

        AppContext.set("puuid", mPatInfo.getPuuid());
        AppContext.set("to_user_type", Constants.UTYPE_PATIENT);

        // Here IN_HOS_ALL maps to the in-hospital value and MZ_ALL falls into the last branch.
        // getSendMsgParams and importMyPatients each use their own type lists for the same key.
        if (mType == Constants.PATIENT_TYPE_IN_HOS_MY || mType == Constants.PATIENT_TYPE_IN_HOS_DEPT || mType == Constants.PATIENT_TYPE_IN_HOS_ALL) {
            AppContext.set("patientperiod", "在院");
        } else if (mType == Constants.PATIENT_TYPE_MZ || mType == Constants.PATIENT_TYPE_MZ_FOCUS) {
            AppContext.set("patientperiod", "门诊");
        } else {
            AppContext.set("patientperiod", "出院");
        }
        KnowledgeListActivity.startAty(this, "patient", 1);
    }

    private void chat() {
        if (mUserInfo == null) {
            UIHelper.showToast("该患者没有注册");
            return;
        }

        // chat2 takes the loaded account entity, which is why a null mUserInfo stops earlier.
        ChatUtils.chat2(this, mUserInfo);
    }

    /**
     * 出科
     */
    private void leaveHos() {
        // 出科
        String duid = AppContext.context().getLoginUser().getDuid();
        // duid is parsed with Integer.parseInt, so a non-numeric id throws NumberFormatException.
        // On success the leave request is posted as an event and the screen closes; subscribers to
        // EVENT_MSG_LEAVE_HOS act on it.
        if (mPatInfo.isLeaveDoctor(Integer.parseInt(duid))) {
            EventBus.getDefault().post(new SendMessageEvent<HosPaitentList.HosPatientEntity>(mPatInfo, Constants.EVENT_MSG_LEAVE_HOS));
            finish();
        } else {
            UIHelper.showToast("只有主管医生和责任护士才能操作!");
        }
    }

    /**
     * 拨打电话
     */

    private void call() {
        // With no patient or no phone number, nothing happens and no toast is shown.
        if (mPatInfo == null || TextUtils.isEmpty(mPatInfo.getPhone()))
            return;

        // Without CALL_PHONE the permission is requested with code 0. The confirmation dialog
        // appears only on a tap made while the permission is already held.
        if (!PermissionUtil.checkPermission(this, Manifest.permission.CALL_PHONE)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}
                    , 0);
        } else {
            DialogUtils.getConfirmDialog(this, "是否拔打该号码:" + mPatInfo.getPhone(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // ACTION_CALL places the call directly instead of opening the dialer, which is
                    // why the permission check above is required.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mPatInfo.getPhone()));
                    startActivity(intent);
                }
            }).show();
        }
    }


    private void sendInvite() {
        InvitePatientActivity.startAty(mActivity, mPatInfo, 1);
    }


    @OnClick(R.id.tv_focus)
    protected void onFocusClick(View v) {
        focusPatient(1);

    }

    @OnClick(R.id.tv_focus_cancel)
    protected void onCancelFocusClick(View v) {
        focusPatient(0);
    }

    /**
     * ftype is 1 from the focus button and 0 from the cancel button. An empty hosid stops with a
     * toast, and a non-numeric one throws from parseInt before any request. ptype is 1 only for
     * PATIENT_TYPE_MZ. The server message is toasted whatever the outcome, and the focus buttons
     * are not swapped here.
     */
    private void focusPatient(int ftype) {

        User.UserEntity user = AppContext.context().getLoginUser();
        Map<String, Object> params = new HashMap<>();

        if (TextUtils.isEmpty(user.getHosid())) {
            UIHelper.showToast("没有找到该医生所对应的医院ID");
            return;
        } else {
            params.put("hosid", Integer.parseInt(user.getHosid()));
        }

        params.put("puuid", mPatInfo.getPuuid());
        params.put("duid", user.getDuid());
        params.put("ftype", ftype);
        if (mType == Constants.PATIENT_TYPE_MZ) {
            params.put("ptype", 1);
        } else {
            params.put("ptype", 0);
        }

        showProcessDialog();

        ApiService service = RestClient.createService(ApiService.class);
        Call<RespEntity> call = service.focusOutPatient(params);
        call.enqueue(new Callback<RespEntity>() {
            @Override
            public void onResponse(Call<RespEntity> call, Response<RespEntity> response) {
                dismissProcessDialog();
                // A non-2xx response has a null body, so it produces no toast.
                if (response.body() != null) {
                    UIHelper.showToast(response.body().getError_msg());
                }
            }

            @Override
            public void onFailure(Call<RespEntity> call, Throwable t) {
                dismissProcessDialog();
                UIHelper.showToast(t.toString());
            }
        });
    }

    /**
     * Call, receive and invite run for any patient. The remaining rows are gated: unless the type
     * is PATIENT_TYPE_MZ and isMyPatient returns null for this doctor, the row is handled
     * normally; otherwise a takeover dialog is offered and the row's own action does not run.
     */
    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.ll_action_call) {
            call();
            return;
        }

        if (v.getId() == R.id.ll_action_receive) {
            receivePatient();
            return;
        } else if (v.getId() == R.id.ll_action_invite) {
            sendInvite();
            return;
        }

        String duid = AppContext.context().getLoginUser().getDuid();

        // For example, from MZ_FOCUS a doctor for whom isMyPatient returns null gets the takeover
        // dialog instead of chat. From PATIENT_TYPE_MZ the same tap goes straight to chat().
        if (mType != Constants.PATIENT_TYPE_MZ && mPatInfo.isMyPatient(Integer.parseInt(duid)) == null) {
            DialogUtils.getConfirmDialog(this, "是否现在接管该患者", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    receivePatient();
                }
            }).setTitle("请先接管该患者").show();
        } else {

            // Ids without a case here, including the call and invite rows handled above, do
            // nothing.
            switch (v.getId()) {

                case R.id.ll_action_chat://医患互动

                    chat();
                    break;

                case R.id.ll_action_archive: //疾病档案
                    showArchives();

                    break;

                case R.id.ll_action_know:
                    sendKnow();
                    break;

                case R.id.ll_action_naire:
                    sendNaire();
                    break;

                case R.id.ll_action_out:
                    leaveHos();
                    break;

                case R.id.ll_action_plan:
                    PatientPlanListActivity.startAty(mActivity, mPatInfo);
                    break;

                case R.id.ll_action_group://科室群聊
                    addGroup();
                    break;

                case R.id.ll_action_plantips:
                    sendPlantips();
                    break;

            }
        }
    }

    private void addGroup() {

        // Group chat is keyed by the account uid, so an unregistered patient stops here.
        if (mUserInfo == null) {
            UIHelper.showToast("该患者没有注册");
            return;
        }

        MyGroupActvitiy.startAty(this, mUserInfo.getUid() + "");
    }

    /**
     * Opens the plan list with REQ_CODE_FOR_SEND. The push itself happens in onSendPlanEvent when
     * an EVENT_MSG_SEND_PLAN event arrives.
     */
    private void sendPlantips() {
        if (mUserInfo == null) {
            UIHelper.showToast("该患者没有注册");
            return;
        }

        // 跳转到计划列表界面
        TPlanListActivity.startAty(this, Constants.REQ_CODE_FOR_SEND);
    }

    /**
     * 获取消息参数
     */
    public Map<String, Object> getSendMsgParams(int msgType, String title, String desc, Object content) {
        // Builds the push request for the current patient on behalf of the logged-in doctor.
        // title, desc and content are passed through unchanged.
        Map<String, Object> params = new HashMap<>();
        User.UserEntity doctor = AppContext.context().getLoginUser();

        // An unregistered patient is addressed by puuid with channel "0"; a registered one by
        // account uid and channel. puuid, puid and topuid come from mPatInfo in both branches.
        if (mUserInfo == null) {
            params.put("touid", mPatInfo.getPuuid());
            params.put("to_channel_id", "0");
            params.put("puuid", mPatInfo.getPuuid());
            params.put("tousername", mPatInfo.getName());
            params.put("puid", mPatInfo.getPuid());
            params.put("topuid", mPatInfo.getPuid());
        } else {
            params.put("touid", mUserInfo.getUid());
            params.put("to_channel_id", mUserInfo.getChannel_id());
            params.put("puuid", mPatInfo.getPuuid());
            params.put("tousername", mUserInfo.getUsername());
            params.put("puid", mPatInfo.getPuid());
            params.put("topuid", mPatInfo.getPuid());
        }

        // The in-hospital value covers only IN_HOS_MY and IN_HOS_DEPT here; IN_HOS_ALL and MZ_ALL
        // fall into the last branch.
        if (mType == Constants.PATIENT_TYPE_IN_HOS_MY || mType == Constants.PATIENT_TYPE_IN_HOS_DEPT) {
            params.put("patientperiod", "在院");
        } else if (mType == Constants.PATIENT_TYPE_MZ || mType == Constants.PATIENT_TYPE_MZ_FOCUS) {
            params.put("patientperiod", "门诊");
        } else {
            params.put("patientperiod", "出院");
        }

        params.put("hosid", doctor.getHosid());
        params.put("duid", doctor.getDuid());
        params.put("duuid", doctor.getDuuid());
        params.put("dname", doctor.getUsername());
        params.put("dtitle", doctor.getBase().getTitle());
        params.put("dtype", doctor.getBase().getDtype());
        params.put("deptid", doctor.getDeptid());
        params.put("title", title);
        params.put("description", desc);
        params.put("content", content);
        params.put("msgtype", msgType);
        // submsgtype and toutype are the same for every message built here. msgType comes from the
        // caller: 5 for questionnaires and 6 for plans in this class.
        params.put("submsgtype", 601);
        params.put("toutype", 1);

        return params;
    }

    // 发送给患者
    @Subscribe
    public void onSendMessageEvent(SendMessageEvent<QuestionNaireList.QuestionNaire> event) {
        // Generic types are erased, so EventBus delivers every SendMessageEvent to both
        // subscribers in this class, including the events the class posts itself. This type check
        // keeps them apart.
        if (event.type == Constants.EVENT_MSG_SEND_NAIRE) {
            final QuestionNaireList.QuestionNaire naire = event.t;
            // The questionnaire's title, slug and short id become the push's title, description
            // and content.
            Map<String, Object> params = getSendMsgParams(5, naire.getTitle(), naire.getSlug(), naire.getShort_id());

            showProcessDialog();
            ApiService server = RestClient.createService(ApiService.class);
            Call<RespEntity<JsonObject>> call = server.pushMsgToSingleDevice(params);
            call.enqueue(new Callback<RespEntity<JsonObject>>() {
                @Override
                public void onResponse(Call<RespEntity<JsonObject>> call, Response<RespEntity<JsonObject>> response) {
                    dismissProcessDialog();
                    if (response.isSuccessful()) {
                        // A 2xx response can still carry a nonzero error_code. Only code 0
                        // together with a msguuid counts as sent.
                        if (response.body().getError_code() != 0) {
                            UIHelper.showToast(response.body().getError_msg());
                        } else {
                            JsonObject json = response.body().getResponse_params();
                            if (!json.has("msguuid")) {
                                UIHelper.showToast("没有获取到msguuid");
                            } else {
                                // The sent message is echoed to the message list by event. For a
                                // registered patient it is also delivered into the chat session.
                                EventBus.getDefault().post(new SendMessageEvent<JsonObject>(json, Constants.EVENT_MSG_INSERT_MESSAGE_LIST));

                                // 如果是注册会话
                                if (mUserInfo != null) {
                                    sendNaireMessage(json.get("msguuid").getAsString(),naire);
                                }
                            }
                        }
                    } else {
                        UIHelper.showToast(response.message());
                    }
                }

                @Override
                public void onFailure(Call<RespEntity<JsonObject>> call, Throwable t) {
                    // A network failure only closes the progress dialog, with no toast.
                    dismissProcessDialog();
                }
            });
        }
    }

    // 发送在线发送消息
    private void sendNaireMessage(String msguuid, QuestionNaireList.QuestionNaire naire) {
        // Needs mUserInfo, which the caller checks. The chat user data is built from the account,
        // then tagged with type 13 and an extend object carrying msguuid and the questionnaire
        // short id. A rich message is then sent and the chat is opened.
        User.UserEntity userEntity = AppContext.context().getLoginUser();
        if (userEntity != null) {

            String sid = mUserInfo.getYtxsubaccount().getVoipaccount();
            String userData = ChatUtils.createUserData("" + mUserInfo.getUid(), "1", mUserInfo.getNickname(), mUserInfo.getUuid());

            // If the user data cannot be parsed or extended, the stack trace is printed and the
            // unmodified user data is sent.
            try {
                JSONObject json = new JSONObject(userData);

                JSONObject extend = new JSONObject();
                extend.put("msguuid", msguuid);
                extend.put("tabletype", 1);
                extend.put("wj_shot_id", naire.getShort_id());

                json.put("type", 13);
                json.put("extend", extend);
                userData = json.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String url = "";
            // The icon path points into the app's private files directory; this method does not
            // create the file.
            String imgurl = getFilesDir().getAbsolutePath() + "/icon_chat_naire.png";
            ChatUtils.sendRichMessage(sid, userData, naire.getTitle(), naire.getSlug(), url, imgurl);
            ChatUtils.chat2(this, sid, userData);
        }
    }

    @Subscribe
    public void onSendPlanEvent(SendMessageEvent<JsonObject> event) {
        // Same push flow as questionnaires, with msgType 6, but no chat message follows a success.
        if (event.type == Constants.EVENT_MSG_SEND_PLAN) {

            Map<String, Object> params = getSendMsgParams(6, event.id, event.id, event.t);
            showProcessDialog();

            ApiService server = RestClient.createService(ApiService.class);
            Call<RespEntity<JsonObject>> call = server.pushMsgToSingleDevice(params);
            call.enqueue(new Callback<RespEntity<JsonObject>>() {
                @Override
                public void onResponse(Call<RespEntity<JsonObject>> call, Response<RespEntity<JsonObject>> response) {
                    dismissProcessDialog();
                    if (response.isSuccessful()) {
                        if (response.body().getError_code() != 0) {
                            UIHelper.showToast(response.body().getError_msg());
                        } else {
                            JsonObject json = response.body().getResponse_params();
                            if (!json.has("msguuid")) {
                                UIHelper.showToast("没有获取到msguuid");
                            } else {
                                EventBus.getDefault().post(new SendMessageEvent<JsonObject>(json, Constants.EVENT_MSG_INSERT_MESSAGE_LIST));
                            }
                        }
                    } else {
                        UIHelper.showToast(response.message());
                    }
                }

                @Override
                public void onFailure(Call<RespEntity<JsonObject>> call, Throwable t) {
                    dismissProcessDialog();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register in init. Without it the bus keeps a reference to this activity
        // and keeps delivering events to it.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Shows a dialog with a read-only case code, prefixed by the type's label, and a phone field.
     * The positive button's listener is replaced after show, so a validation failure keeps the
     * dialog open; relationPatient closes it on an HTTP success.
     */
    @OnClick(R.id.btn_relation)
    protected void onClickRelation() {
        final View view = LayoutInflater.from(this).inflate(R.layout.alert_patient_replation, null);
        final EditText edtCaseCode = (EditText) view.findViewById(R.id.edt_input_casecode);
        if (mType == Constants.PATIENT_TYPE_MZ_FOCUS
                || mType == Constants.PATIENT_TYPE_MZ
                || mType == Constants.PATIENT_TYPE_MZ_ALL) {
            edtCaseCode.setText("门诊号: " + mPatInfo.getCasecode());
        } else {
            edtCaseCode.setText("住院号: " + mPatInfo.getCasecode());
        }
        // Disabled so the case code cannot be edited. relationPatient reads the case code from
        // mPatInfo; only the phone is taken from the input.
        edtCaseCode.setEnabled(false);
        final AlertDialog alertDialog = DialogUtils.getConfirmDialog(this, "关联患者", null)
                .setView(view)
                .create();

        alertDialog.show();
        // AlertDialog buttons exist only after show, which is why show must come first.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText tv_phone = (EditText) view.findViewById(R.id.edt_input_phone_number);

                EditText tv_casecode = (EditText) view.findViewById(R.id.edt_input_casecode);
                if (TextUtils.isEmpty(tv_phone.getText())) {
                    UIHelper.showToast("请输入手机号");
                    return;
                }
                if (TextUtils.isEmpty(tv_casecode.getText())) {
                    UIHelper.showToast("该患者没有住院号,请在医院系统数据中确认");
                    return;
                }
                // An exception while starting the request is printed and swallowed, leaving the
                // dialog open.
                try {
                    relationPatient(tv_phone.getText().toString(), alertDialog);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * @param phone 患者手机号码
     */
    private void relationPatient(String phone, final DialogInterface dialog) {

        if (mPatInfo == null) {
            UIHelper.showToast("患者信息不存在!");
            return;
        }
        String hosid = AppContext.context().getLoginUser().getHosid();
        Map<String, Object> params = new HashMap<>();
        try {
            // A missing or non-numeric hosid falls back to 7 instead of stopping the request.
            params.put("hosid", Integer.parseInt(hosid));
        } catch (Exception e) {
            params.put("hosid", 7);
        }
        params.put("mobilephone", phone);
        params.put("puuid", mPatInfo.getPuuid());
        params.put("casecode", mPatInfo.getCasecode());

        int ptype;
        // ptype is 2 for the three MZ types, 0 for the three IN_HOS types and 1 for any other
        // type; for example, OUT_HOS_FOCUS sends 1.
        if (mType == Constants.PATIENT_TYPE_MZ ||
                mType == Constants.PATIENT_TYPE_MZ_FOCUS ||
                mType == Constants.PATIENT_TYPE_MZ_ALL) {
            ptype = 2;
        } else if (mType == Constants.PATIENT_TYPE_IN_HOS_ALL ||
                mType == Constants.PATIENT_TYPE_IN_HOS_MY ||
                mType == Constants.PATIENT_TYPE_IN_HOS_DEPT) {
            ptype = 0;

        } else {
            ptype = 1;
        }

        params.put("ptype", ptype);

        // This call owns the progress dialog. Every branch below dismisses it except the
        // linked-puid branch, which hands it to onLoadUserInfo.
        final ProcessDialog processDialog = DialogUtils.getProgressDialog(this, ProcessDialog.Style.SPIN_INDETERMINATE, "关联中");

        processDialog.show();
        ApiService service = RestClient.createService(ApiService.class);
        Call<RespEntity<JsonObject>> call = service.artificialAssociationPatients(params);
        call.enqueue(new Callback<RespEntity<JsonObject>>() {
            @Override
            public void onResponse(Call<RespEntity<JsonObject>> call, Response<RespEntity<JsonObject>> response) {
                if (response.isSuccessful()) {
                    // The input dialog closes on any 2xx response, even with a nonzero error_code,
                    // and the server message is toasted either way.
                    dialog.dismiss();

                    UIHelper.showToast(response.body().getError_msg());

                    if (response.body().getError_code() == 0) {


                        JsonObject json = response.body().getResponse_params();
                        if (json != null) {
                            // On success, the returned puid replaces pid and the unregistered
                            // ribbon is hidden. onLoadUserInfo then dismisses the progress dialog
                            // once the account lookup answers, and event 517 tells other screens
                            // about the new link.
                            if (json.has("puid")) {
                                int pid = json.get("puid").getAsInt();

                                mTvTips.setVisibility(View.GONE);
                                mPatInfo.setPid(pid);
                                onLoadUserInfo(processDialog);
                                json.addProperty("puuid", mPatInfo.getPuuid());
                                json.addProperty("isplan", mPatInfo.getIsplan());
                                EventBus.getDefault().post(new SendMessageEvent<JsonObject>(json, Constants.EVENT_MSG_UPDATE_PATIENT_UID));
                            } else {
                                processDialog.dismiss();
                            }
                        } else {
                            processDialog.dismiss();
                        }
                    } else {
                        processDialog.dismiss();
                    }

                } else {
                    UIHelper.showToast(response.message());
                    processDialog.dismiss();

                }
            }

            @Override
            public void onFailure(Call<RespEntity<JsonObject>> call, Throwable t) {
                processDialog.dismiss();
                Log.d(TAG, "onFailure: " + t.getMessage());
            }
        });
    }

    /**
     * Asks for confirmation before replacing the local record with the hospital system's copy.
     */
    @OnClick(R.id.btn_sync)
    public void onSyncClick() {
        // 同步患者信息

        DialogUtils.getConfirmDialog(this, "同步cis病历系统数据", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                syncPatientInfo();
            }
        }).setTitle("同步cis病历系统数据").setMessage("请确认cis病历系统中患者信息(姓名,身份证,诊断,床位等)是否有变更").show();
    }

    private void syncPatientInfo() {
        showProcessDialog();
        User.UserEntity user = AppContext.context().getLoginUser();
        Map<String, Object> params = new HashMap<>();
        // hosid and duid must be numeric strings. parseInt throws otherwise, by which point the
        // progress dialog is already showing.
        params.put("hosid", Integer.parseInt(user.getHosid()));
        params.put("visitid", mPatInfo.getVisitid());
        params.put("uid", Integer.parseInt(user.getDuid()));
        params.put("utype", 0);

        ApiService service = RestClient.createService(ApiService.class);
        Call<RespEntity<HosPaitentList.HosPatientEntity>> call = service.refreshInhospitalpatientsbyvisitid(params);
        call.enqueue(new Callback<RespEntity<HosPaitentList.HosPatientEntity>>() {
            @Override
            public void onResponse(Call<RespEntity<HosPaitentList.HosPatientEntity>> call, Response<RespEntity<HosPaitentList.HosPatientEntity>> response) {
                dismissProcessDialog();
                if (response.isSuccessful()) {
                    if (response.body() != null) {

                        UIHelper.showToast(response.body().getError_msg());
                        if (response.body().getError_code() == 0) {
                            // The returned entity replaces mPatInfo entirely and the header is
                            // redrawn. mUserInfo and the drawer rows are not reloaded.
                            mPatInfo = response.body().getResponse_params();
                            setBaseViewData();
                        }
                    }
                } else {
                    UIHelper.showToast("同步失败: " + response.message());
                }
            }

            @Override
            public void onFailure(Call<RespEntity<HosPaitentList.HosPatientEntity>> call, Throwable t) {
                dismissProcessDialog();
            }
        });

    }

    /**
     * Lets the doctor choose a level and a name from SelectDtitleDialog, seeded with the doctor's
     * dtype, and then imports the patient under that choice.
     */
    private void receivePatient() {
        User.UserEntity user = AppContext.context().getLoginUser();
        SelectDtitleDialog.show(this, user.getBase().getDtype(), new SelectDtitleDialog.OnSelectedListener() {

            @Override
            public void onItemSelected(int level, String name) {
                importMyPatients(level, name);
            }
        });
    }

    private void importMyPatients(final int level, final String dtype) {
        showProcessDialog();
        final User.UserEntity user = AppContext.context().getLoginUser();

        Map<String, Object> map = new HashMap<>();
        map.put("hosid", user.getHosid());
        map.put("duid", user.getDuid());
        map.put("dname", user.getUsername());
        map.put("deptid", user.getDeptid());
        map.put("level", level);
        map.put("dtype", dtype);
        map.put("puuid", mPatInfo.getPuuid());

        // MZ_ALL counts as outpatient here, and IN_HOS_ALL falls into the last branch.
        if (mType == Constants.PATIENT_TYPE_IN_HOS_MY || mType == Constants.PATIENT_TYPE_IN_HOS_DEPT) {
            map.put("patientperiod", "在院");
        } else if (mType == Constants.PATIENT_TYPE_MZ || mType == Constants.PATIENT_TYPE_MZ_FOCUS || mType == Constants.PATIENT_TYPE_MZ_ALL) {
            map.put("patientperiod", "门诊");
        } else {
            map.put("patientperiod", "出院");
        }

        ApiService service = RestClient.createService(ApiService.class);

        Call<RespEntity> call = service.importOutHospitalPatientsByPuuid(map);
        call.enqueue(new Callback<RespEntity>() {
            @Override
            public void onResponse(Call<RespEntity> call, Response<RespEntity> response) {
                dismissProcessDialog();
                // A non-2xx response has a null body, so the HTTP message is toasted instead.
                RespEntity r = response.body();
                if (r == null) {
                    UIHelper.showToast(response.message());
                } else {
                    UIHelper.showToast(r.getError_msg());
                    // On error_code 0 the doctor is added to mPatInfo's doctor list in place, so
                    // the local record reflects the takeover without a reload. An update event
                    // keyed by puuid tells other screens.
                    if (r.getError_code() == 0) {
                        HosPaitentList.HosPatientEntity.Doctor doctor = new HosPaitentList.HosPatientEntity.Doctor();
                        doctor.setDuid(Integer.parseInt(user.getDuid()));
                        doctor.setDname(user.getUsername());
                        doctor.setLevel(level);
                        doctor.setDtype(dtype);
                        mPatInfo.getMydoctors().add(doctor);
                        EventBus.getDefault().post(new SendMessageEvent<HosPaitentList.HosPatientEntity.Doctor>(mPatInfo.getPuuid(), doctor, Constants.EVENT_MSG_UPDATE_PATIENT_DOCTORS));
                        // After a takeover, a patient without an ID card triggers a notice the
                        // doctor cannot dismiss by cancelling.
                        if (TextUtils.isEmpty(mPatInfo.getCard())) {
                            DialogUtils.getMessageDialog(PatientProfile2Activity.this, getString(R.string.receive_nocard_tips))
                                    .setCancelable(false)
                                    .show();
                        }

                    }
                }

            }

            @Override
            public void onFailure(Call<RespEntity> call, Throwable t) {
                dismissProcessDialog();
                Log.d("onFailure", t.toString());
            }
        });
    }

    @OnClick(R.id.fab)
    public void showDrawerMenu() {
        // Opens the menu when it is closed and closes it when it is open.
        mDrawer.toggleMenu();
    }

    /**
     * Serves pages from the outer fragments list by position, with titles from tabs.
     */
    class MyFragmnetPagerAdapter extends FragmentPagerAdapter {

        private Context context;

        public MyFragmnetPagerAdapter(FragmentManager fm, Context context) {
            super(fm);
            this.context = context;
        }

        @Override
        public Fragment getItem(int position) {
            // The empty check returns null only when the list is empty; getCount is then 0, so the
            // pager asks for no page.
            return fragments.size() == 0 ? null : fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs[position];
        }
    }
}
