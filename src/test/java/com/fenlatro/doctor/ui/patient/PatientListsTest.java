/*
 * Exercises the hospital's patient lists. In-hospital patients live in HosPatientMangeActivity and
 * are received from FrontHosPatientListActivity. Discharged patients live in
 * LeaveHosPatientActivity with its filters and InvitePatientActivity, and clinic patients in
 * ClinicPatientActivity with FrontClinicPatientActivity. Each list fragment is found with list or
 * tab, awaited with rows, read with names and acted on with tap, choose, sheet and confirm from
 * PatientsTest. The tests also check the stat fields, the counts in radio button labels, and the
 * toasts produced by server refusals and a stopped server.
 */
package com.fenlatro.doctor.ui.patient;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.fenlatro.doctor.R;
import com.fenlatro.doctor.model.HosPaitentList;
import com.fenlatro.doctor.rest.RespHandler;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The hospital's patient lists: in hospital, discharged (and the invitation), clinic.
 */
public class PatientListsTest extends PatientsTest {

    @Test
    public void listsSearchesCountsAndGivesUpInHospitalPatients() {
        HosPatientMangeActivity a = open(HosPatientMangeActivity.class, "type", 146);
        FragmentInHosPatientList mine = list(a, FragmentInHosPatientList.class);
        rows(mine, 2);
        // Stats are awaited apart from the rows: tv_stat4 shows 50.00 for these two patients, and
        // the first three stats read 2, 1 and 1.
        idleUntil(() -> text(a, R.id.tv_stat4).equals("50.00"));
        assertEquals(Arrays.asList("刘洋", "张伟"), names(mine));
        assertEquals("我的患者(2)", text(a, R.id.rdbtn_leave_patient));
        assertEquals("2 1 1", text(a, R.id.tv_stat1) + " " + text(a, R.id.tv_stat2) + " " + text(a, R.id.tv_stat3));

        // Searching by hospital number ZY20260001 narrows the list to 张伟.
        search(a, "ZY20260001");
        rows(mine, 1);
        assertEquals(Arrays.asList("张伟"), names(mine));
        // Tapping the manager avatar and confirming gives the patient up and empties the filtered
        // list. Clearing the search then shows only 刘洋, and the label count drops to one.
        tap(mine, 0, R.id.avatar_manager);
        confirm();
        rows(mine, 0);
        search(a, "");
        idleUntil(() -> text(a, R.id.rdbtn_leave_patient).equals("我的患者(1)"));
        assertEquals(Arrays.asList("刘洋"), names(mine));
        tap(mine, 0, R.id.avatar_manager);
        // The server drops this doctor from patient 3002 between the tap and the confirm. The row
        // is still shown, but the server refuses with 您没有接管该患者.
        server.data.find("patients", "puid", "3002").getAsJsonArray("mydoctors").remove(0);
        confirm();
        awaitToast("您没有接管该患者");
    }

    @Test
    public void departmentTabPullToRefreshAndReceivingFromTheHospitalsRecords() {
        HosPatientMangeActivity a = open(HosPatientMangeActivity.class, "type", 146);
        tab(a, R.id.rdbtn_clinic, FragmentInHosPatientList.class, 146);
        // The department tab's label and tv_stat1 both count three patients.
        idleUntil(() -> text(a, R.id.rdbtn_clinic).equals("本科患者(3)") && text(a, R.id.tv_stat1).equals("3"));

        FrontHosPatientListActivity front = launch(FrontHosPatientListActivity.class);
        FragmentFrontPatientList given = list(front, FragmentFrontPatientList.class);
        // The received list shows one patient, 周杰; the department tab, type 148, shows five.
        rows(given, 1);
        assertEquals(Arrays.asList("周杰"), names(given));
        FragmentFrontPatientList dept = tab(front, R.id.rdbtn_front_dept, FragmentFrontPatientList.class, 148);
        rows(dept, 5);
        assertEquals(Arrays.asList("王磊", "周杰", "孙丽", "刘洋", "张伟"), names(dept));
        // Importing row 0, 王磊, with option 2 succeeds; row 3, 刘洋, gets the server's
        // already-imported message.
        tap(dept, 0, R.id.btn_add_inhos);
        choose(2);
        awaitToast("操作成功");
        tap(dept, 3, R.id.btn_add_inhos);
        awaitToast("该患者已导入");

        FragmentInHosPatientList mine = tab(a, R.id.rdbtn_leave_patient, FragmentInHosPatientList.class, 145);
        // The 我的患者 tab (type 145) is pulled to refresh, and then has three rows; row 0's
        // getDoctor(2) is 李明.
        pull(a.findViewById(R.id.header_view_frame));
        rows(mine, 3);
        assertEquals("李明", ((HosPaitentList.HosPatientEntity) mine.getmAdapter().getItem(0)).getDoctor(2));
        idleUntil(() -> text(a, R.id.tv_stat1).equals("3"));
    }

