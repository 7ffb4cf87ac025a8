/*
 * Adds an import-state label to DiagnoseViewHolder's row. Its text and enabled state depend on
 * whether the record is already the signed-in doctor's patient.
 */
package com.fenlatro.doctor.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import com.fenlatro.doctor.R;
import com.fenlatro.doctor.app.AppContext;
import com.fenlatro.doctor.model.HosPaitentList;

/**
 * A hospital record row as DiagnoseViewHolder shows it, plus its import state: tapping
 * tv_import_state reports the row to the list.
 */
public class PatientViewHolder extends DiagnoseViewHolder {

    TextView mTvImportState;

    public PatientViewHolder(View view) {
        super(view);
    }

    @Override
    public void initView(View itemView) {
        super.initView(itemView);
        mTvImportState = (TextView) itemView.findViewById(R.id.tv_import_state);
        // The label uses this holder as its click listener.
        mTvImportState.setOnClickListener(this);
    }

    @Override
    public void setViewData(HosPaitentList.HosPatientEntity item) {
        super.setViewData(item);
        if (item != null) {
            String duid = AppContext.context().getLoginUser().getDuid();
            // The login duid must be a decimal integer string. A non-null result from isMyPatient
            // means the record is already imported.
            boolean imported = item.isMyPatient(Integer.parseInt(duid)) != null;
            mTvImportState.setText(imported ? "已导入" : "导入");
            // An imported record's label is disabled, so it takes no taps to import again.
            mTvImportState.setEnabled(!imported);
        }
    }
}
