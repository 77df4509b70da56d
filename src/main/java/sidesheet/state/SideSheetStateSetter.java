package sidesheet.state;


import F.k_2;

import R.p_2;

import android.view.View;
import android.view.ViewParent;

import androidx.annotation.NonNull;

import com.google.android.material.sidesheet.SideSheetBehavior;

/**
 * A p_2 that is aware of {@link SideSheetBehavior} instance and
 * it sets its internal state to the target state.
 */
public final class SideSheetStateSetter implements p_2 {
  public final SideSheetBehavior behavior;

  public final int state;
  public SideSheetStateSetter(SideSheetBehavior behavior, int state) {
    this.behavior = behavior;
    this.state = state;
  }

  @Override
  public boolean c(@NonNull View child) {
    this.behavior.getClass();
    int state = this.state;

    // States 1 (DRAGGING) and 2 (SETTLING) cannot be requested here, and the exception names which
    // one was asked for.
    if (state == 1 || state == 2) {
      throw new IllegalArgumentException(
          "STATE_"
              + (state == 1 ? "DRAGGING" : "SETTLING")
              + " should not be set externally.");
    }
    if (this.behavior.p != null && this.behavior.p.get() != null) {
      SideSheetBehavior _b = this.behavior;
      View view = (View) _b.p.get();

      var runnable = new k_2(state, 1, _b);

      ViewParent parent = view.getParent();

      // While the parent has a layout pending and the view is attached, the change is posted to
      // run after layout; otherwise it runs at once.
      if (parent != null && parent.isLayoutRequested() && view.isAttachedToWindow()) {
        view.post(runnable);
      } else {
        runnable.run();
      }
    } else {
      // With no live view reference, the state goes straight to behavior.r.
      this.behavior.r(state);
    }

    // This always reports the action as handled.
    return true;
  }
}
