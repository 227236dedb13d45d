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
        int left = Integer.MAX_VALUE;
        int right = Integer.MIN_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == VISIBLE) {
                left = Math.min(left, child.getLeft());
                right = Math.max(right, child.getRight());
            }
        }
        return right > left ? right - left : 0;
    }

    public int getContentHeight() {
        int top = Integer.MAX_VALUE;
        int bottom = Integer.MIN_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == VISIBLE) {
                top = Math.min(top, child.getTop());
                bottom = Math.max(bottom, child.getBottom());
            }
        }
        return bottom > top ? bottom - top : 0;
    }
}
