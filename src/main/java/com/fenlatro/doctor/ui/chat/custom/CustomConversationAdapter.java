package com.fenlatro.doctor.ui.chat.custom;

import android.content.Context;
import android.text.TextUtils;

import com.fenlatro.doctor.helper.DateUtils;
import com.yuntongxun.ecdemo.ui.chatting.model.Conversation;

import java.util.Date;

/**
 * Words a conversation's last message and its time for a list row.
 */
public class CustomConversationAdapter {

    public CustomConversationAdapter(Context context) {
    }

    /**
     * The last message after prefix (e.g. "name: "), or "" when the session has none.
     */
    public CharSequence getConversationSnippet(Conversation conversation, String prefix) {
        // Null or empty content gives "" without the prefix, so a row never shows a bare "name: ".
        return TextUtils.isEmpty(conversation.getContent()) ? "" : prefix + conversation.getContent();
    }

    /**
     * When the last message came, as DateUtils.friendly_time_before_5day words it; "" without one.
     */
    public String getConversationTime(Conversation conversation) {
        // A time of 0 or below counts as no message. Otherwise it is milliseconds, as new
        // Date(long) takes.
        if (conversation.getDateTime() <= 0) {
            return "";
        }
        return DateUtils.friendly_time_before_5day(DateUtils.formatDateTime(new Date(conversation.getDateTime())));
    }
}
