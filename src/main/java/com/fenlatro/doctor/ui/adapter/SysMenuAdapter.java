/*
 * Builds a two-level menu from JsonObjects keyed by "level". Level 1 rows become titles
 * (item_list_text with a MenuTitleViewHolder that receives the "title" string). Level 2 rows
 * become menu entries (item_menu_sys with a MenuViewHolder that receives the whole object).
 * getItemViewType maps each item to a view type, getViewHolder builds the matching holder, and
 * onBindViewHolder dispatches on the same two constants. The click listener is copied into holders
 * when they are created.
 */
package com.fenlatro.doctor.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.fenlatro.doctor.R;
import com.fenlatro.doctor.helper.JsonUtil;
import com.fenlatro.doctor.interf.OnListItemClickListener;
import com.fenlatro.doctor.ui.base.BaseRecyViewAdapter;
import com.fenlatro.doctor.ui.viewholder.MenuTitleViewHolder;
import com.fenlatro.doctor.ui.viewholder.MenuViewHolder;

public class SysMenuAdapter extends BaseRecyViewAdapter {

    @Override
    public void setItemOptionClickListener(OnListItemClickListener itemOptionClickListener) {
        this.itemOptionClickListener = itemOptionClickListener;
    }

    /**
     * These two values link getItemViewType, getViewHolder and onBindViewHolder. Changing one
     * requires all three to agree.
     */
    private static final int VIEW_TYPE_MENU = 200;
    private static final int VIEW_TYPE_TITLE = 300;

    @Override
    public int getItemViewType(int position) {
        JsonObject object = (JsonObject)getItem(position);
        // Example: an item with level 1 maps to 300 and gets a title row. Any level other than 1
        // or 2 falls back to the base class's type, for which getViewHolder here builds no holder
        // and onBindViewHolder binds nothing.
        int level = JsonUtil.getInt(object, "level");
        return (level==1)? VIEW_TYPE_TITLE : (level == 2)? VIEW_TYPE_MENU : super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {
        int viewType = viewHolder.getItemViewType();
        if (viewType == VIEW_TYPE_TITLE) {
            JsonObject obj = (JsonObject)getItem(pos);
            MenuTitleViewHolder holder = (MenuTitleViewHolder)viewHolder;
            holder.setViewData(JsonUtil.getString(obj, "title"));
        } else
        if (viewType == VIEW_TYPE_MENU) {
            JsonObject obj = (JsonObject)getItem(pos);
            MenuViewHolder holder = (MenuViewHolder)viewHolder;
            // Menu rows receive the whole JSON object; which fields they show is decided by
            // MenuViewHolder.
            holder.setViewData(obj);
        }
    }

    @Override
    protected RecyclerView.ViewHolder getViewHolder(ViewGroup viewGroup, int viewType) {
        // This stays null for any view type other than title or menu.
        RecyclerView.ViewHolder holder = null;
        if (viewType == VIEW_TYPE_TITLE) {
            View view = this.inflater.inflate(R.layout.item_list_text, viewGroup, false);
            MenuTitleViewHolder titleHolder = new MenuTitleViewHolder(view);
            titleHolder.setItemClickListener(itemOptionClickListener);
            holder = titleHolder;
        }
        else if (viewType == VIEW_TYPE_MENU) {
            View view = this.inflater.inflate(R.layout.item_menu_sys, viewGroup, false);
            MenuViewHolder menuHolder = new MenuViewHolder(view);
            menuHolder.setItemClickListener(itemOptionClickListener);
            holder = menuHolder;
        }
        return holder;
    }
}
