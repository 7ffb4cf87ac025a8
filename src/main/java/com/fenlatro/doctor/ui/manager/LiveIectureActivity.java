/*
 * Shows a list fragment in its container under the action bar title, and opens
 * LiveIecturePubActivity when the create view is clicked.
 */
package com.fenlatro.doctor.ui.manager;

import butterknife.OnClick;

import com.fenlatro.doctor.R;
import com.fenlatro.doctor.helper.UIHelper;
import com.fenlatro.doctor.ui.base.BaseActivity;

public class LiveIectureActivity extends BaseActivity {

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_liveiecture);
    }

    @Override
    protected void initView() {
        setActionBar("直播讲堂");
        // replace puts a new list fragment into the container each time initView runs.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_container, new FragmentLiveIectureList()).commit();

    }

    @OnClick(R.id.tv_create)
    protected void onPubClick() {
        UIHelper.showAty(LiveIectureActivity.this, LiveIecturePubActivity.class);
    }
}
