/*
 * Checks that each tab of the plan message screen keeps its own class filter. The filter is read
 * back from the last getDoctorFollowupList request the server recorded, as qtype, qtype1 and
 * ishospital joined by spaces.
 */
package com.fenlatro.doctor.ui.manager;

import android.content.Intent;

import com.fenlatro.doctor.R;

import org.junit.Test;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;

/** The plan messages; their list comes from getDoctorFollowupList. */
public class PlanMessageTest extends ManagerTest {

    /** The last list asked for, as "qtype qtype1 ishospital". */
    private String asked() {
        StandInServer.Req req = server.lastReq.get("getDoctorFollowupList");
        // Gives an empty string before any request, so the idleUntil checks compare false instead
        // of failing on null.
        return req == null ? "" : req.str("qtype") + " " + req.str("qtype1") + " " + req.str("ishospital");
    }

    @Test
    public void eachTabKeepsItsOwnFilter() {
        signIn();
        PlanMessageActivity plan = launch(PlanMessageActivity.class, new Intent().putExtra("ishos", 1));
        idleUntil(() -> plan.mTabLayout.getTabCount() == 2);
        assertEquals("患者反馈", plan.mTabLayout.getTabAt(0).getText().toString());

        plan.findViewById(R.id.tv_class).performClick();
        tap("@我");
        assertEquals("@我", text(plan, R.id.tv_class));
        // "@我" on the first tab asks for qtype 2 and qtype1 209; the final 1 comes from the ishos
        // extra.
        idleUntil(() -> asked().equals("2 209 1"));

        plan.mTabLayout.getTabAt(1).select();
        idleUntil(() -> plan.mViewPager.getCurrentItem() == 1);
        // The second tab starts at 全部, so the first tab's choice has not leaked into it.
        assertEquals("全部", text(plan, R.id.tv_class));
        plan.findViewById(R.id.tv_class).performClick();
        tap("知识库文章");
        idleUntil(() -> asked().equals("1 3 1"));

        plan.mTabLayout.getTabAt(0).select();
        // Going back to the first tab shows its earlier choice again.
        assertEquals("@我", text(plan, R.id.tv_class));
    }
}
