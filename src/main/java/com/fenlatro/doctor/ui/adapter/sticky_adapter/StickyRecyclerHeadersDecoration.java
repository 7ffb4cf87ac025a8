/*
 * Reserves space above, and paints header views for, each group of adjacent rows that share a
 * header id from a StickyRecyclerHeadersAdapter. getItemOffsets pushes the first row of every
 * group down by its header's height. onDrawOver then paints the headers over the rows already
 * drawn. Both methods take header views from one cache keyed by header id, so the reserved gap and
 * the drawn header always have the same height.
 */
package com.fenlatro.doctor.ui.adapter.sticky_adapter;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws the adapter's header above the first item of each header group of a vertical list; the
 * header of the group at the top stays pinned until the next group's header pushes it away.
 * Items whose header id is negative get no header. Call invalidateHeaders when the data changes.
 */
public class StickyRecyclerHeadersDecoration extends RecyclerView.ItemDecoration {

    /**
     * Must be the adapter the RecyclerView shows, since the child positions it reports are looked
     * up here for header ids.
     */
    private final StickyRecyclerHeadersAdapter mAdapter;
    private final HeaderProvider mHeaderProvider = new HeaderViewCache();

    public StickyRecyclerHeadersDecoration(StickyRecyclerHeadersAdapter adapter) {
        mAdapter = adapter;
    }

    /**
     * Empties the cache; on the next lookup each header is created, bound and measured again, so
     * text and height follow the new data.
     */
    public void invalidateHeaders() {
        mHeaderProvider.invalidate();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // For header ids 0,0,1, positions 0 and 2 get a top offset equal to their header's height,
        // and position 1 gets none.
        if (position != RecyclerView.NO_POSITION && hasNewHeader(position)) {
            outRect.top = mHeaderProvider.getHeader(parent, position).getHeight();
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // The first visible child always gets a header, even in the middle of its group, which
            // is what pins it. Later children get one only if they start a group.
            if (position == RecyclerView.NO_POSITION || mAdapter.getHeaderId(position) < 0
                    || (i > 0 && !hasNewHeader(position))) {
                continue;
            }
            View header = mHeaderProvider.getHeader(parent, position);
            // Puts the header in the gap that getItemOffsets left directly above the child.
            int top = child.getTop() - header.getHeight();
            if (i == 0) {
                // The top group's header stays pinned, but moves up out of the way of the next one.
                top = Math.max(parent.getPaddingTop(), top);
                // Looks for the first visible row below that starts a new group and keeps this
                // header's bottom at or above that row's header top. With headers 40 px high and
                // the next header's top at 30, top becomes min(top, 30 - 40) = -10, so the pinned
                // header slides 10 px up.
                for (int j = 1; j < count; j++) {
                    View next = parent.getChildAt(j);
                    int nextPosition = parent.getChildAdapterPosition(next);
                    if (nextPosition != RecyclerView.NO_POSITION && hasNewHeader(nextPosition)) {
                        int nextTop = next.getTop() - mHeaderProvider.getHeader(parent, nextPosition).getHeight();
                        top = Math.min(top, nextTop - header.getHeight());
                        break;
                    }
                }
            }
            canvas.save();
            // Headers are laid out at 0,0 and measured to the width inside the padding, so this
            // shift places them within the list's left padding.
            canvas.translate(parent.getPaddingLeft(), top);
            header.draw(canvas);
            canvas.restore();
        }
    }

    private boolean hasNewHeader(int position) {
        long headerId = mAdapter.getHeaderId(position);
        // For ids [1,1,0], positions 0 and 2 start a group and position 1 does not. A negative id
        // never starts one.
        return headerId >= 0 && (position == 0 || headerId != mAdapter.getHeaderId(position - 1));
    }

    /**
     * Makes, binds and measures one header view per header id and keeps it until invalidated.
     */
    private class HeaderViewCache implements HeaderProvider {
        /**
         * One holder per header id, so all groups with the same id share a single view.
         */
        private final Map<Long, RecyclerView.ViewHolder> mHeaders = new HashMap<>();

        @SuppressWarnings("unchecked")
        @Override
        public View getHeader(RecyclerView parent, int position) {
            long headerId = mAdapter.getHeaderId(position);
            RecyclerView.ViewHolder holder = mHeaders.get(headerId);
            if (holder == null) {
                holder = mAdapter.onCreateHeaderViewHolder(parent);
                // Bound with the position of the first request for this id; later positions with
                // the same id reuse that binding until invalidate.
                mAdapter.onBindHeaderViewHolder(holder, position);
                View header = holder.itemView;
                // A header inflated without layout params is given full width and its natural
                // height.
                if (header.getLayoutParams() == null) {
                    header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                // Width is fixed to the list's inner width, while height is unspecified so the
                // header takes its own wrapped height.
                int widthSpec = View.MeasureSpec.makeMeasureSpec(
                        parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight(), View.MeasureSpec.EXACTLY);
                int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                header.measure(ViewGroup.getChildMeasureSpec(widthSpec, 0, header.getLayoutParams().width),
                        ViewGroup.getChildMeasureSpec(heightSpec, 0, header.getLayoutParams().height));
                // Laid out at the origin; onDrawOver moves the canvas to the header's place.
                header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
                mHeaders.put(headerId, holder);
            }
            return holder.itemView;
        }

        @Override
        public void invalidate() {
            mHeaders.clear();
        }
    }
}
