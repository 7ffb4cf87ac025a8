/*
 * Lists article categories, held as Gson JsonObjects, in a RecyclerView with sticky headers
 * grouped by the integer uid field. Each row is an ArticleTypeViewHolder that receives the click
 * and long-click listeners held at the moment it is created. Header ids come directly from uid.
 * The header text depends only on whether uid is zero and on the type passed to the constructor.
 */
package com.fenlatro.doctor.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.fenlatro.doctor.R;
import com.fenlatro.doctor.helper.JsonUtil;
import com.fenlatro.doctor.interf.OnListItemClickListener;
import com.fenlatro.doctor.ui.adapter.sticky_adapter.StickyRecyclerHeadersAdapter;
import com.fenlatro.doctor.ui.base.BaseRecyViewAdapter;
import com.fenlatro.doctor.ui.viewholder.ArticleTypeViewHolder;

public class ArticleTypeListAdapter extends BaseRecyViewAdapter implements
		StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

	/**
	 * Only the value 1 produces the 专题 labels; every other value produces the 分类 labels.
	 */
	private int mType;

	public ArticleTypeListAdapter(int type) {
		super();
		this.mType = type;
	}

	@Override
	public void setItemOptionClickListener(
			OnListItemClickListener itemOptionClickListener) {
		this.itemOptionClickListener = itemOptionClickListener;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {
		if (viewHolder.getItemViewType() == VIEW_TYPE_ITEM) {
			if (viewHolder == null) {
				return;
			}
			// The check compares exact classes, so a subclass of ArticleTypeViewHolder would be
			// left unbound.
			if (ArticleTypeViewHolder.class.equals(viewHolder.getClass())) {
				ArticleTypeViewHolder tv = (ArticleTypeViewHolder) viewHolder;
				JsonObject json = (JsonObject) getItem(pos);
				tv.setViewData(json);
			}

		}
	}

	@Override
	protected RecyclerView.ViewHolder getViewHolder(ViewGroup viewGroup,
			int viewType) {
		View itemView = inflater.inflate(R.layout.item_article_type, viewGroup,
				false);
		ArticleTypeViewHolder viewHolder = new ArticleTypeViewHolder(itemView);
		viewHolder.setItemClickListener(itemOptionClickListener);
		// Both listeners are copied into the holder when it is created, so they must be set before
		// the list builds its rows.
		viewHolder.setItemLongClickListener(itemOptionLongClickListener);
		return viewHolder;
	}

	@Override
	public long getHeaderId(int position) {
		long id = -1;
		JsonObject json = (JsonObject) getItem(position);
		if (json != null) {
			// Each distinct uid gives its own header id, but the header text only separates zero
			// from non-zero. For example, rows with uid 5 and uid 7 get two headers that both show
			// the doctor label.
			id = JsonUtil.getInt(json, "uid");
		}
		return id;
	}

	@Override
	public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
		View view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.item_header, parent, false);
		return new RecyclerView.ViewHolder(view) {
		};
	}

	@Override
	public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder,
			int position) {
		JsonObject json = (JsonObject) getItem(position);
		if (json == null) {
			return;
		}
		TextView textView = (TextView) holder.itemView;
		if (this.mType == 1) {
			textView.setText(JsonUtil.getInt(json, "uid") == 0 ? "系统专题" : "医生专题");
		} else {

			textView.setText(JsonUtil.getInt(json, "uid") == 0 ? "系统分类" : "医生分类");
		}

	}

}
