/*
 * Shows one patient's profile screen for a doctor: details from the launch intent, group tags
 * wrapped into rows, a plan/message list fragment with pull-to-refresh, and a right-side drawer of
 * actions. setContentLayout attaches the drawer and layout, init reads the patient and registers
 * with EventBus, initView builds the fragment and menu, and initData fills views and starts two
 * network loads. mPatInfo comes from the intent while mUserInfo arrives later from the server, and
 * each drawer action that needs a registered patient checks mUserInfo first. Questionnaire and
 * plan events from EventBus are pushed through the API, and success is posted back as an insert
 * event.
 */
package com.fenlatro.doctor.ui.patient;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.fenlatro.doctor.R;
import com.fenlatro.doctor.app.AppContext;
import com.fenlatro.doctor.helper.DialogUtils;
import com.fenlatro.doctor.helper.PermissionUtil;
import com.fenlatro.doctor.helper.UIHelper;
import com.fenlatro.doctor.interf.OnRefreshDataListener;
import com.fenlatro.doctor.model.Constants;
import com.fenlatro.doctor.model.PatGroupStat;
import com.fenlatro.doctor.model.PatientList;
import com.fenlatro.doctor.model.QuestionNaireList;
import com.fenlatro.doctor.model.RePatientData;
import com.fenlatro.doctor.model.RespEntity;
import com.fenlatro.doctor.model.SendMessageEvent;
import com.fenlatro.doctor.model.User;
import com.fenlatro.doctor.rest.ApiService;
import com.fenlatro.doctor.rest.RespHandler;
import com.fenlatro.doctor.rest.RestClient;
import com.fenlatro.doctor.ui.base.BaseActivity;
import com.fenlatro.doctor.ui.chat.custom.ChatUtils;
import com.fenlatro.doctor.ui.know.KnowledgeListActivity;
import com.fenlatro.doctor.ui.plan.FragmentPlanMsgList;
import com.fenlatro.doctor.ui.plan.TPlanListActivity;
import com.fenlatro.doctor.ui.widget.progress_dialog.ProcessDialog;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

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
 * Also serves as the click listener for the drawer menu's LinearLayout children, with onClick
 * dispatching on the view id.
 */
