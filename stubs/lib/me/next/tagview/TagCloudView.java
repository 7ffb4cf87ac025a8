/*
 * Stand-in for the TagCloudView library (not served by any registry): lays its tags out as
 * rounded labels flowing from line to line, and reports the position of a tapped tag.
 */
package me.next.tagview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * A flow of tag labels; {@link #setTags} replaces them.
 */
public class TagCloudView extends ViewGroup {

    /** Told of the position of a tapped tag in the list given to setTags. */
    public interface OnTagClickListener {
        void onTagClick(int position);
    }

    private OnTagClickListener mListener;
    private final int mGap;

    public TagCloudView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGap = (int) (8 * getResources().getDisplayMetrics().density);
    }

    public void setTags(List<String> tags) {
        removeAllViews();
        for (int i = 0; i < tags.size(); i++) {
            final int position = i;
            TextView tag = new TextView(getContext());
            tag.setText(tags.get(i));
            tag.setTextColor(Color.parseColor("#1E88E5"));
            tag.setPadding(mGap * 2, mGap / 2, mGap * 2, mGap / 2);
            GradientDrawable shape = new GradientDrawable();
            shape.setCornerRadius(mGap * 2);
            shape.setStroke(Math.max(1, mGap / 8), Color.parseColor("#1E88E5"));
            tag.setBackground(shape);
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onTagClick(position);
                    }
                }
            });
            addView(tag);
        }
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int max = width - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST), MeasureSpec.UNSPECIFIED);
            if (x > 0 && x + child.getMeasuredWidth() > max) {
                x = 0;
                y += lineHeight + mGap;
                lineHeight = 0;
            }
            x += child.getMeasuredWidth() + mGap;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        int height = y + lineHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int max = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            if (x > getPaddingLeft() && x + w > max) {
                x = getPaddingLeft();
                y += lineHeight + mGap;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + child.getMeasuredHeight());
            x += w + mGap;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }
}
