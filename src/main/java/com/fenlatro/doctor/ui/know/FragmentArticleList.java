/*
 * Shows a sticky-header list of knowledge articles for one SuggClass category and lets the user
 * open, send or schedule them. init reads the arguments packed by newInstance and builds two date
 * pickers. setAdapter picks the adapter mode from the category type, and onLoad fetches either a
 * subject list or an article list, handing the result to the base class's onSuccess or onFail. A
 * send click either posts the article back over EventBus and closes the activity, or sends it to
 * the chat partner whose details are read from AppContext. A push click opens a dialog whose
 * fields feed autoPushMessage, and mViewBtn lets the async callbacks disable the clicked button
 * after success.
 */
package com.fenlatro.doctor.ui.know;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.fenlatro.doctor.R;
import com.fenlatro.doctor.app.AppConfig;
import com.fenlatro.doctor.app.AppContext;
import com.fenlatro.doctor.helper.DateUtils;
import com.fenlatro.doctor.helper.DialogUtils;
import com.fenlatro.doctor.helper.JsonUtil;
import com.fenlatro.doctor.helper.UIHelper;
import com.fenlatro.doctor.model.ArticleList;
import com.fenlatro.doctor.model.Constants;
import com.fenlatro.doctor.model.RespEntity;
import com.fenlatro.doctor.model.SendMessageEvent;
import com.fenlatro.doctor.model.SuggClass;
import com.fenlatro.doctor.model.User;
import com.fenlatro.doctor.rest.ApiService;
import com.fenlatro.doctor.rest.RespHandler;
import com.fenlatro.doctor.rest.RestClient;
import com.fenlatro.doctor.ui.adapter.ArticleGroupAdapter;
import com.fenlatro.doctor.ui.adapter.sticky_adapter.StickyRecyclerHeadersAdapter;
import com.fenlatro.doctor.ui.adapter.sticky_adapter.StickyRecyclerHeadersDecoration;
import com.fenlatro.doctor.ui.base.BaseRecyViewFragment;
import com.fenlatro.doctor.ui.chat.custom.ChatUtils;
import com.fenlatro.doctor.ui.mine.SuggDetaActivity;
import com.fenlatro.doctor.ui.widget.NumberStepper;
import com.fenlatro.doctor.ui.widget.progress_dialog.ProcessDialog;
import com.yuntongxun.ecdemo.common.utils.ToastUtil;
import com.yuntongxun.ecsdk.ECMessage;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentArticleList extends BaseRecyViewFragment implements View.OnClickListener {
    /**
     * Category being listed: its type picks the adapter mode and the request type, its title picks
     * which loader onLoad runs, and its code is sent as submsgtype for direct sends.
     */
    private SuggClass suggClass;
    /**
     * Passed unchanged as the intervene field by insertMessage.
     */
    private int intervene;
    /**
     * Pickers that write the chosen begin and end time into mTvDate and mTvEndDate; they are built
     * once in init but write into whichever push dialog showFreqWindow created last.
     */
    private SlideDateTimePicker mDateTimePicker;
    private SlideDateTimePicker mEndDateTimePicker;
    private TextView mTvDate;
    private TextView mTvEndDate;
    private TextView mTvTimeUnit;
    /**
     * Button from the most recent send or push click; success callbacks disable it, so a later
     * click changes which button gets disabled.
     */
    private View mViewBtn;
    private NumberStepper mNsduration;

    /**
     * Adapter mode; stays USER_SEND_ARTICLE unless the category type is 1 or 2.
     */
    private int mType = Constants.USER_SEND_ARTICLE;
    /**
     * Caller context: "notice" and "live" return the chosen article instead of sending it,
     * "patient" allows the server-side insert, and "chat" refreshes a hosting
     * KnowledgeListActivity. Overwritten from the arguments in init.
     */
    private String form = "patient";

    public FragmentArticleList() {
    }


    /**
     * Packs the category, caller context and intervene value into arguments, which init reads back
     * under the same keys.
     */
    public static FragmentArticleList newInstance(SuggClass suggClass, String form, int intervene) {
        FragmentArticleList fragment = new FragmentArticleList();
        Bundle bundle = new Bundle();
        bundle.putParcelable("sugg", suggClass);
        bundle.putInt("intervene", intervene);
        bundle.putString("form", form);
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
        // Relies on the fragment having been created through newInstance; otherwise getArguments()
        // returns null.
        suggClass = getArguments().getParcelable("sugg");
        intervene = getArguments().getInt("intervene");
        form = getArguments().getString("form");
        // Both pickers start at the current time and only fill their text view; the displayed
        // string is the only record of the choice, and autoPushMessage reads it back.
        mDateTimePicker = new SlideDateTimePicker.Builder(getFragmentManager())
                .setListener(new SlideDateTimeListener() {
                    @Override
                    public void onDateTimeSet(Date date) {
                        mTvDate.setText(DateUtils.formatDateTime(date));
                    }
                })
                .setInitialDate(new Date())
                .build();
        mEndDateTimePicker = new SlideDateTimePicker.Builder(getFragmentManager())
                .setListener(new SlideDateTimeListener() {
                    @Override
                    public void onDateTimeSet(Date date) {
                        mTvEndDate.setText(DateUtils.formatDateTime(date));
                    }
                })
                .setInitialDate(new Date())
                .build();
    }

    @Override
    protected void setAdapter() {
        // Example: type 1 gives USER_PUSH_ARTICLE, type 2 gives USER_SHOW_ARTICLE, and any other
        // type keeps the default USER_SEND_ARTICLE.
        if (suggClass.getType() == 1) {
            mType = Constants.USER_PUSH_ARTICLE;
        } else if (suggClass.getType() == 2) {
            mType = Constants.USER_SHOW_ARTICLE;
        }
        mAdapter = new ArticleGroupAdapter(mType);
        // The fragment itself receives row and button clicks through onItemClick.
        mAdapter.setItemOptionClickListener(this);
        recyclerView.setAdapter(mAdapter);

        // The cast requires ArticleGroupAdapter to implement StickyRecyclerHeadersAdapter.
        StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration((StickyRecyclerHeadersAdapter) mAdapter);
        recyclerView.addItemDecoration(headersDecor);

        // Cached headers are cleared on each full data change so the sticky headers match the new
        // groups instead of showing stale ones.
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                headersDecor.invalidateHeaders();
            }
        });
    }

    @Override
    public void onItemClick(int position, View view) {
        ArticleList.SuggestsEntity article = mAdapter.getItem(position);
        // One callback serves the send button, the push button and the row itself, told apart by
        // view id.
        if (view.getId() == R.id.btn_send) {
            mViewBtn = view;
            // 通知或直播页面回传所选文章，否则发送给患者
            if ("notice".equals(form) || "live".equals(form)) {
                // The article is handed back over EventBus and the activity closes without sending
                // anything.
                EventBus.getDefault().post(new SendMessageEvent<ArticleList.SuggestsEntity>(article, Constants.EVENT_MSG_SELECT_ARTICLE));
                getActivity().finish();
            } else {
                onSendMessageEvent(article);
            }
        } else if (view.getId() == R.id.btn_push) {
            mViewBtn = view;
            //自动推送
            showFreqWindow(article);
        } else {
            // Items with child keywords, such as those built by onLoadSubjects, open a sub-list;
            // all others open the article detail.
            if (!TextUtils.isEmpty(article.getChildkeyworkds())) {
                KnowSubjectListActivity.startAty(getActivity(), article.getChildkeyworkds(), article.getSuggid());
            } else {
                SuggDetaActivity.startAty(getActivity(), article);
            }
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // Starts the first load as soon as data setup runs.
        onRefresh();
    }

    @Override
    protected void onLoad(int pageNum, int limit) {
        // The auto-push category title selects the subject list; every other category loads
        // articles.
        if ("自动推送".equals(suggClass.getTitle())) {
            onLoadSubjects();
        } else {
            onLoadCollectedArticles(pageNum, limit);
        }
    }

    //请求文章列表
    private void onLoadCollectedArticles(int pageNum, int limit) {
        Map<String, String> params = new HashMap<>();
        params.put("keyword", suggClass.getKeywords());
        params.put("type", "" + suggClass.getType());
        // Example: a type 2 category is requested with type "1"; any other type is sent as its own
        // number.
        if (suggClass.getType() == 2) {
            params.put("type", "1");
        }
        params.put("code", "" + suggClass.getCode());
        params.put("uid", AppContext.context().getLoginUser().getDuid());
        ApiService service = RestClient.createService(ApiService.class);
        Call<RespEntity<ArticleList>> call = service.getKnowArticleList(params);
        call.enqueue(new RespHandler<ArticleList>() {
            @Override
            public void onSucceed(RespEntity<ArticleList> resp) {
                // A missing body or payload counts as an empty result, not a failure.
                if (resp == null || resp.getResponse_params() == null) {
                    onSuccess(new ArrayList<ArticleList.SuggestsEntity>());
                } else {
                    onSuccess(resp.getResponse_params().getSuggests());
                }
            }

            @Override
            public void onFailed(RespEntity<ArticleList> resp) {
                onFail(resp.getError_msg());
            }
        });
    }

    //请求主题列表
    private void onLoadSubjects() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", AppContext.context().getLoginUser().getDuid());
        ApiService service = RestClient.createService(ApiService.class);
        Call<RespEntity<JsonArray>> call = service.getKnowSubjetcts(params);
        call.enqueue(new Callback<RespEntity<JsonArray>>() {
            @Override
            public void onResponse(Call<RespEntity<JsonArray>> call, Response<RespEntity<JsonArray>> response) {
                // Success needs an HTTP success, a body and error_code 0; otherwise the body's
                // error message is reported, or the network error text when there is no body.
                if (response.isSuccessful() && response.body() != null && response.body().getError_code() == 0) {
                    JsonArray array = response.body().getResponse_params();
                    List<ArticleList.SuggestsEntity> list = new ArrayList<>();
                    // A null array yields an empty list. Each subject maps code to suggid and
                    // keyword to childkeyworkds, which later routes its click to
                    // KnowSubjectListActivity.
                    for (int i = 0; array != null && i < array.size(); i++) {
                        JsonObject json = array.get(i).getAsJsonObject();
                        ArticleList.SuggestsEntity suggest = new ArticleList.SuggestsEntity();
                        suggest.setSuggid(JsonUtil.getInt(json, "code"));
                        suggest.setTitle(JsonUtil.getString(json, "title"));
                        suggest.setPubname(JsonUtil.getString(json, "username"));
                        suggest.setPubtime(JsonUtil.getString(json, "createtime"));
                        suggest.setChildkeyworkds(JsonUtil.getString(json, "keyword"));
                        list.add(suggest);
                    }
                    onSuccess(list);
                } else {
                    onFail(response.body() != null ? response.body().getError_msg() : RespHandler.NETWORK_ERROR);
                }
            }

            @Override
            public void onFailure(Call<RespEntity<JsonArray>> call, Throwable t) {
                onFail(RespHandler.NETWORK_ERROR);
            }
        });

    }

    //发送文章
    private void onSendMessageEvent(ArticleList.SuggestsEntity article) {
        // Recipient details come from values stored in AppContext, each defaulting to an empty
        // string.
        String sid = AppContext.get("to_session_id", ""); // 获取会话id
        String _toType = AppContext.get("to_user_type", "");
        String _uid = AppContext.get("to_user_uid", "");
        String _toUserName = AppContext.get("to_user_name", "");
        String _toUUID = AppContext.get("to_user_uuid", "");
        String channel_id = AppContext.get("channel_id", "");
        // With a channel id and a patient context the message is first stored on the server and
        // then sent through chat; otherwise it goes to chat directly, and nothing is sent when no
        // session id is stored.
        if (!TextUtils.isEmpty(channel_id) && form.equals("patient")) {
            insertMessage(sid, _uid, _toType, _toUserName, _toUUID, article, channel_id);
        } else {
            if (!TextUtils.isEmpty(sid)) {
                ECMessage ecMessage = chat(sid, _uid, _toType, _toUserName, _toUUID, article, "");
                if (ecMessage != null) {
                    ToastUtil.showMessage("发送成功");
                    if (mViewBtn != null) {
                        mViewBtn.setEnabled(false);
                    }
                }
                // Exact class match, so a subclass of KnowledgeListActivity is not refreshed;
                // ecMessage may be null when it reaches onRefreshChatMessage.
                if ("chat".equals(form) && KnowledgeListActivity.class.equals(getActivity().getClass())) {
                    KnowledgeListActivity activity = (KnowledgeListActivity) getActivity();
                    activity.onRefreshChatMessage(ecMessage);
                }
            }
        }
    }

    private void insertMessage(final String sid, final String _uid, final String _toType, final String _toUserName,
                               final String _toUUID, final ArticleList.SuggestsEntity article, final String channel_id) {
        // Builds the server message from the logged-in doctor, the article and the stored
        // recipient; content carries the article's uniquecode and submsgtype the category code.
        User.UserEntity doctor = AppContext.context().getLoginUser();
        Map<String, Object> params = new HashMap<>();
        params.put("touid", _uid);
        params.put("to_channel_id", channel_id);// 对方用户channel_id
        params.put("hosid", doctor.getHosid());
        params.put("duid", doctor.getDuid());
        params.put("duuid", doctor.getDuuid());
        params.put("dname", doctor.getUsername());
        params.put("dtitle", doctor.getBase().getTitle());
        params.put("dtype", doctor.getBase().getDtype());
        params.put("deptid", doctor.getDeptid());
        params.put("title", article.getTitle());
        params.put("description", article.getTitle());
        params.put("content", article.getUniquecode());
        params.put("msgtype", 1);
        params.put("submsgtype", suggClass.getCode());
        params.put("puuid", AppContext.get("puuid", ""));
        params.put("tousername", _toUserName);
        params.put("toutype", 1);
        params.put("patientperiod", AppContext.get("patientperiod", ""));
        params.put("intervene", intervene);
        // advice_no defaults to 0, while the other stored values default to an empty string.
        params.put("advice_no", AppContext.get("advice_no", 0));

        ApiService server = RestClient.createService(ApiService.class);
        Call<RespEntity<JsonObject>> call = server.pushMsgToSingleDevice(params);
        call.enqueue(new Callback<RespEntity<JsonObject>>() {
            @Override
            public void onResponse(Call<RespEntity<JsonObject>> call, Response<RespEntity<JsonObject>> response) {
                if (response.isSuccessful()) {
                    try {
                        JsonObject json = response.body().getResponse_params();
                        // Only a payload with both msguuid and title is broadcast for insertion
                        // into the message list.
                        if (json.has("msguuid") && json.has("title")) {
                            EventBus.getDefault().post(new SendMessageEvent<JsonObject>(json, Constants.EVENT_MSG_INSERT_MESSAGE_LIST));
                        }
                        // With a session id, the chat message carries the server's msguuid;
                        // without one, the server insert alone counts as sent.
                        if (!TextUtils.isEmpty(sid)) {
                            ECMessage ecMessage = chat(sid, _uid, _toType, _toUserName, _toUUID, article, JsonUtil.getString(json, "msguuid"));
                            if (ecMessage != null) {
                                ToastUtil.showMessage("发送成功");
                                if (mViewBtn != null) {
                                    mViewBtn.setEnabled(false);
                                }
                            }
                        } else {
                            ToastUtil.showMessage("发送成功");
                            if (mViewBtn != null) {
                                mViewBtn.setEnabled(false);
                            }
                        }

                    } catch (Exception e) {
                        // Any exception raised while handling the payload is reported only as a
                        // toast with its message.
                        UIHelper.showToast(e.getMessage());
                    }

                } else {
                    UIHelper.showToast(response.message());
                }
            }

            @Override
            public void onFailure(Call<RespEntity<JsonObject>> call, Throwable t) {
                UIHelper.showToast(t.getMessage());
            }
        });
    }

    // 发送
    private ECMessage chat(String sid, String _uid, String _toType, String _toUserName, String _toUUID, ArticleList.SuggestsEntity article, String msguuid) {
        // Starts from the recipient user data and adds type 11 plus an extend object holding
        // tabletype, the optional msguuid, title, suggid and uniquecode.
        String mUserData = ChatUtils.createUserData(_uid, _toType, _toUserName, _toUUID);
        String url = AppConfig.getKnowledgeUrl(article.getUniquecode());
        // The icon path points into the app's private files directory.
        String imgurl = getActivity().getFilesDir().getAbsolutePath() + "/icon_chat_know.png";

        try {
            JSONObject json = new JSONObject(mUserData);
            JSONObject extend = new JSONObject();
            extend.put("tabletype", 1);
            if (!TextUtils.isEmpty(msguuid)) {
                extend.put("msguuid", msguuid);
            }
            extend.put("title", article.getTitle());
            extend.put("suggid", article.getSuggid());
            extend.put("uniquecode", article.getUniquecode());

            json.put("type", 11);
            json.put("extend", extend);
            mUserData = json.toString();

        } catch (JSONException e) {
            // If the user data is not valid JSON, the error is only logged and the unmodified user
            // data is sent.
            e.printStackTrace();
        }

        // Callers treat a null result as not sent and skip the success toast.
        return ChatUtils.sendRichMessage(sid, mUserData, article.getTitle(), article.getTitle(), url, imgurl);
    }

    //自动推送频率选择窗口
    private void showFreqWindow(final ArticleList.SuggestsEntity article) {
        // Each call inflates a new dialog and repoints the shared view fields at it, so the
        // pickers and the unit chooser write into the open dialog.
        View dView = LayoutInflater.from(getActivity()).inflate(R.layout.alert_know_autopush, null);
        mTvDate = (TextView) dView.findViewById(R.id.tv_begindate);
        mTvEndDate = (TextView) dView.findViewById(R.id.tv_enddate);
        mTvTimeUnit = (TextView) dView.findViewById(R.id.tv_dtime_unit);
        mNsduration = (NumberStepper) dView.findViewById(R.id.num_duration);

        mTvDate.setOnClickListener(this);
        mTvEndDate.setOnClickListener(this);
        mTvTimeUnit.setOnClickListener(this);
        final AlertDialog alertDialog = DialogUtils.getConfirmDialog(getActivity(),
                "请选择自动推送频率", null).setView(dView).create();

        alertDialog.show();
        // The listener is set after show() so that a click without a begin date keeps the dialog
        // open; the dialog's default handler for the button would dismiss it.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the begin date is required; an empty end date is sent as it is.
                if (TextUtils.isEmpty(mTvDate.getText())) {
                    UIHelper.showToast("请选择起始日期");
                    return;
                }
                autoPushMessage(article, alertDialog);
            }
        });
    }

    //自动推送提交请求
    private void autoPushMessage(ArticleList.SuggestsEntity article, final AlertDialog alertDialog) {

        // The progress dialog is dismissed in both callbacks, but the push dialog closes only on
        // an HTTP success.
        final ProcessDialog processDialog = DialogUtils.getProgressDialog(getActivity(), ProcessDialog.Style.SPIN_INDETERMINATE, "执行中...");
        User.UserEntity doctor = AppContext.context().getLoginUser();
        Map<String, Object> params = new HashMap<>();
        params.put("title", article.getTitle());
        params.put("description", article.getTitle());
        // Unlike insertMessage, content carries the suggid and submsgtype is fixed at 101.
        params.put("content", article.getSuggid());
        params.put("childkeyworkds", article.getChildkeyworkds());
        params.put("begindate", mTvDate.getText());
        params.put("enddate", mTvEndDate.getText());
        params.put("freq", mNsduration.getValue());
        // Strips the "一次" suffix from the chosen unit label, e.g. "日一次" becomes "日"; before any
        // choice the field's current text is used.
        params.put("frequnit", mTvTimeUnit.getText().toString().replace("一次", ""));
        params.put("msgtype", 1);
        params.put("submsgtype", 101);
        params.put("patientperiod", AppContext.get("patientperiod", ""));
        String uid = AppContext.get("to_user_uid", "");
        String toUserName = AppContext.get("to_user_name", "");
        params.put("puuid", AppContext.get("puuid", ""));
        // The stored recipient uid is sent as both puid and touid.
        params.put("puid", uid);
        params.put("to_channel_id", AppContext.get("channel_id", ""));
        params.put("touid", uid);
        params.put("tousername", toUserName);
        params.put("toutype", 1);
        params.put("hosid", doctor.getHosid());
        params.put("duid", doctor.getDuid());
        params.put("duuid", doctor.getDuuid());
        params.put("dname", doctor.getUsername());
        params.put("dtitle", doctor.getBase().getTitle());
        params.put("dtype", doctor.getBase().getDtype());
        params.put("deptid", doctor.getDeptid());
        processDialog.show();
        ApiService service = RestClient.createService(ApiService.class);
        Call<RespEntity> call = service.autoPushSuggest(params);
        call.enqueue(new Callback<RespEntity>() {
            @Override
            public void onResponse(Call<RespEntity> call, Response<RespEntity> response) {
                processDialog.dismiss();
                if (response.isSuccessful()) {
                    alertDialog.dismiss();
                    // The server message is shown for any HTTP success, but the button is disabled
                    // only when error_code is 0.
                    ToastUtil.showMessage(response.body().getError_msg());
                    if (response.body().getError_code() == 0 && mViewBtn != null) {
                        mViewBtn.setEnabled(false);
                    }
                } else {
                    ToastUtil.showMessage(response.message());
                }
            }

            @Override
            public void onFailure(Call<RespEntity> call, Throwable t) {
                processDialog.dismiss();
                ToastUtil.showMessage(t.getMessage());
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Handles only the three fields of the push dialog; clicks on other views do nothing.
        switch (v.getId()) {
            case R.id.tv_begindate:
                mDateTimePicker.show();
                break;
            case R.id.tv_enddate:
                mEndDateTimePicker.show();
                break;
            case R.id.tv_dtime_unit:
                // Labels for day, hour and minute intervals; the chosen label is stored verbatim
                // and trimmed later in autoPushMessage.
                final String[] units = new String[]{"日一次", "时一次", "分一次"};
                new AlertDialog.Builder(getActivity()).setItems(units, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mTvTimeUnit.setText(units[which]);
                    }
                }).show();
                break;
        }
    }
}
