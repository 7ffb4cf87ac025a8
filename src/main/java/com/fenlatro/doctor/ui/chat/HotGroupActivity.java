/*
 * Screen that holds FragmentHotGroupList in the shared fragment-container layout, under a title
 * from string resources.
 */
package com.fenlatro.doctor.ui.chat;

import com.fenlatro.doctor.R;
import com.fenlatro.doctor.ui.base.BaseActivity;

/**
 * The hospital's hot groups (FragmentHotGroupList).
 */
public class HotGroupActivity extends BaseActivity {

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_fragment_container);
    }

    @Override
    protected void initView() {
        setActionBar(R.string.menu_hotgroup);
        // replace puts the fragment in fl_container, taking the place of whatever was there.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_container, new FragmentHotGroupList())
                .commit();
    }
}
