/*
 * Binds AddDrugRecordActivity's views: inject looks up each view by id in source, stores the
 * hospital name, begin-date and list views in the activity's fields, and attaches click listeners
 * that call the activity's date picker, add and save methods. The add button and save text get
 * listeners only and are never stored. findRequiredView fails when an id is missing, naming in its
 * message what needed the view.
 */
package com.fenlatro.doctor.ui.patient;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenlatro.doctor.R;

/**
 * Injector for com.fenlatro.doctor.ui.patient.AddDrugRecordActivity
 */
public class AddDrugRecordActivity$$ViewInjector {
    /**
     * Member variables for the target are set.
     */
    public static void inject(ButterKnife.Finder finder, final AddDrugRecordActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_hosname, "field 'mTvHosName'");
        target.mTvHosName = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_begindate, "field 'mTvBeginDate' and method 'onShowDateTimePicker'");
        target.mTvBeginDate = (TextView) view;
        view.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View p0) {
                    target.onShowDateTimePicker();
                    
                }
            });
        view = finder.findRequiredView(source, R.id.listview, "field 'mListView'");
        target.mListView = (ListView) view;
        view = finder.findRequiredView(source, R.id.btn_add, "method 'onAddClick'");
        view.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View p0) {
                    target.onAddClick();
                    
                }
            });
        view = finder.findRequiredView(source, R.id.tv_save, "method 'onSaveClick'");
        view.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View p0) {
                    target.onSaveClick();
                    
                }
            });
    }

    /**
     * Listeners stay attached to the views after reset; only the three stored references are
     * nulled.
     */
    public static void reset(AddDrugRecordActivity target) {
        target.mTvHosName = null;
        target.mTvBeginDate = null;
        target.mListView = null;
    }
}
