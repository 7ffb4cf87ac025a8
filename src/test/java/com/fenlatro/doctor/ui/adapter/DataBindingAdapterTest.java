/*
 * Checks that DataBindingAdapter binds rows, given as server JSON objects, to a row layout. The
 * live lecture layout shows each field with its label, and the topic layout marks the keyword in
 * the title. Each test puts the rows in a RecyclerView that is measured and laid out at a fixed
 * size, then reads the bound text views by id.
 */
package com.fenlatro.doctor.ui.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.fenlatro.doctor.AppTest;
import com.fenlatro.doctor.BR;
import com.fenlatro.doctor.R;
import com.fenlatro.doctor.model.LiveIecture;
import com.fenlatro.doctor.model.TopicRecord;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

public class DataBindingAdapterTest extends AppTest {

    private static String text(RecyclerView list, int row, int id) {
        // getChildAt(row) matches the adapter position only because every row fits on the screen
        // and nothing has scrolled.
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /** A list of the adapter's rows for the JSON given, laid out on a 480 by 800 screen. */
    private static RecyclerView shown(DataBindingAdapter<?> adapter, Object... rows) {
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        list.setAdapter(adapter);
        adapter.setData(Arrays.asList(rows));
        // Without a measure and layout pass, the RecyclerView creates no row views and
        // getChildCount stays 0.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    /** Rows of a binding layout, given as the server's JSON, show their model's fields. */
    @Test
    public void rowsShowTheirModelsFields() {
        DataBindingAdapter<LiveIecture> adapter = new DataBindingAdapter<>(R.layout.item_liveiecture, BR.live,
                LiveIecture.class);
        JsonObject published = JsonParser.parseString("{\"title\":\"肝病饮食\",\"content\":\"少油少盐\","
                + "\"startdate\":\"2026-12-20\",\"iecturetime\":\"19:30\",\"status\":1}").getAsJsonObject();
        // This row leaves out every field except title and status, to show how a missing field is
        // rendered.
        JsonObject expired = JsonParser.parseString("{\"title\":\"乙肝随访\",\"status\":2}").getAsJsonObject();
        RecyclerView list = shown(adapter, published, expired);

        assertEquals(2, list.getChildCount());
        assertEquals("肝病饮食", text(list, 0, R.id.tv_title));
        assertEquals("少油少盐", text(list, 0, R.id.tv_content));
        assertEquals("直播日期: 2026-12-20", text(list, 0, R.id.tv_startdate));
        assertEquals("直播时间: 19:30", text(list, 0, R.id.tv_iecturetime));
        // The first row's status is 1, and its tips view is visible.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.tv_tips).getVisibility());
        assertEquals("乙肝随访", text(list, 1, R.id.tv_title));
        // The missing time is shown as the text null after the label, unlike the missing content
        // of a topic, which shows as empty text.
        assertEquals("直播时间: null", text(list, 1, R.id.tv_iecturetime));
    }

    /** A found topic without content still shows its title, the keyword marked in it. */
    @Test
    public void topicFoundWithoutContentShowsItsTitle() {
        DataBindingAdapter<TopicRecord> adapter = new DataBindingAdapter<>(R.layout.item_topic_record, BR.record,
                TopicRecord.class);
        RecyclerView list = shown(adapter, JsonParser.parseString(
                "{\"title\":\"脂肪肝的饮食调理\",\"keyword\":\"脂肪肝\"}").getAsJsonObject());

        Spanned title = (Spanned) ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText();
        assertEquals("脂肪肝的饮食调理", title.toString());
        // The keyword occurs once, at the start of the title, and exactly one colour span marks
        // it.
        assertEquals(1, title.getSpans(0, title.length(), ForegroundColorSpan.class).length);
        assertEquals("", text(list, 0, R.id.tv_content));
    }
}
