// Stand-in for a Parcelable.ClassLoaderCreator merged under B.g_2 (AndroidX/Material); kind 5 creates
// SideSheetBehavior's saved state.
package B;

import android.os.Parcel;
import android.os.Parcelable;

import sidesheet.state.SideSheetSavedState;

public final class g_2 implements Parcelable.ClassLoaderCreator {
    public final int kind;

    public g_2(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel source, ClassLoader loader) {
        if (kind == 5) {
            return new SideSheetSavedState(source, loader);
        }
        throw new IllegalStateException("kind " + kind);
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return createFromParcel(source, null);
    }

    @Override
    public Object[] newArray(int size) {
        if (kind == 5) {
            return new SideSheetSavedState[size];
        }
        throw new IllegalStateException("kind " + kind);
    }
}
