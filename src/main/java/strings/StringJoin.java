/*
 * Joins strings with a separator.
 */
package strings;

/**
 * String concatenation in the forms the compiler emits for joined patterns.
 */
public final class StringJoin {
    private StringJoin() {
    }

    /**
     * concat("a", ", ", "b") gives "a, b".
     */
    public static String concat(String first, String separator, String last) {
        return first + separator + last;
    }

    /**
     * Appends to builder itself, so the builder keeps the added text after the call.
     */
    public static String appendJoin(StringBuilder builder, String separator, String last) {
        return builder.append(separator).append(last).toString();
    }
}
