/*
 * Callback for a long press on a list item, with position and view.
 */
package com.fenlatro.doctor.interf;

import android.view.View;

/**
 *  列表长按事件接口
 */

public interface OnListItemLongClickListener {

    void onItemLongClick(int position, View view);

}
