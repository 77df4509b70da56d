/*
 * Accessibility command that moves a SideSheetBehavior to a fixed state. It rejects states 1 and
 * 2. If the behavior's view is still alive it settles through a SideSheetSettleRunnable; otherwise
 * it sets the state directly.
 */
package sidesheet.state;

import com.google.android.material.sidesheet.SideSheetSettleRunnable;

import androidx.core.view.accessibility.AccessibilityViewCommand;

import android.view.View;
import android.view.ViewParent;

import androidx.annotation.NonNull;

import com.google.android.material.sidesheet.SideSheetBehavior;

/**
 * An AccessibilityViewCommand that is aware of {@link SideSheetBehavior} instance and
 * it sets its internal state to the target state.
 */
public final class SideSheetStateSetter implements AccessibilityViewCommand {
  public final SideSheetBehavior behavior;

  public final int state;
  public SideSheetStateSetter(SideSheetBehavior behavior, int state) {
    this.behavior = behavior;
    this.state = state;
  }

  @Override
  public boolean perform(@NonNull View child) {
    // Throws NullPointerException when behavior is null, before any state is applied.
    this.behavior.getClass();
    int state = this.state;

    if (state == 1 || state == 2) {
      throw new IllegalArgumentException(
          "STATE_"
              + (state == 1 ? "DRAGGING" : "SETTLING")
              + " should not be set externally.");
    }
    if (this.behavior.viewRef != null && this.behavior.viewRef.get() != null) {
      View view = this.behavior.viewRef.get();

      var runnable = new SideSheetSettleRunnable(state, 1, this.behavior);

      ViewParent parent = view.getParent();

      // While the parent has a layout pending and the view is attached, the settle is posted to
      // run after that pass; otherwise it runs at once.
      if (parent != null && parent.isLayoutRequested() && view.isAttachedToWindow()) {
        view.post(runnable);
      } else {
        runnable.run();
      }
    } else {
      // With no live view reference, the state goes straight to behavior.setStateInternal.
      this.behavior.setStateInternal(state);
    }

    return true;
  }
}
