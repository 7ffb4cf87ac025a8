/*
 * Stand-in for the IM demo UI's hook for opening what a message links to, which the app
 * implements (registered through ECDemoKit.init).
 */
package com.yuntongxun.ecdemo.custom.provider.chat;

import android.content.Context;

import com.yuntongxun.ecsdk.ECMessage;

/**
 * Asked by ChattingActivity when a message is tapped.
 */
public interface ECCustomChatActionProvider {

    /** A text message that is a web address. */
    boolean onOpenUrlMessage(Context context, String url);

    /** A rich-text message without a web address that the UI provider did not handle. */
    boolean onOpenArticleMessage(Context context, ECMessage message);
}
