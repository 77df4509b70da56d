package app.links;

import java.util.concurrent.CopyOnWriteArrayList;

import android.app.Dialog;
import android.view.View;

import app.update.CallbackForwarder;

import com.lorlaro.app.MainActivity;

/**
 * A back callback (isEnabled: whether it takes back presses). Kind 0 (payload MainActivity) is the main back: it closes a
 * fullscreen video, else the popup, is held while locked, else goes back in the WebView, else leaves.
 * Kind 2 hands back to the popup's CallbackForwarder.
 */
public final class CallbackHolder extends androidx.activity.OnBackPressedCallback {
  public boolean enabled;
  public kotlin.jvm.internal.FunctionReferenceImpl callback;
  public int kind;
  public Object payload;

  /**
   * Holders built with a kind and payload start disabled.
   */
  public CallbackHolder(boolean enabled) { this.enabled = enabled; isEnabled = enabled; }

  public CallbackHolder(int kind, Object payload) { this(false); this.kind = kind; this.payload = payload; }

  /** Kind 2 wraps a {@link CallbackForwarder}; always starts enabled. */
  public CallbackHolder(CallbackForwarder forwarder) { this(true); kind = 2; payload = forwarder; }

  /**
   * A copy-on-write list lets listeners be added or removed while the list is being iterated.
   */
  public final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList();

  @Override
  public void handleOnBackPressed() {
    if (kind == 2) {
      ((CallbackForwarder) payload).invoke(this);
      return;
    }
    MainActivity activity = (MainActivity) payload;
    Dialog popup = activity.popups.dialog;
    if (activity.customView != null) {
      activity.clearCustomView();
    } else if (popup != null && popup.isShowing()) {
      activity.popups.close();
    } else if (activity.lockView.getVisibility() == View.VISIBLE) {
      return;
    } else if (!activity.webDestroyed && activity.getWebView().canGoBack()) {
      activity.getWebView().goBack();
    } else {
      // Nothing left to go back to: this callback steps aside and the activity leaves.
      isEnabled = false;
      activity.getOnBackPressedDispatcher().onBackPressed();
    }
  }
}
