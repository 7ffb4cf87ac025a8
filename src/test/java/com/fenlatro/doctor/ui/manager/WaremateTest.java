/*
 * Checks two screens against what the server answers. The patient list of a group must show its
 * row count in the title. The figures screen must have one row per manager in the
 * statHosDoctorPatient data. The second test asks the server itself through answer, so it compares
 * with whatever data the server holds rather than with fixed numbers.
 */
package com.fenlatro.doctor.ui.manager;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.fenlatro.doctor.R;
import com.fenlatro.doctor.helper.DateUtils;
import com.fenlatro.doctor.ui.statistics.WaremateStatistialActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The patients by manager: their list (getPatientList) and their figures (statHosDoctorPatient);
 * these screens show what those answer.
 */
public class WaremateTest extends ManagerTest {

    @Test
    public void thePatientsOfAGroupShowTheirCountInTheTitle() throws Exception {
        signIn();
        WaremateListActivity list = launch(WaremateListActivity.class,
                new Intent().putExtra("keyword", "在院").putExtra("datatype", -1));
        // The title only gains "(" once the count has arrived.
        idleUntil(() -> title(list).contains("("));
        int n = rows(list.getWindow().getDecorView()).getItemCount();
        assertTrue(n > 0);
        // For example, 5 rows give "在院管理(5)".
        assertEquals("在院管理(" + n + ")", title(list));
    }

    @Test
    public void theFiguresShowARowAManager() throws Exception {
        JsonObject params = new JsonObject();
        params.addProperty("hosid", "1001");
        params.addProperty("duid", "2001");
        // The request is built for today's date, so the test reads the same day's figures as the
        // screen.
        params.addProperty("curDate", DateUtils.getDataTime("yyyy-MM-dd"));
        params.addProperty("rtype", "d");
        params.addProperty("ctype", "y");
        signIn();
        WaremateStatistialActivity stat = launch(WaremateStatistialActivity.class,
                new Intent().putExtra("rtype", "d").putExtra("title", "患教内容统计"));
        assertEquals("患教内容统计", title(stat));
        // tv_tips is filled once the answer arrives, so rows are compared only after that.
        idleUntil(() -> !text(stat, R.id.tv_tips).isEmpty());

        JsonArray data = answer("statHosDoctorPatient", params).getAsJsonObject("response_params").getAsJsonArray("data");
        ViewGroup rows = (ViewGroup) stat.findViewById(R.id.ll_details);
        assertEquals(data.size(), rows.getChildCount());
        // The tip is visible exactly when the data has no rows.
        assertEquals(data.size() == 0, stat.findViewById(R.id.tv_tips).getVisibility() == View.VISIBLE);
        for (int i = 0; i < data.size(); i++) {
            JsonObject row = data.get(i).getAsJsonObject();
            // For gname "A" and managecount 3 the title must start with "A  管理病友 3", with two
            // spaces; startsWith allows more text after the count.
            assertTrue(text(rows.getChildAt(i), R.id.tv_title).startsWith(row.get("gname").getAsString()
                    + "  管理病友 " + row.get("managecount").getAsInt()));
        }
    }
}
