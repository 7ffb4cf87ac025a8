/*
 * Builds one row per step JsonObject and reads each value through JsonUtil. The names in the
 * step's items.testitems are joined into a single line, and that line is hidden when no names are
 * found. A list passed to setmData is kept by reference and shown as it is.
 */
package com.fenlatro.doctor.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.fenlatro.doctor.R;
import com.fenlatro.doctor.helper.JsonUtil;
import com.fenlatro.doctor.ui.base.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The steps of a follow-up plan, each given as its JSON: the day, what to do, and the
 * examinations and tests (items.testitems) to have.
 */
public class PlanMsgDetaAdapter extends BaseListAdapter<JsonObject> {

    public PlanMsgDetaAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void setmData(List<JsonObject> data) {
        // A null list becomes an empty one, so the adapter holds an empty list instead of null.
        mData = data == null ? new ArrayList<JsonObject>() : data;
        notifyDataSetChanged();
    }

    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_plan_deta, parent, false);
        }
        JsonObject step = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_days)).setText("第" + JsonUtil.getInt(step, "days") + "天");
        ((TextView) convertView.findViewById(R.id.tv_content)).setText(JsonUtil.getString(step, "content"));

        StringBuilder names = new StringBuilder();
        JsonElement items = step.get("items");
        // A missing items key, an items value that is an array or primitive, or an object without
        // testitems all leave names empty. If testitems is present but not an array,
        // getAsJsonArray throws, and getAsJsonObject below throws for any entry that is not an
        // object.
        if (items != null && items.isJsonObject() && items.getAsJsonObject().has("testitems")) {
            JsonArray tests = items.getAsJsonObject().getAsJsonArray("testitems");
            for (JsonElement e : tests) {
                // The separator goes before every name except the first, so the names a, b and c
                // give a、b、c.
                names.append(names.length() > 0 ? "、" : "").append(JsonUtil.getString(e.getAsJsonObject(), "name"));
            }
        }
        TextView tvItems = (TextView) convertView.findViewById(R.id.tv_items);
        tvItems.setText("检查检验: " + names);
        // Set on every bind because rows are reused: a row that showed tests must be hidden again
        // when the next step has none.
        tvItems.setVisibility(TextUtils.isEmpty(names) ? View.GONE : View.VISIBLE);
        return convertView;
    }
}
