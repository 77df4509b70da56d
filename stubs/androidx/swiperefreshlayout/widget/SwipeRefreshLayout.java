// Stand-in for androidx.swiperefreshlayout.widget.SwipeRefreshLayout (AndroidX): a FrameLayout that turns a
// downward pull (while its child cannot scroll up) into a refresh, showing a small spinner while refreshing.
package androidx.swiperefreshlayout.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class SwipeRefreshLayout extends FrameLayout {
    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnChildScrollUpCallback {
        boolean canChildScrollUp(SwipeRefreshLayout parent, View child);
    }

    private OnRefreshListener listener;
    private OnChildScrollUpCallback scrollUpCallback;
    private boolean refreshing;
    private ProgressBar spinner;
    private int[] colors;
    private final int touchSlop;
    /** Pull distance that starts a refresh (64dp, as the library's default). */
    private final float triggerDistance;
    private float downY;
    private boolean dragging;

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = 64 * context.getResources().getDisplayMetrics().density;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setOnChildScrollUpCallback(OnChildScrollUpCallback callback) {
        this.scrollUpCallback = callback;
    }

    public void setColorSchemeColors(int... colors) {
        this.colors = colors;
        // Only the first color tints the spinner; the library cycles its indicator through all the
        // colors given.
        if (spinner != null && colors.length > 0) {
            spinner.setIndeterminateTintList(ColorStateList.valueOf(colors[0]));
        }
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Shows or hides the spinner; the listener is not called (only a pull calls it). */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        // Nothing is drawn during a pull; the spinner first appears here, after release or an
        // outside call, whereas the library's indicator follows the finger while dragging.
        if (refreshing && spinner == null) {
            spinner = new ProgressBar(getContext());
            spinner.setIndeterminate(true);
            int size = (int) (40 * getResources().getDisplayMetrics().density);
            LayoutParams lp = new LayoutParams(size, size, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            lp.topMargin = size / 2;
            addView(spinner, lp);
            if (colors != null) {
                setColorSchemeColors(colors);
            }
        }
        if (spinner != null) {
            spinner.setVisibility(refreshing ? View.VISIBLE : View.GONE);
            spinner.bringToFront();
        }
    }

    private View target() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != spinner) {
                return child;
            }
        }
        return null;
    }

    public boolean canChildScrollUp() {
        View child = target();
        if (scrollUpCallback != null) {
            return scrollUpCallback.canChildScrollUp(this, child);
        }
        return child != null && child.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing || canChildScrollUp()) {
            dragging = false;
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getY() - downY > touchSlop) {
                    dragging = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return !canChildScrollUp();
            case MotionEvent.ACTION_MOVE:
                return true;
            case MotionEvent.ACTION_UP:
                // The full travel from the down point counts here; the library counts only half of
                // the travel past the touch slop, so it needs a longer pull for the same trigger
                // distance.
                boolean pulled = ev.getY() - downY > triggerDistance;
                dragging = false;
                if (pulled) {
                    // The listener runs at once on release here; the library calls it only after
                    // its spinner animation ends.
                    setRefreshing(true);
                    if (listener != null) {
                        listener.onRefresh();
                    }
                }
                return true;
            default:
                dragging = false;
                return true;
        }
    }
}
