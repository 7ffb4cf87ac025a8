package com.fenlatro.doctor.ui.adapter.sticky_adapter;

import android.support.v7.widget.RecyclerView;

/**
 * Provides orientation and layout information for RecyclerView.
 */
public interface OrientationProvider {

    /**
     *
     * @param recyclerView The attached RecyclerView.
     * @return Either LinearLayoutManager.HORIZONTAL or LinearLayoutManager.VERTICAL.
     */
    int getOrientation(RecyclerView recyclerView);

    /**
     * @param recyclerView The attached RecyclerView.
     * @return true, if the RecyclerView's items are laid out in "reverse" order.
     */
    boolean isReverseLayout(RecyclerView recyclerView);
}
