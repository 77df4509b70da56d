package util;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class ResourceUtils {
    private ResourceUtils() {
    }

    // The drawable for the context's theme, or null when the resource cannot be loaded.
    public static Drawable getDrawable(Context context, int id) {
        try {
            return context.getDrawable(id);
        } catch (RuntimeException missing) {
            return null;
        }
    }
}
