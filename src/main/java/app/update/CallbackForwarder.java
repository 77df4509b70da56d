/*
 * Adapts a value to one of three one-argument callbacks chosen by kind. A scanned barcode's raw
 * value goes to a wrapped Function1, a back action is applied to a PopupManager's WebView, and any
 * other kind formats one element of a collection for printing.
 */
package app.update;

import app.popup.PopupManager;

import android.webkit.WebView;

import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.barcode.common.internal.BarcodeData;

// Helper lambdas
public final class CallbackForwarder implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final Object delegate;

    public CallbackForwarder(int kind, Object delegate) {
        this.kind = kind;
        this.delegate = delegate;
    }

    @Override
    public Object invoke(Object val) {
        // Kind 0 passes the raw value to the wrapped callback. Kind 1 handles back: the popup
        // WebView goes back if it can, otherwise the popup is dismissed.
        int i = kind;
        if (i == 0) {
            final BarcodeData ctx = (BarcodeData) ((Barcode) val).source.data;
            final String value = ctx.rawValue;

            kotlin.jvm.functions.Function1 urlCallback = (kotlin.jvm.functions.Function1) this.delegate;
            urlCallback.invoke(value);
            return kotlin.Unit.INSTANCE;
        } else if (i == 1) {
            PopupManager manager = (PopupManager) this.delegate;
            WebView webview = manager.webView;
            // With no popup WebView, back does nothing.
            if (webview != null) {
                if (webview.canGoBack()) {
                    webview.goBack();
                } else {
                    manager.close();
                }
            }

            return kotlin.Unit.INSTANCE;
        }
        // For the last kind, delegate is the collection being printed. An element that is the
        // collection itself prints as "(this Collection)" instead of recursing into its own
        // toString.
        final kotlin.collections.AbstractCollection res = (kotlin.collections.AbstractCollection) this.delegate;
        return String.valueOf(
                val == res ? "(this Collection)" : val);
    }
}
