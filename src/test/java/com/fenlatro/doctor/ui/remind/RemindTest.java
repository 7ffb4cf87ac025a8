/*
 * Checks the picker for tests and examinations that a plan step opens, and the two questionnaire
 * screens. The picker is driven from the add-plan form, with its result handed back through the
 * shadow activity, and also directly with the code and data extras. Rows are counted inside a
 * given container, which keeps the catalogue in fl_container apart from the picked list in
 * fl_container_1. A questionnaire that has been sent is checked on screen and also in the server's
 * messages table.
 */
package com.fenlatro.doctor.ui.remind;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.fenlatro.doctor.R;
import com.fenlatro.doctor.model.PlanDeta.PlanDetaEntity.ItemsEntity.TestItem;
import com.fenlatro.doctor.ui.common.WebActivity;
import com.fenlatro.doctor.ui.patient.PatientProfile2Activity;
import com.fenlatro.doctor.ui.patient.QuestionNaireActivity;
import com.fenlatro.doctor.ui.plan.AddPlanActivity;
import com.fenlatro.doctor.ui.plan.PlansTest;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Picking a plan step's tests and examinations; the questionnaires. */
public class RemindTest extends PlansTest {


    @Test
    public void planStepGetsTestsPickedFromTheCatalogue() {
        signIn();
        AddPlanActivity add = launch(AddPlanActivity.class, new Intent().putExtra("patient", patient("3001")));
        type(add, R.id.edt_days, "7");
        type(add, R.id.edt_content, "复查");
        add.findViewById(R.id.btn_add_step).performClick();
        // The step list is a ListView, so the layout call below is needed before its first row
        // exists.
        ListView steps = (ListView) add.findViewById(R.id.list_steps);
        layout(add);
        steps.getChildAt(0).findViewById(R.id.btn_test).performClick();
        // The shadow keeps the intent that was started for a result, which launches the picker and
        // later routes the answer back.
        ShadowActivity.IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();

        TestCheckListActivity picker = launch(TestCheckListActivity.class, pick.intent);
        assertEquals("检验项目", picker.getSupportActionBar().getTitle().toString());
        // Waits for the full catalogue of five rows before searching, so the single row left
        // afterwards shows the filter at work.
        rows(picker, picker.findViewById(R.id.fl_container), 5);
        type(picker, R.id.edt_search_box, "xcg");
        RecyclerView found = rows(picker, picker.findViewById(R.id.fl_container), 1);
        // Every TextView in the row adds its text plus a space, and the final word is the select
        // button's label.
        assertEquals("血常规   全血 选择 ", text(found.getChildAt(0)));
        found.getChildAt(0).findViewById(R.id.btn_select).performClick();
        // Selecting copies the item into the picked list in fl_container_1, which now holds one
        // row.
        rows(picker, picker.findViewById(R.id.fl_container_1), 1);
        picker.findViewById(R.id.tv_confrim).performClick();
        assertTrue(picker.isFinishing());

        // The form and the picker are separate activities, so the picker's result is delivered
        // with the intent the form started, which lets the shadow match it to the request.
        shadowOf(add).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        layout(add);
        assertTrue(text(steps.getChildAt(0)).contains("检查检验: 血常规"));
    }

    @Test
    public void examinationsKeepTheStepsPickedOnesOnly() {
        signIn();
        // With code 4 the screen shows the examinations title. Of the two items passed, only the
        // one whose second argument is also 4 is expected in the picked list.
        Intent intent = new Intent().putExtra("code", 4).putParcelableArrayListExtra("data", new ArrayList<>(Arrays.asList(
                new TestItem(6001, 4, "腹部彩超"), new TestItem(2001, 3, "肝功能"))));
        TestCheckListActivity picker = launch(TestCheckListActivity.class, intent);
        assertEquals("检查项目", picker.getSupportActionBar().getTitle().toString());
        rows(picker, picker.findViewById(R.id.fl_container), 5);
        RecyclerView picked = rows(picker, picker.findViewById(R.id.fl_container_1), 1);
        assertEquals("腹部彩超 删除 ", text(picked.getChildAt(0)));
        // On a picked row the same button removes the item.
        picked.getChildAt(0).findViewById(R.id.btn_select).performClick();
        picker.findViewById(R.id.tv_confrim).performClick();
        // The result holds no items, so the passed item of the other kind is not returned either.
        assertTrue(shadowOf(picker).getResultIntent().getParcelableArrayListExtra("data").isEmpty());
    }

