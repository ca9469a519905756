/*
 * Gives a TextView a white GradientDrawable background in its constructor, and setCorner later
 * rounds that drawable in place.
 */
package com.qualanex.meijiaying;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView on a solid white background whose corners setCorner rounds.
 */
public class RoundCornerTextView extends TextView {
    /**
     * Each view has its own drawable, and setCorner changes it without calling setBackground
     * again.
     */
    private GradientDrawable background = new GradientDrawable();

    public RoundCornerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        background.setColor(Color.WHITE);
        setBackground(background);
    }

    /**
     * The radius is in px.
     */
    public void setCorner(int radius) {
        background.setCornerRadius(radius);
    }
}
