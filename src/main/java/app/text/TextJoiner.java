/*
 * Plain concatenation: no separator is added and neither part is encoded.
 */
package app.text;

/**
 * Joins a base address and an encoded term.
 */
public final class TextJoiner {
    private TextJoiner() {
    }

    public static String format(String base, String term) {
        return base + term;
    }
}
