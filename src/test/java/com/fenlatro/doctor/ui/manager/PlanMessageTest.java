package com.fenlatro.doctor.ui.manager;

import android.content.Intent;

import com.fenlatro.doctor.R;
import com.fenlatro.doctor.ui.plan.FragmentPlanMsgList;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;

public class PlanMessageTest extends ManagerTest {

    private static int field(FragmentPlanMsgList f, String name) {
        return ReflectionHelpers.<Integer>getField(f, name);
    }

    private static FragmentPlanMsgList page(PlanMessageActivity plan, int position) {
        return (FragmentPlanMsgList) plan.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + position);
    }

    @Test
    public void eachTabKeepsItsOwnFilter() {
        signIn();
        PlanMessageActivity plan = launch(PlanMessageActivity.class, new Intent().putExtra("ishos", 1));
        idleUntil(() -> plan.mTabLayout.getTabCount() == 2 && plan.mViewPager.getAdapter() != null);
        assertEquals("患者反馈", plan.mTabLayout.getTabAt(0).getText().toString());
        FragmentPlanMsgList feedback = page(plan, 0);
        FragmentPlanMsgList reminders = page(plan, 1);
        assertEquals(2, field(feedback, "qtype"));
        assertEquals(1, field(reminders, "qtype"));
        assertEquals(1, field(reminders, "ishospiatal"));

        plan.findViewById(R.id.tv_class).performClick();
        tap("@我");
        assertEquals("@我", text(plan, R.id.tv_class));
        assertEquals(209, field(feedback, "qtype1"));

        plan.mTabLayout.getTabAt(1).select();
        idleUntil(() -> plan.mViewPager.getCurrentItem() == 1);
        assertEquals("全部", text(plan, R.id.tv_class));
        plan.findViewById(R.id.tv_class).performClick();
        tap("知识库文章");
        assertEquals(3, field(reminders, "qtype1"));
        assertEquals(209, field(feedback, "qtype1"));

        plan.mTabLayout.getTabAt(0).select();
        assertEquals("@我", text(plan, R.id.tv_class));
    }
}
