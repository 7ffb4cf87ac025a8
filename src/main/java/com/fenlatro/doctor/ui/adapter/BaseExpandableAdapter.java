/*
 * Shared data handling for expandable lists whose groups are Gson JsonObjects, where a group's
 * children are the objects in its "list" array. Subclasses supply the group and child views, while
 * this base class gives counts, items and position-based ids from mData. setmData replaces the
 * list, refreshes the view, and then tells an optional listener that the load succeeded.
 */
package com.fenlatro.doctor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseExpandableListAdapter;

import com.google.gson.JsonObject;
import com.fenlatro.doctor.R;
import com.fenlatro.doctor.interf.OnRefreshDataListener;

import java.util.List;

public abstract class BaseExpandableAdapter extends BaseExpandableListAdapter {

    protected OnRefreshDataListener  refreshDataListener;
    /**
     * Index 0 is the collapsed-state icon and index 1 the expanded-state icon, as
     * ContactExpandableAdapter.getGroupView reads them.
     */
    protected int[]               group_state_array = new int[]{
            R.drawable.icon_train_right,
            R.drawable.icon_train_down
    };
    protected LayoutInflater      mInflater;
    protected List<JsonObject> mData;
    protected Context             context;

    public BaseExpandableAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * The list is stored by reference, and notifyDataSetChanged runs before the listener callback,
     * so the listener is notified after the view has been asked to redraw. Passing null leaves
     * zero groups.
     */
    public void setmData(List<JsonObject> mData) {
        this.mData = mData;
        notifyDataSetChanged();
        if (refreshDataListener != null) {
            refreshDataListener.onRefreshComplete("success");
        }
    }


    @Override
    public int getGroupCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        int count = 0;
        // A null list, an out-of-range position, a null group, or a missing or non-array "list"
        // all give 0 children. For example, a group containing "list" with three elements reports
        // 3.
        if (mData != null && ( groupPosition < mData.size()) && mData.get(groupPosition) != null) {
            JsonObject group = mData.get(groupPosition);
            if (group.has("list") && group.get("list").isJsonArray()) {
                count = group.getAsJsonArray("list").size();
            }
        }
        return count;

    }

    @Override
    public Object getGroup(int groupPosition) {
        // Unlike the count methods, this has no range check, so groupPosition must be below
        // getGroupCount().
        return mData == null ?  null : mData.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        JsonObject json = null;
        if (mData != null && ( groupPosition < mData.size()) && mData.get(groupPosition) != null) {
            JsonObject group = mData.get(groupPosition);
            if (group.has("list") && group.get("list").isJsonArray()) {
                // childPosition is not range-checked, and every element of "list" must be a JSON
                // object, or getAsJsonObject throws.
                json = group.getAsJsonArray("list").get(childPosition).getAsJsonObject();
            }
        }
        return json;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids equal positions and hasStableIds returns false, so an item's id changes whenever the
        // data is reordered.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public void setRefreshDataListener(OnRefreshDataListener refreshDataListener) {
        this.refreshDataListener = refreshDataListener;
    }
}
