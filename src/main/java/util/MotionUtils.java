package util;

import android.content.Context;
import android.provider.Settings;

/** System animations are on while the animator duration scale is above 0. */
public final class MotionUtils {
    public static boolean isAnimationEnabled(Context context) {
        return Settings.Global.getFloat(context.getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE, 1.0f) > 0.0f;
    }
}
