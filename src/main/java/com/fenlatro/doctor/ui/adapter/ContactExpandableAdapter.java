/*
 * Renders contacts in collapsible sections from the JSON groups held by BaseExpandableAdapter.
 * Each group row shows the group's name, its count, and an arrow icon for its expanded state. Each
 * child row shows a contact's name and description and chooses its avatar from the contact's link
 * type.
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
import com.fenlatro.doctor.helper.JsonUtil;

public class ContactExpandableAdapter extends BaseExpandableAdapter {

    public ContactExpandableAdapter(Context context) {
        super(context);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        // A new header view is inflated on every call and convertView is not used, so group rows
        // are never recycled.
        View view = LinearLayout.inflate(context, R.layout.item_assort_header, null);
        TextView group_title = (TextView) view.findViewById(R.id.tv_title);
        TextView group_count = (TextView) view.findViewById(R.id.tv_count);
        ImageView group_state = (ImageView) view.findViewById(R.id.img_avatar);

        // There is no null or range check here, so setmData must have supplied a list with a
        // non-null group at this position.
        JsonObject group = mData.get(groupPosition);
        group_title.setText(JsonUtil.getString(group, "name"));
        group_count.setText(JsonUtil.getString(group, "count"));
        if (!isExpanded) {
            group_state.setImageResource(group_state_array[0]);
        } else {
            group_state.setImageResource(group_state_array[1]);
        }

        return view;
    }

    /**
     * Holds the child holder from the most recent getChildView call; each call overwrites it, so
     * it is only meaningful during that call.
     */
    ViewChild mViewChild;

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        // On first use the views are looked up once and cached in the tag; a recycled convertView
        // gets them back from the tag, which avoids repeated findViewById calls.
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
        JsonObject child = (JsonObject)getChild(groupPosition,childPosition);
        if (child != null) {
            final String desc = JsonUtil.getString(child,"desc");
            mViewChild.tv_name.setText(JsonUtil.getString(child,"name"));
            // Every occurrence of "undefined" is removed, so "fever undefined" is shown as "fever
            // ".
            mViewChild.tv_desc.setText(desc.replace("undefined",""));
            // Only a linktype exactly equal to 医生 shows the doctor photo; any other value shows
            // the patient photo.
            if ("医生".equals(JsonUtil.getString(child,"linktype"))) {
                mViewChild.mAvatar.setImageResource(R.drawable.doctor_photo);
            } else  {
                mViewChild.mAvatar.setImageResource(R.drawable.patient_photo_f);
            }
        }
        return convertView;
    }

    /**
     * Declared static so that holders keep no reference to the enclosing adapter.
     */
    static class ViewChild {
        ImageView mAvatar;
        TextView  tv_name;
        TextView  tv_desc;
    }
}
