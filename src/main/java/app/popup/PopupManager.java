package app.popup;

import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import com.lorlaro.app.MainActivity;

/**
 * The one popup window (window.open) of the main activity: its dialog, WebView and toolbar. The
 * dialog's dismiss listener (DialogDismissListener) clears these and destroys the WebView.
 */
public final class PopupManager {
    public MainActivity activity;
    public androidx.activity.ComponentDialog dialog;
    public WebView webView;
    public Toolbar toolbar;

    public final void close() {
        androidx.activity.ComponentDialog current = dialog;
        if (current != null) {
            current.dismiss();
        }
    }
}
