/*
 * Tests the manager home grid built from the server's module list for the signed-in account.
 * TARGETS gives the doctor's level-2 modules in adapter order, each with the activity it starts.
 * MODULES covers the modules TARGETS leaves out: it signs in as each listed account, opens each
 * module and checks the text of the screen it starts, optionally after one tab tap. The other
 * tests cover the nurse's item count, a group title that opens nothing, and a signed-in doctor
 * missing from the doctors table.
 */
package com.fenlatro.doctor.ui.manager;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fenlatro.doctor.R;
import com.google.gson.JsonObject;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class ManagerHomeTest extends ManagerTest {

    /** The doctor's modules in order, each code with the screen (less "Activity") it opens. */
    private static final String TARGETS = "101 WaremateList 102 WaremateList 103 WaremateList 104 WaremateList"
            + " 105 PatientStatistial 106 PatientStatistial 107 PatientStatistial 108 WaremateStatistial"
            + " 109 NoticeSend 110 PlanMessage 302 LeaveHosPatient 303 NoticeSend 304 PlanMessage"
            + " 401 PatientStatistial 402 PatientStatistial 403 PatientStatistial 404 WaremateStatistial"
            + " 602 DietPatient 501 PatientStatistial 502 PatientStatistial 503 PatientStatistial"
            + " 504 WaremateStatistial 601 HosPatientMange 603 NoticeSend 604 PlanMessage 703 NoticeSend"
            + " 704 PlanMessage 805 FollowUpTpl 804 WaremateList 808 HosDataImport 812 RegUser 809 NoticeSend"
            + " 806 ArticleTypeManager 830 LiveIecture 831 QuestionnaireManager 829 PlanMessage"
            + " 824 WaremateStatistial 819 MsgStatistial 820 DoctorStatistial 828 WaremateList";

    private ManagerHomeActivity open() {
        ManagerHomeActivity home = launch(ManagerHomeActivity.class);
        idleUntil(() -> home.mAdapter.getItemCount() > 0);
        return home;
    }

    @Test
    public void theDoctorsModulesEachOpenTheirScreen() {
        signIn();
        ManagerHomeActivity home = open();
        String[] targets = TARGETS.split(" ");
        // There are 40 level-2 modules plus 7 other items, 47 in all.
        assertEquals(7 + targets.length / 2, home.mAdapter.getItemCount());
        assertEquals("我的病患", text(row(home.getWindow().getDecorView(), 0), R.id.tv_text));
        row(home.getWindow().getDecorView(), 1).performClick();
        // The second row starts a screen with the keyword extra 在院.
        assertEquals("在院", shadowOf(home).getNextStartedActivity().getStringExtra("keyword"));

        // t moves twice per level-2 item, once past the code and once past the screen name.
        int t = 0;
        for (int i = 0; i < home.mAdapter.getItemCount(); i++) {
            JsonObject item = home.mAdapter.getItem(i);
            if (item.get("level").getAsInt() == 2) {
                assertEquals(targets[t++], item.get("code").getAsString());
                home.onItemClick(i, null);
                // The short class name is cut after its last dot, so
                // ".ui.manager.DietPatientActivity" becomes "DietPatientActivity".
                assertEquals(targets[t++] + "Activity", shadowOf(home).getNextStartedActivity().getComponent()
                        .getShortClassName().replaceAll(".*\\.", ""));
            }
        }
    }

    /**
     * The modules that the doctor's above leave out, each with the account that the seed offers it
     * to: its code, what its screen shows once loaded and, after a tap on its 全院 tab or its group
     * sheet, what that shows (807 opens nothing).
     */
    private static final String MODULES = """
            nurse 201 在院管理(1)
            nurse 202 出院管理(0)
            nurse 203 门诊管理(0)
            nurse 204 随访管理(0)
            nurse 205 接管患者|1/1(1)
            nurse 206 接管患者|0/0(0)
            nurse 207 接管患者|0/0(0)
            nurse 208 李明  管理病友 1  APP 1
            nurse 209 群发通知 > 我的在院患者|我的出院患者
            nurse 210 患者反馈|提醒列表
            doctor 302 陈静 > 赵强
            doctor 303 群发通知 > 我的在院患者|我的出院患者
            doctor 304 复诊提醒
            doctor 502 接管患者|0/0(0)
            doctor 503 接管患者|0/0(0)
            doctor 601 我的患者(2) > 全院患者(3)
            doctor 603 群发通知 > 我的在院患者|我的出院患者
            doctor 604 复诊提醒
            doctor 703 群发通知 > 我的在院患者|我的出院患者
            doctor 704 复诊提醒
            doctor 828 随访管理管理(2)
            kbadmin 801 在院管理(2)
            kbadmin 802 出院管理(1)
            kbadmin 803 门诊管理(0)
            kbadmin 807
            kbadmin 821 按科室|接管患者|2/3(2)
            kbadmin 822 接管患者|0/0(0)
            kbadmin 823 接管患者|1/2(0)
            kbadmin 825 我的患者(0) > 全院患者(3)
            kbadmin 826 重点关注 > 赵强
            kbadmin 827 重点关注(0) > 全院患者(2)
            """;

    /**
     * This returns the index of the first level-2 item with that code.
     */
    private static int position(ManagerHomeActivity home, String code) {
        for (int i = 0; ; i++) {
            JsonObject item = home.mAdapter.getItem(i);
            if (item.get("level").getAsInt() == 2 && item.get("code").getAsString().equals(code)) {
                return i;
            }
        }
    }

    @Test
    public void everyOtherModuleOpensItsScreenOnTheSeedsData() throws Exception {
        // The account starts empty, so the first line always signs in; the lines are grouped by
        // account, so each account signs in once.
        String account = "";
        ManagerHomeActivity home = null;
        for (String line : MODULES.split("\n")) {
            String[] m = line.split(" ", 3);
            if (!m[0].equals(account)) {
                account = m[0];
                // The nurse account has its own password; doctor and kbadmin share one.
                signIn(account, account.equals("nurse") ? "gl654321" : "gl123456");
                home = open();
            }
            home.onItemClick(position(home, m[1]), null);
            Intent next = shadowOf(home).getNextStartedActivity();
            // A line without text, here only 807, expects no activity to start.
            if (m.length == 2) {
                assertNull(next);
                continue;
            }
            String[] shown = m[2].split(" > ");
            @SuppressWarnings("unchecked")
            Activity a = launch((Class<Activity>) Class.forName(next.getComponent().getClassName()), next);
            idleUntil(() -> screen(a).contains(shown[0]));
            // The first of these views that exists and is shown is tapped, and the break stops
            // after it, so at most one tab is tapped per module.
            for (int id : new int[]{R.id.tv_usertype, R.id.rdbtn_clinic, R.id.rdbtn_all_patient}) {
                View tap = a.findViewById(id);
                if (shown.length > 1 && tap != null && tap.isShown()) {
                    // The tap is inside the condition, so it repeats on each check until the
                    // second text appears.
                    idleUntil(() -> {
                        tap.performClick();
                        return screen(a).contains(shown[1]);
                    });
                    break;
                }
            }
        }
    }

    @Test
    public void aNurseSeesHerModulesAndAGroupTitleOpensNothing() {
        signIn("nurse", "gl654321");
        ManagerHomeActivity home = open();
        // 我的病患: 101, 102, 104, 109, 110; 科室病患: 201 to 210; 膳食管理: 602, 501 to 504.
        assertEquals(3 + 20, home.mAdapter.getItemCount());
        // Index 6 follows 我的病患 and its five modules, so it is the 科室病患 title.
        home.onItemClick(6, null);
        idleUntilToast("开发中...2");
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void anUnknownDoctorIsToldSo() {
        signIn();
        // With duid 2001 gone, the home screen toasts 医生不存在 and lists nothing.
        server.data.table("doctors").remove(server.data.find("doctors", "duid", "2001"));
        ManagerHomeActivity home = launch(ManagerHomeActivity.class);
        idleUntilToast("医生不存在");
        assertEquals(0, home.mAdapter.getItemCount());
    }
}
