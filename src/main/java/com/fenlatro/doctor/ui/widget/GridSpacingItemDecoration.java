package com.fenlatro.doctor.ui.widget;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even gaps between the cells of a GridLayoutManager list, also for cells spanning several
 * columns. The first headerNum items get no gap.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private final int spacing;
    private final int headerNum;

    /**
     * @param spanCount the layout manager's column count
     * @param spacing   gap in pixels
     * @param headerNum items at the start that get no gap
     */
    public GridSpacingItemDecoration(int spanCount, int spacing, int headerNum) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.headerNum = headerNum;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Headers get zero offsets. A view being removed reports -1 and also lands here whenever
        // headerNum ≥ 0.
        if (parent.getChildAdapterPosition(view) < headerNum) {
            return;
        }
        // Needs a GridLayoutManager, since other layout params make this cast throw.
        GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        int column = lp.getSpanIndex();
        outRect.left = column * spacing / spanCount;
        // Each cell's left and right shares add up so that every column keeps the same width. With
        // 3 columns and 30 px, columns 0, 1 and 2 get left/right 0/20, 10/10 and 20/0.
        outRect.right = spacing - (column + lp.getSpanSize()) * spacing / spanCount;
        // Cells get no top gap; the bottom gap alone separates the rows.
        outRect.bottom = spacing;
    }
}
