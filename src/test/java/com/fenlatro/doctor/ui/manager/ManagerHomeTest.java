package com.fenlatro.doctor.ui.manager;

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
            + " 109 NoticeSend 110 PlanMessage 401 PatientStatistial 402 PatientStatistial 403 PatientStatistial"
            + " 404 WaremateStatistial 602 DietPatient 501 PatientStatistial 504 WaremateStatistial 805 FollowUpTpl"
            + " 804 WaremateList 808 HosDataImport 812 RegUser 809 NoticeSend 806 ArticleTypeManager"
            + " 830 LiveIecture 831 QuestionnaireManager 829 PlanMessage 824 WaremateStatistial 819 MsgStatistial"
            + " 820 DoctorStatistial";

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
        assertEquals(4 + targets.length / 2, home.mAdapter.getItemCount());
        assertEquals("我的病患", text(row(home.getWindow().getDecorView(), 0), R.id.tv_text));
        row(home.getWindow().getDecorView(), 1).performClick();
        assertEquals("在院", shadowOf(home).getNextStartedActivity().getStringExtra("keyword"));

        int t = 0;
        for (int i = 0; i < home.mAdapter.getItemCount(); i++) {
            JsonObject item = home.mAdapter.getItem(i);
            if (item.get("level").getAsInt() == 2) {
                assertEquals(targets[t++], item.get("code").getAsString());
                home.onItemClick(i, null);
                assertEquals(targets[t++] + "Activity", shadowOf(home).getNextStartedActivity().getComponent()
                        .getShortClassName().replaceAll(".*\\.", ""));
            }
        }
    }

    @Test
    public void aNurseSeesHerModulesAndAGroupTitleOpensNothing() {
        signIn("nurse", "gl654321");
        ManagerHomeActivity home = open();
        // 我的病患: 101, 102, 104, 109, 110; 膳食管理: 602, 501, 504.
        assertEquals(2 + 8, home.mAdapter.getItemCount());
        home.onItemClick(6, null);
        idleUntilToast("开发中...5");
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void anUnknownDoctorIsToldSo() {
        signIn();
        server.data.table("doctors").remove(server.data.find("doctors", "duid", "2001"));
        ManagerHomeActivity home = launch(ManagerHomeActivity.class);
        idleUntilToast("医生不存在");
        assertEquals(0, home.mAdapter.getItemCount());
    }
}
