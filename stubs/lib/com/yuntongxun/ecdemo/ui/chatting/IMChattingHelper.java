/*
 * Stand-in for the IM demo UI's sending helper: with no IM cloud, a sent message is stamped and
 * kept on the device by IMessageSqlManager.
 */
package com.yuntongxun.ecdemo.ui.chatting;

import com.yuntongxun.ecdemo.storage.IMessageSqlManager;
import com.yuntongxun.ecsdk.ECMessage;

public class IMChattingHelper {

    public static void sendECMessage(ECMessage message) {
        sendECMessage(message, null);
    }

    /**
     * As sendECMessage; a non-null username names the session's contact.
     */
    static void sendECMessage(ECMessage message, String username) {
        message.setDirection(ECMessage.Direction.SEND);
        message.setMsgTime(System.currentTimeMillis());
        IMessageSqlManager.insertIMessage(message, username);
    }
}
