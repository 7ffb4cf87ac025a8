/*
 * Checks the statistics screens against fixed server data. It covers the workload tabs with their
 * date filter, the doctor and message tables, and the monthly patient screen with its rings,
 * detail rows and grouping choices. Each screen answers only after a request. So the helpers
 * either wait for a progress dialog to close, or poll until the shown rows equal the expected
 * text, laying the window out on every pass so that list rows exist. Rows are flattened into
 * strings, with cells joined by commas or '|' and rows ended by newlines, so each assertion
 * compares a whole table at once.
 */
package com.fenlatro.doctor.ui.statistics;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.fenlatro.doctor.AppTest;
import com.fenlatro.doctor.R;
import com.fenlatro.doctor.ui.base.BaseRecyViewAdapter;
import com.fenlatro.doctor.ui.manager.ManagerHomeActivity;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class StatisticsTest extends AppTest {

    @Before
    public void signInFirst() {
        signIn();
    }

    /** Measures and lays the screen out, as the window would, so that lists make their rows. */
    private static void layout(android.app.Activity a) {
        // EXACTLY specs force a 480 by 800 window, whatever size the views ask for.
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    private static String text(View v, int id) {
        // The id must name a TextView inside v; if it is missing, the call fails with a
        // NullPointerException.
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Taps the field, then picks the day in the date dialog and keeps the time. */
    private static void pickDate(View field, int year, int month, int day) {
        field.performClick();
        ShadowLooper.idleMainLooper();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog counts months from zero, so callers pass the calendar month and one is
        // taken off here.
        date.updateDate(year, month - 1, day);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static View findText(View v, String text) {
        // Unlike find in PlansTest, this search ignores visibility, so a hidden view with the same
        // text can match.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = findText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Runs the main looper until the request the screen's last action sent has its answer shown. */
    private static void settle() {
        ShadowLooper.idleMainLooper();
        // The latest dialog is read once, just after the looper runs. If none was ever shown, or
        // it is an older dialog already closed, the wait ends at once.
        Dialog progress = ShadowDialog.getLatestDialog();
        idleUntil(() -> progress == null || !progress.isShowing());
    }

    private static FragmentStatistial page(StatisticalAnalysisActivity a, int position) {
        // The FragmentPagerAdapter tag is "android:switcher:" plus the ViewPager id and the
        // position. The lookup returns null until the adapter has made that page.
        return (FragmentStatistial) a.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + position);
    }

    private static String rows(ViewGroup list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Each row gives its three tv_statis texts separated by '|' and ends with a newline,
            // the form expectRows compares.
            sb.append(text(row, R.id.tv_statis_1)).append('|').append(text(row, R.id.tv_statis_2)).append('|')
                    .append(text(row, R.id.tv_statis_3)).append('\n');
        }
        return sb.toString();
    }

    /** Waits until the page's list shows the rows. */
    private static void expectRows(StatisticalAnalysisActivity a, FragmentStatistial page, String expected) {
        ViewGroup list = (ViewGroup) page.getView().findViewById(R.id.recyclerView);
        try {
            // Layout runs on every poll so that the RecyclerView binds rows for the newest data.
            idleUntil(() -> {
                layout(a);
                return expected.equals(rows(list));
            });
        } catch (AssertionError e) {
            // If idleUntil gives up with an AssertionError, the comparison is repeated so the
            // failure shows the expected and the last rows side by side.
            assertEquals(expected, rows(list));
        }
    }

    private static String cells(ViewGroup row) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < row.getChildCount(); i++) {
            // Every child must be a TextView or the cast fails, and the first cell gets no leading
            // comma.
            sb.append(i == 0 ? "" : ",").append(((TextView) row.getChildAt(i)).getText());
        }
        return sb.toString();
    }

    @Test
    public void analysisTabsShowTheDoctorsWorkloadInTheDateRange() {
        StatisticalAnalysisActivity a = launch(StatisticalAnalysisActivity.class);
        // The tabs and the first page appear only after loading, so the test waits for both.
        idleUntil(() -> a.mTabLayout.getTabCount() == 3 && page(a, 0) != null);
        assertEquals("本人", a.mTabLayout.getTabAt(0).getText());
        assertEquals("全院科室", a.mTabLayout.getTabAt(2).getText());
        FragmentStatistial mine = page(a, 0);
        assertEquals(View.VISIBLE, mine.mLLfilter.getVisibility());
        // The rate is followed patients over total patients: 2 of 4 gives 50.00.
        expectRows(a, mine, "李明    总人数: 4    管理人数: 4    |APP用户: 3    随访人数: 2    随访率: 50.00|"
                + "健教统计人次(文章): 7    调查统计人次(文章): 3\n");

        // A start date, once confirmed, narrows the range: 1 followed of 3 gives 33.33.
        pickDate(mine.mTvDate, 2026, 12, 1);
        assertEquals("2026-12-01", mine.mTvDate.getText().toString());
        mine.getView().findViewById(R.id.btn_confrim).performClick();
        expectRows(a, mine, "李明    总人数: 3    管理人数: 3    |APP用户: 2    随访人数: 1    随访率: 33.33|"
                + "健教统计人次(文章): 4    调查统计人次(文章): 1\n");

        // The end date is written straight into the text view, skipping the dialog, while the
        // start date set above still holds. That leaves 1 of 1, or 100.00.
        mine.mTvEndDate.setText("2026-12-02");
        mine.getView().findViewById(R.id.btn_confrim).performClick();
        expectRows(a, mine, "李明    总人数: 1    管理人数: 1    |APP用户: 1    随访人数: 1    随访率: 100.00|"
                + "健教统计人次(文章): 1    调查统计人次(文章): 0\n");

        // Reset clears the date and reloads the full range, so the first totals return.
        mine.getView().findViewById(R.id.btn_reset).performClick();
        assertEquals("", mine.mTvDate.getText().toString());
        expectRows(a, mine, "李明    总人数: 4    管理人数: 4    |APP用户: 3    随访人数: 2    随访率: 50.00|"
                + "健教统计人次(文章): 7    调查统计人次(文章): 3\n");

        // The ViewPager builds only the pages next to the current one, so page 2 is selected first
        // to make it exist.
        a.mViewPager.setCurrentItem(2);
        idleUntil(() -> page(a, 2) != null && page(a, 2).getView() != null);
        FragmentStatistial hospital = page(a, 2);
        assertEquals(View.GONE, hospital.mLLfilter.getVisibility());
        // The rate is again over total, not managed, patients: 2 of 5 gives 40.00, whereas 2 of 4
        // managed would give 50.00. A row with none followed shows 0.00.
        expectRows(a, hospital, "肝病科    总人数: 5    管理人数: 4    |APP用户: 3    随访人数: 2    随访率: 40.00|"
                + "健教统计人次(文章): 7    调查统计人次(文章): 3\n"
                + "消化内科    总人数: 2    管理人数: 0    |APP用户: 0    随访人数: 0    随访率: 0.00|"
                + "健教统计人次(文章): 1    调查统计人次(文章): 0\n");
    }

    @Test
    public void dateRangeWithoutPatientsSaysSo() {
        StatisticalAnalysisActivity a = launch(StatisticalAnalysisActivity.class);
        idleUntil(() -> page(a, 0) != null && page(a, 0).getView() != null);
        FragmentStatistial mine = page(a, 0);
        // An end date earlier than all the data leaves the range empty.
        mine.mTvEndDate.setText("2016-01-01");
        mine.getView().findViewById(R.id.btn_confrim).performClick();
        TextView tips = (TextView) mine.getView().findViewById(R.id.tv_tips);
        idleUntil(() -> "没有该项的统计数据!".equals(tips.getText().toString()));
        assertEquals(View.VISIBLE, tips.getVisibility());
        assertEquals(0, mine.fragment.getmAdapter().getItemCount());
    }

    @Test
    public void doctorsWorkloadOpensFromTheManagersMenu() {
        ManagerHomeActivity home = launch(ManagerHomeActivity.class);
        // mAdapter is private, so it is read by reflection and given one menu item, code 820, to
        // tap.
        BaseRecyViewAdapter menu = ReflectionHelpers.getField(home, "mAdapter");
        menu.setData(Collections.singletonList(JsonParser.parseString("{\"code\":820,\"title\":\"病友统计\",\"level\":2}")));
        // The handler works from the position alone, because the view passed in is null.
        home.onItemClick(0, null);
        // The intent the menu item started is launched by hand, with the extras the app put on it.
        DoctorStatistialActivity a = launch(DoctorStatistialActivity.class, shadowOf(home).getNextStartedActivity());
        settle();
        assertEquals("病友数,新入院,随访计划,APP用户,消息数", cells(a.mTitileLayout));
        assertEquals("肝病科,2001,2002,消化内科", cells(a.mFixedLayout));
        // Content row 0, beside the first fixed label, has no cells, while rows 1 and 2 hold the
        // counts for the next two labels.
        assertEquals(0, ((ViewGroup) a.mContentLayout.getChildAt(0)).getChildCount());
        String[] doctor = cells((ViewGroup) a.mContentLayout.getChildAt(1)).split(",");
        String[] nurse = cells((ViewGroup) a.mContentLayout.getChildAt(2)).split(",");
        // patients, follow-up plans and app users of this month, whichever month the test runs in
        assertEquals("3,1,2", doctor[0] + "," + doctor[2] + "," + doctor[3]);
        assertEquals("1,0,1", nurse[0] + "," + nurse[2] + "," + nurse[3]);
    }

    @Test
    public void messagesAreCountedPerDoctorAndType() {
        MsgStatistialActivity a = launch(MsgStatistialActivity.class);
        settle();
        // The panel's first child wraps the table, whose first row is the header.
        TableLayout table = (TableLayout) ((ViewGroup) a.scrollablePanel.getChildAt(0)).getChildAt(0);
        assertEquals(3, table.getChildCount());
        assertEquals("医生/类型,入出院通知,检查检验,饮食,推送专题,其他,问卷,关怀,饮食干预,合计", cells((TableRow) table.getChildAt(0)));
        // The last cell is the row's total: 1+0+0+0+1+1+0+0 makes 3.
        assertEquals("李明,1,0,0,0,1,1,0,0,3", cells((TableRow) table.getChildAt(1)));
        assertEquals("王芳,0,0,0,0,0,0,1,0,1", cells((TableRow) table.getChildAt(2)));
    }

    private static PatientStatistialActivity openPatients(String ptype, String rtype, String ctype) {
        // ptype, rtype and ctype come from the caller, while utype is always d.
        Intent intent = new Intent().putExtra("ptype", ptype).putExtra("rtype", rtype).putExtra("utype", "d")
                .putExtra("ctype", ctype).putExtra("title", "病患数");
        PatientStatistialActivity a = launch(PatientStatistialActivity.class, intent);
        // The first load is awaited before the month is changed, and the new month's load is
        // awaited after.
        settle();
        // Picking a day on the month field selects that day's month for the screen.
        pickDate(a.findViewById(R.id.layout_month), 2026, 12, 1);
        settle();
        layout(a);
        return a;
    }

    private static String details(PatientStatistialActivity a) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < a.mLlDetails.getChildCount(); i++) {
            View row = a.mLlDetails.getChildAt(i);
            // Newlines in the title and in tv_text4 become spaces, so each detail row stays on one
            // line of the result.
            sb.append(text(row, R.id.tv_title).replace('\n', ' ')).append(';').append(text(row, R.id.tv_text1))
                    .append(';').append(text(row, R.id.tv_text4).replace('\n', ' ')).append('\n');
        }
        return sb.toString();
    }

    @Test
    public void patientsOfTheMonthInRingsArticlesAndDays() {
        PatientStatistialActivity a = openPatients("cy", "d", "d");
        assertEquals("12/2026", a.mTvMonth.getText().toString());
        // With these extras the grouping radio group is hidden.
        assertEquals(View.GONE, a.mRgGroup.getVisibility());
        StringBuilder rings = new StringBuilder();
        for (int i = 0; i < a.mGridView.getChildCount(); i++) {
            View ring = a.mGridView.getChildAt(i);
            // value is a private field of the progress view, read by reflection. The expected
            // values below match the share as a percent: 1 of 2 gives 50 and 2 of 2 gives 100.
            rings.append(text(ring, R.id.tv_title)).append(' ').append(text(ring, R.id.tv_content)).append(' ')
                    .append(ReflectionHelpers.getField(ring.findViewById(R.id.circle_process), "value").toString())
                    .append(';');
        }
        assertEquals("接管患者 2/2(2) 100;饮食干预 1/2 50;患者关怀 1/2 50;调查问卷 1/2 50;", rings.toString());
        assertEquals("文章数(3)", a.mTvArticle.getText().toString());
        assertEquals("入出院通知  1", a.mTvText1.getText().toString());
        assertEquals("饮食  1", a.mTvText5.getText().toString());
        assertEquals("12-01 (1);接管人数 | 1;文章数 1\n12-03 (0);接管人数 | 0;文章数 1\n12-05 (1);接管人数 | 1;文章数 1\n"
                + "12-06 (0);接管人数 | 0;文章数 0\n12-08 (0);接管人数 | 0;文章数 0\n", details(a));

        // Going back one month loads a month with no articles and no detail rows.
        a.mTvBefor.performClick();
        settle();
        assertEquals("11/2026", a.mTvMonth.getText().toString());
        assertEquals("文章数(0)", a.mTvArticle.getText().toString());
        assertEquals(0, a.mLlDetails.getChildCount());
    }

    @Test
    public void groupingFiltersRegroupTheDetails() {
        PatientStatistialActivity a = openPatients("cy", "h", "k");
        assertEquals(View.VISIBLE, a.mTvStatType.getVisibility());
        // With these extras the type chooser is visible and the details are grouped by department.
        assertEquals("肝病科 (2);接管人数 | 2;文章数 3\n消化内科 (1);接管人数 | 0;文章数 0\n", details(a));

        a.mTvStatType.performClick();
        ShadowLooper.idleMainLooper();
        // Picking the nurse option regroups the details by nurse and relabels the keyword button.
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "按护士").performClick();
        settle();
        assertEquals("护士", a.mRbKeyword.getText().toString());
        assertEquals("王芳 (1);接管人数 | 1;文章数 0\n", details(a));

        // Time grouping gives six detail rows, and switching back restores the nurse grouping
        // picked earlier.
        a.mRbTime.performClick();
        settle();
        assertEquals(6, a.mLlDetails.getChildCount());
        a.mRbKeyword.performClick();
        settle();
        assertEquals("王芳 (1);接管人数 | 1;文章数 0\n", details(a));
    }
}
