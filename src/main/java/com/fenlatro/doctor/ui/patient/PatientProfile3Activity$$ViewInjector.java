/*
 * Copies views looked up by ID from a source into the fields of a PatientProfile3Activity, and
 * wires the group container's click to its onGroup method. inject must run before the activity
 * touches those fields, and reset drops each reference again so the views can be released.
 */
package com.fenlatro.doctor.ui.patient;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenlatro.doctor.R;

public class PatientProfile3Activity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.fenlatro.doctor.ui.patient.PatientProfile3Activity target, Object source) {
        View view;
        // Each lookup is required, so a missing ID fails here, and the quoted text names the field
        // that could not be bound.
        view = finder.findRequiredView(source, R.id.img_patient, "field 'mImgAvatar'");
        target.mImgAvatar = (ImageView) view;
        view = finder.findRequiredView(source, R.id.tv_address, "field 'mTvAddress'");
        target.mTvAddress = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_id_num, "field 'mTvIdNum'");
        target.mTvIdNum = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_is_contact, "field 'mTvIsContact'");
        target.mTvIsContact = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_sex, "field 'mTvSex'");
        target.mTvSex = (TextView) view;
        view = finder.findRequiredView(source, R.id.gridview, "field 'gridView'");
        target.gridView = (GridView) view;
        // The group container is both stored in a field and made clickable, so one lookup serves
        // the field and the handler.
        view = finder.findRequiredView(source, R.id.group_container, "field 'mGroupView' and method 'onGroup'");
        target.mGroupView = (ViewGroup) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.onGroup();
                    }
                });
    }

    /**
     * Nulls every field that inject set; the click listener stays attached to the view itself.
     */
    public static void reset(com.fenlatro.doctor.ui.patient.PatientProfile3Activity target) {
        target.mImgAvatar = null;
        target.mTvAddress = null;
        target.mTvIdNum = null;
        target.mTvIsContact = null;
        target.mTvSex = null;
        target.gridView = null;
        target.mGroupView = null;
    }
}
