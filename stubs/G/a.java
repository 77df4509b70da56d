// Stand-in for androidx.core.graphics.ColorUtils under its obfuscated name (library): b is
// calculateLuminance (relative luminance, 0 for black to 1 for white).
package G;

import android.graphics.Color;

public final class a {
    public static double b(int color) {
        return Color.luminance(color);
    }
}
