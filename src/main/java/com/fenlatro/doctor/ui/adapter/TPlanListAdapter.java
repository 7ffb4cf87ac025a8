/*
 * Shows follow-up plan templates as RecyclerView rows, each inflated from the layout given to the
 * constructor, and supplies the callbacks a StickyRecyclerHeadersDecoration needs to group them.
 * The header id of a row is its template's issys value, so the decoration starts a new header
 * wherever that value changes between neighbouring rows. The adapter's click and long-click
 * listeners are handed to each holder when it is made, and the holder reports the adapter position
 * back through them.
 */
package com.fenlatro.doctor.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenlatro.doctor.R;
import com.fenlatro.doctor.model.TempPlanList;
import com.fenlatro.doctor.ui.adapter.sticky_adapter.StickyRecyclerHeadersAdapter;
import com.fenlatro.doctor.ui.base.BaseRecyViewAdapter;
import com.fenlatro.doctor.ui.viewholder.BaseViewHolder;

/**
 * Follow-up plan templates (TempPlanList.TplsEntity) in the given row layout, under sticky headers
 * that part the system templates (issys 1) from the doctor's own.
 */
public class TPlanListAdapter extends BaseRecyViewAdapter
        implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

    /**
     * Row layout resource used for every row; it must contain a TextView with id tv_name, because
     * TplViewHolder looks that view up and writes the name into it.
     */
    private int layout;

    public TPlanListAdapter(Context context, int layout) {
        // getViewHolder inflates rows with this inherited inflater, so it has to be set before the
        // list creates its first holder.
        this.inflater = LayoutInflater.from(context);
        this.layout = layout;
    }

    @Override
    protected RecyclerView.ViewHolder getViewHolder(ViewGroup viewGroup, int viewType) {
        TplViewHolder holder = new TplViewHolder(inflater.inflate(layout, viewGroup, false));
        // The adapter's listeners as they stand when the holder is made are passed into it.
        holder.setItemClickListener(itemOptionClickListener);
        holder.setItemLongClickListener(itemOptionLongClickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TplViewHolder) holder).setViewData((TempPlanList.TplsEntity) getItem(position));
    }

    @Override
    public long getHeaderId(int position) {
        // Returns -1 for a missing item; the decoration draws no header for a negative id. A
        // system template (issys 1) gets header id 1, and a template with issys 0 gets 0.
        TempPlanList.TplsEntity tpl = getItem(position);
        return tpl == null ? -1 : tpl.getIssys();
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_header, parent, false);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is made just to wrap
        // the header view.
        return new RecyclerView.ViewHolder(view) {};
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The decoration's cache binds one header per header id, so the label comes from the first
        // template bound for that id.
        TempPlanList.TplsEntity tpl = getItem(position);
        // Any issys other than 1 is labelled as a custom template; the root of item_header must be
        // a TextView, because itemView is cast to one.
        if (tpl != null) {
            ((TextView) holder.itemView).setText(tpl.getIssys() == 1 ? "系统模板" : "自定义模板");
        }
    }

    static class TplViewHolder extends BaseViewHolder<TempPlanList.TplsEntity> {

        TextView mTvName;

        TplViewHolder(View view) {
            super(view);
        }

        @Override
        public void initView(View view) {
            mTvName = (TextView) view.findViewById(R.id.tv_name);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }

        @Override
        public void setViewData(TempPlanList.TplsEntity item) {
            mTvName.setText(item.getName());
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while a change is pending,
            // and that value is passed on unchecked.
            if (itemClickListener != null) itemClickListener.onItemClick(getAdapterPosition(), v);
        }

        @Override
        public boolean onLongClick(View v) {
            if (itemLongClickListener != null) itemLongClickListener.onItemLongClick(getAdapterPosition(), v);
            // Returns true even when no listener is set, so the long press is always consumed;
            // TimeLineAdapter returns false in that case.
            return true;
        }
    }
}
