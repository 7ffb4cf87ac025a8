/*
 * Plugs app-specific behaviour into the chat SDK through three provider interfaces. It adds a
 * single knowledge-base entry to the plus menu and opens the group profile from the title bar.
 * Message clicks open links in WebActivity. A rich message without a valid URL may first ask the
 * server for one, based on its user-data JSON. Avatar clicks are classified with UserDataUtil and
 * routed to a doctor or patient profile. Group and recipient ids come from the AppContext globals
 * written by ChatUtils.startChat.
 */
package com.fenlatro.doctor.ui.chat.custom;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.fenlatro.doctor.R;
import com.fenlatro.doctor.app.AppConfig;
import com.fenlatro.doctor.app.AppContext;
import com.fenlatro.doctor.helper.JsonUtil;
import com.fenlatro.doctor.model.User;
import com.fenlatro.doctor.rest.ApiService;
import com.fenlatro.doctor.rest.RestClient;
import com.fenlatro.doctor.ui.chat.GroupProfileActivity;
import com.fenlatro.doctor.ui.common.WebActivity;
import com.fenlatro.doctor.ui.know.KnowledgeListActivity;
import com.fenlatro.doctor.ui.mine.DoctorDetailActivity;
import com.fenlatro.doctor.ui.topic.UserProfileActivity;
import com.yuntongxun.ecdemo.common.utils.CheckUtil;
import com.yuntongxun.ecdemo.custom.provider.chat.ECCustomChatActionProvider;
import com.yuntongxun.ecdemo.custom.provider.chat.ECCustomChatPlusExtendProvider;
import com.yuntongxun.ecdemo.custom.provider.chat.ECCustomChatUIProvider;
import com.yuntongxun.ecdemo.ui.chatting.ChattingActivity;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECPreviewMessageBody;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CustomChatHelper implements ECCustomChatUIProvider, ECCustomChatActionProvider, ECCustomChatPlusExtendProvider {

    @Override
    public String[] getCustomPlusTitleArray(Context context) {
        // Titles and drawables are parallel arrays matched by index. This title must equal the
        // string checked in onPlusExtendedItemClick.
        String[] titles = {"知识库"};
        return titles;
    }

    @Override
    public int[] getCustomPlusDrawableArray(Context context) {
        int[] ress = {R.drawable.icon_chat_know};
        return ress;
    }

    @Override
    public boolean onPlusExtendedItemClick(Context context, String title, int pos) {
        // The knowledge list opens only when the host is ChattingActivity. The method reports the
        // click as handled in every case.
        if (title.equals("知识库") && context instanceof ChattingActivity) {
            KnowledgeListActivity.startAty(context, "chat", 0);
        }
        return true;
    }

    @Override
    public boolean onCustomChatMessageItemLongClick(Context context, ECMessage ecMessage) {
        return false;
    }

    @Override
    public boolean onRightavigationBarClick(Context context, String sessionid) {

        // Reads the recipient id last stored by ChatUtils.startChat, falling back to "" when no
        // chat has been opened.
        String gid = AppContext.get("to_user_uid", "");

        GroupProfileActivity.startAty(context, gid);

        return false;
    }

    @Override
    public boolean onCustomChatMessageItemClick(Context context, ECMessage ecMessage) {

        // The cast expects a preview body, which is what ChatUtils.sendRichMessage attaches.
        ECPreviewMessageBody msgbody = (ECPreviewMessageBody) ecMessage.getBody();

        String url = msgbody.getUrl();

        // A valid link opens directly. Otherwise the target must be resolved from the message's
        // user data.
        if (CheckUtil.isVailUrl(url)) {
            WebActivity.startAty(context, msgbody.getTitle(), url);
        } else {

            JsonObject jsonObject = new Gson().fromJson(ecMessage.getUserData(), JsonObject.class);
            // Empty or missing user data parses to null and has no URL to resolve.
            if (jsonObject == null) return false;

            // Type defaults to 0, so a payload without "type" never triggers the server request.
            int type = 0;
            JsonObject extend = null;
            if (jsonObject.has("type")) {

                type = jsonObject.get("type").getAsInt();
            }

            if (jsonObject.has("extend")) {

                extend = jsonObject.getAsJsonObject("extend");
            }


            // Only payloads of type 13 that carry an "extend" object lead to a lookup. Every other
            // payload does nothing.
            if (type == 13 && extend != null) {

                String msguuid = "";
                if (extend.has("msguuid")) {

                    msguuid = extend.get("msguuid").getAsString();
                }

                // When extend has no "tabletype", the value 1 is used.
                int tabletype = 1;

                if (extend.has("tabletype")) {

                    tabletype = extend.get("tabletype").getAsInt();
                }

                String wj_shot_id = "";

                if (extend.has("wj_shot_id")) {

                    wj_shot_id = extend.get("wj_shot_id").getAsString();
                }

                Map<String, Object> param = new HashMap<>();
                param.put("urltype", 3);
                // The value read from extend's "wj_shot_id" field is sent under the parameter name
                // "wj_short_id".
                param.put("wj_short_id", wj_shot_id);
                param.put("tabletype", tabletype);


                // The respondent is sent as a JSON string. For example, msguuid "m1" becomes
                // {"msguuid":"m1","utype":""}.
                JSONObject jo = new JSONObject();

                try {
                    jo.put("msguuid", msguuid);
                    jo.put("utype", "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                param.put("wj_respondent", jo.toString());

                ApiService service = RestClient.createService(ApiService.class);
                Call<JsonObject> result = service.getGenwenkuanurl(param);
                // The request is asynchronous and the method returns before it finishes. Only a
                // response body containing "url" opens a page, titled with the message's title.
                // Failures are ignored.
                result.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        JsonObject object = response.body();

                        if (object != null && object.has("url")) {

                            String url = object.get("url").getAsString();

                            WebActivity.startAty(context, msgbody.getTitle(), url);

                        }

                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                    }
                });

            }
        }
        // Every path through this method returns false.
        return false;
    }

    @Override
    public boolean onOpenUrlMessage(Context context, String s) {
        // Every link opens under the same fixed page title.
        WebActivity.startAty(context, "网页内容查看", s);
        return false;
    }

    @Override
    public boolean onOpenArticleMessage(Context context, ECMessage ecMessage) {

        // Any parse or lookup exception is swallowed, and the method returns false either way. A
        // page opens only when "extend" is an object with a non-empty uniquecode. The URL is built
        // from that code by AppConfig.getKnowledgeUrl.
        try {

            //解析json
            JsonObject jsonObject = new Gson().fromJson(ecMessage.getUserData(), JsonObject.class);
            if (jsonObject.has("extend")) {

                JsonElement jsonElement = jsonObject.get("extend");
                if (jsonElement.isJsonObject()) {
                    JsonObject extend = jsonElement.getAsJsonObject();

                    String uniquecode = JsonUtil.getString(extend, "uniquecode");

                    if (!TextUtils.isEmpty(uniquecode)) {
                        String url = AppConfig.getKnowledgeUrl(uniquecode);
                        WebActivity.startAty(context, JsonUtil.getString(extend, "title"), url);
                    }


                }

            }
        } catch (Exception e) {

        }
        return false;
    }

    @Override
    public boolean onMessagePortRaitClick(Context context, ECMessage ecMessage) {
        //点击头像有效
        try {
            // Returns true only when a CommonUserData payload was sent by someone other than the
            // logged-in user. Missing or unparsable data, notice payloads and one's own messages
            // all end in false.
            String udata = ecMessage.getUserData();
            if (udata == null) {
                Log.e("Doctor", "userdata is null");
            } else {
                Object obj = UserDataUtil.getUserData(udata);
                if (obj == null) {
                    Log.e("Doctor", "obj is null");
                } else if (obj.getClass().equals(CommonUserData.class)) {
                    CommonUserData uEntity = (CommonUserData) obj;
                    User.UserEntity userEntity = AppContext.context().getLoginUser();
                    if (userEntity != null) {
                        CommonUserData.FromEntity from = uEntity.getFrom();
                        //不是自己发出的才做操作
                        if (!userEntity.getDuid().equals(from.getId())) {
                            // The patient check runs first and already excludes groups. Groups
                            // route by sender type, and the doctor branch needs both sides "0".
                            // For example, from type "1" to type "0" with a non-group id opens the
                            // patient profile.
                            if (UserDataUtil.isTypePatient(uEntity)) {
                                //患者
                                UserProfileActivity.startAty(context, from.getId());
                            } else if (UserDataUtil.isTypeGroup(uEntity)) {
                                //群组
                                if ("0".equals(from.getType())) {
                                    //医生
                                    DoctorDetailActivity.startAty(context, from.getId());
                                } else if ("1".equals(from.getType())) {
                                    UserProfileActivity.startAty(context, from.getId());
                                }
                            } else if (UserDataUtil.isTypeDoctor(uEntity)) {
                                DoctorDetailActivity.startAty(context, from.getId());
                            } else {
                                Log.w("Doctor", "not match type " + uEntity.toString());
                            }
                            // The click counts as handled even when no type matched and only a
                            // warning was logged.
                            return true;
                        }
                    }
                }
            }


        } catch (Exception e) {
        }
        return false;
    }

}
