/*
 * Walks from a patient's archive timeline in DiseaArchActivity into a visit's record tabs in
 * HealthRecordActivity, and from there into a record's lines in HealthRecordDetaActivity. Each
 * screen is reached by clicking a row and taking the started activity with next. Tabs are found by
 * record type: 20 for lab, 70 for advice and 80 for fares, with 0 for the timeline and for detail
 * lines. Further tests check that the health home button passes the archive's card, and that a
 * long click offers deletion for duid 1072222236 but not for doctor 2001.
 */
package com.fenlatro.doctor.ui.patient;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenlatro.doctor.R;
import com.fenlatro.doctor.app.AppContext;
import com.fenlatro.doctor.ui.base.BaseRecyViewFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A patient's archive, a visit's record tabs, a record's lines, deleting a record.
 */
public class HealthRecordListTest extends RecordsTest {

    private DiseaArchActivity openArchive() {
        return launch(DiseaArchActivity.class, new Intent()
                .putExtra("name", "张伟").putExtra("card", CARD).putExtra("puid", "4001"));
    }

    @Test
    public void timeLineOpensVisitTabsAndRecordLines() {
        signIn();
        DiseaArchActivity arch = openArchive();
        BaseRecyViewFragment line = tab(arch, 0);
        // The timeline holds eight records: row 0 is dated 2026-12-09, and row 7 is the hospital
        // stay that opens the visit.
        assertEquals(8, line.getmAdapter().getItemCount());
        assertEquals("2026-12-09", text(row(line, 0), R.id.tv_date));
        assertEquals("住院记录", text(row(line, 7), R.id.tv_title));

        row(line, 7).performClick();
        HealthRecordActivity visit = next(arch, HealthRecordActivity.class);
        BaseRecyViewFragment labs = tab(visit, 20);
        // The visit has four lab records. Row 3, 肝功能, has five result lines starting with ALT, and
        // its name becomes the detail's action bar title.
        assertEquals(4, labs.getmAdapter().getItemCount());
        row(labs, 3).performClick();
        HealthRecordDetaActivity deta = next(visit, HealthRecordDetaActivity.class);
        BaseRecyViewFragment lines = tab(deta, 0);
        assertEquals(5, lines.getmAdapter().getItemCount());
        assertEquals("ALT(谷丙转氨酶)", text(row(lines, 0), R.id.tv_name));
        assertEquals("肝功能", deta.getSupportActionBar().getTitle());
    }

    @Test
    public void clinicVisitShowsAdviceAndFares() {
        signIn();
        HealthRecordActivity visit = launch(HealthRecordActivity.class, new Intent()
                .putExtra("name", "孙丽").putExtra("prid", "V3005").putExtra("puid", "0").putExtra("type", 0));
        // With puid "0" and type 0 the visit's pager has a fare page at index 2.
        ViewPager pager = (ViewPager) visit.findViewById(R.id.viewPager);
        assertEquals("费用", pager.getAdapter().getPageTitle(2));
        pager.setCurrentItem(2);
        BaseRecyViewFragment fares = tab(visit, 80);
        assertEquals(4, fares.getmAdapter().getItemCount());
        // The amount is the third child of a fare row and is shown with two decimals.
        assertEquals("236.50", ((TextView) ((ViewGroup) row(fares, 0)).getChildAt(2)).getText().toString());

        BaseRecyViewFragment advice = tab(visit, 70);
        row(advice, 0).performClick();
        HealthRecordDetaActivity deta = next(visit, HealthRecordDetaActivity.class);
        assertEquals(1, tab(deta, 0).getmAdapter().getItemCount());
    }

    @Test
    public void archivesFareRecordOpensWithoutLines() {
        signIn();
        DiseaArchActivity arch = launch(DiseaArchActivity.class, new Intent()
                .putExtra("name", "孙丽").putExtra("card", "110101199006060055").putExtra("puid", "0"));
        View fares = row(tab(arch, 0), 0);
        assertEquals("门诊费用", text(fares, R.id.tv_title));
        fares.performClick();
        HealthRecordDetaActivity deta = next(arch, HealthRecordDetaActivity.class);
        // The detail screen must build exactly one list, and for a fare record that list stays
        // empty.
        idleUntil(() -> lists(deta).size() == 1);
        assertEquals(0, lists(deta).get(0).getmAdapter().getItemCount());
    }

    @Test
    public void healthHomeButtonOpensArchiveByAccount() {
        signIn();
        HealthRecordActivity visit = launch(HealthRecordActivity.class, new Intent()
                .putExtra("name", "张伟").putExtra("prid", "V3001").putExtra("puid", "4001"));
        visit.findViewById(R.id.btn_more).performClick();
        // peek waits without taking the intent off the queue, so getNextStartedActivity can still
        // read it.
        idleUntil(() -> shadowOf(visit).peekNextStartedActivity() != null);
        Intent archive = shadowOf(visit).getNextStartedActivity();
        assertEquals(CARD, archive.getStringExtra("card"));
        assertEquals("张伟", archive.getStringExtra("name"));
    }

    @Test
    public void onlyTheArchiveAccountDeletesRecords() {
        signIn();
        DiseaArchActivity arch = launch(DiseaArchActivity.class, new Intent()
                .putExtra("type", 20).putExtra("name", "检验档案").putExtra("card", CARD).putExtra("puid", "4001"));
        BaseRecyViewFragment labs = tab(arch, 20);
        row(labs, 0).performLongClick();
        // Signed in as doctor 2001, a long click shows no dialog.
        assertNull(ShadowDialog.getLatestDialog());

        // Changing the doctor's duid on the server and signing in again makes the app's login user
        // 1072222236; the wait makes sure the new login is in place before the second long click.
        server.data.find("doctors", "duid", "2001").addProperty("duid", "1072222236");
        signIn();
        idleUntil(() -> "1072222236".equals(AppContext.context().getLoginUser().getDuid()));
        row(labs, 0).performLongClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Confirming deletes record 7006: the lab tab falls to three rows, and seven records
        // remain for the card.
        idleUntil(() -> labs.getmAdapter().getItemCount() == 3);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        assertNull(server.data.find("healthrecords", "rid", "7006"));
        assertEquals(7, server.data.where("healthrecords", "card", CARD).size());
    }
}
