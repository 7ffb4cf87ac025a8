/*
 * Covers the drug record form. openForm starts AddDrugRecordActivity for visit V3001, and btn_add
 * opens SelectDrugActivity. pick moves through that screen's pickers: it launches the intent the
 * screen started, filters to one row and hands the picker's result intent back. Saving the drug
 * screen adds a line to the form's list, and tv_save sends the whole record to the fake server,
 * whose stored JSON and the visit's drug tab are checked afterwards. A start date and at least one
 * drug are required before any server call.
 */
package com.fenlatro.doctor.ui.patient;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.fenlatro.doctor.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A drug record, its drugs from the drug dictionary and the frequency list.
 */
public class AddDrugRecordTest extends RecordsTest {

    private AddDrugRecordActivity openForm() {
        Activity from = launch(HealthRecordActivity.class, new Intent().putExtra("prid", "V3001"));
        AddDrugRecordActivity.startAty(from, server.data.find("healthrecords", "rid", "V3001"));
        return next(from, AddDrugRecordActivity.class);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Opens the picker that the view of the drug form starts, types the keyword, picks the first row. */
    private static void pick(SelectDrugActivity drug, int arrow, Class<? extends Activity> cls, String keyword) {
        drug.findViewById(arrow).performClick();
        Intent request = shadowOf(drug).getNextStartedActivity();
        Activity picker = launch(cls, request);
        tab(picker, 0);
        type(picker, R.id.edt_search_box, keyword);
        // The keyword must leave exactly one row in the first list, so row 0 is the intended
        // entry.
        assertEquals(1, lists(picker).get(0).getmAdapter().getItemCount());
        row(lists(picker).get(0), 0).performClick();
        assertTrue(picker.isFinishing());
        // The result goes to the drug screen, not the form; the form's list changes only when the
        // drug screen is saved.
        shadowOf(drug).receiveResult(request, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    @Test
    public void drugFromDictionaryIsSavedAndListed() {
        signIn();
        AddDrugRecordActivity form = openForm();
        pickToday(form.findViewById(R.id.tv_begindate));
        form.findViewById(R.id.btn_add).performClick();
        SelectDrugActivity drug = next(form, SelectDrugActivity.class);
        // The pinyin initials "lnz" select 螺内酯片 from the drug dictionary. The frequency and route
        // pickers share SelectDictItemActivity and differ only by the arrow that starts them.
        pick(drug, R.id.tv_drug_arrow, DrugDictListActivity.class, "lnz");
        pick(drug, R.id.tv_pc_arrow, SelectDictItemActivity.class, "隔日");
        pick(drug, R.id.tv_yf_arrow, SelectDictItemActivity.class, "口服");
        // The typed dose goes to edt_yl, while the stored gg "20mg*100片" checked below comes from
        // the dictionary entry, not from this text.
        type(drug, R.id.edt_yl, "20mg");
        type(drug, R.id.edt_duration, "7天");
        drug.findViewById(R.id.btn_save).performClick();
        assertTrue(drug.isFinishing());
        // Saving the drug closes its screen and adds one line to the form's list.
        assertEquals(1, ((ListView) form.findViewById(R.id.listview)).getAdapter().getCount());

        form.findViewById(R.id.tv_save).performClick();
        idleUntil(form::isFinishing);
        JsonObject saved = server.data.find("healthrecords", "subtitle", "螺内酯片");
        // Drug records use record type 40, and the drug's name becomes the record's subtitle.
        assertEquals(40, saved.get("recordtype").getAsInt());
        JsonObject line = saved.getAsJsonArray("detail").get(0).getAsJsonObject();
        assertEquals("20mg*100片", line.get("gg").getAsString());
        assertEquals("隔日一次", line.get("pc").getAsString());
        assertEquals("口服", line.get("yf").getAsString());
        HealthRecordActivity again = launch(HealthRecordActivity.class, new Intent().putExtra("prid", "V3001"));
        ((android.support.v4.view.ViewPager) again.findViewById(R.id.viewPager)).setCurrentItem(3);
        // The drug tab is page 3 of the visit's pager; after switching to it, the tab of type 40
        // must reach two rows.
        idleUntil(() -> tab(again, 40).getmAdapter().getItemCount() == 2);
    }

    @Test
    public void frequencySearchRunsOverTheWholeList() {
        signIn();
        // type 1 opens the frequency dictionary directly, without a drug screen behind it.
        Activity picker = launch(SelectDictItemActivity.class, new Intent().putExtra("type", 1).putExtra("title", "频次"));
        tab(picker, 0);
        type(picker, R.id.edt_search_box, "隔日");
        // Typing a second keyword over the first must still leave one row, so each search starts
        // again from the whole list.
        type(picker, R.id.edt_search_box, "两日");
        assertEquals(1, lists(picker).get(0).getmAdapter().getItemCount());
    }

    @Test
    public void drugNeedsNameAndRecordNeedsDateAndDrug() {
        signIn();
        AddDrugRecordActivity form = openForm();
        // None of the empty-form taps may reach the server; the start date is checked first, then
        // the drug count.
        int calls = server.calls;
        form.findViewById(R.id.tv_save).performClick();
        assertEquals("请选择开始时间", ShadowToast.getTextOfLatestToast());
        pickToday(form.findViewById(R.id.tv_begindate));
        form.findViewById(R.id.tv_save).performClick();
        assertEquals("至少需要添加一种药品", ShadowToast.getTextOfLatestToast());
        assertEquals(calls, server.calls);

        form.findViewById(R.id.btn_add).performClick();
        SelectDrugActivity drug = next(form, SelectDrugActivity.class);
        drug.findViewById(R.id.btn_save).performClick();
        // Without a name the drug screen refuses to save and stays open.
        assertEquals("请输入药品名", ShadowToast.getTextOfLatestToast());
        assertFalse(drug.isFinishing());
        type(drug, R.id.edt_drugname, "自备中药");
        drug.findViewById(R.id.btn_save).performClick();
        form.findViewById(R.id.tv_save).performClick();
        idleUntil(form::isFinishing);
        // A name typed by hand, with no dictionary entry, is saved with an empty gg.
        assertEquals("", server.data.find("healthrecords", "subtitle", "自备中药")
                .getAsJsonArray("detail").get(0).getAsJsonObject().get("gg").getAsString());
    }
}
