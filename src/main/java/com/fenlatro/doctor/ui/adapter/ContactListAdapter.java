/*
 * Shows contacts or contact groups in the item_contact row layout and provides two comparators
 * that order them by the first character of getPyHeaderChar(). The avatar image is picked once,
 * when a holder is created, from the type given to the constructor. Binding then passes each item
 * to the holder according to the item's exact runtime class. The click listener is copied into
 * each holder when it is created, so setItemOptionClickListener must be called before rows are
 * created for it to reach them.
 */
package com.fenlatro.doctor.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenlatro.doctor.R;
import com.fenlatro.doctor.interf.OnListItemClickListener;
import com.fenlatro.doctor.model.Constants;
import com.fenlatro.doctor.model.ContactGroupList;
import com.fenlatro.doctor.model.ContactList;
import com.fenlatro.doctor.ui.base.BaseRecyViewAdapter;
import com.fenlatro.doctor.ui.viewholder.ContactViewHolder;

import java.util.Comparator;

public class ContactListAdapter extends BaseRecyViewAdapter{

    /**
     * Compared with Constants.CONTACT_TYPE_DOCTOR and CONTACT_TYPE_PATIENT in getViewHolder; any
     * other value gets the group avatar.
     */
    private int type;

    public ContactListAdapter(int type) {
        this.type = type;
    }

    @Override
    public void setItemOptionClickListener(OnListItemClickListener itemOptionClickListener) {
        this.itemOptionClickListener = itemOptionClickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {
        // Only item rows whose holder is exactly ContactViewHolder are bound. Other view types and
        // holder subclasses fall through untouched.
        int viewType = viewHolder.getItemViewType();
        if (viewType == VIEW_TYPE_ITEM) {
            if (ContactViewHolder.class.equals(viewHolder.getClass())){
                ContactViewHolder holder = (ContactViewHolder)viewHolder;
                Object object = getItem(pos);
                if (object == null) return;
                // The check uses exact class equality, not instanceof. An item of any other class
                // leaves the recycled row showing whatever it was last bound to.
                if (object.getClass().equals(ContactList.ContactEntity.class)) {
                    ContactList.ContactEntity obj = (ContactList.ContactEntity) getItem(pos);
                    holder.setViewData(obj);
                } else
                if (object.getClass().equals(ContactGroupList.GroupsEntity.class)) {
                    ContactGroupList.GroupsEntity obj = (ContactGroupList.GroupsEntity) getItem(pos);
                    holder.setViewData(obj);
                }
            }
        }
    }

    @Override
    protected RecyclerView.ViewHolder getViewHolder(ViewGroup viewGroup, int viewType) {
        // The avatar is set at inflation, not in onBindViewHolder, so every row from this adapter
        // shows the same image whether it holds a contact or a group.
        View view = this.inflater.inflate(R.layout.item_contact, viewGroup, false);
        int avatar_id;
        // doctor photo
        if (type == Constants.CONTACT_TYPE_DOCTOR)
            avatar_id = R.drawable.doctor_photo;
        else
        // patient photo
        if (type == Constants.CONTACT_TYPE_PATIENT)
            avatar_id = R.drawable.patient_photo_m;
        else
            // default photo
            avatar_id = R.drawable.group_photo;
        ((ImageView) view.findViewById(R.id.avatar_view)).setImageResource(avatar_id);
        ContactViewHolder viewHolder = new ContactViewHolder(view);
        // The holder keeps the listener it is given here; replacing the adapter's listener later
        // does not update existing holders.
        viewHolder.setItemClickListener(itemOptionClickListener);
        return viewHolder;
    }


    /**
     * Compares only the first character of each header, using String.compareTo, which is
     * case-sensitive UTF-16 order. For example, "Bob" and "alice" give 'B' (66) minus 'a' (97) =
     * -31, so Bob sorts first. An empty header string makes substring(0, 1) throw
     * StringIndexOutOfBoundsException.
     */
    public static class ContactComparator implements Comparator<ContactList.ContactEntity> {

        @Override
        public int compare(ContactList.ContactEntity o1, ContactList.ContactEntity o2) {
            // The default 1 is kept when only the second header is null.
            int result = 1;
            // A null entity on either side makes the pair compare as equal.
            if (o1 == null || o2 == null){
                result = 0;
            }else {
                if (o1.getPyHeaderChar() != null && o2.getPyHeaderChar() != null) {
                    String c1 = o1.getPyHeaderChar().substring(0, 1);
                    String c2 = o2.getPyHeaderChar().substring(0, 1);
                    result = c1.compareTo(c2);
                }else {
                    // A null header sorts before any other, and two null headers are equal, so
                    // either order of a pair gives opposite results.
                    if (o2.getPyHeaderChar() != null)
                        result = -1;
                    else if (o1.getPyHeaderChar() == null)
                        result = 0;
                }
            }
            return result;
        }
    }

    /**
     * Orders group entities by the same rules ContactComparator applies to contacts.
     */
    public static class GroupComparator implements Comparator<ContactGroupList.GroupsEntity> {

        @Override
        public int compare(ContactGroupList.GroupsEntity o1, ContactGroupList.GroupsEntity o2) {
            // This 1 is the result when only o2's header is null, which puts o2 first.
            int result = 1;
            if (o1 == null || o2 == null){
                result = 0;
            }else {
                if (o1.getPyHeaderChar() != null && o2.getPyHeaderChar() != null) {
                    String c1 = o1.getPyHeaderChar().substring(0, 1);
                    String c2 = o2.getPyHeaderChar().substring(0, 1);
                    result = c1.compareTo(c2);
                }else {
                    // If o1's header is null and o2's is not, o1 comes first (-1). If both headers
                    // are null, the pair is equal (0).
                    if (o2.getPyHeaderChar() != null)
                        result = -1;
                    else if (o1.getPyHeaderChar() == null)
                        result = 0;
                }
            }
            return result;
        }
    }
}
