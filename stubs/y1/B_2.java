// Stand-in for androidx.core.os.BundleCompat (library): getParcelable.
package y1;

import android.os.Bundle;
import android.os.Parcelable;

public final class B_2 {
    @SuppressWarnings("deprecation")
    public static Parcelable a(String key, Bundle bundle) { return bundle.getParcelable(key); }
}
