/*
 * Draws a ring-shaped progress indicator from a value clamped to 0–100, with settable colours,
 * stroke width and text size. Each setter stores its value and calls invalidate to redraw. onDraw
 * paints three layers with one shared Paint: the background disc, then the full ring in the
 * unfilled colour with the filled arc on top, then the centred percentage text.
 */
package com.fenlatro.doctor.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring filled clockwise from the top to a percentage, with the percentage written in the
 * middle.
 */
public class CircleProgress extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int progressColor = Color.BLUE;
    private int preProgressColor = Color.LTGRAY;
    private int circleBackground = Color.TRANSPARENT;
    private int textColor = Color.GRAY;
    private float progressWidth;
    private float textSize;
    /**
     * Percentage, 0 to 100.
     */
    private int value;

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The defaults are a 6dp ring and 12dp text, converted to pixels.
        progressWidth = dp2px(6);
        textSize = dp2px(12);
    }

    public int dp2px(int dp) {
        // Rounds to the nearest pixel, e.g. 6dp at density 1.5 gives 9.0 + 0.5 = 9.5, which is
        // cast to 9.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The colour of the filled part of the ring.
     */
    public void setProgress(int color) {
        progressColor = color;
        invalidate();
    }

    /**
     * The colour of the part of the ring not yet filled.
     */
    public void setPreProgress(int color) {
        preProgressColor = color;
        invalidate();
    }

    public void setCircleBackgroud(int color) {
        circleBackground = color;
        invalidate();
    }

    /**
     * Takes pixels, not dp.
     */
    public void setProdressWidth(int px) {
        progressWidth = px;
        invalidate();
    }

    public void setTextSize(float px) {
        textSize = px;
        invalidate();
    }

    public void setTextColor(int color) {
        textColor = color;
        invalidate();
    }

    public void setValue(int value) {
        // Clamps the value, e.g. 150 becomes 100 and -5 becomes 0.
        this.value = Math.max(0, Math.min(100, value));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius is pulled in by half the stroke width so the ring stays inside the view. For
        // example, a 200×100 px view with a 12 px stroke gives cx 100, cy 50 and r = 50 − 6 = 44.
        float r = Math.min(cx, cy) - progressWidth / 2f;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(circleBackground);
        canvas.drawCircle(cx, cy, r, mPaint);

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(progressWidth);
        mPaint.setColor(preProgressColor);
        canvas.drawCircle(cx, cy, r, mPaint);
        mPaint.setColor(progressColor);
        mOval.set(cx - r, cy - r, cx + r, cy + r);
        // Starts at -90°, the top, and sweeps 360 * value / 100 degrees clockwise, e.g. 25 gives
        // 90°.
        canvas.drawArc(mOval, -90, 360f * value / 100, false, mPaint);

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(textColor);
        mPaint.setTextSize(textSize);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // Moving the baseline by half of descent + ascent (ascent is negative) centres the text's
        // height on cy.
        canvas.drawText(value + "%", cx, cy - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
    }
}