    @Test
    public void filtersDischargedPatientsByDepartmentDatesAndPlan() {
        LeaveHosPatientActivity a = open(LeaveHosPatientActivity.class, "title", "出院患者");
        FragmentLeavePatientList focus = list(a, FragmentLeavePatientList.class);
        rows(focus, 1);
        // The focus tab lists one discharged patient, 陈静, with tv_stat4 at 100.00.
        idleUntil(() -> text(a, R.id.tv_stat4).equals("100.00"));
        assertEquals(Arrays.asList("陈静"), names(focus));

        FragmentLeavePatientList all = tab(a, R.id.rdbtn_all_patient, FragmentLeavePatientList.class, 152);
        rows(all, 2);
        assertEquals(Arrays.asList("赵强", "陈静"), names(all));
        // tv_bed carries the discharge date for discharged rows.
        assertEquals("出院日期：2026-10-25", texts(all.getView(), R.id.tv_bed).get(0));
        ((TextView) a.findViewById(R.id.tv_begindate)).setText("2026-10-01");
        ((TextView) a.findViewById(R.id.tv_enddate)).setText("2026-10-31");
        // The department chooser needs mKSLabelList loaded; departmentRowWaitsForTheDepartments
        // shows that tapping earlier leaves tv_dept empty.
        idleUntil(() -> ReflectionHelpers.getField(a, "mKSLabelList") != null);
        a.findViewById(R.id.layout_dept).performClick();
        choose(1);
        assertEquals("消化内科", text(a, R.id.tv_dept));
        // Filtering by October 2026 and 消化内科 leaves 赵强. Adding the plan flag then leaves no one,
        // and tv_stat1 follows the row count each time.
        a.findViewById(R.id.btn_confrim).performClick();
        rows(all, 1);
        idleUntil(() -> text(a, R.id.tv_stat1).equals("1"));
        assertEquals(Arrays.asList("赵强"), names(all));

        a.findViewById(R.id.isplan_true).performClick();
        a.findViewById(R.id.btn_confrim).performClick();
        idleUntil(() -> all.getmAdapter().getItemCount() == 0 && text(a, R.id.tv_stat1).equals("0"));
    }

    @Test
    public void departmentRowWaitsForTheDepartments() {
        LeaveHosPatientActivity a = open(LeaveHosPatientActivity.class, "title", "出院患者");
        a.findViewById(R.id.rdbtn_all_patient).performClick();
        a.findViewById(R.id.layout_dept).performClick();
        assertEquals("", text(a, R.id.tv_dept));
    }

    private static List<String> importStates(FragmentDiagnoseList f) {
        names(f);
        return texts(f.getView(), R.id.tv_import_state);
    }

    @Test
    public void invitesAPatientAndImportsHisRecord() {
        LeaveHosPatientActivity a = open(LeaveHosPatientActivity.class, "title", "出院患者");
        a.findViewById(R.id.img_add).performClick();
        InvitePatientActivity invite = launch(InvitePatientActivity.class, shadowOf(a).getNextStartedActivity());
        ((EditText) invite.findViewById(R.id.edt_name)).setText("赵强");
        invite.findViewById(R.id.btn_search).performClick();
        idleUntil(() -> list(invite, FragmentDiagnoseList.class) != null);
        FragmentDiagnoseList records = list(invite, FragmentDiagnoseList.class);
        // Searching 赵强 finds one record labelled 导入; importing it with option 2 changes the label
        // to 已导入.
        idleUntil(() -> importStates(records).equals(Arrays.asList("导入")));
        tap(records, 0, R.id.tv_import_state);
        choose(2);
        idleUntil(() -> importStates(records).equals(Arrays.asList("已导入")));

        ((EditText) invite.findViewById(R.id.edt_phone)).setText("13900000004");
        invite.findViewById(R.id.btn_invite).performClick();
        // Inviting opens an SMS to the typed phone through a smsto Uri.
        assertEquals(Uri.parse("smsto:13900000004"), shadowOf(invite).getNextStartedActivity().getData());
    }

    @Test
    public void inviteAsksForTheNameAndThePhone() {
        InvitePatientActivity invite = open(InvitePatientActivity.class, "type", 2);
        // Both missing fields are caught on the device, the name before searching and the phone
        // before inviting, with no server call.
        int calls = server.calls;
        invite.findViewById(R.id.btn_search).performClick();
        awaitToast("请输入患者姓名");
        invite.findViewById(R.id.btn_invite).performClick();
        awaitToast("请输入手机号");
        assertEquals(calls, server.calls);
    }

