/*
 * Handles taps on a patient message held as a JsonObject, choosing an action from the clicked view
 * and the message's msgtype and submsgtype. The reply button opens an input dialog whose text
 * replyMessage pushes to the patient. Otherwise msgtype 1 opens a knowledge subject list or an
 * article, 5 fetches a questionnaire URL for a WebActivity, 2 opens the patient's plan list, and 6
 * opens plan change messages or health records. Opening a record also marks the message through
 * updateMessageStatus. Each request creates its own ApiService from RestClient, and the Context
 * from construction hosts every dialog and started screen.
 */
package com.fenlatro.doctor.ui.patient;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.fenlatro.doctor.R;
import com.fenlatro.doctor.app.AppContext;
import com.fenlatro.doctor.helper.DialogUtils;
import com.fenlatro.doctor.helper.JsonUtil;
import com.fenlatro.doctor.helper.UIHelper;
import com.fenlatro.doctor.model.ArticleList;
import com.fenlatro.doctor.model.HosPaitentList;
import com.fenlatro.doctor.model.RespEntity;
import com.fenlatro.doctor.model.User;
import com.fenlatro.doctor.rest.ApiService;
import com.fenlatro.doctor.rest.RespHandler;
import com.fenlatro.doctor.rest.RespSubscriber;
import com.fenlatro.doctor.rest.RestClient;
import com.fenlatro.doctor.ui.common.WebActivity;
import com.fenlatro.doctor.ui.know.KnowSubjectListActivity;
import com.fenlatro.doctor.ui.mine.SuggDetaActivity;
import com.fenlatro.doctor.ui.plan.PatientPlanListActivity;
import com.fenlatro.doctor.ui.plan.PatientPlanMsgListActivity;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PatientMsgEventProcess {

    /**
     * Host for every inflated layout, dialog and started activity in this class.
     */
    private Context context;

    public static PatientMsgEventProcess newInstance(Context context) {
        return new PatientMsgEventProcess(context);
    }

    public PatientMsgEventProcess(Context context) {
        this.context = context;
    }

    public void onClick(View view, final JsonObject item, HosPaitentList.HosPatientEntity patInfo) {
        int msgtype = item.get("msgtype").getAsInt();
        final int submsgtype = JsonUtil.getInt(item, "submsgtype");
        // The reply button is tested first, so it wins over every msgtype; a msgtype not handled
        // below does nothing.
        if (view.getId() == R.id.btn_reply) {
            LayoutInflater inflater = LayoutInflater.from(context);
            final View replyView = inflater.inflate(R.layout.dialog_input_remark, null);
            TextView tvText = (TextView) replyView.findViewById(R.id.tv_text);
            tvText.setText(JsonUtil.getString(item, "title"));
            final AlertDialog alertDialog = DialogUtils.getConfirmDialog(context, "回复", null).setView(replyView).create();
            alertDialog.show();
            // The positive button's listener is replaced after show(), since getButton has no
            // button before then. Replacing it keeps the dialog open on an empty remark, which
            // shows a toast instead.
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextView tvText = (TextView) replyView.findViewById(R.id.tv_text);
                    EditText edtRemark = (EditText) replyView.findViewById(R.id.edt_remark);
                    if (TextUtils.isEmpty(edtRemark.getText())) {
                        UIHelper.showToast("请输入回复内容");
                    } else {
                        // The title sent is the text of tv_text, which was filled from the
                        // message's title.
                        replyMessage(item, tvText.getText().toString(), edtRemark.getText().toString());
                        alertDialog.dismiss();
                    }
                }
            });
        } else if (msgtype == 1) {
            // Subtype 101 opens a subject list from childkeyworkds, with content read as an int.
            // Any other subtype treats content as an article's uniquecode.
            if (101 == submsgtype) {
                KnowSubjectListActivity.startAty(context, JsonUtil.getString(item, "childkeyworkds"), JsonUtil.getInt(item, "content"));
            } else {
                ArticleList.SuggestsEntity article = new ArticleList.SuggestsEntity();
                // The article is built locally from the message with suggid -1 instead of a real
                // id.
                article.setSuggid(-1);
                article.setTitle(JsonUtil.getString(item, "title"));
                article.setUniquecode(JsonUtil.getString(item, "content"));
                SuggDetaActivity.startAty(context, article);
            }
        } else if (msgtype == 5) {
            Map<String, Object> params = new HashMap<>();
            // urltype is 2 by default and 3 only when receivestatus is 1; receivestatus 0 keeps 2.
            params.put("urltype", 2);
            int receivestatus = JsonUtil.getInt(item, "receivestatus");
            if (1 == receivestatus) {
                params.put("urltype", 3);
            }
            params.put("wj_short_id", JsonUtil.getString(item, "content"));
            params.put("tabletype", 1);
            // Names who answers the questionnaire: this message's msguuid with utype 1.
            JsonObject respondent = new JsonObject();
            respondent.addProperty("msguuid", JsonUtil.getString(item, "msguuid"));
            respondent.addProperty("utype", 1);
            params.put("wj_respondent", respondent);
            ApiService service = RestClient.createService(ApiService.class);
            Call<JsonObject> call = service.getGenwenkuanurl(params);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    JsonObject json = response.body();
                    // The page opens only when the body has a url. A missing body or key, or a
                    // transport failure, leaves the screen as it is with no message.
                    if (json != null && json.has("url")) {
                        String url = json.get("url").getAsString();
                        WebActivity.startAty(context, JsonUtil.getString(item, ("title")), url);
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                }
            });
        } else if (msgtype == 2) {
            // msgtype 2 is the only branch that uses patInfo, which the caller supplies.
            if (patInfo == null) {
                UIHelper.showToast("没有找到患者信息!");
            } else {
                PatientPlanListActivity.startAty(context, patInfo);
            }
        } else if (msgtype == 6) {
            // Type 6 messages carry the record id in content and the patient uid in touid, used by
            // subtypes 603 and 604.
            final String rid = JsonUtil.getString(item, "content");
            final String puid = JsonUtil.getString(item, "touid");
            if (submsgtype == 601) {//计划变更消息
                // content1 must be a JSON object; a string or absent value shows a format toast.
                // Subtypes of 6 not listed here do nothing.
                if (item.has("content1") && item.get("content1").isJsonObject()) {
                    JsonObject json = item.getAsJsonObject("content1");
                    PatientPlanMsgListActivity.startAty(context, json);
                } else {
                    UIHelper.showToast("数据格式不正确!");
                }
            } else if (submsgtype == 603) {
                HealthRecordActivity.startAty(context, JsonUtil.getString(item, "tousername"), rid, puid, 1);
                // The status update is sent right after the record screen starts, whether or not
                // the record later loads.
                updateMessageStatus(JsonUtil.getString(item, "msguuid"));
            } else if (submsgtype == 604) {
                showSubHealthRecord(rid, puid);
                updateMessageStatus(JsonUtil.getString(item, "msguuid"));
            }
        }
    }

    /**
     * Sends msguuid, the doctor's duid and utype 0 to clearmsgnum. The response and any failure
     * are ignored.
     */
    private void updateMessageStatus(String msguuid) {
        Map<String, Object> params = new HashMap<>();
        params.put("msguuid", msguuid);
        // This assumes a logged-in user. getUser() returning null would throw here.
        params.put("uid", AppContext.context().getLoginUser().getDuid());
        params.put("utype", 0);
        ApiService service = RestClient.createService(ApiService.class);
        Call<JsonObject> call = service.clearmsgnum(params);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
    }

    /**
     * Fetches the records for rid on an io thread and handles the result on the main thread. The
     * detail screen opens only when exactly one record comes back; zero or several open nothing.
     */
    private void showSubHealthRecord(String rid, final String puid) {
        Map<String, String> params = new HashMap<>();
        params.put("rid", rid);
        params.put("utype", "0");
        ApiService service = RestClient.createService(ApiService.class);
        service.getHealthRecordList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RespSubscriber<JsonObject>() {
                    @Override
                    public void onSucceed(JsonObject response, String message) {
                        if (response == null) {
                            UIHelper.showToast("没有获取到档案记录");
                        } else {
                            JsonArray array = response.getAsJsonArray("healthrecords");
                            if (array.size() == 1) {
                                JsonObject json = array.get(0).getAsJsonObject();
                                HealthRecordDetaActivity.startAty(context, json, puid);
                            }

                        }
                    }
                });
    }

    /**
     * Pushes the reply to one device as msgtype 6, submsgtype 600. The doctor's identity, hospital
     * and department come from the login user. The patient and recipient fields come from the
     * original message, and content carries that message's msguuid.
     */
    private void replyMessage(JsonObject json, String title, String desc) {
        Map<String, Object> params = new HashMap<>();
        User.UserEntity doctor = AppContext.context().getLoginUser();
        params.put("hosid", doctor.getHosid());
        params.put("duid", doctor.getDuid());
        params.put("duuid", doctor.getDuuid());
        params.put("dname", doctor.getUsername());
        params.put("dtitle", doctor.getBase().getTitle());
        params.put("dtype", doctor.getBase().getDtype());
        params.put("deptid", doctor.getDeptid());
        params.put("touid", JsonUtil.getString(json, "touid"));
        params.put("to_channel_id", "0");
        params.put("puuid", JsonUtil.getString(json, "puuid"));
        params.put("tousername", JsonUtil.getString(json, "tousername"));
        params.put("toutype", 1);
        params.put("puid", JsonUtil.getString(json, "puid"));

        params.put("topuid", JsonUtil.getString(json, "topuid"));
        params.put("title", title);
        params.put("description", desc);
        params.put("content", JsonUtil.getString(json, "msguuid"));
        params.put("content1", "");
        params.put("msgtype", 6);
        params.put("submsgtype", 600);
        params.put("patientperiod", "出院");
        ApiService server = RestClient.createService(ApiService.class);
        Call<RespEntity<JsonObject>> call = server.pushMsgToSingleDevice(params);
        call.enqueue(new RespHandler<JsonObject>() {
            @Override
            public void onSucceed(RespEntity<JsonObject> resp) {
                // On success the toast shows the server's error_msg text; failures show nothing
                // here.
                UIHelper.showToast(resp.getError_msg());
            }

            @Override
            public void onFailed(RespEntity<JsonObject> resp) {

            }
        });
    }

}
