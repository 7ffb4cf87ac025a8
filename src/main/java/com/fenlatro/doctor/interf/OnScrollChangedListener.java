/*
 * Callback invoked with the RecyclerView whose scroll position has changed.
 */
package com.fenlatro.doctor.interf;

import android.support.v7.widget.RecyclerView;

/**
 * RecyclerView 滚动事件监听
 */
public interface OnScrollChangedListener {

    void onScrollChanged(RecyclerView view);

}
