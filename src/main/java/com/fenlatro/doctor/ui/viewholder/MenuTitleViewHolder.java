package com.fenlatro.doctor.ui.viewholder;

import android.view.View;

/**
 * The title of one group of the manager's menus (item_list_text), spanning the grid's row.
 */
public class MenuTitleViewHolder extends SimpleTextViewHolder {

    /**
     * Adds nothing to SimpleTextViewHolder; only its type is different.
     */
    public MenuTitleViewHolder(View view) {
        super(view);
    }
}
