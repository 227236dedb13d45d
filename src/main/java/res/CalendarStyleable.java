/*
 * Holds the id array passed to obtainStyledAttributes for calendar items. The private constructor
 * keeps it a holder of constants only.
 */
package res;

import com.miss.browser.R;

/**
 * The attributes of a Material calendar item style, in the order that MultiTypeHelper reads them:
 * insets left, right, top, bottom, fill colour, shape appearance and its overlay, stroke colour,
 * stroke width, text colour. A styled-attributes array must be in id order, so res/values/public.xml
 * gives the six item attributes ids in this order.
 */
public final class CalendarStyleable {
    /**
     * An attribute's position here is its index in the TypedArray: insetLeft is 0 and
     * itemTextColor is 9.
     */
    public static final int[] calendarItem = {android.R.attr.insetLeft, android.R.attr.insetRight, android.R.attr.insetTop,
            android.R.attr.insetBottom, R.attr.itemFillColor, R.attr.itemShapeAppearance, R.attr.itemShapeAppearanceOverlay,
            R.attr.itemStrokeColor, R.attr.itemStrokeWidth, R.attr.itemTextColor};

    private CalendarStyleable() {
    }
}
