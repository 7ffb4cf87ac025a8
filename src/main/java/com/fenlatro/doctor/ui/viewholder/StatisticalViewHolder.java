/*
 * Fills three text lines of a statistics row from a StatisticalResult: a name with total and
 * managed patient counts, app users with follow-up count and rate, and health-education and survey
 * counts. The name is dname, falling back to deptname, and is left out of the first line when both
 * are empty. Clicks do nothing and long clicks are not consumed.
 */
package com.fenlatro.doctor.ui.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fenlatro.doctor.R;
import com.fenlatro.doctor.model.StatisticalResult;

/**
 * 统计
 */
public class StatisticalViewHolder extends BaseViewHolder<StatisticalResult> {

    TextView mTv1,mTv2, mTv3;

    public StatisticalViewHolder(View itemView) {

        super(itemView);
    }

    @Override
    public void initView(View view) {
        mTv1 = (TextView) view.findViewById(R.id.tv_statis_1);
        mTv2 = (TextView) view.findViewById(R.id.tv_statis_2);
        mTv3 = (TextView) view.findViewById(R.id.tv_statis_3);
    }

    @Override
    public void setViewData(StatisticalResult entity) {
        String dpcName = TextUtils.isEmpty(entity.getDname())?entity.getDeptname():entity.getDname();

        String textview1 = TextUtils.isEmpty(dpcName) ?String.format("总人数: %s    管理人数: %s    ",
                entity.getPcount(),entity.getManagecount()):
                String.format("%s    总人数: %s    管理人数: %s    ",dpcName,
                entity.getPcount(),entity.getManagecount());
        double persent = 0.0000;
        // A pcount or plancount that does not parse as a number leaves the rate at 0 rather than
        // failing the bind.
        try{
            // The follow-up rate is plancount divided by pcount. For example, 30 / 120 = 0.25,
            // which prints as "25.00"; with no patients it stays 0.
            if (Double.parseDouble(entity.getPcount()) != 0)
                persent = Integer.parseInt(entity.getPlancount())/Double.parseDouble(entity.getPcount());
        }catch (Exception e){

        }
        mTv1.setText(textview1);
        // The rate is kept as a fraction and only multiplied by 100 here for display with two
        // decimals.
        mTv2.setText(String.format("APP用户: %s    随访人数: %s    随访率: %.2f",entity.getAppcount(),
                entity.getPlancount(),persent*100));
        mTv3.setText(String.format("健教统计人次(文章): %s    调查统计人次(文章): %s",
                entity.getJkjynum(),entity.getWjnum()));
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }
}
