/*
 * A LinearLayout that can report how far its visible children reach along either axis, from the
 * nearest start edge to the farthest end edge.
 */
package tabs;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A tab view that reports the width and height spanned by its visible children.
 */
public class ContentAwareView extends LinearLayout {
    public ContentAwareView(Context context) {
        super(context);
    }

    public int getContentWidth() {
        return contentSpan(true);
    }

    public int getContentHeight() {
        return contentSpan(false);
    }

    /**
     * Uses positions from the last layout, so it means something only after layout. With no
     * visible child, start stays above end and the result is 0. For example, visible children
     * spanning 10 to 40 and 50 to 90 give 80, the gap included.
     */
    private int contentSpan(boolean horizontal) {
        int start = Integer.MAX_VALUE;
        int end = Integer.MIN_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == VISIBLE) {
                start = Math.min(start, horizontal ? child.getLeft() : child.getTop());
                end = Math.max(end, horizontal ? child.getRight() : child.getBottom());
            }
        }
        return end > start ? end - start : 0;
    }
}
