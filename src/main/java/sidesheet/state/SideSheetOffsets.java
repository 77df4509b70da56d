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
   * The start offset never drops below 0. For example, the non-zero mode with parentWidth=400, childWidth=300 and innerMargin=4
   * gives 96, and with childWidth=420 it gives 0.
   */
  public final int getStartOffset() {
    switch ( mode ) {
      case 0:
        return Math.max(0, this.behavior.parentInnerEdge + this.behavior.innerMargin);
        
      default:
        return Math.max(0, this.behavior.parentWidth - this.behavior.childWidth - this.behavior.innerMargin);
    }
  }

  public final int getEndOffset() {

    switch ( mode ) {
      case 0:
        // This is not clamped: with childWidth=300 and innerMargin=4 it is -304.
        return -this.behavior.childWidth - this.behavior.innerMargin;
    
      default:
        return this.behavior.parentWidth;
    }
  }

  /**
   * Mode 0 measures from the sheet's right edge and adds innerMargin; other modes use the left edge
   * and subtract innerMargin.
   */
  public final int getViewOffset(@NonNull View sheet) {
    switch ( mode ) {
      case 0:
        return sheet.getRight() + this.behavior.innerMargin;
        
      default:
        return sheet.getLeft() - this.behavior.innerMargin;
    }
  }
}
