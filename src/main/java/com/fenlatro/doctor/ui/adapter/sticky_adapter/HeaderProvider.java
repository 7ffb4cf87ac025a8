package com.fenlatro.doctor.ui.adapter.sticky_adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Interface for instantiating and binding header views.
 */
public interface HeaderProvider {

    /**
     * @param parent the RecyclerView the header belongs to.
     * @param position an item of the underlying collection of an adapter.
     * @return A header view for the item at the given position.
     */
    View getHeader(RecyclerView parent, int position);

    /**
     * Invalidates the internal handled list of headers.
     */
    void invalidate();
}
