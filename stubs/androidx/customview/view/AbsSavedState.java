// Stand-in for androidx.customview.view.AbsSavedState (AndroidX CustomView), on the framework's.
package androidx.customview.view;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Unlike AndroidX's, this extends the framework AbsSavedState.
 */
public abstract class AbsSavedState extends android.view.AbsSavedState {
    protected AbsSavedState(Parcelable superState) {
        super(superState);
    }

    protected AbsSavedState(Parcel source, ClassLoader loader) {
        super(source, loader);
    }
}
