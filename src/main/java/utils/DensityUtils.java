/*
 * Converts dp to pixels for the context's display.
 */
package utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * Converts density-independent pixels to pixels.
 */
public final class DensityUtils {
    private DensityUtils() {
    }

    /**
     * Multiplies by the display density: 16 dp at density 2.0 gives 32.0 px.
     */
    public static float dpToPx(Context context, int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
