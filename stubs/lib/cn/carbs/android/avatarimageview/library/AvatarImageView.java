/*
 * Stand-in for the AvatarImageView library (not served by any registry): an ImageView that, once
 * given a text and a colour, draws the text in white on a circle of that colour instead of its
 * image.
 */
package cn.carbs.android.avatarimageview.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A round avatar showing either its image or a short text on a coloured circle.
 */
public class AvatarImageView extends ImageView {
    /** A palette of circle colours for callers to pick from. */
    public static final int[] COLORS = {
            Color.parseColor("#F44336"), Color.parseColor("#E91E63"), Color.parseColor("#9C27B0"),
            Color.parseColor("#3F51B5"), Color.parseColor("#FF9800"), Color.parseColor("#4CAF50"),
            Color.parseColor("#009688"), Color.parseColor("#795548")};

    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mText;

    public AvatarImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTextAndColor(String text, int color) {
        mText = text;
        mCirclePaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mText == null) {
            super.onDraw(canvas);
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        canvas.drawCircle(cx, cy, radius, mCirclePaint);
        mTextPaint.setTextSize(radius);
        canvas.drawText(mText, cx, cy - (mTextPaint.descent() + mTextPaint.ascent()) / 2, mTextPaint);
    }
}
