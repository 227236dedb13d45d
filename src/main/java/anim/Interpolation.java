/*
 * Moves fraction of the way from start to end, rounded: lerp(10, 0.25f, 30) gives 15.
 */
package anim;

/**
 * Linear interpolation between two integer positions.
 */
public final class Interpolation {
    private Interpolation() {
    }

    public static int lerp(int start, float fraction, int end) {
        return start + Math.round(fraction * (end - start));
    }
}
