// Stand-in for com.google.android.material.sidesheet.SideSheetBehavior (Material Components), with the
// members sidesheet.state reads: state (3 expanded, 5 hidden), childWidth, parentWidth, parentInnerEdge,
// innerMargin, viewRef (the sheet view), setStateInternal(state).
package com.google.android.material.sidesheet;

import android.view.View;

import java.lang.ref.WeakReference;

public class SideSheetBehavior {
    public int state = 5;
    public int childWidth;
    public int parentWidth;
    public int parentInnerEdge;
    public int innerMargin;
    public WeakReference<View> viewRef;

    /** Records the state and shows the sheet unless it is hidden. */
    public void setStateInternal(int state) {
        if (this.state == state) {
            return;
        }
        this.state = state;
        View sheet = viewRef == null ? null : viewRef.get();
        if (sheet != null) {
            sheet.setVisibility(state == 5 ? View.INVISIBLE : View.VISIBLE);
        }
    }
}
