/*
 * Tests the signed-in main screen through Robolectric against the test server. openMain signs the
 * seeded doctor in and launches MainActivity. shown reads whichever fragment the tabs have put in
 * fl_content, and next consumes the latest started intent. The tests cover the menu grid, the
 * banner, the hot group badge, tab switching by event and by click, the options menu, and the
 * patients tab's toolbar, statistics button and add-by-phone dialog.
 */
package com.fenlatro.doctor.ui.app;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fenlatro.doctor.AppTest;
import com.fenlatro.doctor.R;
import com.fenlatro.doctor.manager.DataCacheManager;
import com.fenlatro.doctor.model.Constants;
import com.fenlatro.doctor.model.MessageEvent;
import com.fenlatro.doctor.ui.chat.FragmentGroupAssort;
import com.fenlatro.doctor.ui.chat.FragmentLinkPersonList;
import com.fenlatro.doctor.ui.chat.HotGroupActivity;
import com.fenlatro.doctor.ui.common.WebActivity;
import com.fenlatro.doctor.ui.know.KnowCollectListActivity;
import com.fenlatro.doctor.ui.manager.ManagerHomeActivity;
import com.fenlatro.doctor.ui.manager.WaremateListActivity;
import com.fenlatro.doctor.ui.mine.AskListActivity;
import com.fenlatro.doctor.ui.mine.DoctorDetailActivity;
import com.fenlatro.doctor.ui.mine.KnBaseActivity;
import com.fenlatro.doctor.ui.mine.MyQRCodeActivity;
import com.fenlatro.doctor.ui.mine.SettingActivity;
import com.fenlatro.doctor.ui.remind.NaireListActivity;
import com.fenlatro.doctor.ui.patient.ClinicPatientActivity;
import com.fenlatro.doctor.ui.patient.FragmentPatientHome;
import com.fenlatro.doctor.ui.patient.HosPatientMangeActivity;
import com.fenlatro.doctor.ui.patient.LeaveHosPatientActivity;
import com.fenlatro.doctor.ui.statistics.StatisticalAnalysisActivity;
import com.fenlatro.doctor.ui.topic.TopicActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.jude.rollviewpager.adapter.LoopPagerAdapter;
import com.yuntongxun.ecdemo.storage.IMessageSqlManager;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen: the menus, the banner, the tabs, the options menu and the patients' tab.
 */
public class MainScreenTest extends AppTest {

    private MainActivity openMain() {
        signIn();
        return launch(MainActivity.class);
    }

