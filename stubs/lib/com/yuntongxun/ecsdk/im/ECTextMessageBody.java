/*
 * Stand-in for the IM cloud SDK's text body: the text that the stand-in chat screen sends.
 */
package com.yuntongxun.ecsdk.im;

/**
 * A plain text message.
 */
public class ECTextMessageBody extends ECMessageBody {

    private String message;

    public ECTextMessageBody(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
