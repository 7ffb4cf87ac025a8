/*
 * Screen that holds FragmentFollowUpTpl in the shared fragment-container layout, under a fixed
 * title.
 */
package com.fenlatro.doctor.ui.manager;

import com.fenlatro.doctor.R;
import com.fenlatro.doctor.ui.base.BaseActivity;

/**
 * The follow-up plan templates for the manager (FragmentFollowUpTpl).
 */
public class FollowUpTplActivity extends BaseActivity {

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_fragment_container);
    }

    @Override
    protected void initView() {
        setActionBar("随访计划模板");
        // The fragment fills fl_container; replace takes the place of any fragment already there.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_container, new FragmentFollowUpTpl())
                .commit();
    }
}
