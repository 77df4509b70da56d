// Stand-in for androidx.core's FontsContractCompat font request callback (library).
package font;

import android.graphics.Typeface;

public interface FontResultCallback {
    void onLoaded(Typeface typeface);
}
