package com.fenlatro.doctor.ui.adapter;

import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fenlatro.doctor.databinding.ItemDrugDetaBinding;
import com.fenlatro.doctor.model.DrugRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * The drugs of a drug record being written, one item_drug_deta row each. The list set with
 * setmData is shared, not copied: its owner adds to it and calls notifyDataSetChanged.
 */
public class DrugListAdapter extends BaseAdapter {

    private List<DrugRecord> mData = new ArrayList<>();

    public void setmData(List<DrugRecord> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public DrugRecord getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemDrugDetaBinding binding;
        if (convertView == null) {
            binding = ItemDrugDetaBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        } else {
            binding = DataBindingUtil.getBinding(convertView);
        }
        binding.setRecord(getItem(position));
        binding.executePendingBindings();
        return binding.getRoot();
    }
}
