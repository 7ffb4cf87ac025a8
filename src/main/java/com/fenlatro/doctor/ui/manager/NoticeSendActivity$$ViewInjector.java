/*
 * Binds the notice-sending screen's views to a NoticeSendActivity. The user-type label, the
 * message-type label and the content box are looked up and stored in the activity's fields. The
 * two labels and the send button are wired to the activity's selection and send handlers. reset
 * nulls the stored view fields so the activity stops holding them.
 */
package com.fenlatro.doctor.ui.manager;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenlatro.doctor.R;

public class NoticeSendActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final NoticeSendActivity target, Object source) {
        View view;
        // Each description string names the field and method being bound, and findRequiredView
        // reports it if the id is missing from the layout.
        view = finder.findRequiredView(source, R.id.tv_usertype, "field 'mTvUserType' and method 'selectUserType'");
        target.mTvUserType = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(View p0) {
                        target.selectUserType();
                    }
                });
        view = finder.findRequiredView(source, R.id.tv_msgtype, "field 'mTvMsgtype' and method 'selectMsgType'");
        target.mTvMsgtype = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(View p0) {
                        target.selectMsgType();
                    }
                });
        target.mEdtContent = (EditText) finder.findRequiredView(source, R.id.et_content, "field 'mEdtContent'");
        // The send button only gets a click handler and is not kept in a field, so reset has
        // nothing to clear for it.
        view = finder.findRequiredView(source, R.id.btn_send, "method 'onSendClick'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(View p0) {
                        target.onSendClick();
                    }
                });
    }

    public static void reset(NoticeSendActivity target) {
        target.mTvUserType = null;
        target.mTvMsgtype = null;
        target.mEdtContent = null;
    }
}
