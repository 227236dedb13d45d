package spans;

/**
 * Marks a run of text that is deleted as a whole by MultiTypeHelper.deleteSurroundingText.
 */
public class MarkerSpan {
}
