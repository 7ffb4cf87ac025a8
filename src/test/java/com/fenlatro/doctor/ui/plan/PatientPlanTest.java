/*
 * Drives the patient follow-up plan screens from end to end. It covers one patient's plan list,
 * the add-plan form and its checks, the step list a plan row opens, reminders filtered by class,
 * and the main screen's remind tab with its two pages. Each test signs in and launches a screen
 * with the extras that screen reads. It then waits, through the PlansTest helpers, until a list
 * holds the expected number of rows before it reads any text. A screen started by a tap is taken
 * with next, which also checks its class, and is launched by hand from that intent.
 */
package com.fenlatro.doctor.ui.plan;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.fenlatro.doctor.R;
import com.fenlatro.doctor.model.HosPaitentList;
import com.fenlatro.doctor.ui.app.MainActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PatientPlanTest extends PlansTest {

    /**
     * The patient is built from the server's record for puid and passed as the "patient" extra.
     */
    private PatientPlanListActivity openPlans(String puid) {
        signIn();
        return launch(PatientPlanListActivity.class, new Intent().putExtra("patient", patient(puid)));
    }

    @Test
    public void addedPlanIsListedAndOpensItsSteps() {
        PatientPlanListActivity plans = openPlans("3001");
        // Patient 3001 starts with exactly one plan, and rows waits for that count.
        assertTrue(text(rows(plans, 1).getChildAt(0)).contains("肝硬化住院随访"));

        plans.findViewById(R.id.img_add).performClick();
        // next checks that the tap started AddPlanActivity and returns its intent, so the form
        // gets the same patient extra.
        AddPlanActivity add = launch(AddPlanActivity.class, next(plans, AddPlanActivity.class));
        type(add, R.id.edt_name, "脂肪肝复查");
        type(add, R.id.edt_days, "7");
        type(add, R.id.edt_content, "复查血脂");
        // A step must be added before sending, because the second test shows that a send with no
        // step is refused.
        add.findViewById(R.id.btn_add_step).performClick();
        add.findViewById(R.id.btn_send).performClick();
        // Sending finishes later than the tap, so the test waits for the form to close before
        // reading the list again.
        idleUntil(add::isFinishing);

        // The list now holds two rows, and the title checked below shows that the new plan is the
        // first one.
        RecyclerView list = rows(plans, 2);
        assertTrue(text(list.getChildAt(0)).contains("李明(主任医师) 发送给 张伟(在院)"));
        list.getChildAt(0).performClick();
        PatientPlanMsgListActivity steps = launch(PatientPlanMsgListActivity.class, next(plans, PatientPlanMsgListActivity.class));
        assertEquals("脂肪肝复查", steps.getSupportActionBar().getTitle().toString());
        // The ListView makes no child rows until it is laid out, so without this call
        // getChildAt(0) would be null.
        layout(steps);
        // The trailing space comes from text, which adds one after each TextView it reads.
        assertEquals("第7天 复查血脂 ", text(((ListView) steps.findViewById(R.id.listView)).getChildAt(0)));
    }

    @Test
    public void planNeedsNameStepsAndAReceiver() {
        signIn();
        // The record is deep-copied before puuid is removed, so the shared server record stays
        // whole.
        JsonObject p = server.data.find("patients", "puid", "3002").deepCopy();
        p.remove("puuid");
        AddPlanActivity add = launch(AddPlanActivity.class,
                new Intent().putExtra("patient", new Gson().fromJson(p, HosPaitentList.HosPatientEntity.class)));
        // The checks run in a fixed order: the name on send, then at least one step, then the day
        // and then the content when a step is added.
        add.findViewById(R.id.btn_send).performClick();
        assertEquals("请输入计划名称", ShadowToast.getTextOfLatestToast());
        type(add, R.id.edt_name, "复查");
        add.findViewById(R.id.btn_send).performClick();
        assertEquals("请添加随访内容", ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.btn_add_step).performClick();
        assertEquals("请输入第几天", ShadowToast.getTextOfLatestToast());
        type(add, R.id.edt_days, "3");
        add.findViewById(R.id.btn_add_step).performClick();
        assertEquals("请输入随访内容", ShadowToast.getTextOfLatestToast());
        type(add, R.id.edt_content, "查肝功能");
        add.findViewById(R.id.btn_add_step).performClick();
        add.findViewById(R.id.btn_send).performClick();
        // With every field valid, the missing puuid is what stops the send. Its toast comes after
        // the tap, hence the wait, and the form must stay open.
        idleUntil(() -> "没有接收者".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(add.isFinishing());
    }

    @Test
    public void planWithoutStepsCannotBeOpened() {
        // The row is added before the list opens, so the first load includes it. Its content1 is
        // empty, and a tap on it is expected to toast an error.
        server.data.table("messages").add(JsonParser.parseString("{msguuid: 'msg20', puuid: 'p3002', puid: '3002', "
                + "msgtype: 6, submsgtype: 601, title: '旧计划', content1: '', pubtime: '2026-12-01 08:00:00'}"));
        PatientPlanListActivity plans = openPlans("3002");
        rows(plans, 1).getChildAt(0).performClick();
        assertEquals("数据格式不正确!", ShadowToast.getTextOfLatestToast());
        // No activity was started, so tapping the row opened no screen.
        assertNull(shadowOf(plans).getNextStartedActivity());
    }

    @Test
    public void patientWithoutPlansIsToldHowToAddOne() {
        PatientPlanListActivity plans = openPlans("3002");
        // The tip shows only once loading ends with no plan, and trim drops the space that text
        // appends.
        idleUntil(() -> plans.findViewById(R.id.tv_tips).isShown());
        assertEquals("还没有随访计划,可以点击+按钮添加", text(plans.findViewById(R.id.tv_tips)).trim());
    }


    @Test
    public void patientsRemindersFilterByClass() {
        signIn();
        PlanTipsActivity tips = launch(PlanTipsActivity.class,
                new Intent().putExtra("uid", "4001").putExtra("username", "张伟"));
        assertEquals("张伟", tips.getSupportActionBar().getTitle().toString());
        RecyclerView list = rows(tips, 3);
        assertTrue(text(list.getChildAt(0)).contains("血常规结果异常"));

        // tap matches the root itself when its text is equal, so this clicks tv_class while it
        // reads that label. The class is then picked from the dialog that opens.
        tap(tips.findViewById(R.id.tv_class), "全部");
        tap(null, "随访信息");
        list = rows(tips, 1);
        assertTrue(text(list.getChildAt(0)).contains("肝硬化住院随访"));
        // The picked class becomes the label, so any later tap must match the new text.
        assertEquals("随访信息", text(tips.findViewById(R.id.tv_class)).trim());
    }

    @Test
    public void mainScreenShowsFeedbackAndReminders() {
        signIn();
        MainActivity main = launch(MainActivity.class);
        main.findViewById(R.id.rb_remind).performClick();
        // The fragment in fl_content is replaced only after the looper runs, so the test waits for
        // the FragmentPlanTips instance.
        idleUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.fl_content) instanceof FragmentPlanTips);
        Fragment tips = main.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        assertTrue(text(page(main, tips, 0, 1).getChildAt(0)).contains("肝硬化住院随访"));

        ((TabLayout) find(tips.getView(), v -> v instanceof TabLayout)).getTabAt(1).select();
        // Waits for the second page to exist and show its five unfiltered rows before filtering
        // them.
        page(main, tips, 1, 5);
        tap(tips.getView().findViewById(R.id.tv_class), "全部");
        tap(null, "@我");
        RecyclerView reminders = page(main, tips, 1, 1);
        assertTrue(text(reminders.getChildAt(0)).contains("张伟(在院) 发送给 李明(主任医师)"));

        // A long click opens a dialog, and its history entry starts PlanTipsActivity with uid
        // 4001.
        reminders.getChildAt(0).performLongClick();
        tap(null, "历史提醒");
        Intent history = next(main, PlanTipsActivity.class);
        assertEquals("4001", history.getStringExtra("uid"));

        // The label now reads the last pick, so that text is what tap must match.
        tap(tips.getView().findViewById(R.id.tv_class), "@我");
        tap(null, "知识库文章");
        assertTrue(text(page(main, tips, 1, 2).getChildAt(0)).contains("脂肪肝的运动建议"));
    }

    /**
     * Pages carry the FragmentPagerAdapter tag, "android:switcher:" plus the ViewPager id and the
     * position. Using the page's view as the root counts only that page's list, while main is the
     * activity that gets laid out.
     */
    private static RecyclerView page(MainActivity main, Fragment tips, int position, int n) {
        View page = tips.getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + position).getView();
        return rows(main, page, n);
    }
}
