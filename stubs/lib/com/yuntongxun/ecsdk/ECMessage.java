/*
 * Stand-in for the IM cloud SDK's message (no registry serves the SDK, and there is no IM cloud
 * here): a plain message that the stand-in's IMChattingHelper keeps on the device.
 */
package com.yuntongxun.ecsdk;

import com.yuntongxun.ecsdk.im.ECMessageBody;

/**
 * One chat message: the session it belongs to ("to"), the app's userData JSON and a body.
 */
public class ECMessage {

    /** TXT carries an ECTextMessageBody, RICH_TEXT an ECPreviewMessageBody. */
    public enum Type { TXT, RICH_TEXT }

    /** SEND: written on this device (read); RECEIVE: from someone else (unread until the session is read). */
    public enum Direction { SEND, RECEIVE }

    private final Type type;
    private Direction direction = Direction.SEND;
    private String to;
    private String userData;
    private ECMessageBody body;
    private long msgTime;

    private ECMessage(Type type) {
        this.type = type;
    }

    public static ECMessage createECMessage(Type type) {
        return new ECMessage(type);
    }

    public Type getType() {
        return type;
    }

    public Direction getDirection() {
        return direction;
    }

    public void setDirection(Direction direction) {
        this.direction = direction;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getUserData() {
        return userData;
    }

    public void setUserData(String userData) {
        this.userData = userData;
    }

    public ECMessageBody getBody() {
        return body;
    }

    public void setBody(ECMessageBody body) {
        this.body = body;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }
}
