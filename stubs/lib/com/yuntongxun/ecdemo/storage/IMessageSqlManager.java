/*
 * Stand-in for the IM demo UI's message store: messages kept on the device in SQLite
 * (ECDemoKit's database), since there is no IM cloud.
 */
package com.yuntongxun.ecdemo.storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.google.gson.Gson;
import com.yuntongxun.ecdemo.common.ECDemoKit;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECMessageBody;
import com.yuntongxun.ecsdk.im.ECPreviewMessageBody;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores messages and their session's summary, reads a session's messages back, and tells
 * content observers of "content://com.yuntongxun.ecdemo.im/session/SID" when a session changes.
 */
public class IMessageSqlManager {

    private static final Gson GSON = new Gson();

    /**
     * Stores the message under its session ("to") and makes it the session's last message; a
     * received message stays unread until the session is read. A non-null username names the
     * session's contact.
     */
    public static void insertIMessage(ECMessage msg, String username) {
        ECMessageBody body = msg.getBody();
        String content = body instanceof ECTextMessageBody ? ((ECTextMessageBody) body).getMessage()
                : "[链接]" + ((ECPreviewMessageBody) body).getTitle();
        SQLiteDatabase db = ECDemoKit.db();
        db.beginTransaction();
        try {
            db.execSQL("INSERT INTO im_message (sid, type, direction, body, userdata, msgTime, isread)"
                            + " VALUES (?, ?, ?, ?, ?, ?, ?)",
                    new Object[]{msg.getTo(), msg.getType().name(), msg.getDirection().name(), GSON.toJson(body),
                            msg.getUserData(), msg.getMsgTime(), msg.getDirection() == ECMessage.Direction.SEND ? 1 : 0});
            db.execSQL("INSERT OR IGNORE INTO im_thread (sessionId) VALUES (?)", new Object[]{msg.getTo()});
            db.execSQL("UPDATE im_thread SET content = ?, userdata = ?, dateTime = ?, username = COALESCE(?, username)"
                            + " WHERE sessionId = ?",
                    new Object[]{content, msg.getUserData(), msg.getMsgTime(), username, msg.getTo()});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        notifyMsgChanged(msg.getTo());
    }

    /**
     * The session's messages, oldest first.
     */
    public static List<ECMessage> queryIMessages(String sessionId) {
        List<ECMessage> list = new ArrayList<>();
        Cursor c = ECDemoKit.db().rawQuery("SELECT type, direction, body, userdata, msgTime FROM im_message"
                + " WHERE sid = ? ORDER BY id", new String[]{sessionId});
        try {
            while (c.moveToNext()) {
                ECMessage msg = ECMessage.createECMessage(ECMessage.Type.valueOf(c.getString(0)));
                msg.setTo(sessionId);
                msg.setDirection(ECMessage.Direction.valueOf(c.getString(1)));
                msg.setBody(GSON.fromJson(c.getString(2), msg.getType() == ECMessage.Type.TXT
                        ? ECTextMessageBody.class : ECPreviewMessageBody.class));
                msg.setUserData(c.getString(3));
                msg.setMsgTime(c.getLong(4));
                list.add(msg);
            }
        } finally {
            c.close();
        }
        return list;
    }

    public static void notifyMsgChanged(String sessionId) {
        ECDemoKit.context().getContentResolver().notifyChange(
                Uri.parse("content://com.yuntongxun.ecdemo.im/session/" + Uri.encode(sessionId)), null);
    }
}
