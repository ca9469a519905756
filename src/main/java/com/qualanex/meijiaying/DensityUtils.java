/*
 * Converts a dp length to pixels for the given context's display and returns a float.
 */
package com.qualanex.meijiaying;

import android.content.Context;
import android.util.TypedValue;

public class DensityUtils {
    /**
     * dp转px (dp to px), without truncation.
     */
    public static float dpToPx(Context context, float dpValue) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }
}
