/*
 * Stand-in for the IM demo UI's conversation store: one row per session in ECDemoKit's SQLite
 * database, with unread counts counted from the stored messages.
 */
package com.yuntongxun.ecdemo.storage;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.text.TextUtils;

import com.yuntongxun.ecdemo.common.ECDemoKit;

import java.util.Arrays;

/**
 * Sessions are named by their session id (a contact's IM account, or a group id).
 */
public class ConversationSqlManager {

    private static final ConversationSqlManager INSTANCE = new ConversationSqlManager();
    private static final String UNREAD = "SELECT COUNT(*) FROM im_message WHERE isread = 0 AND sid ";

    public static ConversationSqlManager getInstance() {
        return INSTANCE;
    }

    /**
     * The session's row (columns id, sessionId, username, content, userdata, dateTime,
     * unreadCount), or no row when nothing was stored for it; read it with Conversation.setCursor.
     */
    public static Cursor getConversationBySessionId(String sessionId) {
        return ECDemoKit.db().rawQuery("SELECT t.id, t.sessionId, t.username, t.content, t.userdata, t.dateTime, ("
                + UNREAD + "= t.sessionId) AS unreadCount FROM im_thread t WHERE t.sessionId = ?", new String[]{sessionId});
    }

    /**
     * The session's row id, 0 when there is none.
     */
    public static long querySessionIdForBySessionId(String sessionId) {
        return DatabaseUtils.longForQuery(ECDemoKit.db(),
                "SELECT IFNULL((SELECT id FROM im_thread WHERE sessionId = ?), 0)", new String[]{sessionId});
    }

    /**
     * Marks every message of the session with this row id read.
     */
    public static void setChattingSessionRead(long threadId) {
        ECDemoKit.db().execSQL("UPDATE im_message SET isread = 1 WHERE isread = 0"
                + " AND sid IN (SELECT sessionId FROM im_thread WHERE id = ?)", new Object[]{threadId});
    }

    /**
     * Unread messages in all the given sessions together.
     */
    public int qureyUnreadCountBySessionId(String[] sessionIds) {
        String[] marks = new String[sessionIds.length];
        Arrays.fill(marks, "?");
        return (int) DatabaseUtils.longForQuery(ECDemoKit.db(),
                UNREAD + "IN (" + TextUtils.join(",", marks) + ")", sessionIds);
    }
}
