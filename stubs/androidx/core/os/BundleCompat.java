// Stand-in for androidx.core.os.BundleCompat (library): getParcelable.
package androidx.core.os;

import android.os.Bundle;

public final class BundleCompat {
    /**
     * A value of another class throws ClassCastException here; the library returns null.
     */
    @SuppressWarnings("deprecation")
    public static <T> T getParcelable(Bundle in, String key, Class<T> clazz) { return clazz.cast(in.getParcelable(key)); }
}
