/*
 * Callback receiving the position of a list item that was slid.
 */
package com.fenlatro.doctor.interf;

/**
 * 列表滑动事件接口
 */

public interface OnListItemSlideListener {

    void onItemSlide(int position);
}
