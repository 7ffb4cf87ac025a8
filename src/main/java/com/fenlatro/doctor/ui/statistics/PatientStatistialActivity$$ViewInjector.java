/*
 * Binds the views of PatientStatistialActivity by resource id and wires their clicks. inject looks
 * up each required view inside source, casts it into the matching field of target, and, for five
 * ids, attaches a click listener that calls a method on target. reset sets every field that inject
 * assigned back to null. The source passed to inject must already contain these views, so the
 * layout has to be inflated before inject runs.
 */
package com.fenlatro.doctor.ui.statistics;

import android.view.View;

import butterknife.ButterKnife;

import com.fenlatro.doctor.R;

public class PatientStatistialActivity$$ViewInjector {
    /**
     * Every lookup goes through findRequiredView, so an id absent from source stops injection with
     * an error naming the field or method given in the third argument. Each cast assumes the
     * layout declares that exact widget type.
     */
    public static void inject(ButterKnife.Finder finder, final com.fenlatro.doctor.ui.statistics.PatientStatistialActivity target, Object source) {
        View view;
        // The shared local view is reused when a view needs both a field and a listener, so the
        // same instance gets the cast and the click handler.
        view = finder.findRequiredView(source, R.id.tv_stat_type, "field 'mTvStatType' and method 'showActionSheet'");
        target.mTvStatType = (android.widget.TextView) view;
        // The anonymous listener captures the final target, so each click is forwarded to the
        // activity's method without touching the injected fields.
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View p0
                    ) {
                        target.showActionSheet();
                    }
                });
        // This view only fills a field and gets no listener, so the lookup result is cast in place
        // without the temporary.
        target.mGridView = (android.widget.GridView) finder.findRequiredView(source, R.id.grid_percent, "field 'mGridView'");
        view = finder.findRequiredView(source, R.id.ll_details, "field 'mLlDetails'");
        target.mLlDetails = (android.widget.LinearLayout) view;
        view = finder.findRequiredView(source, R.id.rg_group, "field 'mRgGroup'");
        target.mRgGroup = (android.widget.RadioGroup) view;
        // The keyword radio button gets a plain click listener rather than a checked-change one,
        // so only user taps reach onKeywrodClick.
        view = finder.findRequiredView(source, R.id.rdbtn_keywrod, "field 'mRbKeyword' and method 'onKeywrodClick'");
        target.mRbKeyword = (android.widget.RadioButton) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View p0
                    ) {
                        target.onKeywrodClick();
                    }
                });
        view = finder.findRequiredView(source, R.id.rdbtn_time, "field 'mRbTime' and method 'onTimeClick'");
        target.mRbTime = (android.widget.RadioButton) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View p0
                    ) {
                        target.onTimeClick();
                    }
                });
        target.mTvArticle = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_article, "field 'mTvArticle'");
        view = finder.findRequiredView(source, R.id.tv_text1, "field 'mTvText1'");
        target.mTvText1 = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.tv_text2, "field 'mTvText2'");
        target.mTvText2 = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.tv_text3, "field 'mTvText3'");
        target.mTvText3 = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.tv_text4, "field 'mTvText4'");
        target.mTvText4 = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.tv_text5, "field 'mTvText5'");
        target.mTvText5 = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.tv_month, "field 'mTvMonth'");
        target.mTvMonth = (android.widget.TextView) view;
        // The id is tv_before but the field is mTvBefor. The description string uses the field
        // name, so an error message names mTvBefor.
        view = finder.findRequiredView(source, R.id.tv_before, "field 'mTvBefor' and method 'selectBeforeDate'");
        target.mTvBefor = (android.widget.TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View p0
                    ) {
                        target.selectBeforeDate();
                    }
                });
        // layout_month is bound only for its click and stored in no field, so reset has nothing to
        // clear for it.
        view = finder.findRequiredView(source, R.id.layout_month, "method 'selectMonth'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View p0
                    ) {
                        target.selectMonth();
                    }
                });
    }

    /**
     * Nulls the fourteen fields that inject filled. The click listeners stay attached to their
     * views, since reset only touches the target's fields.
     */
    public static void reset(com.fenlatro.doctor.ui.statistics.PatientStatistialActivity target) {
        target.mTvStatType = null;
        target.mGridView = null;
        target.mLlDetails = null;
        target.mRgGroup = null;
        target.mRbKeyword = null;
        target.mRbTime = null;
        target.mTvArticle = null;
        target.mTvText1 = null;
        target.mTvText2 = null;
        target.mTvText3 = null;
        target.mTvText4 = null;
        target.mTvText5 = null;
        target.mTvMonth = null;
        target.mTvBefor = null;
    }
}
