package com.fenlatro.doctor.ui.chat.custom;

import android.database.Cursor;

import com.yuntongxun.ecdemo.ui.chatting.model.Conversation;

import java.util.HashMap;
import java.util.Map;

/**
 * Conversations read from the chat store: one object per session, refilled from each row read, so
 * list rows that rebind often do not make a new one each time.
 */
public class ConversationDataPool {

    private static ConversationDataPool instance;

    /**
     * Entries are never removed, so the map keeps one Conversation per session read while the
     * process lives.
     */
    private final Map<String, Conversation> pool = new HashMap<>();

    public static synchronized ConversationDataPool getInstance() {
        if (instance == null) {
            instance = new ConversationDataPool();
        }
        return instance;
    }

    /**
     * The conversation of the cursor's current row (a row of ConversationSqlManager).
     */
    public synchronized Conversation getItem(Cursor cursor) {
        // The cursor must have a sessionId column, or getColumnIndexOrThrow throws
        // IllegalArgumentException.
        String sessionId = cursor.getString(cursor.getColumnIndexOrThrow("sessionId"));
        Conversation conversation = pool.get(sessionId);
        if (conversation == null) {
            conversation = new Conversation();
            pool.put(sessionId, conversation);
        }
        // The same object comes back for a session each time, refilled from this row. A caller
        // holding an earlier result sees it change.
        conversation.setCursor(cursor);
        return conversation;
    }
}
