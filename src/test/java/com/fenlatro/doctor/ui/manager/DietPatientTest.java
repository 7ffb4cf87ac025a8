/*
 * Tests the diet management screen. Its tab host switches between the 可干预 list and, after
 * rdbtn_all, the 全部 list, each loaded for a chosen date range. The field diet is set by open and
 * read by tab and count, so every test calls open first. The tests cover importing orders from CIS
 * for a date, a repeated import finding nothing new, the long-press intervention flag, which rows
 * open a patient profile, and an import whose answer arrives before the 全部 tab's fragment exists.
 */
package com.fenlatro.doctor.ui.manager;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.View;

import com.fenlatro.doctor.R;
import com.fenlatro.doctor.ui.patient.PatientProfile2Activity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class DietPatientTest extends ManagerTest {

    private DietPatientActivity diet;

    /** The current tab's list, or null before it is made. */
    private View tab() {
        // The fragment is found by the tab host's current tag; it is null until the host has
        // created that tab's fragment.
        Fragment f = diet.getSupportFragmentManager().findFragmentByTag(
                ((FragmentTabHost) diet.findViewById(android.R.id.tabhost)).getCurrentTabTag());
        return f == null ? null : f.getView();
    }

    private int count() {
        // -1 marks "no list yet", so waiting for 0 cannot pass before the tab exists.
        return tab() == null ? -1 : rows(tab()).getItemCount();
    }

    /** Opens the screen on today's (no) orders, then asks for December's. */
    private void open(boolean all, int rows) {
        signIn();
        diet = launch(DietPatientActivity.class, new Intent().putExtra("title", "膳食管理"));
        if (all) {
            diet.findViewById(R.id.rdbtn_all).performClick();
        }
        // Today's range holds no orders, so the list is empty and the import hint is visible.
        idleUntil(() -> count() == 0 && tips(tab()).getVisibility() == View.VISIBLE);
        assertEquals("点击上面的导入按钮，从CIS导入数据", tips(tab()).getText().toString());
        diet.findViewById(R.id.tv_begindate).performClick();
        pickDate(diet, 2026, 12, 1);
        diet.findViewById(R.id.tv_enddate).performClick();
        pickDate(diet, 2026, 12, 31);
        // Confirming loads December 1 to 31: 2 rows on 可干预 and 3 on 全部.
        diet.findViewById(R.id.btn_confrim).performClick();
        idleUntil(() -> count() == rows);
    }

    @Test
    public void importedOrdersShowAPatientEach() {
        open(false, 2);
        assertEquals("膳食管理", title(diet));
        assertEquals("可干预(2)", text(diet, R.id.rdbtn_register));

        // Importing from December 10 adds one row, 2 to 3.
        diet.findViewById(R.id.tv_import).performClick();
        tap("选择日期");
        pickDate(diet, 2026, 12, 10);
        idleUntil(() -> count() == 3);
        assertEquals("张伟", text(row(tab(), 0), R.id.tv_username));
        assertEquals("医嘱: 低盐饮食", text(row(tab(), 0), R.id.tv_advice));
        assertEquals("陈静", text(row(tab(), 2), R.id.tv_username));

        // A second import from the same date finds nothing newer and only toasts.
        diet.findViewById(R.id.tv_import).performClick();
        tap("选择日期");
        pickDate(diet, 2026, 12, 10);
        idleUntilToast("CIS中没有2026-12-10以来的新医嘱");
    }

    @Test
    public void aLongPressSetsTheFlagAndOnlyARegisteredTakenOverPatientOpens() {
        open(true, 3);
        assertEquals("全部(3)", text(diet, R.id.rdbtn_all));
        assertEquals("未注册", text(row(tab(), 2), R.id.tv_tips));
        // The long press and its confirm store intervene_m 1 and the doctor's duid 2001 on advice
        // 8001, and the row's tip turns to 已干预.
        row(tab(), 0).performLongClick();
        tap("确定");
        idleUntilToast("操作成功");
        assertEquals("已干预", text(row(tab(), 0), R.id.tv_tips));
        JsonObject advice = server.data.find("diet_advices", "advice_no", "8001");
        assertEquals(1, advice.get("intervene_m").getAsInt());
        assertEquals("2001", advice.get("intervene_duid").getAsString());

        // The third row, shown as 未注册, does not open; the first row opens the patient profile.
        row(tab(), 2).performClick();
        idleUntilToast("该患者没有注册或没有被接管过");
        row(tab(), 0).performClick();
        assertEquals(PatientProfile2Activity.class.getName(),
                shadowOf(diet).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anImportAnsweredBeforeTheOtherTabIsMadeKeepsItsMessage() throws Exception {
        open(false, 2);
        // the import a picked date starts
        ReflectionHelpers.callInstanceMethod(diet, "importDietPatients", ClassParameter.from(String.class, "2026-12-10"));
        // This polls for up to 3000 × 10 ms, 30 s, until the server has recorded the
        // importDietAdvices request.
        for (int i = 0; i < 3000 && !server.lastReq.containsKey("importDietAdvices"); i++) {
            Thread.sleep(10);
        }
        // the answer waits on the main thread while the 全部 tab's list is still to be made
        Thread.sleep(200);
        diet.findViewById(R.id.rdbtn_all).performClick();
        idleUntil(() -> count() == 0);
        // The list made after the answer came is empty, and the import's 操作成功 toast is still the
        // latest one.
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
    }
}
