/*
 * Shows one line of text per item in a RecyclerView, and the type given at construction decides
 * what each item is. With type 0 the item is a JsonObject whose four fields are joined with bars.
 * With type 3 it is a JsonObject whose title is shown. With any other type the item must already
 * be a String.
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
import com.fenlatro.doctor.ui.viewholder.SimpleTextViewHolder;

public class CommonTextListAdapter extends BaseRecyViewAdapter {

	private int mType;

	@Override
	public void setItemOptionClickListener(
			OnListItemClickListener itemOptionClickListener) {
		this.itemOptionClickListener = itemOptionClickListener;
	}

	public CommonTextListAdapter(int type) {
		super();
		this.mType = type;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {
		String value;
		// The exact class comparison means only plain SimpleTextViewHolder instances are bound.
		if (SimpleTextViewHolder.class.equals(viewHolder.getClass())) {
			SimpleTextViewHolder tv = (SimpleTextViewHolder) viewHolder;
			Object item = getItem(pos);
			if (mType == 0) {
				JsonObject json = (JsonObject) item;
				// Gson's get returns null for a missing key, so all four keys must be present. For
				// example, zm "A", gg "B", bz "C" and cd "D" produce "A|B|C|D".
				String zm = json.get("zm").getAsString();
				String gg = json.get("gg").getAsString();
				String bz = json.get("bz").getAsString();
				String cd = json.get("cd").getAsString();
				value = String.format("%s|%s|%s|%s", zm, gg, bz, cd);
			} else if (mType == 3) {
				JsonObject json = (JsonObject) item;
				value = JsonUtil.getString(json, "title");
			}else {
				// For any type other than 0 or 3, the cast requires each item to be a String.
				value = (String) item;
			}
			tv.setViewData(value);
		}
	}

	@Override
	protected RecyclerView.ViewHolder getViewHolder(ViewGroup viewGroup,
			int viewType) {
		View view = inflater.inflate(R.layout.item_list_text, viewGroup, false);

		SimpleTextViewHolder viewHolder = new SimpleTextViewHolder(view);
		viewHolder.setItemClickListener(itemOptionClickListener);
		viewHolder.setItemLongClickListener(itemOptionLongClickListener);
		return viewHolder;
	}

}
