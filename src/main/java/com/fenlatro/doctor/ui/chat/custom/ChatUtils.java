/*
 * Opens and supports chat sessions between the logged-in doctor and a doctor, patient or group.
 * Each chat2 overload turns its input into a sender entity (always the logged-in user, type "0")
 * and a recipient entity. startChat then writes both as JSON into the Intent for ChattingActivity
 * and records the recipient in AppContext globals, which CustomChatHelper reads later. The
 * remaining helpers mark a conversation read, build the same user-data JSON without opening a
 * screen, and send a rich preview message.
 */
package com.fenlatro.doctor.ui.chat.custom;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.fenlatro.doctor.app.AppContext;
import com.fenlatro.doctor.helper.HandlerHelper;
import com.fenlatro.doctor.helper.UIHelper;
import com.fenlatro.doctor.manager.DataCacheManager;
import com.fenlatro.doctor.model.ContactGroupList;
import com.fenlatro.doctor.model.DoctorList;
import com.fenlatro.doctor.model.GroupList;
import com.fenlatro.doctor.model.RePatientData;
import com.fenlatro.doctor.model.User;
import com.yuntongxun.ecdemo.storage.ConversationSqlManager;
import com.yuntongxun.ecdemo.storage.IMessageSqlManager;
import com.yuntongxun.ecdemo.ui.chatting.ChattingActivity;
import com.yuntongxun.ecdemo.ui.chatting.IMChattingHelper;
import com.yuntongxun.ecdemo.ui.chatting.model.Conversation;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECPreviewMessageBody;

public class ChatUtils {


    /**
     * 聊天
     */
    public static void chat2(Context context, DoctorList.DoctorEntity contact) {
        // Doctor contacts chat over their voip account as the session id and are tagged with
        // recipient type "0".
        chat2(context, contact.getYtxsubaccount().getVoipaccount(), contact.getDuid(), contact.getNickname(),
                contact.getDuuid(), "0");
    }

    /**
     * Patients use the same voip-account session id but are tagged with recipient type "1".
     */
    public static void chat2(Context context, RePatientData.PatEntity contact) {
        //patient里面的uid是int型的, 需要转成字符串
        chat2(context, contact.getYtxsubaccount().getVoipaccount(), "" + contact.getUid(), contact.getNickname(),
                contact.getUuid(), "1");
    }

    public static void chat2(Context context, ContactGroupList.GroupsEntity groupdata) {
        // For groups, the group id serves as both session id and recipient id, and the recipient
        // type is "0".
        chat2(context, groupdata.getGroupId(), groupdata.getGroupId(), groupdata.getName(), groupdata.getUuid(), "0");
    }

    public static void chat2(Context context, GroupList.GroupsEntity groupdata) {
        // Same mapping as the other group overload, for the GroupList model.
        chat2(context, groupdata.getGroupId(), groupdata.getGroupId(), groupdata.getName(), groupdata.getUuid(), "0");
    }

    /***
     * @param _sid      session id
     * @param _uid      user_id
     * @param _toType   "0"(医生) "1"(患者)
     */
    public static void chat2(final Context context, final String _sid, final String _uid, final String _toUserName, final String _toUserUuid, final String _toType) {
        Log.d("Doctor", "[ChatUtils-> chat2] [ " + _sid + ", " + _uid + "," + _toUserName + "," + _toUserUuid + "," + _toType);
        // With no logged-in user there is no sender, so the method returns without opening
        // anything.
        User.UserEntity userEntity = AppContext.context().getLoginUser();
        if (userEntity == null) {
            return;
        }
        CommonUserData.ToEntity toUser = new CommonUserData.ToEntity(_uid, _toType, _toUserName, _toUserUuid);
        // The sender type is hard-coded to "0", so the current user is always recorded as a
        // doctor.
        CommonUserData.FromEntity fromUser = new CommonUserData.FromEntity(userEntity.getDuid(),
                "0", userEntity.getNickname(), userEntity.getDuuid(), userEntity.getBase().getTitle());


        startChat(context, _sid, fromUser, toUser);

    }

    /**
     * 通知实现聊天
     */
    public static void chat2(final Context ctx, final String sid, final String userData) {

        User.UserEntity userEntity = null;

        // An empty payload gives nothing to parse, so no chat is opened.
        if (TextUtils.isEmpty(userData)) {
            Log.d("Doctor", "[ChatUtils-> chat2] userData is null");
            return;
        } else {
            userEntity = AppContext.context().getLoginUser();
            if (userEntity == null) {
                //没有登录
                return;
            }

            // The payload has the same JSON shape that startChat and createUserData produce, so it
            // can be mapped back onto CommonUserData.
            final CommonUserData cud = new Gson().fromJson(userData, CommonUserData.class);

            CommonUserData.FromEntity fromUser = new CommonUserData.FromEntity(userEntity.getDuid(),
                    "0", userEntity.getNickname(), userEntity.getDuuid(), userEntity.getBase().getTitle());

            CommonUserData.ToEntity toUser;

            // When fromUser.equals reports the payload's recipient as the current user, the
            // message was sent to us. Its original sender then becomes the new recipient.
            // Otherwise the stored recipient is reused as is.
            if (fromUser.equals(cud.getTo())) {
                toUser = new CommonUserData.ToEntity(cud.getFrom().getId(), cud.getFrom().getType(),
                        cud.getFrom().getName(), cud.getFrom().getUuid());
            } else {
                toUser = cud.getTo();
            }

            startChat(ctx, sid, fromUser, toUser);

        }

    }

