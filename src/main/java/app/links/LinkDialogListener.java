/*
 * Two buttons of the link dialog share this listener. kind picks the action, and payload's
 * expected type follows from it, so a payload of the wrong type fails at the cast.
 */
package app.links;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.net.Uri;

import app.download.UrlOpener;

import com.lorlaro.app.MainActivity;

/** The link dialog's buttons: kind 0 copies the URL (a String), kind 1 opens the http(s) Uri in a custom tab. */
public final class LinkDialogListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final Object payload;
    public final int kind;

    public LinkDialogListener(MainActivity activity, Object payload, int kind) {
        this.activity = activity;
        this.payload = payload;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Every kind other than 0 takes the custom tab path.
        if (kind == 0) {
            ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
            // Replaces the primary clipboard content with a plain-text clip labelled URL.
            clipboard.setPrimaryClip(ClipData.newPlainText("URL", (String) payload));
        } else {
            UrlOpener.openCustomTab(activity, (Uri) payload);
        }
    }
}
