/*
 * Exercises the patient profile screens that open from the in-hospital list, the discharged list
 * and the ward list, together with the screen that files a patient into the doctor's groups.
 * Helpers tap a list row and then launch whichever intent the hosting activity started, which
 * turns that intent into a live screen. Before a test acts on a registered patient's page, it
 * waits until both the group tags and the private mUserInfo field are loaded. The tests change
 * rows in server.data to set up a case. They then assert on the UI and on server tables such as
 * patients and patgroups.
 */
package com.fenlatro.doctor.ui.patient;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;

import com.fenlatro.doctor.R;
import com.fenlatro.doctor.app.AppContext;
import com.fenlatro.doctor.ui.base.BaseRecyViewFragment;
import com.fenlatro.doctor.ui.chat.FragmentGroupList;
import com.fenlatro.doctor.ui.know.KnowledgeListActivity;
import com.fenlatro.doctor.ui.manager.WaremateListActivity;
import com.fenlatro.doctor.ui.plan.FragmentPlanMsgList;
import com.fenlatro.doctor.ui.plan.TPlanListActivity;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A patient's profiles, and the doctor's groups of his patients.
 */
public class PatientProfileTest extends PatientsTest {

    /**
     * Tapping with id 0 clicks the whole row, and from must be the activity hosting the list,
     * since its started intent is the one launched.
     */
    private static PatientProfile2Activity profile(Activity from, BaseRecyViewFragment list, int position) {
        tap(list, position, 0);
        return launch(PatientProfile2Activity.class, shadowOf(from).getNextStartedActivity());
    }

    /** The page of the doctor's first patient in hospital, 张伟 (account 4001, group 肝硬化). */
    private PatientProfile3Activity registered() {
        // "在院" is a String, so open puts it as a text extra named keyword.
        WaremateListActivity w = open(WaremateListActivity.class, "keyword", "在院");
        // list returns null until the fragment is visible, so the lookup waits before using it.
        idleUntil(() -> list(w, FragmentWaremateList.class) != null);
        FragmentWaremateList list = list(w, FragmentWaremateList.class);
        rows(list, 2);
        tap(list, 0, 0);
        PatientProfile3Activity p = launch(PatientProfile3Activity.class, shadowOf(w).getNextStartedActivity());
        // mUserInfo is private and read by reflection; waiting on it as well as the tags means
        // later steps start from a loaded profile.
        idleUntil(() -> tags(p).equals(Arrays.asList("肝硬化")) && ReflectionHelpers.getField(p, "mUserInfo") != null);
        return p;
    }

    private static List<String> tags(Activity p) {
        // Id 0 collects the text of every text view under the container, one entry per group tag.
        return texts(p.findViewById(R.id.group_container), 0);
    }

    private static void relate(PatientProfile2Activity p, String phone) {
        // The relation dialog is found with dialog(), which waits until an AlertDialog is showing.
        p.findViewById(R.id.btn_relation).performClick();
        ((EditText) dialog().findViewById(R.id.edt_input_phone_number)).setText(phone);
        confirm();
    }

