/*
 * Lists knowledge articles for a doctor in a recycler view and lets each one be sent into the
 * current chat, scheduled for automatic push, opened, or deleted. The arguments decide where the
 * data comes from. With a SuggClass, the list comes from the class's type and code, or from the
 * subject list when its keywords equal 推送专题. Without one, articles are searched by keyword, with
 * paging by publish time. Send and push read the chat target (session, user, channel) from
 * AppContext keys, call the REST ApiService, and on success disable the tapped button kept in
 * mViewBtn. The push dialog's text views are fields shared by showFreqWindow, the picker listeners
 * built in init, and onClick.
 */
package com.fenlatro.doctor.ui.mine;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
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
import com.fenlatro.doctor.interf.OnListItemLongClickListener;
import com.fenlatro.doctor.model.ArticleList;
import com.fenlatro.doctor.model.Constants;
import com.fenlatro.doctor.model.RespEntity;
import com.fenlatro.doctor.model.SendMessageEvent;
import com.fenlatro.doctor.model.SuggClass;
import com.fenlatro.doctor.model.User;
import com.fenlatro.doctor.rest.ApiService;
import com.fenlatro.doctor.rest.RespHandler;
import com.fenlatro.doctor.rest.RespSubscriber;
import com.fenlatro.doctor.rest.RestClient;
import com.fenlatro.doctor.ui.adapter.KnowListAdapter;
import com.fenlatro.doctor.ui.base.BaseRecyViewFragment;
import com.fenlatro.doctor.ui.chat.custom.ChatUtils;
import com.fenlatro.doctor.ui.know.KnowSubjectListActivity;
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

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Acts as its own click listener for the push dialog's date and unit fields, and as the adapter's
 * long-click listener for deletion.
 */
public class FragmentKnowList extends BaseRecyViewFragment implements View.OnClickListener, OnListItemLongClickListener {


    /**
     * Passed to KnowListAdapter when it is created; 0 when the arguments carry no type, since
     * Bundle.getInt defaults to 0.
     */
    private int mType;
    /**
     * Search keyword. In class mode init replaces it with the class's keywords, and onLoad
     * compares it with 推送专题 to pick the subject-list branch.
     */
    private String keyword;
    /**
     * Non-null selects class mode in onLoad; null selects keyword search.
     */
    private SuggClass suggClass;
    /**
     * The send or push button tapped last; each tap overwrites it, and a successful send or push
     * disables it.
     */
    private View mViewBtn;
    /**
     * 推送专题
     */

    private TextView mTvDate;
    /**
     * Filled by the end picker; autoPushMessage sends its text as enddate whether or not a date
     * was picked.
     */
    private TextView mTvEndDate;
    /**
     * Holds one of the three unit labels chosen in onClick; autoPushMessage strips the suffix
     * before sending.
     */
    private TextView mTvTimeUnit;
    /**
     * Supplies the freq value for autoPushMessage.
     */
    private NumberStepper mNsduration;

    /**
     * Both pickers are built in init only when suggClass is non-null; onClick shows them when the
     * dialog's date fields are tapped.
     */
    private SlideDateTimePicker mDateTimePicker;
    private SlideDateTimePicker mEndDateTimePicker;


