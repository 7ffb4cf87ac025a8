/*
 * Stand-in for the IM demo UI's conversation model: one session as ConversationSqlManager
 * stores it.
 */
package com.yuntongxun.ecdemo.ui.chatting.model;

import android.database.Cursor;

/**
 * A session: its id, the contact's name, its last message (content, userData, time in ms) and
 * how many received messages are unread.
 */
public class Conversation {

    private String sessionId;
    private String username;
    private String content;
    private String userdata;
    private long dateTime;
    private int unreadCount;

    /**
     * Fills this from the current row of ConversationSqlManager.getConversationBySessionId.
     */
    public void setCursor(Cursor c) {
        sessionId = c.getString(c.getColumnIndexOrThrow("sessionId"));
        username = c.getString(c.getColumnIndexOrThrow("username"));
        content = c.getString(c.getColumnIndexOrThrow("content"));
        userdata = c.getString(c.getColumnIndexOrThrow("userdata"));
        dateTime = c.getLong(c.getColumnIndexOrThrow("dateTime"));
        unreadCount = c.getInt(c.getColumnIndexOrThrow("unreadCount"));
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getUsername() {
        return username;
    }

    public String getContent() {
        return content;
    }

    public String getUserdata() {
        return userdata;
    }

    public long getDateTime() {
        return dateTime;
    }

    public int getUnreadCount() {
        return unreadCount;
    }
}
