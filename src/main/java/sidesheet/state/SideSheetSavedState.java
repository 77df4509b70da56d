/*
 * Saved view state for a side sheet that holds the SideSheetBehavior's state int. It writes the
 * int after the superclass data, and the Parcel constructor reads the superclass data first and
 * the int after, so both sides keep the same order.
 */
package sidesheet.state;

import com.google.android.material.sidesheet.SideSheetSavedStateCreator;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.AbsSavedState;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.sidesheet.SideSheetBehavior;

public final class SideSheetSavedState extends androidx.customview.view.AbsSavedState {

  public final int state;

  public SideSheetSavedState(@NonNull Parcel source, @Nullable ClassLoader loader) {
    super(source, loader);
    this.state = source.readInt();
  }

  @Override
  public void writeToParcel(@NonNull Parcel out, int flags) {
    super.writeToParcel(out, flags);
    out.writeInt(this.state);
  }

  public static final Parcelable.Creator<SideSheetSavedState> CREATOR =
      new SideSheetSavedStateCreator(5);

  public SideSheetSavedState(SideSheetBehavior behavior) {
    // No superstate is carried, so only behavior.state is saved.
    super(AbsSavedState.EMPTY_STATE);
    this.state = behavior.state;
  }
}
