/*
 * Lists records held as JsonObjects, converting each one to a FareRecord with Gson and binding it
 * to BR.record in the layout given to the constructor. It also acts as a sticky-header adapter
 * that groups rows by the date in their "faretime" field. getHeaderId turns that date into a
 * millisecond value, so adjacent rows with equal ids share one header. onBindHeaderViewHolder
 * writes the same parsed date, formatted by DateUtils.formatDate, into the header row.
 */
package com.fenlatro.doctor.ui.adapter;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.fenlatro.doctor.BR;
import com.fenlatro.doctor.R;
import com.fenlatro.doctor.helper.DateUtils;
import com.fenlatro.doctor.helper.JsonUtil;
import com.fenlatro.doctor.interf.OnListItemClickListener;
import com.fenlatro.doctor.model.FareRecord;
import com.fenlatro.doctor.ui.adapter.sticky_adapter.StickyRecyclerHeadersAdapter;
import com.fenlatro.doctor.ui.base.BaseRecyViewAdapter;
import com.fenlatro.doctor.ui.viewholder.BindingViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FareRecordListAdapter extends BaseRecyViewAdapter
        implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

    private int layout;

    public FareRecordListAdapter(int layout) {
        this.layout = layout;
    }

    @Override
    public void setItemOptionClickListener(OnListItemClickListener itemOptionClickListener) {
        this.itemOptionClickListener = itemOptionClickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {
        int viewType = viewHolder.getItemViewType();
        if (viewType == VIEW_TYPE_ITEM) {
            if (viewHolder != null) {
                JsonObject json = (JsonObject) getItem(pos);
                BindingViewHolder holder = (BindingViewHolder) viewHolder;
                // Each bind parses the JSON into a new FareRecord with a new Gson instance; the
                // binding holds the parsed object, not the JsonObject.
                holder.getBinding().setVariable(BR.record, new Gson().fromJson(json, FareRecord.class));
                holder.getBinding().executePendingBindings();
            }
        }
    }

    @Override
    protected RecyclerView.ViewHolder getViewHolder(ViewGroup viewGroup, int viewType) {
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(viewGroup.getContext()), layout, viewGroup, false);
        BindingViewHolder holder = new BindingViewHolder(binding.getRoot());
        // Only the click listener is passed on. Long-click listeners set on the base adapter never
        // reach these holders.
        holder.setItemClickListener(itemOptionClickListener);
        holder.setBinding(binding);
        return holder;
    }

    @Override
    public long getHeaderId(int position) {
        // -1 is the shared header id for rows with no item or with an empty faretime, so all such
        // rows fall under one header.
        long headerId = -1;
        Object obj = getItem(position);
        if (obj == null) return headerId;
        String fareTime = JsonUtil.getString((JsonObject)obj, "faretime");
        // A new SimpleDateFormat is created on each call, so no formatter state is shared between
        // calls.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        if (TextUtils.isEmpty(fareTime)) return headerId;
        Date fareDate = DateUtils.toDate(fareTime, format);
        // The id is the millisecond value of the Date that DateUtils.toDate returns for the
        // yyyy-MM-dd pattern. Two records parsed to the same Date therefore share a header.
        headerId = fareDate.getTime();
        return headerId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_header, parent, false);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the header
        // view.
        return new RecyclerView.ViewHolder(view) {};
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        JsonObject item = (JsonObject)getItem(position);
        if (item == null) return;
        // The root view of item_header must be a TextView, or this cast throws ClassCastException.
        TextView textView = (TextView)holder.itemView;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // Unlike getHeaderId, this does not check for an empty faretime before parsing.
        Date fareDate = DateUtils.toDate(JsonUtil.getString(item, "faretime"), format);
        textView.setText(DateUtils.formatDate(fareDate));
    }
}
