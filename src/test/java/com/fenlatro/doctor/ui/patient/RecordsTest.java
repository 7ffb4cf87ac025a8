package com.fenlatro.doctor.ui.patient;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fenlatro.doctor.AppTest;
import com.fenlatro.doctor.R;
import com.fenlatro.doctor.ui.base.BaseRecyViewFragment;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers of the health record tests: the seeded patient 张伟 (account 4001) and his visit V3001.
 */
public abstract class RecordsTest extends AppTest {

    static final String CARD = "110101197001010011";

    /** The list fragments the activity shows, in the order they were added. */
    static List<BaseRecyViewFragment> lists(Activity a) {
        List<BaseRecyViewFragment> out = new ArrayList<>();
        List<Fragment> added = ((FragmentActivity) a).getSupportFragmentManager().getFragments();
        for (Fragment f : added == null ? new ArrayList<Fragment>() : added) {
            if (f instanceof BaseRecyViewFragment) {
                out.add((BaseRecyViewFragment) f);
            }
        }
        return out;
    }

    /** The list of the given type (a tab of HealthRecordActivity; 0 for others), once it has rows. */
    static BaseRecyViewFragment tab(Activity a, int type) {
        // A one-element array, as the lambda can't assign a local.
        BaseRecyViewFragment[] found = new BaseRecyViewFragment[1];
        idleUntil(() -> {
            for (BaseRecyViewFragment f : lists(a)) {
                // A list without arguments counts as type 0.
                int t = f.getArguments() == null ? 0 : f.getArguments().getInt("type");
                // Lists still empty are skipped; if several match, the last one added wins.
                if (t == type && f.getmAdapter().getItemCount() > 0) {
                    found[0] = f;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The row's view, laid out. */
    static View row(BaseRecyViewFragment list, int position) {
        RecyclerView rv = (RecyclerView) list.getView().findViewById(R.id.recyclerView);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Opens the screen that from started last, which must be a cls. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return launch(cls, intent);
    }

    /** Picks today in the date, then the time dialog that the view opens. */
    static void pickToday(View dateView) {
        dateView.performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // The time dialog opens only after the date is accepted, so it is awaited separately.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof TimePickerDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
    }
}