    @Test
    public void importsAClinicRecordThenRemovesIt() {
        ClinicPatientActivity a = open(ClinicPatientActivity.class, "type", 32);
        // Before the import, the focus tab and the 我的患者 tab each count one patient.
        idleUntil(() -> text(a, R.id.rdbtn_focus_patient).equals("重点关注(1)"));
        FragmentClinicPatientList mine = tab(a, R.id.rdbtn_clinic, FragmentClinicPatientList.class, 32);
        idleUntil(() -> text(a, R.id.rdbtn_clinic).equals("我的患者(1)"));

        FrontClinicPatientActivity front = launch(FrontClinicPatientActivity.class);
        FragmentClinicPatientList found = list(front, FragmentClinicPatientList.class);
        // Before any search, the found list shows a hint row naming the fields it can search by.
        assertEquals("输入患者手机号,身份证,甘霖号查询医院门诊记录", texts(found.getView(), R.id.tv_tips).get(0));
        search(front, "13900000006");
        rows(found, 1);
        assertEquals(Arrays.asList("周杰"), names(found));
        tap(found, 0, R.id.btn_add_inhos);
        choose(2);
        awaitToast("操作成功");
        // After a successful import, a dialog shows receive_nocard_tips and the row's import
        // button is disabled.
        assertEquals(front.getString(R.string.receive_nocard_tips), texts(dialog().getWindow().getDecorView(), android.R.id.message).get(0));
        assertFalse(row(found, 0).findViewById(R.id.btn_add_inhos).isEnabled());

        pull(a.findViewById(R.id.header_view_frame));
        rows(mine, 2);
        // After a pull, the imported 周杰 lists first, ahead of 孙丽.
        assertEquals(Arrays.asList("周杰", "孙丽"), names(mine));
        // A long click, 删除 in the sheet and a confirm remove 周杰 from the list, and the server
        // empties patient 3006's mydoctors.
        row(mine, 0).performLongClick();
        sheet("删除");
        confirm();
        rows(mine, 1);
        assertEquals(0, server.data.find("patients", "puid", "3006").getAsJsonArray("mydoctors").size());
    }

    @Test
    public void clinicImportAndRemovalSayWhenTheServerIsUnreachable() {
        ClinicPatientActivity a = open(ClinicPatientActivity.class, "type", 32);
        FragmentClinicPatientList mine = tab(a, R.id.rdbtn_clinic, FragmentClinicPatientList.class, 32);
        rows(mine, 1);
        FrontClinicPatientActivity front = launch(FrontClinicPatientActivity.class);
        FragmentClinicPatientList found = list(front, FragmentClinicPatientList.class);
        search(front, "13900000006");
        rows(found, 1);
        // With the server stopped, both the import and the removal end with
        // RespHandler.NETWORK_ERROR, and the import button stays enabled.
        server.stop();
        tap(found, 0, R.id.btn_add_inhos);
        choose(2);
        awaitToast(RespHandler.NETWORK_ERROR);
        assertTrue(row(found, 0).findViewById(R.id.btn_add_inhos).isEnabled());
        row(mine, 0).performLongClick();
        sheet("删除");
        confirm();
        awaitToast(RespHandler.NETWORK_ERROR);
    }

    @Test
    public void clinicListFilterRunsOverAllItsRows() {
        ClinicPatientActivity a = open(ClinicPatientActivity.class, "type", 32);
        FragmentClinicPatientList focus = list(a, FragmentClinicPatientList.class);
        rows(focus, 1);
        // "sun" after "zhou" still finds one row, so each call filters from every loaded row
        // rather than from the previous result.
        focus.searchClinicPatient("zhou");
        assertEquals(0, focus.getmAdapter().getItemCount());
        focus.searchClinicPatient("sun");
        assertEquals(1, focus.getmAdapter().getItemCount());
    }

    @Test
    public void searchesClinicPatientsByPinyinAndListsTheWeeksVisits() {
        ClinicPatientActivity a = open(ClinicPatientActivity.class, "type", 32);
        FragmentClinicPatientList focus = list(a, FragmentClinicPatientList.class);
        rows(focus, 1);
        // Pinyin typed into the activity's search box filters the focus list: zhou matches nobody
        // there, and sun matches its one patient.
        search(a, "zhou");
        rows(focus, 0);
        search(a, "sun");
        rows(focus, 1);

        // Visit dates are set relative to today, two days back for 3006 and thirty for 3007. The
        // weekly view then lists only 周杰, and the today view lists nobody.
        server.data.find("patients", "puid", "3006").addProperty("visitdate", LocalDate.now().minusDays(2).toString());
        server.data.find("patients", "puid", "3007").addProperty("visitdate", LocalDate.now().minusDays(30).toString());
        FrontClinicPatientActivity front = launch(FrontClinicPatientActivity.class);
        FragmentClinicPatientList found = list(front, FragmentClinicPatientList.class);
        front.findViewById(R.id.img_show).performClick();
        sheet("本周门诊记录");
        rows(found, 1);
        assertEquals(Arrays.asList("周杰"), names(found));
        front.findViewById(R.id.img_show).performClick();
        sheet("当天门诊记录");
        rows(found, 0);
    }
}
