package com.fenlatro.doctor.ui.plan;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fenlatro.doctor.AppTest;
import com.fenlatro.doctor.model.HosPaitentList;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers for the plans and messages tests: screens are read as a user sees them.
 */
public abstract class PlansTest extends AppTest {

    /**
     * Builds the patient extra from the patients table row with this puid.
     */
    protected HosPaitentList.HosPatientEntity patient(String puid) {
        return new Gson().fromJson(server.data.find("patients", "puid", puid), HosPaitentList.HosPatientEntity.class);
    }

    /**
     * Robolectric does not lay the window out. Measuring the decor at 480x800 and laying it out
     * makes lists create their rows.
     */
    protected static void layout(Activity a) {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    /** The first list under root once it holds n rows (laid out as on a 480x800 screen). */
    protected static RecyclerView rows(Activity a, View root, int n) {
        // A one-element array lets the lambda hand the found list back out.
        RecyclerView[] list = new RecyclerView[1];
        idleUntil(() -> {
            layout(a);
            list[0] = (RecyclerView) find(root, v -> v instanceof RecyclerView);
            // Needs both the count n and at least one child. The adapter may already hold n items
            // before any row is made.
            return list[0] != null && list[0].getAdapter().getItemCount() == n && list[0].getChildCount() > 0;
        });
        // Laid out once more so the children show the final data.
        layout(a);
        return list[0];
    }

    protected static RecyclerView rows(Activity a, int n) {
        return rows(a, a.getWindow().getDecorView(), n);
    }

    /** The row at pos of the list, scrolled into sight. */
    protected static View row(Activity a, RecyclerView list, int pos) {
        list.scrollToPosition(pos);
        layout(a);
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, hence
        // the scroll and layout first.
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** The first shown view under v that is what is asked for. */
    protected static View find(View v, Predicate<View> what) {
        // A hidden view ends the search for its whole subtree, even when it matches. A shown match
        // is returned before its children are searched.
        if (!v.isShown() || what.test(v)) {
            return v.isShown() ? v : null;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), what);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the shown view whose text is text, under root or, with root null, in the latest dialog. */
    protected static void tap(View root, String text) {
        // Idling first lets a pending dialog show. Idling after runs whatever the click posted.
        ShadowLooper.idleMainLooper();
        View v = find(root != null ? root : ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                t -> t instanceof TextView && text.equals(((TextView) t).getText().toString()));
        // Fails with the sought text as the message when no shown view has it.
        assertNotNull(text, v);
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The texts shown in the view, one after another. */
    protected static String text(View v) {
        // Hidden views add nothing, and neither do their children.
        if (v.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (v instanceof TextView) {
            // Each TextView adds its text and a space, so a row showing "a" and "b" reads "a b ".
            return ((TextView) v).getText() + " ";
        }
        StringBuilder s = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            s.append(text(((ViewGroup) v).getChildAt(i)));
        }
        return s.toString();
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The screen a opened last (once it opened one), which must be cls. */
    protected static Intent next(Activity a, Class<?> cls) {
        // Waits with peek so the intent is not used up, then takes it so the next call sees the
        // one after.
        idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    /** The page a WebActivity was opened on, as the stand-in server serves it. */
    protected static String page(Intent web) throws Exception {
        try (InputStream in = new URL(web.getStringExtra("url")).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
