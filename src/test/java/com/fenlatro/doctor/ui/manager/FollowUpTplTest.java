/*
 * Tests the follow-up template list, which opens on four seeded templates. Tapping a template
 * starts the plan message screen with the template's JSON in the data extra. A long press offers
 * saving the template as a system one under a prefilled name, where an empty name is rejected, or
 * deleting it. A delete whose template is gone from the server ends in a 模板不存在 toast.
 */
package com.fenlatro.doctor.ui.manager;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.fenlatro.doctor.R;
import com.fenlatro.doctor.model.TempPlanList;
import com.fenlatro.doctor.ui.plan.PatientPlanMsgListActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FollowUpTplTest extends ManagerTest {

    private FollowUpTplActivity tpls;
    private View root;

    private void open() {
        signIn();
        tpls = launch(FollowUpTplActivity.class);
        root = tpls.getWindow().getDecorView();
        // The seed gives four templates; the later counts of 5 and 3 follow from it.
        idleUntil(() -> rows(root).getItemCount() == 4);
    }

    private TempPlanList.TplsEntity tpl(int position) {
        return (TempPlanList.TplsEntity) rows(root).getItem(position);
    }

    @Test
    public void aTemplateOpensItsStepsAndSavesAsASystemOne() {
        open();
        assertEquals("慢性乙肝随访", text(row(root, 2), R.id.tv_name));
        row(root, 0).performClick();
        // The start comes only after the looper runs, so it is peeked without being consumed and
        // then taken.
        idleUntil(() -> shadowOf(tpls).peekNextStartedActivity() != null);
        Intent plan = shadowOf(tpls).getNextStartedActivity();
        assertEquals(PatientPlanMsgListActivity.class.getName(), plan.getComponent().getClassName());
        JsonObject content = JsonParser.parseString(plan.getStringExtra("data")).getAsJsonObject();
        assertEquals("肝硬化出院随访", content.getAsJsonObject("intro").get("name").getAsString());
        // The data extra holds intro.name and a detail array; the second step is 30 days.
        assertEquals(30, content.getAsJsonArray("detail").get(1).getAsJsonObject().get("days").getAsInt());

        row(root, 2).performLongClick();
        tap("另存为系统模板");
        EditText name = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edt_input);
        assertEquals("慢性乙肝随访", name.getText().toString());
        name.setText("");
        tap("确定");
        assertEquals("名称不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        name.setText("乙肝随访（系统）");
        tap("确定");
        // Saving adds a fifth row, and the copy sits at position 2 with issys 1.
        idleUntil(() -> rows(root).getItemCount() == 5);
        assertEquals("乙肝随访（系统）", tpl(2).getName());
        assertEquals(1, tpl(2).getIssys());
    }

    @Test
    public void aSystemTemplateIsDeleted() {
        open();
        // Deleting row 1 moves the former row 2, 慢性乙肝随访, up to position 1.
        row(root, 1).performLongClick();
        tap("删除该模板");
        tap("确定");
        idleUntil(() -> rows(root).getItemCount() == 3);
        assertEquals("慢性乙肝随访", tpl(1).getName());

        row(root, 0).performLongClick();
        tap("删除该模板");
        // Between choosing delete and confirming, the server's row with tplid 7001 is removed, and
        // the confirm then ends in the 模板不存在 toast.
        server.data.table("followtpls").remove(server.data.find("followtpls", "tplid", "7001"));
        tap("确定");
        idleUntilToast("模板不存在");
    }
}
