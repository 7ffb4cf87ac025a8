/*
 * Drives the doctor's patient profile screens against the seeded server through their message
 * lists and their visit lists. Each test signs in, launches a profile for a patient, and waits for
 * a known row count. It then taps rows, row buttons or dialogs, and checks the screen that was
 * started, a toast, or the server record. Server messages are read under the lock on server.data
 * and deep-copied, so each check sees one snapshot of the record.
 */
package com.fenlatro.doctor.ui.patient;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.fenlatro.doctor.R;
import com.fenlatro.doctor.model.Constants;
import com.fenlatro.doctor.model.PatientList;
import com.fenlatro.doctor.model.SendMessageEvent;
import com.fenlatro.doctor.ui.common.WebActivity;
import com.fenlatro.doctor.ui.mine.SuggDetaActivity;
import com.fenlatro.doctor.ui.plan.PatientPlanMsgListActivity;
import com.fenlatro.doctor.ui.plan.PlanTipsActivity;
import com.fenlatro.doctor.ui.plan.PlansTest;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PatientMsgTest extends PlansTest {

    /**
     * The type is passed on unchanged as the "type" extra; the tests pair 3001 and 3002 with 145
     * and 3003 with 149, and expect five, two and one rows respectively.
     */
    private PatientProfile2Activity profile(String puid, int type) {
        signIn();
        return launch(PatientProfile2Activity.class,
                new Intent().putExtra("patient", patient(puid)).putExtra("type", type));
    }

    /**
     * The lookup and deepCopy both run while holding the server.data lock, so the returned object
     * belongs to the caller and later server writes leave it as it was.
     */
    private JsonObject message(String msguuid) {
        synchronized (server.data) {
            return server.data.find("messages", "msguuid", msguuid).deepCopy();
        }
    }

    @Test
    public void messagesOpenTheirArticleAnswersAndRecord() throws Exception {
        PatientProfile2Activity p = profile("3001", 145);
        RecyclerView list = rows(p, 5);

        // Row 2 carries a knowledge article, so its url extra ends in that article's page.
        row(p, list, 2).performClick();
        assertTrue(next(p, SuggDetaActivity.class).getStringExtra("url").endsWith("knowledge/k0001/show.html"));

        row(p, list, 1).performClick();
        assertTrue(page(next(p, WebActivity.class)).contains("每日饮酒量: 不饮酒"));

        // The unread status 0 is checked before the tap so that the later wait proves the tap
        // changed it.
        assertEquals(0, message("msg5").get("receivestatus").getAsInt());
        row(p, list, 0).performClick();
        Intent record = next(p, HealthRecordDetaActivity.class);
        // The record is passed by its account uid 4001, not by the profile's puid 3001.
        assertTrue(record.getStringExtra("data").contains("R9001"));
        assertEquals("4001", record.getStringExtra("puid"));
        // The status update reaches the server asynchronously, so the test waits for it rather
        // than asserting at once.
        idleUntil(() -> message("msg5").get("receivestatus").getAsInt() == 2);
    }

    @Test
    public void replyJoinsTheNoticesThread() {
        PatientProfile2Activity p = profile("3001", 145);
        View notice = row(p, rows(p, 5), 0);
        notice.findViewById(R.id.btn_reply).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming with an empty reply only shows a toast, and the same dialog stays usable for
        // the second try.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("请输入回复内容", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.edt_remark)).setText("请明天来复查血常规");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The reply is posted to the server, so the success toast appears only after the loop has
        // idled.
        idleUntil(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));

        notice.findViewById(R.id.avatar_img).performClick();
        tap(null, "相关消息");
        PlanTipsActivity thread = launch(PlanTipsActivity.class, next(p, PlanTipsActivity.class));
        assertEquals("相关消息列表", thread.getSupportActionBar().getTitle().toString());
        // The thread's first row joins replier, patient, notice text and reply text in that order.
        assertTrue(text(rows(thread, 2).getChildAt(0)).contains("李明(主任医师) 回复 张伟(出院) 血常规结果异常 请明天来复查血常规"));
    }

    @Test
    public void templatePlanSentAsContentOpensItsSteps() {
        PatientProfile2Activity p = profile("3003", 149);
        rows(p, 1);
        // Gson's parser accepts this lenient form with unquoted keys and single quotes.
        JsonObject plan = JsonParser.parseString("{intro: {tplid: 't1', name: '乙肝复查'}, "
                + "detail: [{days: 30, content: '复查乙肝五项'}]}").getAsJsonObject();
        // Posting straight to the default EventBus stands in for picking a plan, and the profile
        // adds it as a second row.
        EventBus.getDefault().post(new SendMessageEvent<>("乙肝复查", plan, Constants.EVENT_MSG_SEND_PLAN));
        rows(p, 2).getChildAt(0).performClick();
        PatientPlanMsgListActivity steps = launch(PatientPlanMsgListActivity.class, next(p, PatientPlanMsgListActivity.class));
        assertEquals("乙肝复查", steps.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void autoPushCanBeStopped() {
        PatientProfile2Activity p = profile("3002", 145);
        Button stop = row(p, rows(p, 2), 0).findViewById(R.id.btn_stoppush);
        assertEquals("停止推送", stop.getText().toString());
        stop.performClick();
        // The button is disabled once the server has answered, and only after that do its label
        // and msg7's status 5 hold.
        idleUntil(() -> !stop.isEnabled());
        assertEquals("医生停止", stop.getText().toString());
        assertEquals(5, message("msg7").get("receivestatus").getAsInt());
    }


    /**
     * The puid is spliced into the JSON, so an empty puid gives a patient with no linked visits.
     */
    private PatientProfile3Activity open(String puid) {
        signIn();
        PatientList.DataEntity p = new Gson().fromJson("{puid: '" + puid + "', uid: '4001', duid: '2001', name: '张伟', sex: 1}",
                PatientList.DataEntity.class);
        return launch(PatientProfile3Activity.class, new Intent().putExtra("patient", p));
    }

    @Test
    public void visitOpensItsProfile() {
        PatientProfile3Activity p = open("3001");
        RecyclerView visits = rows(p, 1);
        String row = text(visits.getChildAt(0));
        // The row text is the failure message, so a mismatch shows what the row held.
        assertTrue(row, row.contains("住院号：ZY20260001") && row.contains("床位：12床"));
        visits.getChildAt(0).performClick();
        assertEquals(145, next(p, PatientProfile2Activity.class).getIntExtra("type", 0));
    }

    @Test
    public void noVisitsAreSaid() {
        PatientProfile3Activity p = open("");
        // The tip view shows only after the empty visit list has loaded.
        idleUntil(() -> p.findViewById(R.id.tv_tips).isShown());
        assertEquals("还没有已关联的就诊记录", text(p.findViewById(R.id.tv_tips)).trim());
    }
}
