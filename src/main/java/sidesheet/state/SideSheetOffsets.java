package sidesheet.state;

import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.sidesheet.SideSheetBehavior;

public final class SideSheetOffsets {
  public final SideSheetBehavior behavior;

  public final int mode;

  public SideSheetOffsets(SideSheetBehavior behavior, int mode) {

    this.mode = mode;
    this.behavior = behavior;
  }

  /**
   * The start offset never drops below 0. For example, the non-zero mode with m=400, l=300 and o=4
   * gives 96, and with l=420 it gives 0.
   */
  public final int getStartOffset() {
    switch ( mode ) {
      case 0:
        return Math.max(0, this.behavior.n + this.behavior.o);
        
      default:
        return Math.max(0, this.behavior.m - this.behavior.l - this.behavior.o);
    }
  }

  public final int getEndOffset() {

    switch ( mode ) {
      case 0:
        // This is not clamped: with l=300 and o=4 it is -304.
        return -this.behavior.l - this.behavior.o;
    
      default:
        return this.behavior.m;
    }
  }

  /**
   * Mode 0 measures from the sheet's right edge and adds o; other modes use the left edge and
   * subtract o.
   */
  public final int getViewOffset(@NonNull View sheet) {
    switch ( mode ) {
      case 0:
        return sheet.getRight() + this.behavior.o;
        
      default:
        return sheet.getLeft() - this.behavior.o;
    }
  }
}
