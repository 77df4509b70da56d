// Stand-in for androidx.core.provider.FontsContractCompat (library): only its font request callback.
package androidx.core.provider;

import android.graphics.Typeface;

public final class FontsContractCompat {
    /** FontsContractCompat.FontRequestCallback: told the typeface a font request retrieved. */
    public static class FontRequestCallback {
        public void onTypefaceRetrieved(Typeface typeface) {
        }
    }
}
