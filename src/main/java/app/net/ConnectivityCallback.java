package app.net;

import android.net.ConnectivityManager;
import android.net.Network;

import com.lorlaro.app.MainActivity;

/**
 * Kind 2: registered while the no-connection page shows. When a network becomes available (one that
 * was not already up at registration), it unregisters and, if that page still shows, reloads.
 */
public final class ConnectivityCallback extends ConnectivityManager.NetworkCallback {
    public final int kind;
    public final MainActivity activity;
    public volatile boolean waiting;

    public ConnectivityCallback(int kind, MainActivity activity) {
        this.kind = kind;
        this.activity = activity;
        ConnectivityManager manager = activity.getSystemService(ConnectivityManager.class);
        // The default network callback reports an already connected network at once; that one
        // (e.g. a DNS failure on a working network) must not start a reload loop.
        waiting = manager == null || manager.getActiveNetwork() == null;
    }

    @Override
    public void onLost(Network network) {
        waiting = true;
    }

    @Override
    public void onAvailable(Network network) {
        if (!waiting) {
            return;
        }
        activity.runOnUiThread(() -> {
            MainActivity activity = this.activity;
            if (activity.networkCallback != this) {
                return;
            }
            activity.networkCallback = null;
            try {
                activity.getSystemService(ConnectivityManager.class).unregisterNetworkCallback(this);
            } catch (Throwable ignored) {
            }
            if (activity.showingError && !activity.connected && !activity.isDestroyed()) {
                activity.reloadPage();
            }
        });
    }
}
