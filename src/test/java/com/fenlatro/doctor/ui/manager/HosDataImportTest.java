/*
 * Tests the hospital data import screens. ImportLogActivity lists one log per imported day. Its
 * import dialog refuses a range without a start or an end date. A new range adds a log row, and
 * the same range is refused a second time, while a log row's own import button imports again.
 * HosDataImportActivity lists the records, filters them by discharge date, resets the filter,
 * opens the log screen, shows the attending doctor per row, and is also left while its records are
 * still loading.
 */
package com.fenlatro.doctor.ui.manager;

import android.view.View;

import com.fenlatro.doctor.R;
import com.google.gson.JsonObject;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class HosDataImportTest extends ManagerTest {

    /**
     * rows and row read from the activity's fragment view, not from the window.
     */
    private static View content(ImportLogActivity a) {
        return a.fragment.getView();
    }

    @Test
    public void importsADateRangeAndLogsEachDay() {
        signIn();
        ImportLogActivity logs = launch(ImportLogActivity.class);
        idleUntil(() -> rows(content(logs)).getItemCount() == 1);
        assertEquals("日期：2026-10-25", text(row(content(logs), 0), R.id.tv_begindate));
        assertEquals("出院患者数: 1", text(row(content(logs), 0), R.id.tv_count));

        // The dialog's date views and confirm button are the activity fields mTvDate, mTvEndDate
        // and mBtnConfrim.
        logs.findViewById(R.id.tv_import).performClick();
        logs.mBtnConfrim.performClick();
        idleUntilToast("请选择开始日期");
        logs.mTvDate.performClick();
        pickDate(logs, 2026, 11, 1);
        logs.mBtnConfrim.performClick();
        idleUntilToast("请选择结束日期");
        logs.mTvEndDate.performClick();
        pickDate(logs, 2026, 11, 30);
        logs.mBtnConfrim.performClick();
        // Importing November adds a second log row, dated 2026-11-20, at the top.
        idleUntil(() -> rows(content(logs)).getItemCount() == 2);
        assertEquals("日期：2026-11-20", text(row(content(logs), 0), R.id.tv_begindate));

        // Confirming the same range again is refused and points to reimporting from the log.
        logs.mBtnConfrim.performClick();
        idleUntilToast("所选日期已导入，可在日志中重新导入");
        row(content(logs), 0).findViewById(R.id.btn_import).performClick();
        idleUntilToast("操作成功");
        // After the row's reimport the hos_zy_data table holds two records.
        assertEquals(2, server.data.table("hos_zy_data").size());
    }

    @Test
    public void theImportedRecordsFilterByDischargeDate() {
        signIn();
        HosDataImportActivity data = launch(HosDataImportActivity.class);
        View list = data.fragment.getView();
        idleUntil(() -> rows(list).getItemCount() == 1);
        assertEquals("住院记录数：1", text(data, R.id.tv_total));
        assertEquals("姓名: 赵强", text(row(list, 0), R.id.tv_username));
        // With no admission date shown, only " --- " and the discharge date remain.
        assertEquals(" --- 2026-10-25", text(row(list, 0), R.id.tv_outdate));

        data.findViewById(R.id.tv_filter).performClick();
        data.mTvDate.performClick();
        // A start of November 1 drops the October 25 record, and the total text follows the count.
        pickDate(data, 2026, 11, 1);
        data.mBtnConfrim.performClick();
        idleUntil(() -> rows(list).getItemCount() == 0);
        assertEquals("住院记录数：0", text(data, R.id.tv_total));
        data.mBtnReset.performClick();
        idleUntil(() -> rows(list).getItemCount() == 1);

        data.findViewById(R.id.tv_import).performClick();
        assertEquals(ImportLogActivity.class.getName(), shadowOf(data).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRowShowsOnlyItsOwnPatientsDoctors() throws Exception {
        signIn();
        JsonObject november = new JsonObject();
        november.addProperty("hosid", "1001");
        november.addProperty("begindate", "2026-11-01");
        november.addProperty("enddate", "2026-11-30");
        // After this import request for hosid 1001 over November, the screen opens on two records.
        answer("importHosZyData", november);
        HosDataImportActivity data = launch(HosDataImportActivity.class);
        View list = data.fragment.getView();
        idleUntil(() -> rows(list).getItemCount() == 2);
        // The dates are written straight into the text views, with no picker, before confirming.
        data.mTvDate.setText("2026-11-01");
        data.mBtnConfrim.performClick();
        idleUntil(() -> rows(list).getItemCount() == 1);
        assertEquals("主治医生: 李明", text(row(list, 0), R.id.tv_doctor1));
        // The start is cleared and the end set to October 31, so only 赵强's record remains; its
        // doctor field is empty.
        data.mTvDate.setText("");
        data.mTvEndDate.setText("2026-10-31");
        data.mBtnConfrim.performClick();
        idleUntil(() -> text(row(list, 0), R.id.tv_username).equals("姓名: 赵强"));
        assertEquals("", text(row(list, 0), R.id.tv_doctor1));
    }

    @Test
    public void leavingBeforeTheRecordsArriveShowsNoError() {
        signIn();
        HosDataImportActivity data = launch(HosDataImportActivity.class);
        // leaveWhileLoading is given the activity, the confirm button and the list fragment.
        leaveWhileLoading(data, data.mBtnConfrim, data.fragment);
    }
}
