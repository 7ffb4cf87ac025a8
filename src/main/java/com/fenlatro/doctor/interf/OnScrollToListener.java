/*
 * Callback asking a list to scroll to the given offset position.
 */
package com.fenlatro.doctor.interf;

/**
 * 让列表滚动到指定位置
 */

public interface OnScrollToListener {

    void scrollTo(int offsetPosition);
}
