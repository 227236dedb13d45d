/*
 * Static forms of String.startsWith, endsWith and contains. A null argument throws
 * NullPointerException.
 */
package text;

/**
 * Plain prefix, suffix and substring tests on strings.
 */
public final class TextMatch {
    private TextMatch() {
    }

    /**
     * startsWith("about:blank", "about:") is true.
     */
    public static boolean startsWith(String text, String prefix) {
        return text.startsWith(prefix);
    }

    public static boolean endsWith(String text, String suffix) {
        return text.endsWith(suffix);
    }

    public static boolean contains(String text, String part) {
        return text.contains(part);
    }
}