public class PatientProfile4Activity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "PatientProfile4Activity";

    /**
     * Puts the patient under the "patient" extra, the same key init reads back with
     * getParcelableExtra.
     */
    public static void startAty(Context context, PatientList.DataEntity pat) {
        Intent intent = new Intent(context, PatientProfile4Activity.class);
        intent.putExtra("patient", pat);
        context.startActivity(intent);
    }

    /**
     * Drawer that wraps the whole content view. It is created in setContentLayout and then used by
     * initView and showDrawerMenu.
     */
    private MenuDrawer mDrawer;
    /**
     * Holds this activity, set in init and passed as the context when the archive screen is
     * started.
     */
    private Activity This;
    @InjectView(R.id.img_patient)
    ImageView mImgAvatar;
    @InjectView(R.id.tv_address)
    protected TextView mTvAddress;
    @InjectView(R.id.tv_id_num)
    protected TextView mTvIdNum;
    @InjectView(R.id.tv_is_contact)
    protected TextView mTvIsContact;
    @InjectView(R.id.tv_sex)
    protected TextView mTvSex;
    @InjectView(R.id.group_container)
    protected ViewGroup mGroupView;
    @InjectView(R.id.header_view_frame)
    protected PtrClassicFrameLayout mPtrFrame;

    /**
     * Patient summary from the launch intent, read by the base views, the fragment, the group
     * request and most actions.
     */
    private PatientList.DataEntity mPatInfo;
    /**
     * Registered-user record loaded by onLoadUserInfo. It stays null until that request returns a
     * non-empty list, and actions needing it show a toast while it is null.
     */
    private RePatientData.PatEntity mUserInfo;
    /**
     * Last tag list given to setPatGroupView, handed on unchanged to the group screen by onGroup;
     * it can be null.
     */
    private List<String> groups;
    /**
     * Logged-in doctor's id, sent with the patient's puid when requesting group stats.
     */
    private String duid;
    /**
     * Kept in a field because the pull-to-refresh handler both queries and refreshes it.
     */
    FragmentPlanMsgList fragment;

    @Override
    protected void setContentLayout() {
        // The layout is set through the drawer, so the activity content sits inside the drawer
        // with the menu overlaying it from the END edge.
        mDrawer = MenuDrawer.attach(this, MenuDrawer.Type.OVERLAY, Position.END);
        mDrawer.setContentView(R.layout.activity_patient_plan);
        mDrawer.setMenuView(R.layout.sliding_menu_patient);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The cast truncates, so a 1080 px wide screen gives 432.
        int containerSize = (int) (dm.widthPixels * 0.4);  //菜单宽度为屏幕宽度的40%
        mDrawer.setMenuSize(containerSize);
    }

    @Override
    protected void init() {
        This = this;
        mPatInfo = getIntent().getParcelableExtra("patient");
        duid = AppContext.context().getLoginUser().getDuid();
        // Registration lets the two @Subscribe handlers receive events until onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        super.initView();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Places the list fragment for the patient's uid into fl_container.
        fragment = FragmentPlanMsgList.newInstance(1, mPatInfo.getUid(), 0);
        transaction.replace(R.id.fl_container, fragment);
        transaction.commit();

        // The receive and out actions are hidden on this screen; the remaining items are handled
        // in onClick.
        mDrawer.getMenuView().findViewById(R.id.ll_action_receive).setVisibility(View.GONE);
        mDrawer.getMenuView().findViewById(R.id.ll_action_out).setVisibility(View.GONE);
        LinearLayout menuLayout = (LinearLayout)mDrawer.getMenuView().findViewById(R.id.ll_sliding_menu);
        // Only LinearLayout children get this activity as listener, so any other kind of child
        // gets no click handling.
        for (int i = 0; i < menuLayout.getChildCount(); ++i) {
            if (menuLayout.getChildAt(i) instanceof LinearLayout) {
                menuLayout.getChildAt(i).setOnClickListener(this);
            }
        }

        // Ends the pull-to-refresh animation when the fragment reports its reload done, whether or
        // not errorMsg is set.
        fragment.setRefreshDataListener(new OnRefreshDataListener() {
            @Override
            public void onRefreshComplete(String errorMsg) {
                mPtrFrame.refreshComplete();
            }
        });
        initHeaderView();
    }

    @Override
    protected void initData() {
        // Views are filled from intent data first, then the user and group requests start. Both
        // return asynchronously, so their results can arrive in either order; null means no dialog
        // to dismiss.
        setBaseViewData();
        onLoadUserInfo(null);
        onLoadGroupsInfo();
    }

    protected void initHeaderView() {
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull only begins a refresh when the fragment's list is scrolled to the top.
                return fragment.isScrollTop();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The fragment reload starts 500 ms after the refresh begins, and refreshComplete
                // comes back through the listener set in initView.
                mPtrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fragment.onRefresh();
                    }
                }, 500);
            }
        });
    }

    private void setBaseViewData() {
        if (mPatInfo != null) {
            setActionBar(mPatInfo.getName());

            // The address and card strings are format templates with one argument each, filled
            // with the patient's values.
            String addr = String.format(getString(R.string.address), mPatInfo.getAddress());
            String card = String.format(getString(R.string.card_num), mPatInfo.getCard());
            mTvAddress.setText(addr);
            mTvIdNum.setText(card);
            // Sex 0 picks the female icon and any other value the male icon, drawn to the left of
            // the sex text.
            int ic = mPatInfo.getSex() == 0 ? R.drawable.ic_female : R.drawable.ic_male;
            mTvSex.setCompoundDrawablesWithIntrinsicBounds(ic, 0, 0, 0);
        }
    }

    private void onLoadGroupsInfo() {
        ApiService service = RestClient.createService(ApiService.class);
        Call<RespEntity<PatGroupStat>> call = service.getPatGroupStat(duid, mPatInfo.getPuid());
        call.enqueue(new RespHandler<PatGroupStat>() {
            @Override
            public void onSucceed(RespEntity<PatGroupStat> resp) {
                // On success the tag rows are built and the mask is hidden; on failure the mask is
                // shown with the server's error message.
                setPatGroupView(resp.getResponse_params().getData());
                setMaskLayout(View.GONE, 4, "");
            }

            @Override
            public void onFailed(RespEntity<PatGroupStat> resp) {
                setMaskLayout(View.VISIBLE, 1, resp.getError_msg());
            }
        });
    }

    /**
     * 从接口获取患者的注册信息
     */
    public void onLoadUserInfo(final ProcessDialog dialog) {
        // With no patient nothing is requested and the dialog is left as it is.
        if (mPatInfo != null) {
            //获取患者信息
            ApiService service = RestClient.createService(ApiService.class);
            Call<RespEntity<RePatientData>> call = service.getRelPatient(mPatInfo.getPuid());
            call.enqueue(new Callback<RespEntity<RePatientData>>() {
                @Override
                public void onResponse(Call<RespEntity<RePatientData>> call, Response<RespEntity<RePatientData>> response) {
                    // The dialog goes whatever the answer: an HTTP error, an empty result or
                    // onFailure too.
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // Only the first record of the list is kept. An empty list leaves mUserInfo
                    // unchanged, so the actions keep treating the patient as unregistered.
                    if(response.isSuccessful()){
                        if(response.body().getResponse_params().getData().size()>0) {
                            mUserInfo = response.body().getResponse_params().getData().get(0);
                        }
                    }
                }

                @Override
                public void onFailure(Call<RespEntity<RePatientData>> call, Throwable t) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Rebuilds the tag rows from scratch. Each tag is measured at the tag layout's text size plus
     * its compound padding and goes on the current horizontal row while it fits; otherwise a new
     * row starts. A null list just clears the container and stores null.
     */
    public void setPatGroupView(List<String> list) {
        this.mGroupView.removeAllViews();
        this.groups = list;
        if (list != null) {
            // Usable width is the container's measured width minus its horizontal padding. The
            // same value is the full width of every new row.
            final int screenWidth = mGroupView.getMeasuredWidth() -
                    mGroupView.getPaddingRight() - mGroupView.getPaddingLeft();
            final LayoutInflater inflater = getLayoutInflater();
            final Paint paint = new Paint();
            // A throwaway tag view supplies the text size and left plus right compound padding for
            // measuring; it is never added.
            final TextView temp = (TextView) inflater.inflate(R.layout.tag, null);
            final int padding = temp.getCompoundPaddingLeft() + temp.getCompoundPaddingRight();
            final LinearLayout.LayoutParams headerLayoutParams =
                    new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    );
            // Each tag gets a 2 px right margin, which resetTextViewMarginsRight later drops from
            // the last tag of each row.
            headerLayoutParams.setMargins(0, 0, 2, 0);
            float emSize = temp.getTextSize();
            paint.setTextSize(emSize);
            int widthLeft = screenWidth;

            // The first row is added before any tag, so an empty list still leaves one empty row.
            LinearLayout lCurrent = new LinearLayout(this);
            lCurrent.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            ));
            lCurrent.setOrientation(LinearLayout.HORIZONTAL);
            mGroupView.addView(lCurrent);
            final LinearLayout.LayoutParams paramsItem = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            paramsItem.setMargins(0, 2, 0, 0);  //设置分组的间隔
            for (int i = 0; i < list.size(); i++) {
                String tag = list.get(i);
                float w = paint.measureText(tag) + padding;
                // A tag fits only when the remaining width is strictly greater. Example: with 300
                // px left, a tag of 120 px text plus 20 padding is 140, fits, and leaves
                // (int)(300-140+0.5)=160, then 152 after the 8 px step.
                if (widthLeft > w) {
                    addItemView(inflater, lCurrent, headerLayoutParams, tag);
                } else {
                    // The tag that did not fit opens a new row with paramsItem's 2 px top margin.
                    // widthLeft is reset to full width before this tag is subtracted below.
                    resetTextViewMarginsRight(lCurrent);  //修改上一个TextView
                    //换行显示
                    lCurrent = new LinearLayout(this);
                    lCurrent.setLayoutParams(paramsItem);
                    lCurrent.setOrientation(LinearLayout.HORIZONTAL);
                    addItemView(inflater, lCurrent, headerLayoutParams, tag);
                    mGroupView.addView(lCurrent);
                    widthLeft = screenWidth;
                }
                // The remaining width is rounded to the nearest pixel, then 8 more px are taken
                // for each tag placed.
                widthLeft = (int) (widthLeft - w + 0.5f);
                widthLeft -= 8;
            }
            // The last row's final tag also loses its right margin.
            resetTextViewMarginsRight(lCurrent);
        }
    }

    /**
     * Replacing the last child's params with plain wrap_content removes its 2 px right margin. On
     * an empty row getChildAt(-1) returns null and nothing changes.
     */
    private void resetTextViewMarginsRight(ViewGroup viewGroup) {
        TextView tempTextView = (TextView)viewGroup.getChildAt(viewGroup.getChildCount()-1);
        if (tempTextView != null) {
            tempTextView.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            ));
        }
    }
    /**
     * Inflates a parentless tag view in the theme primary color and adds it with the shared
     * params. Tags on a row share one LayoutParams instance until the last one's is replaced.
     */
    private void addItemView(LayoutInflater inflater, ViewGroup viewGroup, ViewGroup.LayoutParams params, String strHeader){
        TextView tvItem = (TextView) inflater.inflate(R.layout.tag, null);
        tvItem.setTextColor(getResources().getColor(R.color.appThemePrimary));
        tvItem.setText(strHeader);
        viewGroup.addView(tvItem, params);
    }

    @Override
    public void onClick(View v) {
        // Ids not listed here cause no action.
        switch (v.getId()){
            case R.id.ll_action_chat:
                chat();
                break;
            case R.id.ll_action_archive:
                // The archive screen gets the registered uid as a string, or "0" while the user
                // record is not loaded.
                DiseaArchActivity.startAty(This, mPatInfo.getName(), mPatInfo.getCard(),
                        mUserInfo!=null?""+mUserInfo.getUid():"0");
                break;
            case R.id.ll_action_know:
                sendKnow();
                break;
            case R.id.ll_action_naire:
                sendNaire();
                break;
            case R.id.ll_action_call:
                call();
                break;
            case R.id.ll_action_group:
                addGroup();
                break;
            case R.id.ll_action_plantips:
                sendPlantips();
                break;
        }
    }

    /**
     * Passes the current tag list, possibly null, with the patient's name and puid to the group
     * screen.
     */
    @OnClick(R.id.group_container)
    protected void onGroup(){
        PatGroupStat pstat = new PatGroupStat();
        pstat.setPname(mPatInfo.getName());
        pstat.setPuid(mPatInfo.getPuid());
        pstat.setData(groups);
        PatGroupActivity.startAty(this, pstat);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a screen started with REQ_CODE_FOR_UPDATE that returns RESULT_OK reloads the group
        // tags; other results are ignored.
        if (requestCode == Constants.REQ_CODE_FOR_UPDATE && resultCode == RESULT_OK) {
            onLoadGroupsInfo();
        }
    }

    /***
     * 一键拨打电话
     */
    private void call() {
        // Nothing happens without a phone number. Without CALL_PHONE permission this method
        // requests it and returns without dialing.
        if (mPatInfo != null && !TextUtils.isEmpty(mPatInfo.getPhone())) {
            if (!PermissionUtil.checkPermission(this, Manifest.permission.CALL_PHONE)) {
                ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.CALL_PHONE},0);
                return;
            }
            // Dialing starts only after the user confirms the number in the dialog.
            DialogUtils.getConfirmDialog(this,
                    "是否拔打该号码:" + mPatInfo.getPhone(),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Intent.ACTION_CALL,
                                    Uri.parse("tel:" + mPatInfo.getPhone()));
                            startActivity(intent);
                        }
                    }).show();
        }
    }

    /***
     * 与患者在线沟通
     */
    private void chat() {
        if(mUserInfo==null){
            UIHelper.showToast("该患者没有注册");
        }else{
            ChatUtils.chat2(this, mUserInfo);
        }
    }

    /***
     * 发送健康知识
     */
    private void sendKnow() {
        if(mUserInfo==null){
            UIHelper.showToast("该患者没有注册");
        }else {
            // Recipient details are stored as AppContext values before the knowledge list opens.
            // puuid is fixed to "0" and patientperiod to the same fixed period string that
            // getSendMsgParams sends.
            AppContext.set("channel_id", mUserInfo.getChannel_id());
            AppContext.set("to_user_uuid", mUserInfo.getUuid());
            AppContext.set("to_user_uid", "" + mUserInfo.getUid());
            AppContext.set("to_session_id", mUserInfo.getYtxsubaccount().getVoipaccount());
            AppContext.set("to_user_name", mUserInfo.getUsername());
            AppContext.set("puuid", "0");
            AppContext.set("to_user_type", Constants.UTYPE_PATIENT);
            AppContext.set("patientperiod", "出院");
            KnowledgeListActivity.startAty(this, "patient", 0);
        }
    }

    private void sendNaire() {
        if(mUserInfo==null){
            UIHelper.showToast("该患者没有注册");
        }else {
            // Only opens the questionnaire list. onSendMessageEvent acts on EVENT_MSG_SEND_NAIRE
            // events that carry a questionnaire.
            UIHelper.showAty(this, QuestionNaireActivity.class);
        }
    }

    /****
     * 将患者加入分组
     */
    private void addGroup() {
        if(mUserInfo==null){
            UIHelper.showToast("该患者没有注册");
        }else {
            MyGroupActvitiy.startAty(this, ""+mUserInfo.getUid());
        }
    }

    private void sendPlantips() {
        if(mUserInfo==null){
            UIHelper.showToast("该患者没有注册");
        }else {
            // Opens the plan list with REQ_CODE_FOR_SEND. onActivityResult here acts only on
            // REQ_CODE_FOR_UPDATE, and plan sending goes through onSendPlanEvent.
            TPlanListActivity.startAty(this, Constants.REQ_CODE_FOR_SEND);
        }
    }

    /**
     * EventBus matches subscribers by the erased SendMessageEvent type, so this handler and
     * onSendPlanEvent both receive every SendMessageEvent. The type check selects the right one
     * before t is used as a questionnaire.
     */
    @Subscribe
    public void onSendMessageEvent(SendMessageEvent<QuestionNaireList.QuestionNaire> event) {
        if (event.type == Constants.EVENT_MSG_SEND_NAIRE) {
            final QuestionNaireList.QuestionNaire naire = event.t;
            // Message type 5, with the title, the slug as description and the short id as content.
            Map<String, Object> params = getSendMsgParams(5, naire.getTitle(), naire.getSlug(),
                    naire.getShort_id());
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
                            // A successful push must return a msguuid. Only then is the list told
                            // to insert the message and, for a registered patient, the chat
                            // message sent.
                            if (!json.has("msguuid")) {
                                UIHelper.showToast("没有获取到msguuid");
                            } else {
                                // 通知消息发送成功
                                EventBus.getDefault().post(new SendMessageEvent<JsonObject>(json, Constants.EVENT_MSG_INSERT_MESSAGE_LIST));
                                if (mUserInfo != null) {
                                    // 发送会话message
                                    sendNaireMessage(json.get("msguuid").getAsString(), naire);

                                }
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

    private void sendNaireMessage(String msguuid, QuestionNaireList.QuestionNaire naire){
        // 发送问卷信息至患者端
        User.UserEntity user = AppContext.context().getLoginUser();
        if( user!= null){
            // The chat target is the patient's sub-account voip id.
            String sid = mUserInfo.getYtxsubaccount().getVoipaccount();
            // 目标用户信息
            String userData = ChatUtils.createUserData(mUserInfo.getUid()+"",
                    "1",
                    mUserInfo.getNickname(),
                    mUserInfo.getUuid());
            // Adds type 13 and an extend object with the message uuid, table type 1 and the
            // questionnaire short id. If parsing fails, the plain user data from createUserData is
            // sent unchanged.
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
            String imgurl = getFilesDir().getAbsolutePath() + "/icon_chat_naire.png";  //默认图标
            ChatUtils.sendRichMessage(sid, userData,
                    naire.getTitle(),
                    naire.getSlug(),
                    url,
                    imgurl);

            // 进入会话窗口
            ChatUtils.chat2(this, sid, userData);
        }
    }

    @Subscribe
    public void onSendPlanEvent(SendMessageEvent<JsonObject> event) {
        if (event.type == Constants.EVENT_MSG_SEND_PLAN) {
            // For a plan event, the id serves as both title and description and the payload as
            // content, with type 6. Unlike the questionnaire path, no chat message follows.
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

    /**
     * Builds the push body from three sources: mUserInfo for the recipient fields, mPatInfo for
     * puid and topuid, and the logged-in doctor for the sender fields. It reads mUserInfo and
     * mPatInfo directly, so callers need both set; submsgtype 601 and toutype 1 are the same for
     * both senders.
     */
    public Map<String, Object> getSendMsgParams(int msgType, String title, String desc, Object content) {
        Map<String, Object> params = new HashMap<>();
        User.UserEntity doctor = AppContext.context().getLoginUser();
        params.put("touid", mUserInfo.getUid());
        params.put("to_channel_id", mUserInfo.getChannel_id());
        params.put("puuid", "0");
        params.put("tousername", mUserInfo.getUsername());
        params.put("puid", mPatInfo.getPuid());
        params.put("topuid", mPatInfo.getPuid());
        params.put("patientperiod", "出院");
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
        params.put("submsgtype", 601);
        params.put("toutype", 1);
        return params;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops events reaching this activity after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.fab)
    public void showDrawerMenu() {
        // Opens the drawer when it is closed and closes it when it is open.
        mDrawer.toggleMenu();
    }
}
