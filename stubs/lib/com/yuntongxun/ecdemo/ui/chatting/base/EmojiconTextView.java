/*
 * Stand-in for the IM demo UI's emoji text view: a plain TextView (emoji show as the text's own
 * characters).
 */
package com.yuntongxun.ecdemo.ui.chatting.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class EmojiconTextView extends TextView {

    public EmojiconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
