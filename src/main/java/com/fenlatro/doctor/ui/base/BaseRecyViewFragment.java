package com.fenlatro.doctor.ui.base;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fenlatro.doctor.R;
import com.fenlatro.doctor.interf.OnListItemClickListener;
import com.fenlatro.doctor.interf.OnRefreshDataListener;

import java.util.List;

/**
 * A list that loads page by page: onRefresh loads page 0 and replaces the rows, scrolling to the
 * end loads the next page and appends it. Subclasses request a page in onLoad and answer with
 * onSuccess or onFail.
 */
public abstract class BaseRecyViewFragment extends BaseFragment implements OnListItemClickListener {

    /**
     * Sent as the limit and also used as the test for a further page. A page of exactly 20 rows
     * lets scrolling ask for the next one; 19 rows ends paging.
     */
    public static final int PAGE_SIZE = 20;

    /**
     * mState: 0 idle, 1 refreshing, 2 loading the next page.
     */
    public static final int STATE_NONE = 0;
    public static final int STATE_REFRESH = 1;
    public static final int STATE_LOAD_MORE = 2;

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    protected BaseRecyViewAdapter mAdapter;
    protected TextView mTvTips;

    /**
     * A load can start on scroll only in STATE_NONE, so at most one load-more runs at a time.
     */
    protected int mState = STATE_NONE;
    /**
     * Zero-based. onRefresh resets it to 0, and each load-more adds 1 before calling onLoad.
     */
    protected int mCurPage = 0;
    private boolean hasMore = true;

    private OnRefreshDataListener refreshDataListener;

    @Override
    protected void initView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mTvTips = (TextView) view.findViewById(R.id.tv_tips);
        // Layout manager first, then adapter. Both use recyclerView, which must be found before
        // them.
        setLayoutManager();
        setAdapter();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                onScrollChanged();
                // Only a downward scroll that has reached the bottom counts. The mState check
                // keeps repeated onScrolled calls from starting several loads before the first one
                // answers.
                if (dy > 0 && mState == STATE_NONE && hasMore && !rv.canScrollVertically(1)) {
                    mState = STATE_LOAD_MORE;
                    mCurPage++;
                    onLoad(mCurPage, PAGE_SIZE);
                }
            }
        });
    }

    protected void setLayoutManager() {
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
    }

    protected abstract void setAdapter();

    public void onRefresh() {
        mState = STATE_REFRESH;
        mCurPage = 0;
        onLoad(mCurPage, PAGE_SIZE);
    }

    /**
     * Does nothing by default. A subclass that never calls onSuccess or onFail leaves mState out
     * of STATE_NONE, and scrolling then never loads again.
     */
    protected void onLoad(int pageNum, int limit) {
    }

    /**
     * A refresh replaces the rows, the next page is appended. Only a page exactly as long as the
     * limit may have more after it: a list that ignores paging answers all its rows at once.
     */
    protected void onSuccess(List list) {
        if (mState == STATE_LOAD_MORE) {
            mAdapter.addData(list);
        } else {
            mAdapter.setData(list);
        }
        hasMore = list.size() == PAGE_SIZE;
        // Back to STATE_NONE so the next scroll to the bottom may load.
        mState = STATE_NONE;
        showTips(null);
        // Called after the rows change, so the listener gets the new row count.
        notifyRefreshComplete(String.valueOf(mAdapter.getItemCount()));
    }

    /**
     * Shows msg where the rows would be; on a refresh the old rows go.
     */
    protected void onFail(String msg) {
        // A failed load-more keeps the rows already shown. The tip then appears only if the list
        // is empty.
        if (mState != STATE_LOAD_MORE) {
            mAdapter.clear();
        }
        mState = STATE_NONE;
        showTips(msg);
        notifyRefreshComplete(msg);
    }

    private void showTips(String msg) {
        if (mTvTips != null) {
            mTvTips.setText(msg);
            // Shown only when there are no rows and there is a message. showTips(null) always
            // hides it.
            mTvTips.setVisibility(mAdapter.getItemCount() == 0 && msg != null ? View.VISIBLE : View.GONE);
        }
    }

    private void notifyRefreshComplete(String msg) {
        if (refreshDataListener != null) {
            refreshDataListener.onRefreshComplete(msg);
        }
    }

    /**
     * Puts item at the top of the list.
     */
    public void insertItem(Object item) {
        mAdapter.insertItem(item);
        // Hides any empty-list tip now that a row exists.
        showTips(null);
    }

    protected void onScrollChanged() {
    }

    /**
     * Whether the list shows its first row, so that a pull may refresh it.
     */
    public boolean isScrollTop() {
        // Before initView, recyclerView is null; that counts as being at the top.
        return recyclerView == null || !recyclerView.canScrollVertically(-1);
    }

    public BaseRecyViewAdapter getmAdapter() {
        return mAdapter;
    }

    public void setRefreshDataListener(OnRefreshDataListener refreshDataListener) {
        this.refreshDataListener = refreshDataListener;
    }

    @Override
    public void onItemClick(int position, View view) {
    }
}