    @Test
    public void eachSearchFiltersTheWholeCatalogue() {
        signIn();
        TestCheckListActivity picker = launch(TestCheckListActivity.class, new Intent().putExtra("code", 4));
        rows(picker, picker.findViewById(R.id.fl_container), 5);
        type(picker, R.id.edt_search_box, "彩超");
        // The count is read right after typing, with no wait on the looper.
        assertEquals(1, picker.ft.getmAdapter().getItemCount());
        type(picker, R.id.edt_search_box, "胃镜");
        // The second term filters the whole catalogue; had it filtered only the row left by the
        // first search, this row would be missing.
        assertEquals("胃镜 选择 ", text(rows(picker, picker.findViewById(R.id.fl_container), 1).getChildAt(0)));
    }

    @Test
    public void doctorOpensASurveyToFillIn() throws Exception {
        signIn();
        NaireListActivity naires = launch(NaireListActivity.class);
        RecyclerView list = rows(naires, 2);
        // Only the second survey shows the img mark.
        assertTrue(list.getChildAt(1).findViewById(R.id.img).isShown());
        list.getChildAt(0).performClick();
        Intent web = next(naires, WebActivity.class);
        assertEquals("肝病科医生工作量调查", web.getStringExtra("title"));
        // page opens the intent's url and reads the body, so the text is checked as the server
        // returns it.
        assertTrue(page(web).contains("统计医生每周门诊、查房与随访的工作量"));
    }

    @Test
    public void rowReboundToAFreeSurveyLosesThePaidMark() {
        signIn();
        RecyclerView list = rows(launch(NaireListActivity.class), 2);
        RecyclerView.ViewHolder paid = list.getChildViewHolder(list.getChildAt(1));
        // Rebinding the marked holder to the first survey checks that the adapter hides img again
        // rather than keeping it from the earlier bind.
        list.getAdapter().onBindViewHolder(paid, 0);
        assertFalse(paid.itemView.findViewById(R.id.img).isShown());
    }

    @Test
    public void questionnaireIsSentToThePatient() throws Exception {
        signIn();
        PatientProfile2Activity profile = launch(PatientProfile2Activity.class,
                new Intent().putExtra("patient", patient("3002")).putExtra("type", 145));
        rows(profile, 2);
        // mUserInfo is private and set after loading, so it is read by reflection and the tap
        // waits until it is filled.
        idleUntil(() -> ReflectionHelpers.getField(profile, "mUserInfo") != null);
        profile.findViewById(R.id.ll_action_naire).performClick();
        QuestionNaireActivity naires = launch(QuestionNaireActivity.class, next(profile, QuestionNaireActivity.class));
        RecyclerView list = rows(naires, 2);

        list.getChildAt(1).performClick();
        // next consumes the web intent here, so the checks that follow don't see it.
        assertTrue(page(next(naires, WebActivity.class)).contains("对病房环境是否满意"));

        list.getChildAt(1).findViewById(R.id.btn_send).performClick();
        assertTrue(naires.isFinishing());
        // Sending closes the questionnaire screen, and the profile's list grows from two rows to
        // three with the new questionnaire first.
        RecyclerView messages = rows(profile, 3);
        assertTrue(text(messages.getChildAt(0)).contains("出院满意度调查"));
        JsonObject sent = server.data.find("messages", "content", "wj002");
        assertEquals(5, sent.get("msgtype").getAsInt());
        // The stored message for questionnaire wj002 has msgtype 5 and touid 4002.
        assertEquals("4002", sent.get("touid").getAsString());
    }
}
