/*
 * Hosts FragmentArticleList in a plain container with a category object built in code, passing
 * "live" and 0 to its factory.
 */
package com.fenlatro.doctor.ui.manager;

import com.fenlatro.doctor.R;
import com.fenlatro.doctor.model.SuggClass;
import com.fenlatro.doctor.ui.base.BaseActivity;
import com.fenlatro.doctor.ui.know.FragmentArticleList;

public class SelectIectureKnowActivity extends BaseActivity {

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_fragment_container);
    }

    @Override
    protected void initView() {
        super.initView();
        setActionBar("选择直播链接");
        // The category is not loaded from anywhere; its fields are fixed here, with code -999999
        // and type 0.
        SuggClass suggClass = new SuggClass();
        suggClass.setCode(-999999);
        suggClass.setTitle("直播讲堂");
        suggClass.setKeywords("直播讲堂");
        suggClass.setType(0);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container,
                FragmentArticleList.newInstance(suggClass, "live", 0))
                .commit();
    }

}
