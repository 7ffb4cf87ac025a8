package com.fenlatro.doctor.ui.viewholder;

import android.view.View;

import com.fenlatro.doctor.model.HosPaitentList;

/**
 * A discharged patient's row: the in-hospital row with the discharge date where the bed was.
 */
public class HosPatientViewHolder extends InHosPatientViewHolder {

    public HosPatientViewHolder(View view) {
        super(view);
    }

    @Override
    public void setViewData(HosPaitentList.HosPatientEntity patientEntity) {
        super.setViewData(patientEntity);
        if (patientEntity != null) {
            // This runs after the parent has filled the row, so the date replaces the bed text in
            // mTvBed.
            mTvBed.setText("出院日期：" + patientEntity.getOutdate());
        }
    }
}