    private static void opens(Activity p, int entry, Class<?> screen) {
        p.findViewById(entry).performClick();
        // getNextStartedActivity removes the intent from Robolectric's queue, so successive calls
        // check successive launches.
        assertEquals(screen.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
    }

    private static RadioButton tag(Activity a, int i) {
        // Tests click the parent of this button, the tag's item view, and read the checked state
        // from the button.
        return (RadioButton) ((ViewGroup) a.findViewById(R.id.tagview)).getChildAt(i).findViewById(R.id.rbtn);
    }

    @Test
    public void inHospitalProfileSyncsSendsKnowledgeAndLetsThePatientLeave() {
        HosPatientMangeActivity a = open(HosPatientMangeActivity.class, "type", 146);
        FragmentInHosPatientList mine = list(a, FragmentInHosPatientList.class);
        rows(mine, 2);
        PatientProfile2Activity p = profile(a, mine, 1);
        assertEquals("床位：12床", text(p, R.id.tv_bed));
        // Editing the server row and then confirming the sync should move the shown bed from 12床
        // to 16床.
        server.data.find("patients", "puid", "3001").addProperty("bed", "16床");
        p.findViewById(R.id.btn_sync).performClick();
        confirm();
        idleUntil(() -> text(p, R.id.tv_bed).equals("床位：16床"));

        opens(p, R.id.ll_action_know, KnowledgeListActivity.class);
        // The knowledge entry stores the patient's account uid and period in AppContext, here
        // "4001" and "在院".
        assertEquals("4001 在院", AppContext.get("to_user_uid", "") + " " + AppContext.get("patientperiod", ""));
        p.findViewById(R.id.ll_action_out).performClick();
        // Moving the patient out finishes the profile, leaves one row (刘洋) in the list, and sets
        // ptype to "1" on the server.
        assertTrue(p.isFinishing());
        rows(mine, 1);
        assertEquals(Arrays.asList("刘洋"), names(mine));
        assertEquals("1", server.data.find("patients", "puid", "3001").get("ptype").getAsString());
    }

    @Test
    public void unregisteredPatientIsFollowedLinkedAndReceived() {
        LeaveHosPatientActivity a = open(LeaveHosPatientActivity.class, "title", "出院患者");
        FragmentLeavePatientList all = tab(a, R.id.rdbtn_all_patient, FragmentLeavePatientList.class, 152);
        rows(all, 2);
        PatientProfile2Activity p = profile(a, all, 0);
        assertEquals(View.VISIBLE, p.findViewById(R.id.tv_tips).getVisibility());
        assertEquals(View.VISIBLE, p.findViewById(R.id.ll_action_invite).getVisibility());
        p.findViewById(R.id.tv_focus).performClick();
        awaitToast("操作成功");
        // The focus field holds the following doctor's duid 2001 as a JSON array.
        assertEquals("[\"2001\"]", server.data.find("patients", "puid", "3004").get("focus").toString());

        relate(p, "13900000009");
        // A phone with no patient account is refused, whereas 13900000004 links and hides the
        // unlinked tip.
        awaitToast("该手机号还没有注册患者端");
        relate(p, "13900000004");
        awaitToast("操作成功");
        assertEquals(View.GONE, p.findViewById(R.id.tv_tips).getVisibility());

        // Before linking finishes, chat first asks for confirmation and then offers a list, of
        // which item 2 is picked; after success the second tap starts a screen directly.
        p.findViewById(R.id.ll_action_chat).performClick();
        confirm();
        choose(2);
        awaitToast("操作成功");
        p.findViewById(R.id.ll_action_chat).performClick();
        assertNotNull(shadowOf(p).getNextStartedActivity());
    }

    @Test
    public void registeredPatientsPagesLeadToHisGroupChatsRecordsPlansAndQuestionnaires() {
        PatientProfile3Activity home = registered();
        ((GridView) home.findViewById(R.id.gridview)).performItemClick(null, 4, 4);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals("4001", next.getStringExtra("uid"));
        MyGroupActvitiy groups = launch(MyGroupActvitiy.class, next);
        idleUntil(() -> list(groups, FragmentGroupList.class) != null);

        ((GridView) home.findViewById(R.id.gridview)).performItemClick(null, 0, 0);
        PatientProfile4Activity p = launch(PatientProfile4Activity.class, shadowOf(home).getNextStartedActivity());
        idleUntil(() -> tags(p).equals(Arrays.asList("肝硬化")) && ReflectionHelpers.getField(p, "mUserInfo") != null);
        assertNotNull(list(p, FragmentPlanMsgList.class));
        opens(p, R.id.ll_action_archive, DiseaArchActivity.class);
        opens(p, R.id.ll_action_plantips, TPlanListActivity.class);
        opens(p, R.id.ll_action_naire, QuestionNaireActivity.class);
        opens(p, R.id.ll_action_know, KnowledgeListActivity.class);
        assertEquals("4001", AppContext.get("to_user_uid", ""));
    }

    @Test
    public void secondTapTakesThePatientOutAgainAndGroupsWithoutSubgroupsShow() {
        // The added group has only a name, so the grid shows it as tag 1 with no subgroups.
        server.data.find("doctors", "duid", "2001").getAsJsonArray("groups").add(JsonParser.parseString("{groupname: '随访'}"));
        PatientProfile3Activity p = registered();
        p.findViewById(R.id.group_container).performClick();
        // The group editor is started for a result, so its intent comes from the for-result queue.
        PatGroupActivity g = launch(PatGroupActivity.class, shadowOf(p).getNextStartedActivityForResult().intent);
        ((View) tag(g, 1).getParent()).performClick();
        idleUntil(() -> tag(g, 1).isChecked());
        ((View) tag(g, 1).getParent()).performClick();
        idleUntil(() -> !tag(g, 1).isChecked());
        // After checking and then unchecking tag 1, only the original 肝硬化 entry is left in
        // patgroups.
        assertEquals(1, server.data.table("patgroups").size());
    }

    @Test
    public void putsThePatientInGroupsAndClearsThem() {
        PatientProfile3Activity p = registered();
        p.findViewById(R.id.group_container).performClick();
        Intent edit = shadowOf(p).getNextStartedActivityForResult().intent;
        PatGroupActivity g = launch(PatGroupActivity.class, edit);
        // Tag 0 is 肝硬化, the group the seeded patient already belongs to.
        assertTrue(tag(g, 0).isChecked());
        ((View) tag(g, 1).getParent()).performClick();
        idleUntil(() -> tag(g, 1).isChecked());
        assertEquals(2, server.data.table("patgroups").size());

        g.findViewById(R.id.tv_clear).performClick();
        idleUntil(() -> !tag(g, 0).isChecked());
        assertEquals(0, server.data.table("patgroups").size());
        // Clearing empties patgroups and sets RESULT_OK on the editor.
        assertEquals(Activity.RESULT_OK, shadowOf(g).getResultCode());
        // g was launched on its own rather than by p, so the test hands p the result, and p then
        // reloads its tags as empty.
        shadowOf(p).receiveResult(edit, Activity.RESULT_OK, null);
        idleUntil(() -> tags(p).equals(Collections.emptyList()));

        // With the user's puid blanked, the next check fails with a not-found toast and the tag
        // stays unchecked.
        server.data.find("users", "puid", "3001").addProperty("puid", "");
        ((View) tag(g, 1).getParent()).performClick();
        awaitToast("没有找到该患者");
        assertFalse(tag(g, 1).isChecked());
    }
}
