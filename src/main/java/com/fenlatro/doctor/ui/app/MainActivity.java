package com.fenlatro.doctor.ui.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fenlatro.doctor.R;
import com.fenlatro.doctor.app.AppContext;
import com.fenlatro.doctor.helper.UIHelper;
import com.fenlatro.doctor.model.Constants;
import com.fenlatro.doctor.model.MessageEvent;
import com.fenlatro.doctor.model.User;
import com.fenlatro.doctor.ui.base.BaseActivity;
import com.fenlatro.doctor.ui.chat.FragmentGroupAssort;
import com.fenlatro.doctor.ui.chat.FragmentLinkPersonList;
import com.fenlatro.doctor.ui.know.KnowCollectListActivity;
import com.fenlatro.doctor.ui.mine.DoctorDetailActivity;
import com.fenlatro.doctor.ui.mine.MyQRCodeActivity;
import com.fenlatro.doctor.ui.mine.SettingActivity;
import com.fenlatro.doctor.ui.remind.NaireListActivity;
import com.fenlatro.doctor.ui.plan.FragmentPlanTips;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The screen after sign-in; its toolbar tells who is signed in. Tabs at the bottom show the menus
 * (FragmentMenu), the doctor's patients (FragmentHome, whose own toolbar is then the action bar),
 * the contacts, the groups and the doctor's plan messages (FragmentPlanTips); event 1281 switches
 * to the patients. The options menu opens the collected articles, the doctor's own page, the QR
 * code, the settings and the questionnaires. Needs a theme without a window action bar.
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private Toolbar mToolbar;
    private RadioGroup mRgTabs;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_main);
    }

    @Override
    protected void init() {
        // This registers in init, before the tabs are built, and unregisters in onDestroy so
        // EventBus drops its reference to this screen.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        mToolbar = (Toolbar) findViewById(R.id.tb_main);
        User.UserEntity user = AppContext.context().getLoginUser();
        if (user != null) {
            ((TextView) findViewById(R.id.tv_user)).setText(getString(R.string.signed_in_as, user.getNickname(), user.getUsername()));
        }
        mRgTabs = (RadioGroup) findViewById(R.id.rg_tabs);
        mRgTabs.setOnCheckedChangeListener(this);
        // The listener does not fire for the button checked at start, so the first fragment is
        // shown by hand. With nothing checked the id is -1, which shows the menus.
        onCheckedChanged(mRgTabs, mRgTabs.getCheckedRadioButtonId());
    }

    /**
     * Puts a new fragment of the checked tab in place. The patients' tab brings its own toolbar;
     * every other tab uses this screen's.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        Fragment fragment;
        if (checkedId == R.id.rb_patient) {
            fragment = new FragmentHome();
            Bundle b = new Bundle();
            b.putInt(FragmentHome.ARG_NAV, 1);
            fragment.setArguments(b);
        } else if (checkedId == R.id.rb_contact) {
            fragment = new FragmentLinkPersonList();
        } else if (checkedId == R.id.rb_group) {
            fragment = new FragmentGroupAssort();
        } else if (checkedId == R.id.rb_remind) {
            fragment = new FragmentPlanTips();
        } else {
            fragment = new FragmentMenu();
        }
        // FragmentHome supplies its own toolbar while the patients' tab is shown.
        mToolbar.setVisibility(checkedId == R.id.rb_patient ? View.GONE : View.VISIBLE);
        if (checkedId != R.id.rb_patient) {
            // This screen's toolbar becomes the action bar again once the patients' tab is left.
            setSupportActionBar(mToolbar);
        }
        // Each switch makes a fresh fragment, so a tab keeps no state between visits.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, fragment).commit();
    }

    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        if (event.message == Constants.EVENT_MSG_JUMP_PATIENT) {
            // This does nothing when the patients' tab is already checked, since the radio group
            // reports only a change.
            mRgTabs.check(R.id.rb_patient);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item ids 1 to 5 must match the cases in onOptionsItemSelected.
        menu.add(0, 1, 0, R.string.my_collect);
        menu.add(0, 2, 0, R.string.my_page);
        menu.add(0, 3, 0, R.string.my_qrcode);
        menu.add(0, 4, 0, R.string.setting);
        menu.add(0, 5, 0, R.string.action_naire);
        // The base class may add the chat action.
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The patients' toolbar shows a back arrow: it leads back to the menus instead of closing the
     * app.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                mRgTabs.check(R.id.rb_menu);
                return true;
            case 1:
                KnowCollectListActivity.startAty(this);
                return true;
            case 2:
                DoctorDetailActivity.startAty(this, AppContext.context().getLoginUser().getDuid());
                return true;
            case 3:
                UIHelper.showAty(this, MyQRCodeActivity.class);
                return true;
            case 4:
                UIHelper.showAty(this, SettingActivity.class);
                return true;
            case 5:
                UIHelper.showAty(this, NaireListActivity.class);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
