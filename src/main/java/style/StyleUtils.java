/*
 * Thin wrappers over androidx Preconditions and MaterialResources, so code that reads styles calls
 * one class.
 */
package style;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;

import androidx.core.util.Preconditions;

import com.google.android.material.resources.MaterialResources;

/**
 * Argument checks and colour lookups for styles read from a TypedArray.
 */
public final class StyleUtils {
    private StyleUtils() {
    }

    /**
     * Takes the message first, the reverse of Preconditions.checkArgument. A false expression
     * throws IllegalArgumentException carrying the message.
     */
    public static void checkArgument(String message, boolean expression) {
        Preconditions.checkArgument(expression, message);
    }

    /**
     * Returns value when it is 0 or more and throws IllegalArgumentException otherwise, so it can
     * wrap a read inline.
     */
    public static int checkNonNegative(int value) {
        return Preconditions.checkArgumentNonnegative(value);
    }

    public static ColorStateList getColorStateList(Context context, TypedArray attributes, int index) {
        return MaterialResources.getColorStateList(context, attributes, index);
    }
}
