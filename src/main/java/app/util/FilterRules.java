package app.util;

/**
 * A mutable holder that hands one value between tasks.
 */
public final class FilterRules {
    public Object value;
}
