/*
 * Paged list of plan messages in one of three modes, chosen in onLoad from the fragment arguments.
 * It shows replies to a message when msguuid is set, one patient's messages when uid is set, and
 * the logged-in doctor's messages otherwise. Each mode sends its own request and passes the rows
 * to onSuccess or onFail of the base list fragment. Later pages send a time field of the last
 * loaded row as page_value_min. A tap is passed to PatientMsgEventProcess, and a long press opens
 * an action sheet for chat, past reminders and, for type 6 messages, related messages.
 */
package com.fenlatro.doctor.ui.plan;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.baoyz.actionsheet.ActionSheet;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.fenlatro.doctor.R;
import com.fenlatro.doctor.app.AppContext;
import com.fenlatro.doctor.helper.JsonUtil;
import com.fenlatro.doctor.helper.UIHelper;
import com.fenlatro.doctor.interf.OnListItemLongClickListener;
import com.fenlatro.doctor.model.Constants;
import com.fenlatro.doctor.model.RespEntity;
import com.fenlatro.doctor.rest.ApiService;
import com.fenlatro.doctor.rest.RespHandler;
import com.fenlatro.doctor.rest.RespSubscriber;
import com.fenlatro.doctor.rest.RestClient;
import com.fenlatro.doctor.ui.adapter.CommonListAdapter;
import com.fenlatro.doctor.ui.base.BaseRecyViewFragment;
import com.fenlatro.doctor.ui.chat.custom.ChatUtils;
import com.fenlatro.doctor.ui.patient.PatientMsgEventProcess;
import com.fenlatro.doctor.ui.viewholder.InHosMsgViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 计划消息列表：医生的、患者的，或某条消息的回复
 */
public class FragmentPlanMsgList extends BaseRecyViewFragment implements OnListItemLongClickListener {
    /**
     * Starts at 1 and is read in init with the same default. It also decides which time field
     * pages the doctor list.
     */
    private int qtype = 1;
    /**
     * qtype1 is not an argument. It starts at 0, changes only through setQtype1, and only the
     * doctor list sends it.
     */
    private int qtype1 = 0;
    private String uid; // 用户uid，非空时加载该患者的消息
    private String msguuid; // 主消息uuid，非空时加载其回复
    /**
     * Sent together with msguuid in reply mode. No other request uses it.
     */
    private String msgpuuid;
    /**
     * Only the first factory stores this flag, so a reply list reads it as 0.
     */
    private int ishospiatal; // 为 1 时查询带上 ishospital 参数

