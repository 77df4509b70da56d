// Stand-in for a Material Components runnable merged under F.k_2; kind 1 is SideSheetBehavior's
// "settle to state after layout" (with no drag helper it sets the state at once).
package F;

import com.google.android.material.sidesheet.SideSheetBehavior;

public final class k_2 implements Runnable {
    public final int state;
    public final int kind;
    public final Object target;

    public k_2(int state, int kind, Object target) {
        this.state = state;
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        if (kind == 1) {
            ((SideSheetBehavior) target).r(state);
        }
    }
}
