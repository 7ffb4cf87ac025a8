/*
 * Shows groups in an expandable list. Each parent row is a JsonObject from the inherited mData,
 * showing its "name" and "count" in item_assort_header with an expand-state image taken from
 * group_state_array. Each child row shows one group in item_contact with its name, id and declared
 * text. The avatar depends on whether the logged-in user's duid equals the group's "owner". The
 * data, inflater, context and state-image array all come from BaseExpandableAdapter.
 */
package com.fenlatro.doctor.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.fenlatro.doctor.R;
import com.fenlatro.doctor.app.AppContext;
import com.fenlatro.doctor.helper.JsonUtil;

/**
 * 群列表
 */
public class GroupExpandableAdapter extends BaseExpandableAdapter {

    /**
     * A scratch field that is overwritten on every getChildView call with the holder of the row
     * being built; it carries no state between rows.
     */
    ViewChild mViewChild;

    static class ViewChild {

        ImageView mAvatar;
        TextView tv_name;
        TextView tv_desc;
    }

    public GroupExpandableAdapter(Context context) {
        super(context);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // convertView is ignored, so a new header view is inflated on every call.
        View view = LinearLayout.inflate(context, R.layout.item_assort_header, null);
        TextView group_title = (TextView) view.findViewById(R.id.tv_title);
        TextView group_count = (TextView) view.findViewById(R.id.tv_count);
        ImageView group_state = (ImageView) view.findViewById(R.id.img_avatar);

        JsonObject json = mData.get(groupPosition);
        group_title.setText(JsonUtil.getString(json, "name"));
        group_count.setText(JsonUtil.getString(json, "count"));

        // group_state_array[0] is used for a collapsed group and [1] for an expanded one, so the
        // array needs at least two entries.
        if (!isExpanded) {//关闭的状态
            group_state.setImageResource(group_state_array[0]);
        } else {//打开
            group_state.setImageResource(group_state_array[1]);
        }
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // A new row caches its views in a ViewChild stored as the tag, and a recycled row reads
        // them back, avoiding repeated findViewById calls.
        if (convertView == null) {
            mViewChild = new ViewChild();
            convertView = mInflater.inflate(R.layout.item_contact, null);
            mViewChild.mAvatar = (ImageView) convertView.findViewById(R.id.avatar_view);
            mViewChild.tv_name = (TextView) convertView.findViewById(R.id.tv_username);
            mViewChild.tv_desc = (TextView) convertView.findViewById(R.id.tv_diagnose);
            convertView.setTag(mViewChild);
        } else {
            mViewChild = (ViewChild) convertView.getTag();
        }

        JsonObject json = (JsonObject)getChild(groupPosition, childPosition);
        if (json != null) {
            // Calls equals on the duid, so the login user and its duid must be non-null when a
            // child row is drawn.
            String owner = AppContext.context().getLoginUser().getDuid();
            mViewChild.mAvatar.setImageResource(owner.equals(JsonUtil.getString(json, "owner")) ? R.drawable.group_photo_owner : R.drawable.group_photo);
            mViewChild.tv_name.setText(JsonUtil.getString(json, "name"));
            // The description has two lines: the group id after its label, then the declared text.
            String desc = String.format("群ID: %s\n%s", JsonUtil.getString(json, "groupId"), JsonUtil.getString(json, "declared"));
            mViewChild.tv_desc.setText(desc);
        }
        return convertView;
    }
}
