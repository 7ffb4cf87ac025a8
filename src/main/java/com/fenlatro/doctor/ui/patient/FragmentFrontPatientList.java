/*
 * Lists outpatients before admission, built on FragmentPatientList. It supplies its own row layout
 * and view holder, fills the inherited queryParam from the logged-in user according to the list
 * type, and loads through the parent's front-hospital request. The only click it handles is on the
 * add-to-hospital button, which calls receivePatient.
 */
package com.fenlatro.doctor.ui.patient;

import android.os.Bundle;
import android.view.View;

import com.fenlatro.doctor.R;
import com.fenlatro.doctor.app.AppContext;
import com.fenlatro.doctor.model.Constants;
import com.fenlatro.doctor.model.User;
import com.fenlatro.doctor.ui.viewholder.FrontHosPatientViewHolder;

// 门诊（住院前）的病人列表
public class FragmentFrontPatientList extends FragmentPatientList {

    public static FragmentFrontPatientList newInstance(int type) {
        FragmentFrontPatientList f =
            new FragmentFrontPatientList();
        Bundle b = new Bundle();
        b.putInt("type", type);
        f.setArguments(b);
        return f;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_patient_front;
    }

    @Override
    public Class getHolderClass() {
        return FrontHosPatientViewHolder.class;
    }

    @Override
    public void setQueryParams(User.UserEntity u) {
        // The "my" type filters by the doctor's duid. The department type sends deptid plus either
        // "all" or the user's dept ids, depending on the zy_system flag, which defaults to false.
        // Any other type adds nothing.
        if (mType == Constants.PATIENT_TYPE_FRONT_HOS_MY) {
            queryParam.put("duid", u.getDuid());
        } else if (mType == Constants.PATIENT_TYPE_FRONT_HOS_DEPT) {
            queryParam.put("dept", u.getDeptid());
            if (AppContext.get("zy_system", false)) {
                queryParam.put("depts", "all");
            } else {
                queryParam.put("depts", u.getDeptids());
            }
        }
    }

    @Override
    protected void onLoadPatientList() {
        onLoadFrontHosPatientRequest(queryParam);
    }

    @Override
    public void onItemClick(int position, View view) {
        // Taps anywhere else on the row do nothing.
        if (view.getId() == R.id.btn_add_inhos) {
            receivePatient(position);
        }
    }
}
