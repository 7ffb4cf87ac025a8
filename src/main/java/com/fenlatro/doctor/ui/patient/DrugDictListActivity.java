package com.fenlatro.doctor.ui.patient;

import com.fenlatro.doctor.R;

/**
 * Picks a drug from the server's drug dictionary (FragmentDrugDictList), searched by name or
 * pinyin; the fragment answers the caller's request with the drug's JSON under "data".
 */
public class DrugDictListActivity extends SelectDictItemActivity {

    private FragmentDrugDictList fragment;

    @Override
    protected void initView() {
        setActionBar("选择药品");
        fragment = new FragmentDrugDictList();
        // commitAllowingStateLoss does not throw once state is saved, but the add can then be lost
        // when the activity is restored.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_container, fragment).commitAllowingStateLoss();
        initSearchBox();
    }

    @Override
    protected void onSearch(String keyword) {
        fragment.onSearch(keyword);
    }
}
