/*
 * Patient list variant for discharged patients. It supplies the row layout, the view holder and
 * query parameters chosen by the list type, then loads through FragmentPatientList's
 * hospital-patient request. Avatar clicks clear the receiving mark; other clicks open the profile
 * with this list's type.
 */
package com.fenlatro.doctor.ui.patient;

import android.os.Bundle;
import android.view.View;

import com.fenlatro.doctor.R;
import com.fenlatro.doctor.model.Constants;
import com.fenlatro.doctor.model.HosPaitentList;
import com.fenlatro.doctor.model.User;
import com.fenlatro.doctor.ui.viewholder.HosPatientViewHolder;

public class FragmentLeavePatientList extends FragmentPatientList {

    public static FragmentLeavePatientList newInstance(int type) {
        FragmentLeavePatientList f = new FragmentLeavePatientList();
        Bundle b = new Bundle();
        b.putInt("type", type);
        f.setArguments(b);
        return f;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_patient_invite;
    }

    @Override
    public Class getHolderClass() {
        return HosPatientViewHolder.class;
    }

    @Override
    public void setQueryParams(User.UserEntity u) {
        queryParam.put("type", "zy");
        if (mType == Constants.PATIENT_TYPE_OUT_HOS_MY) {
            queryParam.put("duid", u.getDuid() + "");
        } else if (mType == Constants.PATIENT_TYPE_OUT_HOS_DEPT) {
            queryParam.put("deptid", u.getDeptid());
            queryParam.put("depts", u.getDeptids());
        } else if (mType == Constants.PATIENT_TYPE_OUT_HOS_FOCUS) {
            queryParam.put("duid", u.getDuid() + "");
            queryParam.put("focus", 1);
        }
    }

    @Override
    protected void onLoadPatientList() {
        onLoadHosPatientRequest(queryParam);
    }

    @Override
    public void onItemClick(int position, View view) {
        HosPaitentList.HosPatientEntity item = mAdapter.getItem(position);
        if (view.getId() == R.id.avatar_receive || view.getId() == R.id.avatar_manager) {
            clearReceivePatient(item, "出院");
        } else {
            // Unlike the in-hospital list, passes this fragment's own mType to the profile.
            PatientProfile2Activity.startAty(getActivity(), item, mType);
        }
    }
}
