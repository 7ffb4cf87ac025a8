/*
 * Binds AddCheckTestActivity's views: inject looks up each view by id in source, stores the
 * hospital name, content and begin-date views in the activity's fields, and attaches click
 * listeners that call the activity's date picker, class selection and save methods. The arrow and
 * save views get listeners only and are never stored. reset clears the three stored fields but
 * leaves the listeners attached.
 */
package com.fenlatro.doctor.ui.patient;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenlatro.doctor.R;

/**
 * Injector for com.fenlatro.doctor.ui.patient.AddCheckTestActivity
 */
public class AddCheckTestActivity$$ViewInjector {
    /**
     * Member variables for the target are set.
     */
    public static void inject(ButterKnife.Finder finder, final AddCheckTestActivity target, Object source) {
        View view;
        // findRequiredView fails when the id is absent from source; the quoted text names the
        // field or method that needed the view, for that failure's message.
        view = finder.findRequiredView(source, R.id.tv_hosname, "field 'mTvHosName'");
        target.mTvHosName = (TextView) view;
        view = finder.findRequiredView(source, R.id.edt_content, "field 'mEdtContent'");
        target.mEdtContent = (EditText) view;
        view = finder.findRequiredView(source, R.id.tv_begindate, "field 'mTvBeginDate' and method 'onShowDateTimePicker'");
        target.mTvBeginDate = (TextView) view;
        view.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View p0) {
                    target.onShowDateTimePicker();
                    
                }
            });
        view = finder.findRequiredView(source, R.id.tv_arrow, "method 'onSelectClass'");
        view.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View p0) {
                    target.onSelectClass();
                    
                }
            });
        view = finder.findRequiredView(source, R.id.btn_save, "method 'onSaveClick'");
        view.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View p0) {
                    target.onSaveClick();
                    
                }
            });
    }

    /**
     * Only the activity's references are nulled; the click listeners set in inject stay on their
     * views.
     */
    public static void reset(AddCheckTestActivity target) {
        target.mTvHosName = null;
        target.mEdtContent = null;
        target.mTvBeginDate = null;
    }
}
