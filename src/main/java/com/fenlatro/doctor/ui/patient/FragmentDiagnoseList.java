/*
 * Reuses FragmentPatientList to list inpatient ("zy") records filtered by the patient name given
 * to newInstance, with diagnosis-record rows. Every load sends that name as "py", and the only row
 * tap it handles starts an import through procImports.
 */
package com.fenlatro.doctor.ui.patient;

import android.os.Bundle;
import android.view.View;

import com.fenlatro.doctor.R;
import com.fenlatro.doctor.model.HosPaitentList;
import com.fenlatro.doctor.model.User;
import com.fenlatro.doctor.ui.viewholder.PatientViewHolder;

/**
 * 诊断过的患者
 */
public class FragmentDiagnoseList extends FragmentPatientList {

    /**
     * Read from the arguments in init and sent unchanged with each query.
     */
    private String pname;

    public static FragmentDiagnoseList newInstance(int type, String pname) {
        FragmentDiagnoseList f = new FragmentDiagnoseList();
        Bundle b = new Bundle();
        b.putInt("type", type);
        b.putString("pname", pname);
        f.setArguments(b);
        return f;
    }

    @Override
    protected void init() {
        super.init();
        pname = getArguments().getString("pname");
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_diag_record;
    }

    @Override
    public Class getHolderClass() {
        return PatientViewHolder.class;
    }

    @Override
    public void setQueryParams(User.UserEntity u) {
        // Both keys are set on each call, so every load uses the same type and name filter; the
        // user argument is not read.
        queryParam.put("type", "zy");
        queryParam.put("py", pname);
    }

    @Override
    protected void onLoadPatientList() {
        onLoadHosPatientRequest(queryParam);
    }

    @Override
    public void onItemClick(int position, View view) {
        // Only the import-state view reacts; all other taps on a row are ignored.
        if (view.getId() == R.id.tv_import_state) {
            final HosPaitentList.HosPatientEntity item = mAdapter.getItem(position);
            procImports(item);
        }
    }

}
