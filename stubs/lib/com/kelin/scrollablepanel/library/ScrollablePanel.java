/*
 * Stand-in for the ScrollablePanel library (not served by any registry): a table that scrolls
 * both ways, with one view per cell made and bound through its PanelAdapter. Cells of a column
 * share the column's width (a TableLayout inside a horizontal and a vertical scroll view).
 */
package com.kelin.scrollablepanel.library;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;

/**
 * Shows the cells of the adapter given to {@link #setPanelAdapter}.
 */
public class ScrollablePanel extends ScrollView {
    private final TableLayout mTable;

    public ScrollablePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        HorizontalScrollView horizontal = new HorizontalScrollView(context);
        mTable = new TableLayout(context);
        horizontal.addView(mTable);
        addView(horizontal);
    }

    /**
     * All cells are built at once. Unlike the library, headers scroll away and nothing is
     * recycled.
     */
    public void setPanelAdapter(PanelAdapter adapter) {
        mTable.removeAllViews();
        for (int row = 0; row < adapter.getRowCount(); row++) {
            TableRow tableRow = new TableRow(getContext());
            for (int column = 0; column < adapter.getColumnCount(); column++) {
                RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(tableRow,
                        adapter.getItemViewType(row, column));
                adapter.onBindViewHolder(holder, row, column);
                tableRow.addView(holder.itemView);
            }
            mTable.addView(tableRow);
        }
    }
}
