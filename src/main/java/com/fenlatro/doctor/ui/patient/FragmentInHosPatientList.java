/*
 * Patient list variant for in-hospital patients. It supplies its own row layout and view holder,
 * plus query parameters chosen by the list type. Loading uses the in-hospital request of
 * FragmentPatientList with the shared queryParam map. Row clicks either clear a receiving mark,
 * delete the patient after confirmation, or open the patient profile.
 */
package com.fenlatro.doctor.ui.patient;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.fenlatro.doctor.R;
import com.fenlatro.doctor.helper.DialogUtils;
import com.fenlatro.doctor.model.Constants;
import com.fenlatro.doctor.model.HosPaitentList;
import com.fenlatro.doctor.model.User;
import com.fenlatro.doctor.ui.viewholder.InHosPatientViewHolder;

public class FragmentInHosPatientList extends FragmentPatientList {

    public static FragmentInHosPatientList newInstance(int type) {
        FragmentInHosPatientList f = new FragmentInHosPatientList();
        Bundle b = new Bundle();
        b.putInt("type", type);
        f.setArguments(b);
        return f;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_patient_inhos;
    }

    @Override
    public Class getHolderClass() {
        return InHosPatientViewHolder.class;
    }

    @Override
    public void setQueryParams(User.UserEntity u) {
        queryParam.put("type", "cy");
        queryParam.put("page_size", "999");
        if (mType == Constants.PATIENT_TYPE_IN_HOS_MY) {
            queryParam.put("duid", u.getDuid());
        } else if (mType == Constants.PATIENT_TYPE_IN_HOS_DEPT) {
            queryParam.put("deptid", u.getDeptid());
            queryParam.put("depts", u.getDeptids());
        }
    }

    @Override
    protected void onLoadPatientList() {
        onLoadInHosPatientRequest(queryParam);
    }

    @Override
    public void onItemClick(final int position, View view) {
        final HosPaitentList.HosPatientEntity item = mAdapter.getItem(position);
        // Both avatar views clear the receiving mark, passing the "在院" label.
        if (view.getId() == R.id.avatar_receive || view.getId() == R.id.avatar_manager) {
            clearReceivePatient(item, "在院");
        } else if (view.getId() == R.id.tv_delete) {
            DialogUtils.getConfirmDialog(getActivity(), "确认删除",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Removal runs only after the user confirms, with flag 1.
                            removeInHosPatient(item, 1);
                        }
                    }).show();
        } else {
            // The profile always opens with PATIENT_TYPE_IN_HOS_MY, whichever list type this
            // fragment shows.
            PatientProfile2Activity.startAty(getActivity(), item, Constants.PATIENT_TYPE_IN_HOS_MY);
        }
    }
}
