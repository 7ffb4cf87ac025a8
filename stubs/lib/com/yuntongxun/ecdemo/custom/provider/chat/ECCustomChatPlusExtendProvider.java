/*
 * Stand-in for the IM demo UI's hook for extra items in the chat screen's "+" panel, which the
 * app implements (registered through ECDemoKit.init).
 */
package com.yuntongxun.ecdemo.custom.provider.chat;

import android.content.Context;

/**
 * Titles and icons pair by index; a tap on item pos reports its title and pos.
 */
public interface ECCustomChatPlusExtendProvider {

    String[] getCustomPlusTitleArray(Context context);

    int[] getCustomPlusDrawableArray(Context context);

    boolean onPlusExtendedItemClick(Context context, String title, int pos);
}
