/*
 * This view can be built only in code, because its single Context constructor means XML layouts
 * cannot inflate it.
 */
package com.qualanex.meijiaying.widget;

import android.content.Context;
import android.widget.TextView;

/**
 * One row of ListDialog; the builder sets its text, colour, size and height.
 */
public class ItemTextView extends TextView {
    public ItemTextView(Context context) {
        super(context);
    }
}
