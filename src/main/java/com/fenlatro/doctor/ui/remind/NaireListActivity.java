/*
 * Hosts the questionnaire list. The activity inflates a generic fragment container and, in
 * initView, puts in a FragmentQuestionNaireList built with the NAIRE_LIST_INPUT mode constant. It
 * then sets the action-bar title.
 */
package com.fenlatro.doctor.ui.remind;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.fenlatro.doctor.R;
import com.fenlatro.doctor.model.Constants;
import com.fenlatro.doctor.ui.base.BaseActivity;
import com.fenlatro.doctor.ui.patient.FragmentQuestionNaireList;

/**
 * desc   :问卷列表
 */
public class NaireListActivity extends BaseActivity {

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_fragment_container);
    }

    @Override
    protected void initView() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction trans = fm.beginTransaction();
        // The mode constant is the only thing that configures the hosted list.
        FragmentQuestionNaireList f = FragmentQuestionNaireList.newInstance(Constants.NAIRE_LIST_INPUT);
        trans.replace(R.id.fl_container, f);
        trans.commit();
        setActionBar(R.string.action_naire);
    }
}
