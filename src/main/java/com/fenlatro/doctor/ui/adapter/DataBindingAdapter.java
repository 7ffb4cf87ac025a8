/*
 * Binds rows through Android data binding, setting one or two binding variables per item in a
 * layout supplied by the caller. The constructor chooses the mode. Mode 1 binds the whole item,
 * converting a JsonObject into itemClass with Gson unless the item already is that class. Mode 2
 * binds string values read from named JSON fields with JsonUtil.getString. Click and long-click
 * listeners are copied into each holder at creation, so they must be set before rows are created.
 */
package com.fenlatro.doctor.ui.adapter;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.fenlatro.doctor.helper.JsonUtil;
import com.fenlatro.doctor.ui.base.BaseRecyViewAdapter;
import com.fenlatro.doctor.ui.viewholder.BindingViewHolder;

/**
 * RecycleView adapter. <br>
 * 1. JSON to Object. <br>
 * 2. JSON to String. <br>
 */
public class DataBindingAdapter<T> extends BaseRecyViewAdapter {

    private int layout;
    private int variableId;
    private int variableId2;
    private Class itemClass;
    private String fieldName;
    private String fieldName2;
    /**
     * Holds 1 when the class constructor is used and 2 when either field-name constructor is used.
     * It selects the branch in onBindViewHolder.
     */
    private int paramNum;

    /**
     * JSON to Object.
     * @param layout      layout resource id
     * @param variableId  binding variable id
     * @param itemClass   object clazz
     */
    public DataBindingAdapter(int layout, int variableId, Class itemClass){
        this.layout = layout;
        this.variableId= variableId;
        this.itemClass = itemClass;
        this.paramNum = 1;
    }

    /**
     * JSON to String.
     * @param layout      layout resource id
     * @param variableId  binding variable id
     * @param fieldName   field name in json
     */
    public DataBindingAdapter(int layout, int variableId, String fieldName){
        this.layout = layout;
        this.variableId= variableId;
        this.fieldName = fieldName;
        this.paramNum = 2;
    }

    /**
     * JSON to String.
     * @param layout      layout resource id
     * @param variableId  binding variable id
     * @param fieldName   field name in json
     */
    public DataBindingAdapter(int layout, int variableId, String fieldName, int variableId2, String fieldName2){
        this.layout = layout;
        this.variableId= variableId;
        this.fieldName = fieldName;
        this.variableId2= variableId2;
        this.fieldName2 = fieldName2;
        this.paramNum = 2;
    }

    @Override
    protected RecyclerView.ViewHolder getViewHolder(ViewGroup view, int viewType) {
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(view.getContext()), layout, view, false);
        BindingViewHolder holder = new BindingViewHolder(binding.getRoot());
        holder.setItemClickListener(itemOptionClickListener);
        holder.setItemLongClickListener(itemOptionLongClickListener);
        holder.setBinding(binding);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = holder.getItemViewType();
        if (viewType == VIEW_TYPE_ITEM) {
            BindingViewHolder viewHolder = (BindingViewHolder)holder;
            Object obj = getItem(position);
            if (paramNum == 1) {
                // getClass() on a null item throws NullPointerException. An item that is not
                // exactly itemClass is cast to JsonObject, so any third type throws
                // ClassCastException.
                if (itemClass.equals(obj.getClass())) {
                    viewHolder.getBinding().setVariable(variableId, obj);
                } else {
                    JsonObject json = (JsonObject) obj;
                    // A new Gson instance is made on every bind of a JSON row.
                    obj = new Gson().fromJson(json, itemClass);
                    viewHolder.getBinding().setVariable(variableId, obj);
                }
            } else if (paramNum == 2) {
                // In string mode every item must be a JsonObject.
                JsonObject json = (JsonObject)obj;
                viewHolder.getBinding().setVariable(variableId, JsonUtil.getString(json, fieldName));
                // TextUtils.isEmpty covers both null and "", so the second variable is set only
                // when the five-argument constructor gave a non-empty field name.
                if (!TextUtils.isEmpty(fieldName2)) {
                    viewHolder.getBinding().setVariable(variableId2, JsonUtil.getString(json, fieldName2));
                }
            }
            // Forces the bindings to apply now rather than on the next frame, so a recycled row
            // does not briefly show its previous values.
            viewHolder.getBinding().executePendingBindings();
        }
    }
}
