package com.fenlatro.doctor.ui.chat.custom;

/**
 * The userData of a notice message (type 100 to 999: contact, ask, follow-up, group and report
 * assistants), which is shown as a notice and not as a chat with a person.
 */
public class NoticeUserData {

    /**
     * An int, unlike the string type of CommonUserData.
     */
    private int type;
}
