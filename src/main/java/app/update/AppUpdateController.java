/*
 * Drives the app's update prompts from its activity. Preferences, the Play Core AppUpdateManager
 * and the version-check value are created lazily by DelegatingSupplier, and a ResultLauncher for
 * the update flow is registered with the activity during construction. showUpdateDialog shows a
 * non-cancelable download dialog when preferences hold an APK URL and a minimum version code above
 * this build's. openUrl opens a URL with a browsable VIEW intent.
 */
package app.update;

import activity.result.ResultLauncher;

import app.browser.CustomTabState;
import app.download.UrlOpener;
import app.links.ActionTask;
import app.links.AppPreferences;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import com.lorlaro.app.MainActivity;
import com.lorlaro.app.R;

/**
 * Handles In-App Updates: Dialog logic and Play Core integration.
 */

public final class AppUpdateController {
    public final MainActivity activity;

    public final kotlin.Lazy preferences;
    public final ActionTask updateManager;
    public final kotlin.Lazy updateManagerProvider;
    public final ResultLauncher resultLauncher;

    public final kotlin.Lazy versionCheckProvider;

    /**
     * Install-state listener; UpdateStateHandler adds it to the update manager's listener registry
     * the first time it starts a flow.
     */
    public final UpdateManagerHolder holder;
    /**
     * The update dialog currently open, or null; showUpdateDialog keeps it, creates it or
     * dismisses it.
     */
    public AlertDialog dialog;
    /**
     * Set by UpdateStateHandler once holder is registered, so holder is added only once.
     */
    public boolean registered;

    public final AppPreferences getPreferences() {
        return (AppPreferences) preferences.getValue();
    }

    public final AppUpdateManager getUpdateManager() {
        return (AppUpdateManager) updateManagerProvider.getValue();
    }

    public final void openUrl(String url) {
        // Pushes CustomTabState.suppressUntil to 300000 ms past the current elapsedRealtime before
        // the browser starts.
        CustomTabState.suppressUntil = SystemClock.elapsedRealtime() + 300000L;
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url)).addCategory("android.intent.category.BROWSABLE");
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(intent, "addCategory(...)");
        UrlOpener.startActivitySafely(activity, intent);
    }

    public AppUpdateController(MainActivity activity, ActionTask updateManager) {
        this.activity = activity;
        this.updateManager = updateManager;

        this.preferences = kotlin.LazyKt.lazy(new DelegatingSupplier(this, 0));
        this.updateManagerProvider = kotlin.LazyKt.lazy(new DelegatingSupplier(this, 1));

        // Register Activity Result Launcher
        this.resultLauncher = activity.registerForActivityResult(
                new ActivityResultContracts(4),
                // Nothing follows from the flow's result: the install state listener reports the
                // download, and a cancelled flow is offered again on the next check.
                result -> {
                });

       this.holder = new UpdateManagerHolder(this);

        this.versionCheckProvider = kotlin.LazyKt.lazy(new DelegatingSupplier(this, 2));
   }

    /**
     * Displays the app update dialog if required.
     */
    public final boolean showUpdateDialog() {
        String url = getPreferences().sp.getString("apk_url", null);
        if (url == null) return false;

        // Example: a stored minimum of 3 goes on to show the dialog, while a missing key reads as
        // 0 and takes the dismiss path below.
        int minCode = getPreferences().sp.getInt("min_version_code", 0);

        // 2 is the version code of this build.
        if (minCode <= 2) {
            AlertDialog d = this.dialog;
            if (d != null) d.dismiss();
            this.dialog = null;
            return false;
        }

        // An open dialog is kept and true is returned, so repeated calls do not stack dialogs.
        if (dialog != null && dialog.isShowing()) return true;

        if (activity.isFinishing()) return true;

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);
        AlertController.AlertParams c = builder.P;
        c.mTitle = c.mContext.getText(R.string.appUpdate_title);
        c.mMessage = c.mContext.getText(R.string.appUpdate_message);
        c.mCancelable = false;
        builder.setPositiveButton(R.string.appUpdate_download, null);
        AlertDialog newDialog = builder.show();

        // The listener is set on the button after show, so a tap runs openUrl in place of the
        // dialog's own button handling, which would also dismiss it. With mCancelable false, the
        // dialog stays up.
        newDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new ClickDelegate(0, this, url));

        this.dialog = newDialog;
        return true;
    }
}
