/*
 * Binds the doctor detail screen's views into the activity's fields and wires its radio buttons
 * and buttons to the activity's handler methods. inject looks up each id through the finder on the
 * given source, casts the view into its field and attaches listeners that call back into the
 * target. reset later sets the six view fields to null.
 */
package com.fenlatro.doctor.ui.mine;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenlatro.doctor.R;

public class DoctorDetailActivity$$ViewInjector
{
    /**
     * Each findRequiredView call passes a description naming the field or method, which the finder
     * uses in its error if the id is absent from the source. Every lookup reuses the single local
     * view.
     */
    public static void inject(final ButterKnife.Finder finder, final DoctorDetailActivity target, Object source)
    {
        View view;
        view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvDName'");
        target.mTvDName = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvDtitle'");
        target.mTvDtitle = (TextView) view;
        view = finder.findRequiredView(source, R.id.rdbtn_1, "field 'mRdb1' and method 'setTab1'");
        target.mRdb1 = (RadioButton) view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1)
            {
                target.setTab1();
            }
        });
        view = finder.findRequiredView(source, R.id.rdbtn_2, "field 'mRdb2' and method 'setTab2'");
        target.mRdb2 = (RadioButton) view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1)
            {
                target.setTab2();
            }
        });
        view = finder.findRequiredView(source, R.id.rdbtn_3, "field 'mRdb3' and method 'setTab3'");
        target.mRdb3 = (RadioButton) view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1)
            {
                target.setTab3();
            }
        });
        view = finder.findRequiredView(source, R.id.fl_container, "field 'frameLayout'");
        target.frameLayout = (FrameLayout) view;
        // The call, chat and more buttons get only click listeners; no field keeps their views.
        view = finder.findRequiredView(source, R.id.btn_call, "method 'onCallPhone'");
        view.setOnClickListener(
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(
                            View p0)
                    {
                        target.onCallPhone();
                    }
                });
        view = finder.findRequiredView(source, R.id.btn_chat, "method 'onlineChat'");
        view.setOnClickListener(
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(
                            View p0)
                    {
                        target.onlineChat();
                    }
                });
        view = finder.findRequiredView(source, R.id.btn_more, "method 'onShowPopMenu'");
        view.setOnClickListener(
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(
                            View p0)
                    {
                        // Only this handler receives the clicked view.
                        target.onShowPopMenu(
                                p0);
                    }
                });
    }

    /**
     * reset nulls the view fields only; the listeners already set on those views stay attached.
     */
    public static void reset(DoctorDetailActivity target)
    {
        target.mTvDName = null;
        target.mTvDtitle = null;
        target.mRdb1 = null;
        target.mRdb2 = null;
        target.mRdb3 = null;
        target.frameLayout = null;
    }
}
