/*
 * Row holder for a check or test item whose button is labelled for deleting or selecting,
 * depending on the type passed at bind time. It extends RecyclerView.ViewHolder directly and keeps
 * its own OnListItemClickListener, set through setItemClickListener. Taps on the row and on the
 * button both go to that listener with the adapter position and the clicked view.
 */
package com.fenlatro.doctor.ui.viewholder;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenlatro.doctor.R;
import com.fenlatro.doctor.interf.OnListItemClickListener;
import com.fenlatro.doctor.model.CheckTestItem;

public class TestCheckViewHolder extends RecyclerView.ViewHolder implements
        View.OnClickListener{

    private OnListItemClickListener itemClickListener;

    TextView mTvContext;
    Button mBtnSelect;

    public TestCheckViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
        itemView.findViewById(R.id.btn_select).setOnClickListener(this);
        initView(itemView);
    }

    public void initView(View view) {
        mTvContext = (TextView) view.findViewById(R.id.tv_text);
        mBtnSelect = (Button) view.findViewById(R.id.btn_select);
    }

    public void setViewData(CheckTestItem entity,int type) {
        // When a sample is present it follows the name after three spaces, so name Blood and
        // sample Serum give "Blood   Serum".
        mTvContext.setText(entity.getName()+(TextUtils.isEmpty(entity.getSample())?"":("   "+entity.getSample())));
        // Type 0 labels the button 删除 with a red background; any other type only changes the text
        // to 选择.
        if(type==0){
            mBtnSelect.setText("删除");
            mBtnSelect.setBackgroundColor(Color.parseColor("red"));
        }else{
            mBtnSelect.setText("选择");
        }

    }

    public void setItemClickListener(OnListItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_select:

                break;
        }
        // With no listener set, clicks are ignored.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(getAdapterPosition(), v);
        }
    }

}
