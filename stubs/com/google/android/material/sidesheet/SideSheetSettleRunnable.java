// Stand-in for a Material Components runnable (library; lambdas merged into one class by the shrinker, here
// under a readable name); kind 1 is SideSheetBehavior's "settle to state after layout" (with no drag helper it
// sets the state at once).
package com.google.android.material.sidesheet;

public final class SideSheetSettleRunnable implements Runnable {
    public final int state;
    public final int kind;
    public final Object target;

    public SideSheetSettleRunnable(int state, int kind, Object target) {
        this.state = state;
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        if (kind == 1) {
            ((SideSheetBehavior) target).setStateInternal(state);
        }
    }
}
