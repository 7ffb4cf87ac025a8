/*
 * Stand-in for the IM demo UI's hook for taps on the chat screen, which the app implements
 * (registered through ECDemoKit.init).
 */
package com.yuntongxun.ecdemo.custom.provider.chat;

import android.content.Context;

import com.yuntongxun.ecsdk.ECMessage;

/**
 * Asked by ChattingActivity; a true answer means the tap was handled.
 */
public interface ECCustomChatUIProvider {

    /** A tap on a message's sender name (its portrait). */
    boolean onMessagePortRaitClick(Context context, ECMessage message);

    /** A tap on a rich-text message; false lets the action provider open it as an article. */
    boolean onCustomChatMessageItemClick(Context context, ECMessage message);

    boolean onCustomChatMessageItemLongClick(Context context, ECMessage message);

    /** The button at the right of a group chat's action bar. */
    boolean onRightavigationBarClick(Context context, String sessionId);
}
