package res;

/**
 * The attributes of a Material calendar item style: insets left, right, top, bottom, fill colour,
 * shape appearance and its overlay, stroke colour, stroke width, text colour.
 */
public final class CalendarStyleable {
    public static final int[] calendarItem = com.google.android.material.R.styleable.MaterialCalendarItem;

    private CalendarStyleable() {
    }
}
