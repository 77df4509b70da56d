/*
 * Click listener whose kind picks the action. Kinds 0 and 1 both treat target as an
 * AppUpdateController and listener as a URL string passed to openUrl. Other kinds treat target as
 * a Snackbar and listener as the click listener it wraps.
 */
package app.update;

import android.view.View;

// Helper lambda
public final class ClickDelegate implements android.view.View.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object listener;

    public ClickDelegate(int kind, Object target, Object listener) {
        this.kind = kind;
        this.target = target;
        this.listener = listener;
    }

    public void onClick(View v) {
        switch (kind) {
            case 0:
                AppUpdateController controller = (AppUpdateController) target;
                // For kind 0 the URL is the apk_url string that
                // AppUpdateController.showUpdateDialog attaches to its download button.
                controller.openUrl((String) listener);
                break;
            case 1:
                AppUpdateController app = (AppUpdateController) target;
                app.openUrl((String) listener);
                break;
            default:
                // Other kinds run the wrapped listener first and then call dispatchDismiss(1) on the target; a
                // null target throws before the listener runs.
                com.google.android.material.snackbar.BaseTransientBottomBar snackbar = (com.google.android.material.snackbar.Snackbar) target;

                snackbar.getClass();
                View.OnClickListener clickListener = (View.OnClickListener) listener;
                clickListener.onClick(v);
                snackbar.dispatchDismiss(1);
                break;
        }
    }
}
