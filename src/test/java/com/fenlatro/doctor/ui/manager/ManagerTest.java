package com.fenlatro.doctor.ui.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenlatro.doctor.AppTest;
import com.fenlatro.doctor.R;
import com.fenlatro.doctor.ui.base.BaseRecyViewAdapter;
import com.fenlatro.doctor.ui.base.BaseRecyViewFragment;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertNull;


/**
 * What the manager's screens' tests share: lists and their rows, sheets, dialogs, the date picker.
 */
abstract class ManagerTest extends AppTest {

    /** The stand-in server's whole answer to a call with the JSON body. */
    JsonObject answer(String call, JsonObject body) throws Exception {
        // Posts the body to the server's call directly, bypassing the app, so a test can compare a
        // screen with what the server itself answers.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + call).openConnection();
        // Asking for the output stream turns the default GET into a POST.
        c.setDoOutput(true);
        c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        }
    }

    static void idleUntilLoaded(BaseRecyViewFragment list) {
        // The fragment's mState is read by reflection; STATE_NONE means no load is in flight.
        idleUntil(() -> ReflectionHelpers.<Integer>getField(list, "mState") == BaseRecyViewFragment.STATE_NONE);
    }

    /** Leaves the screen while the list asks again; the answer that comes after shows no message. */
    static void leaveWhileLoading(Activity screen, View confirm, BaseRecyViewFragment list) {
        // The opening load must finish first, so the click starts a fresh load rather than joining
        // one already running.
        idleUntilLoaded(list);
        confirm.performClick();
        // The screen is destroyed while that load is out; the second wait lets its answer arrive,
        // and no toast may follow it.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(screen);
        idleUntilLoaded(list);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    static void idleUntilToast(String text) {
        idleUntil(() -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    static RecyclerView list(View root) {
        View list = root.findViewById(R.id.recyclerView);
        // Screens name their list either recyclerView or recycler_view, and the first id found
        // wins.
        return (RecyclerView) (list != null ? list : root.findViewById(R.id.recycler_view));
    }

    static BaseRecyViewAdapter rows(View root) {
        return (BaseRecyViewAdapter) list(root).getAdapter();
    }

    /** Lays the list out tall enough for all its rows and gives the row's view. */
    static View row(View root, int position) {
        RecyclerView rv = list(root);
        layout(rv);
        // The position must fall within the 3000-pixel layout, or it gets no view holder.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void layout(View v) {
        // 480 by 3000 pixels, exactly: tall enough that every row in these tests' lists gets a
        // view holder.
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 3000);
    }

    /** The tip that a list shows where there are no rows. */
    static TextView tips(View root) {
        // The tip must be the second child of the list's parent.
        return (TextView) ((ViewGroup) list(root).getParent()).getChildAt(1);
    }

    /** Taps what reads text in the latest sheet or dialog. */
    static void tap(String text) {
        // Idling first lets the sheet or dialog open, and idling after lets the tap's work run.
        ShadowLooper.idleMainLooper();
        // The text must equal a TextView's whole text; a partial match is not found.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static View find(View view, String text) {
        // Depth-first, so the first match in child order wins; null when nothing matches.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Picks the day in the open date picker, then its time. */
    static void pickDate(FragmentActivity activity, int year, int month, int day) {
        ShadowLooper.idleMainLooper();
        ((SlideDateTimePicker.PickerFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("SlideDateTimePicker")).onDateSet(null, year, month - 1, day);
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The text of a TextView, or the label of a SlantedTextView (which keeps it to itself). */
    static String text(View root, int id) {
        View view = root.findViewById(id);
        // Any view that is not a TextView is read from its mText field by reflection.
        return view instanceof TextView ? ((TextView) view).getText().toString()
                : ReflectionHelpers.<String>getField(view, "mText");
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** All the texts shown on the screen and in its dialog showing, laid out tall enough for every row. */
    static String screen(Activity a) {
        View root = a.getWindow().getDecorView();
        // Laying the whole window out first gives rows beyond the visible part their views, so
        // their texts count.
        layout(root);
        Dialog d = ShadowDialog.getLatestDialog();
        // Only the latest dialog counts, and only while it shows and belongs to this activity, so
        // a dialog from another screen adds nothing.
        return texts(root) + (d != null && d.isShowing() && d.getOwnerActivity() == a ? texts(d.getWindow().getDecorView()) : "");
    }

    private static String texts(View v) {
        // Each shown TextView's text ends with "|", in depth-first order; views not shown add
        // nothing.
        StringBuilder sb = new StringBuilder(v instanceof TextView && v.isShown() ? ((TextView) v).getText() + "|" : "");
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    static String title(Activity activity) {
        return ((AppCompatActivity) activity).getSupportActionBar().getTitle().toString();
    }
}
