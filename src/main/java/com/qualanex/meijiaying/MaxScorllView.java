/*
 * Caps how tall a ScrollView may measure. Once a cap is set, every measure pass replaces the
 * parent's height constraint with an at-most constraint of that size.
 */
package com.qualanex.meijiaying;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that is never measured taller than the height given to setMaxHeight.
 */
public class MaxScorllView extends ScrollView {
    /**
     * In px. -1 keeps ScrollView's own measuring.
     */
    private int maxHeight = -1;

    public MaxScorllView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        // Requests a new layout so that a changed cap applies at once.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (maxHeight > -1) {
            // The parent's spec is dropped, so content shorter than the cap still wraps. A cap of
            // 0 counts as set, while -1 or any lower value does not.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
