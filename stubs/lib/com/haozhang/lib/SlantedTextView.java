/*
 * Stand-in for the SlantedTextView library (not served by any registry): a view that draws its
 * text on a band slanted across its top-right corner, in the band colour it is given.
 */
package com.haozhang.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A corner label: white text on a coloured diagonal band.
 */
public class SlantedTextView extends View {
    private final Paint mBandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private String mText = "";

    public SlantedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBandPaint.setColor(Color.RED);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public SlantedTextView setText(String text) {
        mText = text == null ? "" : text;
        invalidate();
        return this;
    }

    public SlantedTextView setSlantedBackgroundColor(int color) {
        mBandPaint.setColor(color);
        invalidate();
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        float size = Math.min(w, getHeight());
        // The band lies between the diagonals cutting size/2 and size off the corner.
        mPath.reset();
        mPath.moveTo(w - size, 0);
        mPath.lineTo(w - size / 2, 0);
        mPath.lineTo(w, size / 2);
        mPath.lineTo(w, size);
        mPath.close();
        canvas.drawPath(mPath, mBandPaint);
        if (mText.length() == 0) {
            return;
        }
        mTextPaint.setTextSize(size / 5);
        float cx = w - size * 3 / 8;
        float cy = size * 3 / 8;
        canvas.save();
        canvas.rotate(45, cx, cy);
        canvas.drawText(mText, cx, cy - (mTextPaint.descent() + mTextPaint.ascent()) / 2, mTextPaint);
        canvas.restore();
    }
}
