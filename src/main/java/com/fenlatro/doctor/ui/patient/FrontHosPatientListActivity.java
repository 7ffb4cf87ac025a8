/*
 * Shows one list at a time in the container. Each tab change builds a new FragmentFrontPatientList
 * and replaces the old one, so a switch starts with a fresh fragment rather than keeping the
 * previous tab's rows.
 */
package com.fenlatro.doctor.ui.patient;

import android.widget.RadioGroup;

import com.fenlatro.doctor.R;
import com.fenlatro.doctor.model.Constants;
import com.fenlatro.doctor.ui.base.BaseActivity;

/**
 * Adds clinic patients into hospital: a FragmentFrontPatientList of the doctor's own clinic
 * patients (147) or of the department's (148), switched by two tabs.
 */
public class FrontHosPatientListActivity extends BaseActivity {

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_front_hospatient);
    }

    @Override
    protected void initView() {
        setActionBar("添加住院患者");
        RadioGroup tabs = (RadioGroup) findViewById(R.id.rdg_front);
        tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than the department button selects the doctor's own list.
                showList(checkedId == R.id.rdbtn_front_dept ? Constants.PATIENT_TYPE_FRONT_HOS_DEPT : Constants.PATIENT_TYPE_FRONT_HOS_MY);
            }
        });
        // The first list is placed directly, because the listener alone shows nothing until a tab
        // changes.
        showList(Constants.PATIENT_TYPE_FRONT_HOS_MY);
    }

    private void showList(int type) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_container, FragmentFrontPatientList.newInstance(type))
                .commit();
    }
}
