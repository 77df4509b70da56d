/*
 * Cleans up after a popup dialog closes. PopupManager's fields are reset, the popup WebView is
 * detached and destroyed, and the activity refreshes its back handling.
 */
package app.links;

import android.content.DialogInterface;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;

import app.popup.PopupManager;

/** A popup dialog was dismissed (kind 1): forget it if it is still the current popup, destroy its WebView. */
public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final PopupManager popups;
    public final WebView view;
    public final int kind;

    public DialogDismissListener(PopupManager popups, WebView view, int kind) {
        this.popups = popups;
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        PopupManager popups = this.popups;
        // The identity check keeps this old dialog's dismiss from clearing the fields of a newer
        // popup that is already current.
        if (popups.webView == view) {
            popups.webView = null;
            popups.dialog = null;
            popups.toolbar = null;
        }
        // The view leaves its parent before destroy, so no layout keeps holding a destroyed
        // WebView.
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
        view.destroy();
        popups.activity.updateBackCallback();
    }
}
