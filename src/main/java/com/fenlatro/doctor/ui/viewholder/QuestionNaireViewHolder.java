/*
 * Shows a QuestionNaireList.QuestionNaire's title in a row and reports clicks. Both the row and
 * its send button forward to itemClickListener with the adapter position and the clicked view, so
 * the receiver separates a send from a plain tap by the view's id.
 */
package com.fenlatro.doctor.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import com.fenlatro.doctor.R;
import com.fenlatro.doctor.model.QuestionNaireList;

public class QuestionNaireViewHolder extends BaseViewHolder<QuestionNaireList.QuestionNaire> {

    TextView textView;

    public QuestionNaireViewHolder(View itemView) {
        super(itemView);
        initView(itemView);
        itemView.setOnClickListener(this);
        itemView.findViewById(R.id.btn_send).setOnClickListener(this);
    }

    @Override
    public void initView(View view) {
        textView = (TextView) view.findViewById(R.id.tv_text);
    }

    @Override
    public void setViewData(QuestionNaireList.QuestionNaire entity) {
        // A null entity leaves the previous text in place.
        if (entity != null) {
            textView.setText(entity.getTitle());
        }
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(getAdapterPosition(), v);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }
}
