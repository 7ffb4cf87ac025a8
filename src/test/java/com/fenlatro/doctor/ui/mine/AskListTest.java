/*
 * Tests the doctor's ask list with the Screens helpers. The three seeded asks show newest first,
 * and tapping one opens its patient's profile. With twenty more asks added, the first page holds
 * 20 rows and scrolling to the end loads the other 3.
 */
package com.fenlatro.doctor.ui.mine;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenlatro.doctor.AppTest;
import com.fenlatro.doctor.ui.topic.UserProfileActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;

import static com.fenlatro.doctor.ui.topic.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AskListTest extends AppTest {

    @Before
    public void signInFirst() {
        signIn();
    }

    @Test
    public void asksToTheDoctorNewestFirstOpenThePatient() {
        AskListActivity asks = launch(AskListActivity.class);
        RecyclerView rv = rows(asks);
        idleUntil(() -> rv.getAdapter().getItemCount() == 3);
        assertEquals("复查结果转氨酶偏高怎么办\n12-11\n患者: 张伟\n出院后药物需要减量吗\n12-10\n患者: 陈静\n"
                + "脂肪肝可以喝咖啡吗\n12-09\n患者: 刘洋\n", texts(rv));
        row(rv, 0).performClick();
        // ARG_ID is the uid of the first row's patient.
        assertEquals("4001", started(asks, UserProfileActivity.class).getStringExtra("ARG_ID"));
    }

    @Test
    public void scrollingToTheEndLoadsTheOlderAsks() {
        // i from 10 to 29 gives twenty asks with two-digit minutes, all dated after the seeded
        // ones, so they sort ahead of them.
        for (int i = 10; i < 30; i++) {
            JsonObject ask = new JsonObject();
            ask.addProperty("duid", "2001");
            ask.addProperty("uid", "4002");
            ask.addProperty("title", "问题" + i);
            ask.addProperty("pubtime", "2026-12-11 10:" + i + ":00");
            server.data.table("asks").add(ask);
        }
        AskListActivity asks = launch(AskListActivity.class);
        RecyclerView rv = rows(asks);
        idleUntil(() -> rv.getAdapter().getItemCount() == 20);
        // A page holds 20 rows, so none of the seeded asks appears yet.
        assertFalse(texts(rv).contains("复查结果转氨酶偏高怎么办"));
        // The list has to be measured and laid out before scrollBy can move it; 4000 is far past
        // 800, so it reaches the end and asks for the next page, giving 20 + 3 = 23.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        rv.scrollBy(0, 4000);
        idleUntil(() -> rv.getAdapter().getItemCount() == 23);
        assertTrue(texts(rv).endsWith("脂肪肝可以喝咖啡吗\n12-09\n患者: 刘洋\n"));
    }
}
