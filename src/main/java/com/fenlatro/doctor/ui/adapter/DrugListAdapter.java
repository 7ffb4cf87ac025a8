package com.fenlatro.doctor.ui.adapter;

import android.databinding.DataBindingUtil;
import android.view.View;
import android.view.ViewGroup;

import com.fenlatro.doctor.databinding.ItemDrugDetaBinding;
import com.fenlatro.doctor.model.DrugRecord;
import com.fenlatro.doctor.ui.base.BaseListAdapter;

import java.util.List;

/**
 * The drugs of a drug record being written, one item_drug_deta row each. The list set with
 * setmData is shared, not copied: its owner adds to it and calls notifyDataSetChanged.
 */
public class DrugListAdapter extends BaseListAdapter<DrugRecord> {

    public void setmData(List<DrugRecord> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        ItemDrugDetaBinding binding;
        if (convertView == null) {
            binding = ItemDrugDetaBinding.inflate(mInflater, parent, false);
        } else {
            // A recycled row was inflated through data binding, so its binding can be looked up
            // again rather than inflated anew.
            binding = DataBindingUtil.getBinding(convertView);
        }
        binding.setRecord(getItem(position));
        // Binds at once rather than on the next frame, so a recycled row never shows the previous
        // drug.
        binding.executePendingBindings();
        return binding.getRoot();
    }
}
