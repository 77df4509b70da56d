// Stand-in for com.google.android.material.snackbar.BaseTransientBottomBar (Material Components): a bar added
// at the bottom of the anchor's root FrameLayout; dispatchDismiss(event) dismisses it.
package com.google.android.material.snackbar;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.lang.ref.WeakReference;

public abstract class BaseTransientBottomBar {
    static final Handler HANDLER = new Handler(Looper.getMainLooper());
    /** Only one bar is shown at a time: showing a new one dismisses the current one. */
    static WeakReference<BaseTransientBottomBar> current;

    public final ViewGroup parent;
    public final LinearLayout view;
    public final int duration;
    private final Runnable timeout = () -> dispatchDismiss(2);

    BaseTransientBottomBar(ViewGroup parent, LinearLayout view, int duration) {
        this.parent = parent;
        this.view = view;
        this.duration = duration;
    }

    /** show: -2 stays until dismissed, -1 is short (1.5 s), other values long (2.75 s). */
    public void show() {
        BaseTransientBottomBar previous = current == null ? null : current.get();
        if (previous != null && previous != this) {
            previous.dispatchDismiss(0);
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
    public void dispatchDismiss(int event) {
        HANDLER.removeCallbacks(timeout);
        parent.removeView(view);
        if (current != null && current.get() == this) {
            current = null;
        }
    }
}