    /**
     * Builds a doctor or patient list. A null or empty uid selects the doctor list in onLoad.
     */
    public static FragmentPlanMsgList newInstance(int qtype, String uid, int ishospiatal) {
        FragmentPlanMsgList fragment = new FragmentPlanMsgList();
        Bundle bundle = new Bundle();
        bundle.putInt("qtype", qtype);
        bundle.putString("uid", uid);
        bundle.putInt("ishospiatal", ishospiatal);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Builds a reply list. qtype and ishospiatal are left out of the bundle, so init falls back to
     * 1 and 0.
     */
    public static FragmentPlanMsgList newInstance(String msguuid, String msgpuuid) {
        FragmentPlanMsgList fragment = new FragmentPlanMsgList();
        Bundle bundle = new Bundle();
        bundle.putString("msguuid", msguuid);
        bundle.putString("msgpuuid", msgpuuid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recycler_view;
    }

    @Override
    protected void init() {
        super.init();
        // Every key is read here so that one init serves both factories. Keys a factory did not
        // set come back as null or as the given default.
        this.qtype = getArguments().getInt("qtype", 1);
        this.uid = getArguments().getString("uid");
        this.msguuid = getArguments().getString("msguuid");
        this.msgpuuid = getArguments().getString("msgpuuid");
        this.ishospiatal = getArguments().getInt("ishospiatal");
    }

    @Override
    protected void setAdapter() {
        // The fragment itself receives both taps and long presses of the rows.
        mAdapter = new CommonListAdapter(R.layout.item_msg_inhos, InHosMsgViewHolder.class);
        mAdapter.setItemOptionClickListener(this);
        mAdapter.setItemOptionLongClickListener(this);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        this.onRefresh();
    }

    @Override
    protected void onLoad(int pageNum, int limit) {
        // The order of checks matters: msguuid takes precedence over uid, and the doctor list is
        // the fallback when neither is set.
        if(!TextUtils.isEmpty(msguuid)) {
            onLoadReplyPlans(pageNum, limit);
        } else if (TextUtils.isEmpty(uid)) {
            onLoadDoctorPlans(pageNum, limit);
        } else {
            onLoadPatientPlans(pageNum, limit);
        }
    }

    /**
     * 加载医生的消息列表
     */
    private void onLoadDoctorPlans(int pageNum, int limit) {
        Map<String, Object> params = new HashMap<>();
        params.put("qtype", qtype);
        params.put("qtype1", qtype1);
        // The doctor id comes from the logged-in user in AppContext, so a login must exist before
        // this list loads.
        params.put("duid", AppContext.context().getLoginUser().getDuid());
        JsonArray msgtype = new JsonArray();
        // Both the doctor and the patient lists ask only for message types 6 and 7, sent as a JSON
        // array.
        msgtype.add(6);
        msgtype.add(7);
        params.put("msgtype", msgtype);
        params.put("page_size", limit);
        // Page 0 sends no page_value_min. Later pages take it from the last row already in the
        // adapter, so paging relies on the adapter holding the earlier pages in order.
        if (pageNum > 0) {
            JsonObject json = mAdapter.getLastItem();
            // With qtype 1 the key is the last row's pubtime, and with any other qtype its
            // replaytime. For example, after setQtype(2) the next page is keyed on replaytime.
            if (qtype == 1) {
                params.put("page_value_min", JsonUtil.getString(json, "pubtime"));
            } else {
                params.put("page_value_min", JsonUtil.getString(json, "replaytime"));
            }
        }

        // The key is sent only when the flag is exactly 1, with value 1. Any other value leaves it
        // out.
        if (ishospiatal == 1) {
            params.put("ishospital", ishospiatal);
        }

        ApiService service = RestClient.createService(ApiService.class);
        Call<RespEntity<JsonObject>> call = service.getDoctorFollowupList(params);
        call.enqueue(new RespHandler<JsonObject>() {
            @Override
            public void onSucceed(RespEntity<JsonObject> resp) {
                // A success without response_params is shown as an empty page, not as an error.
                if (resp != null && resp.getResponse_params() != null) {
                    JsonObject rp = resp.getResponse_params();
                    JsonArray array = rp.getAsJsonArray("data");
                    onSuccess(JsonUtil.fromJson(array));
                } else {
                    onSuccess(new ArrayList());
                }
            }

            @Override
            public void onFailed(RespEntity<JsonObject> resp) {
                onFail(resp.getError_msg());
            }
        });
    }

    /**
     * 加载患者的消息列表
     */
    private void onLoadPatientPlans(int pageNum, int limit) {
        Map<String, Object> params = new HashMap<>();
        params.put("qtype", qtype);
        // Patient mode sends uid instead of duid, has no qtype1 or ishospital filter, and always
        // pages by pubtime.
        params.put("uid", this.uid);
        JsonArray msgtype = new JsonArray();
        msgtype.add(6);
        msgtype.add(7);
        params.put("msgtype", msgtype);
        params.put("page_size", limit);
        if (pageNum > 0) {
            JsonObject json = mAdapter.getLastItem();
            params.put("page_value_min", JsonUtil.getString(json, "pubtime"));
        }
        ApiService service = RestClient.createService(ApiService.class);
        Call<RespEntity<JsonObject>> call = service.getPatientFollowupList(params);
        call.enqueue(new RespHandler<JsonObject>() {
            @Override
            public void onSucceed(RespEntity<JsonObject> resp) {
                if (resp != null && resp.getResponse_params() != null) {
                    JsonObject rp = resp.getResponse_params();
                    JsonArray array = rp.getAsJsonArray("data");

                    // Gson with a TypeToken turns the data array into a list of JsonObject rows,
                    // so each row keeps its raw JSON.
                    List<JsonObject> list = new Gson().fromJson(array, new TypeToken<List<JsonObject>>() {}.getType());
                    onSuccess(list);
                } else {
                    onSuccess(new ArrayList());
                }
            }

            @Override
            public void onFailed(RespEntity<JsonObject> resp) {
                onFail(resp.getError_msg());
            }
        });
    }

    /**
     * 加载消息的所有回复
     */
    private void onLoadReplyPlans(int pageNum, int limit) {
        // Replies are requested with stype "2" and the two message ids. pageNum and limit are not
        // sent in this mode.
        Map<String, String> params = new HashMap<>();
        params.put("stype", "2");
        params.put("msguuid", this.msguuid);
        params.put("msgpuuid", this.msgpuuid);

        ApiService service = RestClient.createService(ApiService.class);
        Call<RespEntity<JsonObject>> call = service.pushMSgs(params);
        call.enqueue(new RespHandler<JsonObject>() {
            @Override
            public void onSucceed(RespEntity<JsonObject> resp) {
                if (resp != null && resp.getResponse_params() != null) {
                    JsonObject rp = resp.getResponse_params();
                    JsonArray array = rp.getAsJsonArray("data");
                    List<JsonObject> list = new Gson().fromJson(array, new TypeToken<List<JsonObject>>() {}.getType());
                    onSuccess(list);
                } else {
                    onSuccess(new ArrayList());
                }
            }

            @Override
            public void onFailed(RespEntity<JsonObject> resp) {
                onFail(resp.getError_msg());
            }
        });
    }


    /**
     * Reloads right away through onRefresh, so the new value applies from the next request on.
     */
    public void setQtype(int qtype) {
        this.qtype = qtype;
        this.onRefresh();
    }

    public void setQtype1(int qtype1) {
        this.qtype1 = qtype1;
        this.onRefresh();
    }

    @Override
    public void onItemClick(int position, View view) {
        // The tapped view and the full row JSON are handed over. The third argument is null here.
        JsonObject json = mAdapter.getItem(position);
        PatientMsgEventProcess.newInstance(getActivity()).onClick(view, json, null);
    }

    /**
     * Fetches the registered user's profile on an io thread. On the main thread it opens a patient
     * chat with the chat account, uid, nickname and uuid from that profile. An empty uid or a null
     * response shows a toast instead.
     */
    private void openChatWindow(String uid) {
        if (TextUtils.isEmpty(uid)) {
            UIHelper.showToast("没有获取到用户信息");
        } else {
            final ApiService service = RestClient.createService(ApiService.class);
            service.getRegisterUserInfo(uid).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RespSubscriber<JsonObject>() {
                        @Override
                        public void onSucceed(JsonObject response, String message) {
                            if (response == null) {
                                UIHelper.showToast("没有获取到用户信息");
                            } else {
                                // A failure while reading the nested profile fields or opening the
                                // chat, such as a missing data object, is caught and its message
                                // shown as a toast.
                                try {
                                    JsonObject mUserInfo = response.getAsJsonObject("data");
                                    ChatUtils.chat2(getActivity(),
                                            JsonUtil.getString(mUserInfo.getAsJsonObject("ytxsubaccount"), "voipaccount"),
                                            JsonUtil.getString(mUserInfo, "uid"),
                                            JsonUtil.getString(mUserInfo, "nickname"),
                                            JsonUtil.getString(mUserInfo, "uuid"),
                                            Constants.UTYPE_PATIENT
                                    );
                                } catch (Exception e) {
                                    UIHelper.showToast(e.getMessage());
                                }
                            }
                        }
                    });
        }
    }

    @Override
    public void onItemLongClick(int position, View view) {
        final JsonObject json = mAdapter.getItem(position);
        // msgtype is read with get, unlike the other fields, which are read through JsonUtil. Type
        // 6 adds a third button to the sheet.
        int msgtype = json.get("msgtype").getAsInt();
        int submsgtype = JsonUtil.getInt(json, "submsgtype");

        // The theme is set on the activity before the builder runs, so the sheet uses that style.
        getActivity().setTheme(R.style.ActionSheetStyleiOS7);
        ActionSheet.Builder builder = ActionSheet.createBuilder(getActivity(), getChildFragmentManager());
        builder.setCancelButtonTitle("取消");
        if(msgtype== 6) {
            builder.setOtherButtonTitles("在线聊天", "历史提醒", "相关消息");
        } else {
            builder.setOtherButtonTitles("在线聊天", "历史提醒");
        }

        builder.setCancelableOnTouchOutside(true).setListener(new ActionSheet.ActionSheetListener() {
            @Override
            public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

            }

            @Override
            public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                // index follows the button order. 0 opens chat with touid, 1 shows reminders for
                // touid and tousername, and 2, offered only for type 6, opens the related messages
                // by msguuid and msgpuuid.
                String uid = JsonUtil.getString(json, "touid");
                String username = JsonUtil.getString(json, "tousername");
                if(index==0) {
                    openChatWindow(uid);
                } else if (index == 1) {
                    PlanTipsActivity.startAty(getActivity(), uid, username);
                } else if(index==2){
                    String msguuid = JsonUtil.getString(json, "msguuid");
                    String msgpuuid = JsonUtil.getString(json, "msgpuuid");
                    // The four-argument startAty with 0 is a different overload from the one used
                    // for index 1.
                    PlanTipsActivity.startAty(getActivity(), msguuid, msgpuuid, 0);
                }
            }
        }).show();
    }
}
