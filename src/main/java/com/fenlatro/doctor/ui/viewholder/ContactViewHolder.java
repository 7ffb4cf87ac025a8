/*
 * Finds the name and description TextViews once in initView and fills them from either a contact
 * or a group through two setViewData overloads. Only the contact overload overrides the base, so a
 * group row needs the group overload called directly.
 */
package com.fenlatro.doctor.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import com.fenlatro.doctor.R;
import com.fenlatro.doctor.model.ContactGroupList;
import com.fenlatro.doctor.model.ContactList;

/**
 * A contact or group row: the name and, below it, the contact's description or the group's notice.
 * The avatar is set by the adapter.
 */
public class ContactViewHolder extends BaseViewHolder<ContactList.ContactEntity> {

    TextView mTvName;
    TextView mTvDesc;

    public ContactViewHolder(View view) {
        super(view);
    }

    @Override
    public void initView(View itemView) {
        // Only clicks are registered here; onLongClick returns false and is not hooked up.
        itemView.setOnClickListener(this);
        mTvName = (TextView) itemView.findViewById(R.id.tv_username);
        mTvDesc = (TextView) itemView.findViewById(R.id.tv_diagnose);
    }

    @Override
    public void setViewData(ContactList.ContactEntity item) {
        mTvName.setText(item.getName());
        mTvDesc.setText(item.getDesc());
    }

    public void setViewData(ContactGroupList.GroupsEntity item) {
        mTvName.setText(item.getName());
        mTvDesc.setText(item.getDeclared());
    }

    @Override
    public void onClick(View v) {
        // Reports the holder's current adapter position together with the tapped view.
        if (itemClickListener != null)
            itemClickListener.onItemClick(getAdapterPosition(), v);
    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }
}
