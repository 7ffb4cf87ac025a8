package com.fenlatro.doctor.ui.know;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fenlatro.doctor.AppTest;
import com.fenlatro.doctor.R;
import com.fenlatro.doctor.model.SuggClass;

import java.util.ArrayList;
import java.util.List;

/**
 * What the knowledge screens' tests share: their lists, read and tapped as the user sees them.
 */
public abstract class KnowTest extends AppTest {

    /** The fragment shown in the screen's pager or container. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T shown(FragmentActivity a, Class<T> cls) {
        List<Fragment> added = a.getSupportFragmentManager().getFragments();
        // getFragments() can return null, so null is treated as no fragments.
        for (Fragment f : added == null ? new ArrayList<Fragment>() : added) {
            // The pager keeps neighbouring fragments resumed, so the user-visible hint picks the
            // selected one.
            if (cls.isInstance(f) && f.isResumed() && f.getUserVisibleHint()) {
                return (T) f;
            }
        }
        return null;
    }

    /** The tabs' titles, once the screen has them. */
    public static String tabs(Activity a) {
        TabLayout tabs = (TabLayout) a.findViewById(R.id.tabLayout);
        // The tabs come from the server, so they are waited for.
        idleUntil(() -> tabs.getTabCount() > 0);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            out.append(i > 0 ? "," : "").append(tabs.getTabAt(i).getText());
        }
        return out.toString();
    }

    /** Selects the tab; its fragment once it shows some rows. */
    public static <T extends Fragment> T tab(FragmentActivity a, int i, Class<T> cls) {
        tabs(a);
        ((TabLayout) a.findViewById(R.id.tabLayout)).getTabAt(i).select();
        // Waits until the shown fragment's "sugg" title matches the selected tab's text, so the
        // previous tab's fragment is not taken.
        idleUntil(() -> shown(a, cls) != null && ((SuggClass) shown(a, cls).getArguments().getParcelable("sugg"))
                .getTitle().equals(((TabLayout) a.findViewById(R.id.tabLayout)).getTabAt(i).getText().toString()));
        // Also waits for the tab's rows.
        rows(a, shown(a, cls));
        return shown(a, cls);
    }

    public static RecyclerView list(Activity a, Fragment f) {
        View root = a.getWindow().getDecorView();
        // A fixed 480x800 pass lays the list out, so its rows exist as children before they are
        // read.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        return (RecyclerView) f.getView().findViewById(R.id.recyclerView);
    }

    /** The rows' first texts (a row's R.id.tv_title or R.id.tv_text), once the list has some. */
    public static List<String> rows(Activity a, Fragment f) {
        idleUntil(() -> list(a, f).getAdapter().getItemCount() > 0);
        RecyclerView rv = list(a, f);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            TextView t = (TextView) row.findViewById(R.id.tv_title);
            // A row without tv_title is read from tv_text.
            out.add((t != null ? t : (TextView) row.findViewById(R.id.tv_text)).getText().toString());
        }
        return out;
    }

    /** The row's view of the id (the row itself for 0). */
    public static View row(Activity a, Fragment f, int position, int id) {
        // Only rows laid out by list() have a holder here.
        View row = list(a, f).findViewHolderForAdapterPosition(position).itemView;
        return id == 0 ? row : row.findViewById(id);
    }

    /** Pulls the screen's list to refresh as the user does, until the spinner stops. */
    public static void pull(Activity a) {
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) a.findViewById(R.id.id_swipe_ly);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) a).onRefresh();
        idleUntil(() -> !swipe.isRefreshing());
    }
}
