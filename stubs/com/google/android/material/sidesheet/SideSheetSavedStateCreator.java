// Stand-in for a Parcelable.ClassLoaderCreator of AndroidX/Material (library; creators merged into one class by
// the shrinker, here under a readable name); kind 5 creates SideSheetBehavior's saved state.
package com.google.android.material.sidesheet;

import android.os.Parcel;
import android.os.Parcelable;

import sidesheet.state.SideSheetSavedState;

public final class SideSheetSavedStateCreator implements Parcelable.ClassLoaderCreator {
    public final int kind;

    public SideSheetSavedStateCreator(int kind) {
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
