package com.fenlatro.doctor.helper;

import android.support.v7.widget.PopupMenu;

public class MenuHelper {

    public static void showPopupMenu(PopupMenu menu, PopupMenu.OnMenuItemClickListener listener) {
        // Replaces any listener the menu already had, then shows it.
        menu.setOnMenuItemClickListener(listener);
        menu.show();
    }
}
