package app.ui;

import android.webkit.WebView;

/**
 * Posted for a popup WebView that is not kept (kind 13): a view that was never placed in a popup
 * layout is destroyed; one inside a popup dialog is destroyed by the dialog's dismiss listener.
 */
public final class ViewTask implements Runnable {
    public final int kind;
    public final Object target;

    public ViewTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        WebView view = (WebView) this.target;
        if (view.getParent() == null) {
            view.stopLoading();
            view.destroy();
        }
    }
}
