/*
 * Covers the archive header and menu in DiseaArchActivity and the per-indicator screen
 * TestAnalysisActivity. The archive fills its TagCloudView with lab indicators from the server and
 * keeps two built-in tags when the server is unreachable. Tapping a tag opens the indicator's
 * values over time, and the archive's grid opens another DiseaArchActivity for one kind of record.
 * One test checks that an answer arriving while TestAnalysisActivity is stopped still shows after
 * it restarts.
 */
package com.fenlatro.doctor.ui.patient;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.fenlatro.doctor.R;
import com.fenlatro.doctor.ui.base.BaseRecyViewFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import me.next.tagview.TagCloudView;

import static org.junit.Assert.assertEquals;

/**
 * The archive's kinds of record and its lab indicators, and one indicator over time.
 */
public class HealthHomeTest extends RecordsTest {

    private DiseaArchActivity openArchive() {
        return launch(DiseaArchActivity.class, new Intent()
                .putExtra("name", "张伟").putExtra("card", CARD).putExtra("puid", "4001"));
    }

    private static TagCloudView tags(DiseaArchActivity arch, int count) {
        TagCloudView tags = (TagCloudView) arch.findViewById(R.id.tag_cloud_view);
        // Tags arrive asynchronously, so callers pass the count they expect and this waits for it.
        idleUntil(() -> tags.getChildCount() == count);
        return tags;
    }

    @Test
    public void tagOpensIndicatorOverTime() {
        signIn();
        DiseaArchActivity arch = openArchive();
        // Four tags come from the server, with 甲胎蛋白 first.
        View afp = tags(arch, 4).getChildAt(0);
        assertEquals("甲胎蛋白", ((TextView) afp).getText().toString());
        afp.performClick();
        TestAnalysisActivity analysis = next(arch, TestAnalysisActivity.class);
        // The analysis screen names the indicator with its English short name in parentheses.
        assertEquals("甲胎蛋白(AFP)", text(analysis.getWindow().getDecorView(), R.id.tv_name));
        BaseRecyViewFragment values = tab(analysis, 0);
        assertEquals(2, values.getmAdapter().getItemCount());
        // Row 0 shows a date in tv_name, and values carry their unit, as in 9.8 ng/mL.
        assertEquals("2026-12-02", text(row(values, 0), R.id.tv_name));
        assertEquals("9.8 ng/mL", text(row(values, 1), R.id.tv_value));
    }

    @Test
    public void indicatorAnsweredAfterTheScreenStoppedShowsOnReturn() {
        signIn();
        ActivityController<TestAnalysisActivity> c = Robolectric.buildActivity(TestAnalysisActivity.class,
                new Intent().putExtra("card", CARD).putExtra("name", "甲胎蛋白").putExtra("eng", "AFP"));
        ReflectionHelpers.setField(c.get().getResources(), "mClassLoader", c.get().getClassLoader());
        synchronized (server.data) { // the answer waits until the screen has stopped
            c.setup().pause().saveInstanceState(new Bundle()).stop();
        }
        // The fragment field is filled once the answer is handled, after the screen has stopped;
        // restarting must then show both values.
        idleUntil(() -> ReflectionHelpers.getField(c.get(), "fragment") != null);
        c.restart().resume();
        assertEquals(2, tab(c.get(), 0).getmAdapter().getItemCount());
    }

    @Test
    public void menuOpensArchiveOfOneKind() {
        signIn();
        DiseaArchActivity arch = openArchive();
        GridView menu = (GridView) arch.findViewById(R.id.gridview);
        // The menu offers three kinds; item 1 opens the check records, of type 60, with the
        // archive header hidden.
        assertEquals(3, menu.getAdapter().getCount());
        menu.performItemClick(null, 1, 1);
        DiseaArchActivity checks = next(arch, DiseaArchActivity.class);
        assertEquals("检查记录", checks.getSupportActionBar().getTitle());
        assertEquals(View.GONE, checks.findViewById(R.id.fl_header).getVisibility());
        BaseRecyViewFragment list = tab(checks, 60);
        assertEquals(1, list.getmAdapter().getItemCount());
        assertEquals("腹部彩超", text(row(list, 0), R.id.tv_title));
    }

    @Test
    public void unreachableServerLeavesBuiltInTags() {
        signIn();
        // With the server stopped, the tag cloud settles on two tags, the second being DNA定量.
        server.stop();
        TagCloudView tags = tags(openArchive(), 2);
        assertEquals("DNA定量", ((TextView) tags.getChildAt(1)).getText().toString());
    }
}
