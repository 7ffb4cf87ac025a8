package com.fenlatro.doctor.ui.patient;

import android.support.v4.app.FragmentTransaction;

import com.fenlatro.doctor.R;
import com.fenlatro.doctor.model.Constants;
import com.fenlatro.doctor.ui.base.BaseActivity;

/**
 * 选择问卷发送给患者: the questionnaires with a send button; sending one posts it as event 1538
 * to the patient's profile, which pushes it, and closes this screen.
 */
public class QuestionNaireActivity extends BaseActivity {

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_fragment_container);
    }

    @Override
    protected void initView() {
        setActionBar(R.string.action_naire);
        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        // NAIRE_LIST_SEND opens the list in send mode. replace leaves only this one list fragment
        // in the container.
        trans.replace(R.id.fl_container, FragmentQuestionNaireList.newInstance(Constants.NAIRE_LIST_SEND));
        trans.commit();
    }
}
