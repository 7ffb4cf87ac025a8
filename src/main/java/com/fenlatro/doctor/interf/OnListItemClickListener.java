/*
 * Callback for a list item click, giving its position and clicked view.
 */
package com.fenlatro.doctor.interf;

import android.view.View;

/**
 * 列表单击事件接口
 */

public interface OnListItemClickListener {

    void onItemClick(int position, View view);
}
