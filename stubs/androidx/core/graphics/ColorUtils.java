// Stand-in for androidx.core.graphics.ColorUtils (library): calculateLuminance is the relative luminance
// (0 for black to 1 for white).
package androidx.core.graphics;

import android.graphics.Color;

public final class ColorUtils {
    public static int setAlphaComponent(int color, int alpha) {
        if (alpha < 0 || alpha > 255) {
            throw new IllegalArgumentException("alpha must be between 0 and 255.");
        }
        return (color & 0x00ffffff) | (alpha << 24);
    }

    public static double calculateLuminance(int color) {
        return Color.luminance(color);
    }
}