    private static void chat(final Context ctx, final String sid,
                             final CommonUserData.FromEntity from, final CommonUserData.ToEntity to) {
        // Ids starting with "g" or "G" are looked up as groups and all other ids as contacts. The
        // chat opens only when the cache lookup finds something.
        if (to.getId().toLowerCase().startsWith("g")) {
            //群聊

            DataCacheManager.getInstance().findGroup(to.getId(), new DataCacheManager.IDataListener() {
                @Override
                public void onResult(final Object g) {
                    // The result is posted to the UI thread before the activity starts or a toast
                    // is shown.
                    HandlerHelper.postRunnOnUI(new Runnable() {
                        @Override
                        public void run() {
                            // A null result means the group is gone, so the user sees a toast and
                            // no screen opens.
                            if (g != null) {
                                startChat(ctx, sid, from, to);
                            } else {
                                UIHelper.showToast("群组已不存在");
                            }
                        }
                    });
                }
            });


        } else {
            //一对一的聊天
            DataCacheManager.getInstance().findContact(to.getId(), new DataCacheManager.IDataListener() {
                @Override
                public void onResult(final Object c) {

                    HandlerHelper.postRunnOnUI(new Runnable() {
                        @Override
                        public void run() {
                            if (c != null) {
                                startChat(ctx, sid, from, to);
                            } else {
                                UIHelper.showToast("联系人已不存在");
                            }
                        }
                    });
                }
            });

        }
    }

    private static void startChat(final Context ctx, final String sid,
                                  final CommonUserData.FromEntity from, final CommonUserData.ToEntity to) {

        // The top-level type of the payload copies the recipient's type, so a patient recipient
        // yields type "1".
        CommonUserData udata = new CommonUserData(to.getType(), to, from);

        Intent intent = new Intent(ctx, ChattingActivity.class);
        // ChattingActivity receives the session id, display name, serialized payload and recipient
        // id through these extras.
        intent.putExtra("recipients", sid);
        intent.putExtra("contact_user", to.getName());
        intent.putExtra("arg_user_data", udata.toJson().toString());
        intent.putExtra("user_id", to.getId());

        //全局记录
        AppContext.set("to_session_id", sid);
        // These globals describe the current chat partner.
        // CustomChatHelper.onRightavigationBarClick reads to_user_uid back as a group id.
        AppContext.set("to_user_type", to.getType());
        AppContext.set("to_user_uid", to.getId());
        AppContext.set("to_user_name", to.getName());
        AppContext.set("to_user_uuid", to.getUuid());

        Log.d("Doctor", "[ChatUtils-> startChat] {sid=" + sid + ", toname=" + to.getName() + ", udata=" + udata.toJson().toString() + "}");

        // The activity is started from the caller's context without extra Intent flags.
        ctx.startActivity(intent);
    }


    /**
     * 设置会话已读
     */
    public static void setChatSessionRead(Conversation conversation) {

        String sessionId = conversation.getSessionId();

        int count = conversation.getUnreadCount();

        // The database and listeners are touched only when unread messages exist; with a count of
        // zero the method only logs.
        if (count > 0) {
            //有未读消息
            //设置已读
            long mThread = ConversationSqlManager.querySessionIdForBySessionId(sessionId);
            // The session id is first resolved to its thread id, because the read flag is set per
            // thread. Listeners are then notified by session id.
            ConversationSqlManager.setChattingSessionRead(mThread);

            //更新会话内容
            IMessageSqlManager.notifyMsgChanged(sessionId);

        }

        Log.d("Doctor", "[setChatSessionRead] unread count: " + count);
    }

    /**
     * Builds the same payload as startChat but returns it instead of opening a chat. It returns ""
     * when no user is logged in, so callers must handle an empty string.
     */
    public static String createUserData(String _uid, String _toType, String _toUserName, String _toUserUuid) {
        User.UserEntity userEntity = AppContext.context().getLoginUser();

        if (userEntity == null) {
            return "";
        }
        CommonUserData.ToEntity toUser = new CommonUserData.ToEntity(_uid, _toType, _toUserName, _toUserUuid);
        CommonUserData.FromEntity fromUser = new CommonUserData.FromEntity(userEntity.getDuid(),
                "0", userEntity.getNickname(), userEntity.getDuuid(), userEntity.getBase().getTitle());

        CommonUserData udata = new CommonUserData(toUser.getType(), toUser, fromUser);
        return udata.toJson().toString();
    }

    /**
     * 富文本消息
     */
    public static ECMessage sendRichMessage(String sid, String userData, String title, String desc, String url, String imgurl) {
        // Builds a RICH_TEXT message whose preview body carries title, description, link and
        // image. The image URL is stored as the body's local URL. The message is sent through
        // IMChattingHelper and then returned to the caller.
        ECMessage mChattingMsg = ECMessage.createECMessage(ECMessage.Type.RICH_TEXT);
        mChattingMsg.setTo(sid);
        mChattingMsg.setUserData(userData);
        ECPreviewMessageBody msgBody = new ECPreviewMessageBody();
        msgBody.setTitle(title);
        msgBody.setDescContent(desc);
        msgBody.setLocalUrl(imgurl);
        msgBody.setUrl(url);
        mChattingMsg.setBody(msgBody);

        IMChattingHelper.sendECMessage(mChattingMsg);
        return mChattingMsg;
    }

}
