// Stand-in for com.google.android.material.snackbar.BaseTransientBottomBar (Material Components, obfuscated
// f2.i): a bar added at the bottom of the anchor's root FrameLayout; a(event) dismisses it.
package f2;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.lang.ref.WeakReference;

public abstract class i {
    static final Handler HANDLER = new Handler(Looper.getMainLooper());
    /** Only one bar is shown at a time: showing a new one dismisses the current one. */
    static WeakReference<i> current;

    public final ViewGroup parent;
    public final LinearLayout view;
    public final int duration;
    private final Runnable timeout = () -> a(2);

    i(ViewGroup parent, LinearLayout view, int duration) {
        this.parent = parent;
        this.view = view;
        this.duration = duration;
    }

    /** show: -2 stays until dismissed, -1 is short (1.5 s), other values long (2.75 s). */
    public void h() {
        i previous = current == null ? null : current.get();
        if (previous != null && previous != this) {
            previous.a(0);
        }
        current = new WeakReference<>(this);
        if (view.getParent() == null) {
            parent.addView(view);
        }
        if (duration != -2) {
            HANDLER.removeCallbacks(timeout);
            HANDLER.postDelayed(timeout, duration == -1 ? 1500L : duration > 0 ? duration : 2750L);
        }
    }

    /** dispatchDismiss(event): 0 swipe/replaced, 1 action, 2 timeout. */
    public void a(int event) {
        HANDLER.removeCallbacks(timeout);
        parent.removeView(view);
        if (current != null && current.get() == this) {
            current = null;
        }
    }
}
