/*
 * Shows suggested articles in a RecyclerView with sticky section headers, grouping rows by each
 * entity's collect value. The base adapter supplies items through getItem and asks getViewHolder
 * for row holders. This class binds each row to a KnowViewHolder and builds a plain TextView
 * header whose text depends on collect. The type given at construction is passed to every row
 * holder and also chooses which pair of header labels is used.
 */
package com.fenlatro.doctor.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenlatro.doctor.R;
import com.fenlatro.doctor.interf.OnListItemClickListener;
import com.fenlatro.doctor.model.ArticleList;
import com.fenlatro.doctor.model.Constants;
import com.fenlatro.doctor.ui.adapter.sticky_adapter.StickyRecyclerHeadersAdapter;
import com.fenlatro.doctor.ui.base.BaseRecyViewAdapter;
import com.fenlatro.doctor.ui.viewholder.KnowViewHolder;

public class ArticleGroupAdapter extends BaseRecyViewAdapter implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

    /**
     * Passed to each KnowViewHolder and compared with Constants.USER_PUSH_ARTICLE to choose the
     * header wording.
     */
    private int   mType;

    public ArticleGroupAdapter(int type) {
        super();
        this.mType = type;
    }


    @Override
    public void setItemOptionClickListener(OnListItemClickListener itemOptionClickListener) {
        // getViewHolder reads this field when it creates a holder, so the listener must be set
        // before rows are created, or those holders keep the old value.
        this.itemOptionClickListener = itemOptionClickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {

        if (viewHolder.getItemViewType() == VIEW_TYPE_ITEM) {
            if (viewHolder == null) {
                return;
            }
            // The cast requires every item in the list to be an ArticleList.SuggestsEntity; any
            // other type throws ClassCastException.
            ArticleList.SuggestsEntity entity = (ArticleList.SuggestsEntity) getItem(pos);
            KnowViewHolder tv = (KnowViewHolder) viewHolder;
            tv.setViewData(entity);
        }
    }

    @Override
    protected RecyclerView.ViewHolder getViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = inflater.inflate(R.layout.item_know, viewGroup, false);
        KnowViewHolder viewHolder = new KnowViewHolder(itemView,mType);
        viewHolder.setItemClickListener(itemOptionClickListener);
        return viewHolder;
    }

    @Override
    public long getHeaderId(int position) {
        // When there is no entity at the position the id is -1; otherwise it is the collect value.
        // Items with equal collect values therefore share a header id; for example, collect values
        // 0, 0, 1 give two header ids, 0 and 1.
        long id = -1;
        ArticleList.SuggestsEntity  entity =  (ArticleList.SuggestsEntity)getItem(position);
        if (entity != null) {
            id = entity.getCollect();
        }
        return id;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_header, parent, false);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is needed to wrap
        // the header view.
        return new RecyclerView.ViewHolder(view) {};
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        ArticleList.SuggestsEntity  entity =  (ArticleList.SuggestsEntity)getItem(position);
        if (entity == null) {
            return;
        }
        // The cast requires the root view of item_header to be a TextView.
        TextView textView = (TextView) holder.itemView;
        // A collect value of 0 selects the system label and any other value selects the doctor
        // label. For example, with mType equal to USER_PUSH_ARTICLE and collect 2, the header
        // reads 医生专题.
        if (mType == Constants.USER_PUSH_ARTICLE) {
            textView.setText(entity.getCollect() == 0 ?  "系统专题" : "医生专题");
        } else {

            textView.setText(entity.getCollect() == 0 ?  "系统文章" : "医生收藏");
        }

    }


}
