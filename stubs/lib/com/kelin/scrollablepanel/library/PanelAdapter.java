/*
 * Stand-in for the ScrollablePanel library (not served by any registry): the adapter a
 * ScrollablePanel asks for its row and column counts, each cell's view type and each cell's view.
 */
package com.kelin.scrollablepanel.library;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Cells are addressed by row and column; row 0 and column 0 are the headers' places.
 */
public abstract class PanelAdapter {
    public abstract int getRowCount();

    public abstract int getColumnCount();

    /** The type handed to onCreateViewHolder for the cell; one type unless overridden. */
    public int getItemViewType(int row, int column) {
        return 0;
    }

    public abstract RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindViewHolder(RecyclerView.ViewHolder holder, int row, int column);
}
