/*
 * A horizontal stepper for a whole number kept between MIN and MAX. Both buttons share one click
 * handler, which moves the value by one and rewrites the centred text, and getValue reads the
 * current value.
 */
package com.fenlatro.doctor.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A whole number from 1 to 99 with a minus and a plus button.
 */
public class NumberStepper extends LinearLayout implements View.OnClickListener {

    private static final int MIN = 1;
    private static final int MAX = 99;

    private final Button mBtnMinus;
    private final Button mBtnPlus;
    private final TextView mTvValue;
    /**
     * Starts at MIN, and the constructor writes it into the text view, so the field is never blank
     * before the first click.
     */
    private int value = MIN;

    public NumberStepper(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mBtnMinus = new Button(context);
        mBtnMinus.setText("-");
        mTvValue = new TextView(context);
        mTvValue.setGravity(Gravity.CENTER);
        mTvValue.setMinEms(2);
        mBtnPlus = new Button(context);
        mBtnPlus.setText("+");
        addView(mBtnMinus);
        addView(mTvValue);
        addView(mBtnPlus);
        mBtnMinus.setOnClickListener(this);
        mBtnPlus.setOnClickListener(this);
        mTvValue.setText(String.valueOf(value));
    }

    public int getValue() {
        return value;
    }

    @Override
    public void onClick(View v) {
        // Any view other than mBtnPlus counts as minus. At 99 a plus gives 100, which the range
        // check rejects, so the value and the text stay as they were.
        int next = v == mBtnPlus ? value + 1 : value - 1;
        if (next < MIN || next > MAX) {
            return;
        }
        value = next;
        mTvValue.setText(String.valueOf(value));
    }
}
