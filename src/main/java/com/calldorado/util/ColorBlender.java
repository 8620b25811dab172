/*
 * Mixes two ARGB colors by moving each channel, alpha included, the given fraction of the way from
 * one color to the other and rounding.
 */
package com.calldorado.util;

import android.graphics.Color;

public final class ColorBlender {
    public static int blend(int from, int to, float fraction) {
        if (from == to)
            return to;
        if (fraction == 0.0F)
            return from;
        if (fraction == 1.0F)
            return to;
        int alpha = Color.alpha(from);
        int red = Color.red(from);
        int green = Color.green(from);
        int blue = Color.blue(from);
        // Example: from opaque black to opaque white at 0.5, red becomes round(0 + 0.5 × 255) =
        // 128, and green and blue do the same.
        return Color.argb(Math.round(alpha + fraction * (Color.alpha(to) - alpha)), Math.round(red + fraction * (Color.red(to) - red)), Math.round(green + fraction * (Color.green(to) - green)), Math.round(blue + fraction * (Color.blue(to) - blue)));
    }
}
