/*
 * Shows the message list for one hospital patient, who is passed in as a Parcelable argument. init
 * reads that patient and registers with EventBus, and initData starts a refresh. onLoad fills the
 * shared query map and queryMsgs fetches the rows, which it hands to onSuccess or onFail. Tapping
 * an avatar opens an action sheet for chat, reminders or related messages, and other taps go to
 * PatientMsgEventProcess. Insert events add rows while the fragment is registered, and onDestroy
 * unregisters it.
 */
package com.fenlatro.doctor.ui.patient;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.baoyz.actionsheet.ActionSheet;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.fenlatro.doctor.R;
import com.fenlatro.doctor.helper.JsonUtil;
import com.fenlatro.doctor.helper.UIHelper;
import com.fenlatro.doctor.model.Constants;
import com.fenlatro.doctor.model.HosPaitentList;
import com.fenlatro.doctor.model.RespEntity;
import com.fenlatro.doctor.model.SendMessageEvent;
import com.fenlatro.doctor.rest.ApiService;
import com.fenlatro.doctor.rest.RespHandler;
import com.fenlatro.doctor.rest.RespSubscriber;
import com.fenlatro.doctor.rest.RestClient;
import com.fenlatro.doctor.ui.adapter.CommonListAdapter;
import com.fenlatro.doctor.ui.base.BaseRecyViewFragment;
import com.fenlatro.doctor.ui.chat.custom.ChatUtils;
import com.fenlatro.doctor.ui.plan.PlanTipsActivity;
import com.fenlatro.doctor.ui.viewholder.InHosMsgViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FragmentPatientMsgList extends BaseRecyViewFragment {

    /**
     * Set in init from the "patient" argument; genQueryParam reads its puuid, so onLoad depends on
     * init having run with that argument present.
     */
    private HosPaitentList.HosPatientEntity mPatInfo;
    /**
     * One map is reused for every load; genQueryParam overwrites the same two keys each time, so
     * the map never grows between refreshes or pages.
     */
    private Map<String, String> queryParam = new HashMap<>();

    /**
     * Stores the patient under the "patient" key that init reads back; passing it through
     * setArguments keeps it when the framework recreates the fragment.
     */
    public static FragmentPatientMsgList newInstance(final HosPaitentList.HosPatientEntity hosPatient) {
        FragmentPatientMsgList f = new FragmentPatientMsgList();
        Bundle b = new Bundle();
        b.putParcelable("patient", hosPatient);
        f.setArguments(b);
        return f;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recycler_view;
    }


    @Override
    protected void setLayoutManager() {
        layoutManager = new LinearLayoutManager(getActivity());
        ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        ((LinearLayoutManager) layoutManager).setSmoothScrollbarEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
    }

    protected void init() {
        Bundle b = getArguments();
        if (b != null) {
            mPatInfo = b.getParcelable("patient");
        }
        // Paired with the unregister in onDestroy; without it onInsertMessageEvent would never be
        // delivered.
        EventBus.getDefault().register(this);
    }

    protected void initData() {
        super.initData();
        onRefresh();
    }

    @Override
    protected void setAdapter() {
        // Rows stay raw JsonObject items bound by InHosMsgViewHolder; this fragment is the option
        // listener, so taps on item views arrive in onItemClick.
        mAdapter = new CommonListAdapter<>(R.layout.item_msg_inhos, InHosMsgViewHolder.class);
        mAdapter.setItemOptionClickListener(this);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onItemClick(final int position, final View view) {
        final JsonObject item = mAdapter.getItem(position);
        // Only the avatar view gets the action sheet; every other view in the row is passed to
        // PatientMsgEventProcess along with the row and the patient.
        if (view.getId() == R.id.avatar_img) {
            final int msgtype = item.get("msgtype").getAsInt();
            // The theme is set on the activity before the builder is created so that the sheet is
            // inflated with that style.
            getActivity().setTheme(R.style.ActionSheetStyleiOS7);
            ActionSheet.Builder builder = ActionSheet.createBuilder(getActivity(), getChildFragmentManager());
            builder.setCancelButtonTitle("取消");

            // Button indexes in onOtherButtonClick follow the order of these titles, so index 2
            // (related messages) can only occur for rows whose msgtype is 6.
            if (msgtype == 6) {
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
                    // The chat and reminder options use the row's touid and tousername; an empty
                    // touid is stopped later in openChatWindow with a toast.
                    final String uid = JsonUtil.getString(item, "touid");
                    final String username = JsonUtil.getString(item, "tousername");
                    if (index == 0) {
                        openChatWindow(uid);
                    } else if (index == 1) {
                        PlanTipsActivity.startAty(getActivity(), uid, username);
                    } else if (index == 2) {
                        String msguuid = JsonUtil.getString(item, "msguuid");
                        String msgpuuid = JsonUtil.getString(item, "msgpuuid");
                        // This option passes the message ids msguuid and msgpuuid instead of user
                        // ids, through the four-argument startAty with 0 as the last value.
                        PlanTipsActivity.startAty(getActivity(), msguuid, msgpuuid, 0);
                    }
                }
            }).show();
        } else {
            PatientMsgEventProcess.newInstance(getActivity()).onClick(view, item, mPatInfo);
        }
    }

    /**
     * Only stype "0" and the patient's puuid go into the query, so every call sends the same two
     * values.
     */
    private void genQueryParam(int pageNum, int limit) {
        queryParam.put("stype", "0");
        queryParam.put("puuid", mPatInfo.getPuuid());
    }

    @Override
    protected void onLoad(int pageNum, int limit) {
        genQueryParam(pageNum, limit);
        queryMsgs(queryParam);
    }

    private void queryMsgs(Map<String, String> option) {
        ApiService service = RestClient.createService(ApiService.class);
        Call<RespEntity<JsonObject>> call = service.pushMSgs(option);
        call.enqueue(new RespHandler<JsonObject>() {
            @Override
            public void onSucceed(RespEntity<JsonObject> resp) {
                // A null response or missing response_params counts as an empty success, which
                // shows an empty list instead of an error message.
                if (resp == null || resp.getResponse_params() == null) {
                    onSuccess(new ArrayList<JsonObject>());
                } else {
                    JsonArray array = resp.getResponse_params().getAsJsonArray("data");
                    // An empty data array is reported through onFail with a prompt to start the
                    // conversation with the + button, so an empty list and a missing body produce
                    // different screens.
                    if (array.size() > 0) {
                        List<JsonObject> list = JsonUtil.fromJson(array);
                        onSuccess(list);
                    } else {
                        onFail("还没有开始沟通,可以点击+按钮,发送信息");
                    }
                }
            }

            @Override
            public void onFailed(RespEntity<JsonObject> resp) {
                onFail(resp.getError_msg());
            }
        });
    }

    @Subscribe
    public void onInsertMessageEvent(SendMessageEvent<JsonObject> event) {
        // Only events of type EVENT_MSG_INSERT_MESSAGE_LIST with a non-null payload are inserted;
        // other SendMessageEvent types reaching this subscriber are ignored.
        if (event.type == Constants.EVENT_MSG_INSERT_MESSAGE_LIST) {
            if (event.t != null) {
                insertItem(event.t);
            }
        }
    }

    /**
     * 打开聊天窗口
     */
    private void openChatWindow(String uid) {
        // Returns before any request when the uid is null or empty.
        if (TextUtils.isEmpty(uid)) {
            UIHelper.showToast("没有获取到用户信息");
            return;
        }
        ApiService service = RestClient.createService(ApiService.class);
        // The request runs on the io scheduler and the result is observed on the main thread, so
        // the toast and the chat screen start on the UI thread.
        service.getRegisterUserInfo(uid).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RespSubscriber<JsonObject>() {
                    @Override
                    public void onSucceed(JsonObject response, String code) {
                        if (response == null) {
                            UIHelper.showToast("没有获取到用户信息");
                            return;
                        }
                        // If "data" or "ytxsubaccount" is missing, getAsJsonObject returns null
                        // and a following call throws; that lands in this catch and the exception
                        // message is shown as a toast.
                        try {
                            JsonObject mUserInfo = response.getAsJsonObject("data");
                            // The chat is opened with the voip account nested in ytxsubaccount and
                            // with uid, nickname and uuid taken from the fetched profile, not from
                            // the list row.
                            String account = JsonUtil.getString(mUserInfo.getAsJsonObject("ytxsubaccount"), "voipaccount");
                            String uid = JsonUtil.getString(mUserInfo, "uid");
                            String nickname = JsonUtil.getString(mUserInfo, "nickname");
                            String uuid = JsonUtil.getString(mUserInfo, "uuid");
                            ChatUtils.chat2(getActivity(), account, uid, nickname, uuid, Constants.UTYPE_PATIENT);
                        } catch (Exception e) {
                            UIHelper.showToast(e.getMessage());
                        }
                    }

                });
    }


    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in init so that events are no longer delivered to a
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
    }
}