    /**
     * Keyword-search mode: no SuggClass or type is stored, so init leaves suggClass null and mType
     * 0.
     */
    public static FragmentKnowList newInstance(String keyword) {
        FragmentKnowList fragment = new FragmentKnowList();
        Bundle bundle = new Bundle();
        bundle.putString("keyword", keyword);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Class mode: the SuggClass supplies keywords, type and code, and type is handed to the
     * adapter.
     */
    public static FragmentKnowList newInstance(SuggClass suggClass, int type) {
        FragmentKnowList fragment = new FragmentKnowList();
        Bundle bundle = new Bundle();
        bundle.putParcelable("sugg", suggClass);
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recycler_view;
    }

    /**
     * Reads the arguments, then in class mode creates the two pickers. Each picker writes its
     * formatted choice into the matching dialog text view, which showFreqWindow must already have
     * inflated when the picker fires.
     */
    @Override
    protected void init() {
        super.init();
        Bundle b = getArguments();
        if (b != null) {
            mType = b.getInt("type");
            keyword = b.getString("keyword");
            suggClass = b.getParcelable("sugg");
        }
        if (suggClass != null) {
            keyword = suggClass.getKeywords();

            /**
             * 推送专题
             */

            mDateTimePicker = new SlideDateTimePicker.Builder(getFragmentManager())
                    .setListener(new SlideDateTimeListener() {
                        @Override
                        public void onDateTimeSet(Date date) {
                            mTvDate.setText(DateUtils.formatDateTime(date));
                        }
                    }).setInitialDate(new Date())
                    .build();

            mEndDateTimePicker = new SlideDateTimePicker.Builder(getFragmentManager())
                    .setListener(new SlideDateTimeListener() {
                        @Override
                        public void onDateTimeSet(Date date) {
                            mTvEndDate.setText(DateUtils.formatDateTime(date));
                        }
                    }).setInitialDate(new Date())
                    .build();

        }
    }

    /**
     * Registers this fragment for both item clicks and long clicks, which arrive in onItemClick
     * and onItemLongClick.
     */
    @Override
    protected void setAdapter() {
        mAdapter = new KnowListAdapter(mType);

        mAdapter.setItemOptionClickListener(this);
        mAdapter.setItemOptionLongClickListener(this);

        recyclerView.setAdapter(mAdapter);
    }

    /**
     * The tapped view is checked first: the send and push buttons take precedence. Then rows with
     * child keywords open a subject list, and any other row opens the detail page. Subject rows
     * built by onLoadSubjects carry the reply's keyword field in childkeyworkds, so a non-empty
     * keyword sends them to the subject list.
     */
    @Override
    public void onItemClick(int position, View view) {
        ArticleList.SuggestsEntity article = mAdapter.getItem(position);

        //发送
        if (view.getId() == R.id.btn_send) {
            // Stored so the asynchronous callback can disable this exact button.
            mViewBtn = view;
            onSendMessageEvent(article);
        }

        //推送
        else if (view.getId() == R.id.btn_push) {
            mViewBtn = view;
            showFreqWindow(article);
        }

        //跳转到主题列表
        else if (!TextUtils.isEmpty(article.getChildkeyworkds())) {
            KnowSubjectListActivity.startAty(getActivity(), article.getChildkeyworkds(), article.getSuggid());
        }

        //跳转到主题详情
        else {
            SuggDetaActivity.startAty(getActivity(), article);
        }
    }

    /**
     * Starts the first load through the base class's onRefresh as soon as data setup runs.
     */
    @Override
    protected void initData() {
        super.initData();
        onRefresh();
    }

    /**
     * Chooses one of three requests; each of them ends in the base class's onSuccess or onFail.
     */
    @Override
    protected void onLoad(int pageNum, int limit) {
        //按Type类别查询
        if (suggClass != null) {
            if ("推送专题".equals(keyword)) {
                onLoadSubjects();
            } else {
                onLoadCollectedArticles(pageNum, limit);
            }
        }
        //按关键词查询
        else {
            onLoadArticlesByKeyword(pageNum, limit);
        }
    }

    /**
     * Builds the keyword query with a publish-time cursor. With limit 20 and pageNum 0, the map is
     * page_size=20, keywords=<keyword>, page_value_max=0. A later page instead sends
     * page_value_last, set to the pubtime of the adapter's last item. If the adapter is empty on a
     * later page, neither cursor key is sent.
     */
    private Map<String, String> genParam(int pageNum, int limit) {
        Map<String, String> queryMap = new HashMap<>();

        queryMap.put("page_size", "" + limit);
        queryMap.put("keywords", "" + keyword);

        if (pageNum == 0) {
            queryMap.put("page_value_max", "0");
        } else {
            ArticleList.SuggestsEntity e = mAdapter.getLastItem();
            if (e != null) {
                queryMap.put("page_value_last", e.getPubtime());
            }
        }

        return queryMap;
    }

    /**
     * Asks for the class's list using the logged-in doctor's duid plus the suggClass type and
     * code. A reply without response_params still counts as success, with an empty list.
     */
    private void onLoadCollectedArticles(int pageNum, int limit) {
        ApiService service = RestClient.createService(ApiService.class);

        Map<String, String> params = new HashMap<>();
        params.put("uid", AppContext.context().getLoginUser().getDuid());
        params.put("type", "" + suggClass.getType());
        params.put("code", "" + suggClass.getCode());

        Call<RespEntity<ArticleList>> call = service.getSuggList(params);
        call.enqueue(new RespHandler<ArticleList>() {
            @Override
            public void onSucceed(RespEntity<ArticleList> resp) {
                if (resp != null && resp.getResponse_params() != null) {
                    onSuccess(resp.getResponse_params().getSuggests());
                } else {
                    onSuccess(new ArrayList<ArticleList.SuggestsEntity>());
                }
            }

            @Override
            public void onFailed(RespEntity<ArticleList> resp) {
                onFail(resp.getError_msg());
            }
        });
    }

    /**
     * Handles the reply the same way as onLoadCollectedArticles, but the query comes from
     * genParam, so the keyword and paging cursor reach the server.
     */
    private void onLoadArticlesByKeyword(int pageNum, int limit) {
        ApiService service = RestClient.createService(ApiService.class);
        Call<RespEntity<ArticleList>> call = service.getArticleList(genParam(pageNum, limit));
        call.enqueue(new RespHandler<ArticleList>() {
            @Override
            public void onSucceed(RespEntity<ArticleList> resp) {
                if (resp != null && resp.getResponse_params() != null) {
                    onSuccess(resp.getResponse_params().getSuggests());
                } else {
                    onSuccess(new ArrayList<ArticleList.SuggestsEntity>());
                }
            }

            @Override
            public void onFailed(RespEntity<ArticleList> resp) {
                onFail(resp.getError_msg());
            }
        });
    }

    /**
     * 加载专题
     */
    private void onLoadSubjects() {
        // Sends only the doctor's duid and turns the raw JsonArray reply into SuggestsEntity rows
        // by hand, since this call does not go through RespHandler.
        Map<String, String> params = new HashMap<>();
        params.put("uid", AppContext.context().getLoginUser().getDuid());

        ApiService service = RestClient.createService(ApiService.class);
        Call<RespEntity<JsonArray>> call = service.getKnowSubjetcts(params);
        call.enqueue(new Callback<RespEntity<JsonArray>>() {
            @Override
            public void onResponse(Call<RespEntity<JsonArray>> call, Response<RespEntity<JsonArray>> response) {
                // Success needs an HTTP 2xx, a body, and error_code 0. Anything else reports the
                // body's error message, or the generic network error when the body is missing.
                if (response.isSuccessful() && response.body() != null && response.body().getError_code() == 0) {
                    JsonArray array = response.body().getResponse_params();
                    List<ArticleList.SuggestsEntity> list = new ArrayList<>();
                    // The whole subject list comes in one reply, with no paging arguments. A null
                    // response_params gives an empty list.
                    for (int i = 0; array != null && i < array.size(); i++) {
                        // Each element is mapped field by field: title, username as publisher,
                        // createtime as pubtime, keyword as child keywords, and code as suggid.
                        JsonObject json = array.get(i).getAsJsonObject();
                        ArticleList.SuggestsEntity suggest = new ArticleList.SuggestsEntity();
                        suggest.setTitle(JsonUtil.getString(json, "title"));
                        suggest.setPubname(JsonUtil.getString(json, "username"));
                        suggest.setPubtime(JsonUtil.getString(json, "createtime"));

                        // Setting child keywords makes onItemClick open the subject list for this
                        // row.
                        suggest.setChildkeyworkds(JsonUtil.getString(json, "keyword"));
                        suggest.setSuggid(JsonUtil.getInt(json, "code"));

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

    /**
     * Picks the route from the stored chat target. A non-empty channel_id goes through
     * insertMessage, which stores the message and may also chat. Otherwise a non-empty session id
     * sends the chat card directly with an empty msguuid. With neither set, nothing happens and no
     * message is shown.
     */
    private void onSendMessageEvent(ArticleList.SuggestsEntity article) {
        String sid =   AppContext.get("to_session_id", "");
        String _toType =   AppContext.get("to_user_type", "");
        String _uid =  AppContext.get("to_user_uid", "");
        String _toUserName =   AppContext.get("to_user_name", "");
        String _toUUID =  AppContext.get("to_user_uuid", "");
        String channel_id = AppContext.get("channel_id", "");

        //先推送到表
        if (!TextUtils.isEmpty(channel_id)) {
            insertMessage(sid, _uid, _toType, _toUserName, _toUUID, article, channel_id);
            //直接发送
        } else if (!TextUtils.isEmpty(sid)) {
            ECMessage ecMessage = chat(sid, _uid, _toType, _toUserName, _toUUID, article, "");
            if (ecMessage != null) {
                // Success here is judged only by a non-null ECMessage from ChatUtils.
                ToastUtil.showMessage("发送成功");
                if (mViewBtn != null)
                    mViewBtn.setEnabled(false);
            }
        }
    }

    /**
     * Posts the article as a message record for the target user, then broadcasts the server reply
     * over EventBus with EVENT_MSG_INSERT_MESSAGE_LIST. If a session id exists, it also sends the
     * chat card tied to the returned msguuid. Called only when channel_id is non-empty.
     */
    private void insertMessage(
            final String sid
            , final String _uid
            , final String _toType
            , final String _toUserName
            , final String _toUUID
            , final ArticleList.SuggestsEntity article, String channel_id) {

        User.UserEntity doctor = AppContext.context().getLoginUser();

        Map<String, Object> params = new HashMap<>();
        params.put("touid", _uid);
        params.put("to_channel_id", channel_id);
        params.put("hosid", doctor.getHosid());
        params.put("duid", doctor.getDuid());
        params.put("duuid", doctor.getDuuid());
        params.put("dname", doctor.getUsername());
        params.put("dtitle", doctor.getBase().getTitle());
        params.put("dtype", doctor.getBase().getDtype());
        params.put("deptid", doctor.getDeptid());
        params.put("title", article.getTitle());
        params.put("description", article.getTitle());
        // The content is the article's uniquecode, the same code chat uses to build the knowledge
        // URL.
        params.put("content", article.getUniquecode());
        params.put("msgtype", 1);
        params.put("puuid", AppContext.get("puuid", ""));
        params.put("tousername", _toUserName);
        params.put("toutype", 1);

        // A channel_id of "no" sets the patient period to 出院; any other channel sets 在院.
        if ("no".equals(channel_id)) {
            params.put("patientperiod", "出院");
        } else {
            params.put("patientperiod", "在院");
        }
        ApiService server = RestClient.createService(ApiService.class);
        Call<RespEntity<JsonObject>> call = server.pushMsgToSingleDevice(params);
        call.enqueue(new Callback<RespEntity<JsonObject>>() {
            @Override
            public void onResponse(Call<RespEntity<JsonObject>> call, Response<RespEntity<JsonObject>> response) {
                if (response.isSuccessful()) {
                    // A missing body throws inside this block and is shown as a toast instead of
                    // success. So does a missing response_params or msguuid when a session id is
                    // set.
                    try {
                        JsonObject json = response.body().getResponse_params();

                        // Posted before the chat step, so listeners receive the stored message
                        // even if the chat send then returns null or throws.
                        EventBus.getDefault().post(new SendMessageEvent<>(
                                json, Constants.EVENT_MSG_INSERT_MESSAGE_LIST));

                        if (!TextUtils.isEmpty(sid)) {
                            ECMessage ecMessage = chat(sid, _uid, _toType, _toUserName, _toUUID, article, json.get("msguuid").getAsString());
                            if (ecMessage != null) {
                                ToastUtil.showMessage("发送成功");
                                if (mViewBtn != null)
                                    mViewBtn.setEnabled(false);
                            }
                        } else {
                            // Without a session id, storing the record alone is reported as sent.
                            ToastUtil.showMessage("发送成功");
                            if (mViewBtn != null)
                                mViewBtn.setEnabled(false);
                        }
                    } catch (Exception e) {
                        UIHelper.showToast(e.getMessage());
                    }
                } else {
                    // Non-2xx replies show the HTTP status message.
                    UIHelper.showToast(response.message());
                }
            }

            @Override
            public void onFailure(Call<RespEntity<JsonObject>> call, Throwable t) {
                UIHelper.showToast(t.getMessage());
            }
        });
    }

    /**
     * Extends ChatUtils' base user data with type 11 and an extend object holding title, suggid
     * and uniquecode. tabletype 1 and msguuid are added only when msguuid is non-empty, which
     * happens only on the insertMessage path. If the base data is not valid JSON, the exception is
     * printed and the unextended string is sent.
     */
    private ECMessage chat(String sid, String _uid, String _toType, String _toUserName, String _toUUID
            , ArticleList.SuggestsEntity article, String msguuid) {
        String mUserData = ChatUtils.createUserData(
                _uid, _toType, _toUserName, _toUUID);

        String url = AppConfig.getKnowledgeUrl(article.getUniquecode());
        // Only the icon path is built here; whether the file exists is not checked.
        String imgurl = getActivity().getFilesDir().getAbsolutePath() + "/icon_chat_know.png";

        try {
            JSONObject json = new JSONObject(mUserData);
            JSONObject extend = new JSONObject();
            if (!TextUtils.isEmpty(msguuid)) {
                extend.put("tabletype", 1);
                extend.put("msguuid", msguuid);
            }

            extend.put("title", article.getTitle());
            extend.put("suggid", article.getSuggid());
            extend.put("uniquecode", article.getUniquecode());
            json.put("type", 11);
            json.put("extend", extend);
            mUserData = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The article title serves as both the card title and its description; callers treat a
        // null return as not sent.
        return ChatUtils.sendRichMessage(sid, mUserData, article.getTitle(), article.getTitle(), url, imgurl);
    }

    /**
     * Handles taps on the push dialog's fields; the pickers shown here exist only in class mode.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_begindate:
                mDateTimePicker.show();
                break;
            case R.id.tv_dtime_unit:
                final String[] units = new String[]{
                        "日一次",
                        "时一次",
                        "分一次"
                };
                // The chosen label is written as it is; for example, picking 时一次 later becomes
                // frequnit 时 in autoPushMessage.
                new AlertDialog.Builder(getActivity())
                        .setItems(units, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mTvTimeUnit.setText(units[which]);
                            }
                        }).show();
                break;

            case R.id.tv_enddate:
                mEndDateTimePicker.show();
                break;
        }
    }

    //*******************************推送**************************************
    private void showFreqWindow(final ArticleList.SuggestsEntity article) {
        // A fresh dialog view is inflated on every push tap, and the shared text-view fields are
        // rebound to it, so picker and unit callbacks write into the dialog currently open.
        View dView = LayoutInflater.from(getActivity()).inflate(R.layout.alert_know_autopush, null);
        mTvDate = (TextView) dView.findViewById(R.id.tv_begindate);
        mTvEndDate = (TextView) dView.findViewById(R.id.tv_enddate);
        mTvTimeUnit = (TextView) dView.findViewById(R.id.tv_dtime_unit);
        mNsduration = (NumberStepper) dView.findViewById(R.id.num_duration);

        mTvDate.setOnClickListener(this);
        mTvEndDate.setOnClickListener(this);
        mTvTimeUnit.setOnClickListener(this);


        final AlertDialog alertDialog = DialogUtils.getConfirmDialog(getActivity(), "请选择自动推送频率", null)
                .setView(dView).create();

        alertDialog.show();
        // Fetched after show() because AlertDialog creates its buttons only then. Replacing the
        // click listener keeps the dialog open when the start date is empty; only an
        // HTTP-successful push closes it.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(mTvDate.getText())) {
                    UIHelper.showToast("请选择起始日期");
                } else {
                    autoPushMessage(article, alertDialog);
                }
            }
        });
    }

    /**
     * Sends the schedule for the article. content is suggid rather than uniquecode as in
     * insertMessage, followed by the child keywords and the begin and end date text. freq is the
     * stepper value, and frequnit is the unit with 一次 removed, so 日一次 gives 日. The target and
     * doctor fields mirror insertMessage.
     */
    private void autoPushMessage(final ArticleList.SuggestsEntity article, final AlertDialog alertDialog) {
        final ProcessDialog processDialog = DialogUtils.getProgressDialog(getActivity(), ProcessDialog.Style.SPIN_INDETERMINATE, "执行中...");

        User.UserEntity doctor = AppContext.context().getLoginUser();
        Map<String, Object> params = new HashMap<>();

        params.put("title", article.getTitle());
        params.put("description", article.getTitle());
        params.put("content", article.getSuggid());
        params.put("childkeyworkds", article.getChildkeyworkds());

        //推送信息
        params.put("begindate", mTvDate.getText());
        params.put("enddate", mTvEndDate.getText()); //结束时间
        params.put("freq", mNsduration.getValue()); //频率
        params.put("frequnit", mTvTimeUnit.getText().toString().replace("一次", ""));
        params.put("msgtype", 1);
        params.put("submsgtype", 101);
        // Unlike insertMessage, patientperiod is read from AppContext here rather than derived
        // from channel_id.
        params.put("patientperiod", AppContext.get("patientperiod", ""));

        String uid = AppContext.get("to_user_uid", "");
        String toUserName =   AppContext.get("to_user_name", "");

        params.put("puuid", AppContext.get("puuid", ""));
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

        // The spinner is shown just before the request is queued and dismissed in both callbacks.
        processDialog.show();
        ApiService service = RestClient.createService(ApiService.class);
        Call<RespEntity> call = service.autoPushSuggest(params);
        call.enqueue(new Callback<RespEntity>() {
            @Override
            public void onResponse(Call<RespEntity> call, Response<RespEntity> response) {
                processDialog.dismiss();
                // On any HTTP 2xx the dialog closes and the server's message is shown, but the
                // button is disabled only when error_code is 0.
                if (response.isSuccessful()) {
                    alertDialog.dismiss();
                    ToastUtil.showMessage(response.body().getError_msg());
                    if (response.body().getError_code() == 0) {
                        if (mViewBtn != null)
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


    /**
     * Deletion is offered only when the logged-in doctor's duid equals the fixed id in the check;
     * for any other user a long press does nothing.
     */
    @Override
    public void onItemLongClick(final int position, View view) {
        String userId = AppContext.context().getLoginUser().getDuid();
        if ( userId.equals("1072222236")) {
            DialogUtils.getConfirmDialog(getActivity(), "是否删除此文章", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    deleteKnowledge(position);
                }
            }).show();
        }
    }

    //****************   删除文章  *****************************************************
    private void deleteKnowledge(final int position){
        // The entity is looked up by position at tap time and kept for the success callback.
        final ArticleList.SuggestsEntity suggestsEntity = mAdapter.getItem(position);

        Map<String,Object> params = new HashMap<>();
        params.put("suggid", suggestsEntity.getSuggid());
        params.put("duid", AppContext.context().getLoginUser().getDuid());
        ApiService service = RestClient.createService(ApiService.class);
        // Runs the request on the io scheduler and delivers the result on the main thread, so
        // onSucceed can change the adapter directly.
        service.deleteKnowledge(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RespSubscriber(getActivity(),true) {
                    @Override
                    public void onSucceed(Object response, String message) {
                        UIHelper.showToast(message);
                        // The deleted article itself is removed, wherever the list has moved it
                        // since.
                        mAdapter.getData().remove(suggestsEntity);
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }
}
