/*
 * Lays out tags in wrapping rows and passes taps to one listener. setTags rebuilds each child as a
 * frame around a radio button that takes no clicks, so a tap lands on the frame, which hands
 * itself and the tag's id to the listener. onMeasure and onLayout walk the children with the same
 * wrap rule and spacing, so a change to one must also go into the other.
 */
package com.fenlatro.doctor.ui.widget.tag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import com.fenlatro.doctor.R;

import java.util.List;

/**
 * Tags laid out in rows that wrap, each a radio button (id rbtn) that shows whether the tag is
 * ticked. A tap does not tick the button itself: the listener decides, and gets the tag's view
 * and id.
 */
public class TagView extends ViewGroup {

    /**
     * This is 8 dp in pixels, used both between tags in a row and between rows.
     */
    private final int spacing;
    private OnTagClickListener onTagClickListener;

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) (8 * getResources().getDisplayMetrics().density);
    }

    public void setTags(List<Tag> tags) {
        removeAllViews();
        for (final Tag tag : tags) {
            RadioButton rb = new RadioButton(getContext());
            // Every tag's button gets the same id, so a button can only be found inside its own
            // frame, which is the view the listener receives.
            rb.setId(R.id.rbtn);
            rb.setText(tag.getText());
            rb.setChecked(tag.isChecked());
            rb.setClickable(false);
            FrameLayout item = new FrameLayout(getContext());
            item.addView(rb);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at tap time, so it may be set before or after setTags;
                    // with none set, taps do nothing.
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(v, tag.getId());
                    }
                }
            });
            addView(item);
        }
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, rowHeight = 0, usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // The x > 0 guard keeps the first tag of a row from wrapping, so a tag wider than the
            // row sits alone instead of leaving an empty row. Example with width 200, spacing 8
            // and tags 90 wide: the second tag fits at 98 (98 + 90 = 188), while the third, at
            // 196, would end at 286 and wraps.
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth() + spacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            // x carries a trailing spacing after each tag, so that spacing is taken off here; in
            // the example usedWidth is 188.
            usedWidth = Math.max(usedWidth, x - spacing);
        }
        setMeasuredDimension(resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(y + rowHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            child.layout(getPaddingLeft() + x, getPaddingTop() + y, getPaddingLeft() + x + w, getPaddingTop() + y + h);
            x += w + spacing;
            rowHeight = Math.max(rowHeight, h);
        }
    }

    public interface OnTagClickListener {
        /**
         * @param view     the tapped tag's view, holding its radio button rbtn
         * @param position the tag's id
         */
        void onTagClick(View view, int position);
    }
}
