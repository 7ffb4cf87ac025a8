package com.fenlatro.doctor.ui.patient;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.fenlatro.doctor.AppTest;
import com.fenlatro.doctor.R;
import com.fenlatro.doctor.ui.base.BaseRecyViewFragment;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the patient screens' tests share: the lists shown, their rows, dialogs, action sheets and
 * the pull that refreshes a list.
 */
public abstract class PatientsTest extends AppTest {

    /** Signs in and opens the screen with one extra, a number or a text. */
    protected <T extends Activity> T open(Class<T> cls, String key, Object value) {
        signIn();
        Intent i = new Intent();
        // The value must be an Integer or a String; anything else fails the cast. Integers go in
        // as int extras.
        return launch(cls, value instanceof Integer ? i.putExtra(key, (int) value) : i.putExtra(key, (String) value));
    }

    /** The list fragment of the class the activity shows, itself or inside another fragment. */
    protected static <T extends BaseRecyViewFragment> T list(FragmentActivity a, Class<T> cls) {
        return find(a.getSupportFragmentManager().getFragments(), cls);
    }

    /**
     * Depth first; the first visible fragment of the class wins. Hidden ones are skipped, but
     * their children are still searched.
     */
    @SuppressWarnings("unchecked")
    private static <T extends BaseRecyViewFragment> T find(List<Fragment> fragments, Class<T> cls) {
        // A null fragment list is taken as empty, and null entries are skipped.
        for (Fragment f : fragments == null ? new ArrayList<Fragment>() : fragments) {
            T found = f == null ? null : cls.isInstance(f) && f.isVisible() ? (T) f
                    : find(f.getChildFragmentManager().getFragments(), cls);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Checks the tab button, then answers the list of that type once it shows. */
    protected static <T extends BaseRecyViewFragment> T tab(FragmentActivity a, int button, Class<T> cls, int type) {
        a.findViewById(button).performClick();
        // Also checks the type, since the last tab's list of the same class may still be found
        // right after the click.
        idleUntil(() -> list(a, cls) != null && list(a, cls).getArguments().getInt("type") == type);
        return list(a, cls);
    }

    /** Waits until the list shows n rows. */
    protected static void rows(BaseRecyViewFragment f, int n) {
        // Counts adapter items, not views laid out.
        idleUntil(() -> f.getmAdapter().getItemCount() == n);
    }

    /** Types the word in the screen's search box and searches. */
    protected static void search(Activity a, String word) {
        EditText box = (EditText) a.findViewById(R.id.edt_search_box);
        box.setText(word);
        // The search runs from the editor action, not from the text change.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** The patients' names the list's rows show. */
    protected static List<String> names(BaseRecyViewFragment f) {
        // RecyclerView makes child views only in a layout pass, so it is measured and laid out
        // first. 4000 px high leaves room for the rows.
        View rv = f.getView().findViewById(R.id.recyclerView);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        return texts(rv, R.id.tv_username);
    }

    /** The texts of the views with the id (0: of every text view) under v. */
    protected static List<String> texts(View v, int id) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView && (id == 0 || v.getId() == id)) {
            out.add(((TextView) v).getText().toString());
        }
        // Pre-order: a view's own text comes before its children's.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            out.addAll(texts(((ViewGroup) v).getChildAt(i), id));
        }
        return out;
    }

    /**
     * names() is called only for its layout. Without it the holder would be null.
     */
    protected static View row(BaseRecyViewFragment f, int position) {
        names(f);
        return ((RecyclerView) f.getView().findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the view id (0: the whole row) of the row at position. */
    protected static void tap(BaseRecyViewFragment f, int position, int id) {
        View row = row(f, position);
        (id == 0 ? row : row.findViewById(id)).performClick();
    }

    /** Pulls the list down; the frame's own scroll would never end under a paused clock. */
    protected static void pull(View frame) {
        PtrHandler handler = ReflectionHelpers.getField(frame, "mPtrHandler");
        // The handler must accept the refresh, or the test fails here.
        assertTrue(handler.checkCanDoRefresh((PtrFrameLayout) frame, null, null));
        handler.onRefreshBegin((PtrFrameLayout) frame);
        // Advances the paused main clock 600 ms so the refresh can finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static AlertDialog dialog() {
        // Only a showing AlertDialog counts, as the latest dialog may be another kind or already
        // closed.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    protected static void confirm() {
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the work the click queued run before returning.
        idleUntil(() -> true);
    }

    /** Picks an item of the list dialog showing. */
    protected static void choose(int which) {
        dialog().getListView().performItemClick(null, which, which);
        idleUntil(() -> true);
    }

    /** Taps the button of the action sheet showing. */
    protected static void sheet(String title) {
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The buttons are children of the content's first view. A title's index must match its
        // child's index, so each button holds exactly one text and nothing comes before them. A
        // missing title gives -1 and a null child.
        ViewGroup panel = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        panel.getChildAt(texts(panel, 0).indexOf(title)).performClick();
        idleUntil(() -> true);
    }

    /** Waits for the toast, then forgets it so that the same text can be awaited again. */
    protected static void awaitToast(String text) {
        // String.valueOf turns a missing toast into "null" instead of throwing.
        idleUntil(() -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        ShadowToast.reset();
    }
}
