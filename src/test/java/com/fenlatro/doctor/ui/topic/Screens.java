package com.fenlatro.doctor.ui.topic;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fenlatro.doctor.AppTest;
import com.fenlatro.doctor.R;

import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the topic and profile tests read off a screen and do on it.
 */
public final class Screens {

    /** The list of a list fragment, or of the one in the screen's fl_container. */
    public static RecyclerView rows(Fragment f) {
        // Each list screen keeps its rows in a view with the id recyclerView.
        return (RecyclerView) f.getView().findViewById(R.id.recyclerView);
    }

    public static RecyclerView rows(FragmentActivity a) {
        return rows(a.getSupportFragmentManager().findFragmentById(R.id.fl_container));
    }

    /** The texts shown under the view, in order, one a line; a list is laid out first. */
    public static String texts(View v) {
        if (v instanceof RecyclerView) {
            // The list is measured 4000 tall so all rows of a short list are laid out, not just
            // one screenful.
            v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            v.layout(0, 0, 480, 4000);
        }
        StringBuilder out = new StringBuilder();
        collect(v, out);
        return out.toString();
    }

    private static void collect(View v, StringBuilder out) {
        // A hidden view adds nothing, and neither do its children.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        } else if (v instanceof TextView) {
            out.append(((TextView) v).getText()).append('\n');
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    public static View row(RecyclerView rv, int position) {
        texts(rv);
        // This is null for a position lying below the 4000 px laid out by texts.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The first view under root that shows the text, or null. */
    public static View find(View root, String text) {
        // Unlike PlansTest.find, this does not check visibility.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        View found = null;
        // Children are searched in order, and the search stops at the first match.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount() && found == null; i++) {
            found = find(((ViewGroup) root).getChildAt(i), text);
        }
        return found;
    }

    public static void toastIs(String text) {
        // The toast may only come after a request is answered, so it is waited for.
        AppTest.idleUntil(() -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    /** The screen the activity started, which must be of the class. */
    public static Intent started(Activity a, Class<?> cls) {
        // Unlike PlansTest.next, this does not wait: the screen must already have been started.
        // The intent is used up.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return next;
    }
}
