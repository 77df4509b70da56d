// Stand-in for com.google.android.material.sidesheet.SideSheetBehavior (Material Components), with the
// members sidesheet.state reads: h state (3 expanded, 5 hidden), l child width, m parent width,
// n parent inner edge, o inner margin, p the sheet view, r(state) setStateInternal.
package com.google.android.material.sidesheet;

import android.view.View;

import java.lang.ref.WeakReference;

public class SideSheetBehavior {
    public int h = 5;
    public int l;
    public int m;
    public int n;
    public int o;
    public WeakReference<View> p;

    /** Records the state and shows the sheet unless it is hidden. */
    public void r(int state) {
        if (h == state) {
            return;
        }
        h = state;
        View sheet = p == null ? null : p.get();
        if (sheet != null) {
            sheet.setVisibility(state == 5 ? View.INVISIBLE : View.VISIBLE);
        }
    }
}
