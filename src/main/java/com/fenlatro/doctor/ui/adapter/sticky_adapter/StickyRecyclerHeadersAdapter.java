package com.fenlatro.doctor.ui.adapter.sticky_adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Interface for adapters that supply sticky header views.
 *
 * @param <VH> a subclass of {@link RecyclerView.ViewHolder} to be used with {@link android.support.v7.widget.RecyclerView.Adapter}.
 */

public interface StickyRecyclerHeadersAdapter<VH extends RecyclerView.ViewHolder> { /**
	 * Returns the header id for the item at the given position.
	 * @param position the item position.
	 * @return the header id.
	 */
	long getHeaderId(int position);

	/**
	 * Returns a new {@link RecyclerView.ViewHolder} to represent a header.
     * @see RecyclerView.Adapter#onCreateViewHolder(ViewGroup, int)
	 */
    VH onCreateHeaderViewHolder(ViewGroup parent);

	/**
	 * Binds the data for the header at the given position to the given {@link RecyclerView.ViewHolder}.
	 * @see RecyclerView.Adapter#onBindViewHolder(RecyclerView.ViewHolder, int)
	 */
	void onBindHeaderViewHolder(VH holder, int position);

	/**
	 * @see RecyclerView.Adapter#getItemCount()
	 */
    int getItemCount();
}