    private static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fl_content);
    }

    private static String next(MainActivity main) {
        // getNextStartedActivity removes the intent it returns, so each call sees only what the
        // latest action started. If nothing was started, the call fails with a
        // NullPointerException.
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void eachMenuOpensItsScreen() {
        MainActivity main = openMain();
        FragmentMenu menu = (FragmentMenu) shown(main);
        Class<?>[] screens = {HosPatientMangeActivity.class, LeaveHosPatientActivity.class,
                ClinicPatientActivity.class, WaremateListActivity.class, AskListActivity.class, KnBaseActivity.class,
                TopicActivity.class, HotGroupActivity.class, ManagerHomeActivity.class};
        // The count is checked first, so an added or missing cell fails before any clicks.
        assertEquals(screens.length, menu.gridView.getCount());
        for (int i = 0; i < screens.length; i++) {
            // No view is passed; position and id are both the index, matching the order of
            // screens.
            menu.gridView.performItemClick(null, i, i);
            assertEquals(screens[i].getName(), next(main));
        }
    }

    @Test
    public void bannerLedByLocalOneThenAdsOpenTheirPages() {
        MainActivity main = openMain();
        FragmentMenu menu = (FragmentMenu) shown(main);
        // The pager is the roll view's first child, and its adapter wraps the real pages in a
        // loop.
        ViewPager pager = (ViewPager) menu.mRollPageView.getChildAt(0);
        LoopPagerAdapter banner = (LoopPagerAdapter) pager.getAdapter();
        // Waits until the server's pages have joined the local one, making three real pages in
        // all.
        idleUntil(() -> banner.getRealCount() == 3);
        ImageView first = (ImageView) banner.getView(pager, 0);
        assertEquals(R.drawable.banner, shadowOf(first.getDrawable()).getCreatedFromResId());

        // The local page starts nothing. Each later page is reached by moving one item without
        // animation, then tapped.
        tap(menu.mRollPageView);
        assertNull(shadowOf(main).getNextStartedActivity());
        pager.setCurrentItem(pager.getCurrentItem() + 1, false);
        tap(menu.mRollPageView);
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The first server page opens its link in WebActivity, and the second opens a doctor's
        // details by id.
        assertEquals(server.baseUrl() + "advertisement/1", web.getStringExtra("url"));
        pager.setCurrentItem(pager.getCurrentItem() + 1, false);
        tap(menu.mRollPageView);
        Intent doctor = shadowOf(main).getNextStartedActivity();
        assertEquals(DoctorDetailActivity.class.getName(), doctor.getComponent().getClassName());
        assertEquals("2002", doctor.getStringExtra("ARG_ID"));
    }

    private static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        // A down and then an up at the same point, 50 ms apart, are dispatched to the roll view so
        // that its own touch handling decides what a tap does.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    /**
     * The hot groups' ids come from the chat's getHotGroupIds; here they are the ones kept. The
     * screen is a phone's, where the grid's third row is in view.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void hotGroupCellShowsUnreadCount() {
        MainActivity main = openMain();
        FragmentMenu menu = (FragmentMenu) shown(main);
        // Two incoming messages go to g1 and one to g9. With kept ids g1 and g2, the badge counts
        // only g1's two: g9 is ignored and g2 has none.
        receive("g1", "今天查房改到九点");
        receive("g1", "收到");
        receive("g9", "别的群");
        JsonArray ids = JsonParser.parseString("[\"g1\",\"g2\"]").getAsJsonArray();
        // The ids are written straight into the cache singleton; the finally block puts null back
        // even when an assertion fails.
        ReflectionHelpers.setField(DataCacheManager.getInstance(), "hotGroupIds", ids);
        try {
            EventBus.getDefault().post(new MessageEvent(Constants.EVENT_MSG_UODATE_UNREAD_COUNT));
            // The badge is read right after the post with no looper idle, so the update must
            // happen during the post. Cell 7 is the hot groups' cell in the menu's order, and it
            // exists as a child only because the phone-sized screen lays out the third row.
            TextView badge = (TextView) menu.gridView.getChildAt(7).findViewById(R.id.tv_unread_count);
            assertEquals(View.VISIBLE, badge.getVisibility());
            assertEquals("2", badge.getText().toString());
        } finally {
            ReflectionHelpers.setField(DataCacheManager.getInstance(), "hotGroupIds", null);
        }
    }

    private static void receive(String group, String text) {
        ECMessage msg = ECMessage.createECMessage(ECMessage.Type.TXT);
        // The message is marked as received and addressed to the group, as an incoming group
        // message would be.
        msg.setDirection(ECMessage.Direction.RECEIVE);
        msg.setTo(group);
        msg.setBody(new ECTextMessageBody(text));
        IMessageSqlManager.insertIMessage(msg, null);
    }

    @Test
    public void tabsEvent1281AndOptionsMenuReachTheRest() {
        MainActivity main = openMain();
        // Posting this event switches to the patients tab: its radio button is checked and
        // FragmentHome is shown.
        EventBus.getDefault().post(new MessageEvent(Constants.EVENT_MSG_JUMP_PATIENT));
        ShadowLooper.idleMainLooper();
        assertTrue(((RadioButton) main.findViewById(R.id.rb_patient)).isChecked());
        assertTrue(shown(main) instanceof FragmentHome);
        // The toolbar's home item leads back to the menu fragment.
        shadowOf(main).clickMenuItem(android.R.id.home);
        ShadowLooper.idleMainLooper();
        assertTrue(shown(main) instanceof FragmentMenu);
        main.findViewById(R.id.rb_contact).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(shown(main) instanceof FragmentLinkPersonList);
        main.findViewById(R.id.rb_group).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(shown(main) instanceof FragmentGroupAssort);

        // Options menu items are clicked by ids 1 to 5, and each starts one screen.
        shadowOf(main).clickMenuItem(1);
        assertEquals(KnowCollectListActivity.class.getName(), next(main));
        shadowOf(main).clickMenuItem(2);
        // Item 2 passes 2001, the same id that is sent as duid when a patient is added below.
        assertEquals("2001", shadowOf(main).getNextStartedActivity().getStringExtra("ARG_ID"));
        shadowOf(main).clickMenuItem(3);
        assertEquals(MyQRCodeActivity.class.getName(), next(main));
        shadowOf(main).clickMenuItem(4);
        assertEquals(SettingActivity.class.getName(), next(main));
        shadowOf(main).clickMenuItem(5);
        assertEquals(NaireListActivity.class.getName(), next(main));
    }

    /** The patient list itself is the patients' area; here its total, statistics and linking. */
    @Test
    public void patientsTabCountsStatisticsAndLinksByPhone() {
        MainActivity main = openMain();
        main.findViewById(R.id.rb_patient).performClick();
        ShadowLooper.idleMainLooper();
        FragmentHome home = (FragmentHome) shown(main);
        // The patient list is a child fragment of FragmentHome, held in its own fl_container.
        FragmentPatientHome list = (FragmentPatientHome) home.getChildFragmentManager().findFragmentById(R.id.fl_container);
        list.setPatientTotal(12);
        // The total set on the list shows in the main toolbar's title, in parentheses.
        assertEquals("我的病友(12)", ((TextView) main.findViewById(R.id.toolbar_title)).getText().toString());

        main.findViewById(R.id.img_stat).performClick();
        assertEquals(StatisticalAnalysisActivity.class.getName(), next(main));

        main.findViewById(R.id.img_add).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // An empty phone number is refused locally: a toast is shown, the dialog stays open, and
        // no addWaremate request is recorded.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertFalse(server.lastReq.containsKey("addWaremate"));

        ((EditText) dialog.findViewById(R.id.edt_input)).setText("13900000005");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A filled-in number closes the dialog at once; the request is sent later, so the test
        // waits for it.
        assertFalse(dialog.isShowing());
        idleUntil(() -> server.lastReq.containsKey("addWaremate"));
        StandInServer.Req sent = server.lastReq.get("addWaremate");
        // Joining the three fields lets one assertion show all of them when it fails.
        assertEquals("2001 1001 13900000005", sent.str("duid") + " " + sent.str("hosid") + " " + sent.str("mobilephone"));
    }
}
