// Stand-in for androidx.work.Constraints (library): the required network, checked on the
// ConnectivityManager before the work runs.
package androidx.work;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class Constraints {
    public final NetworkType requiredNetworkType;

    Constraints(NetworkType requiredNetworkType) {
        this.requiredNetworkType = requiredNetworkType;
    }

    @SuppressWarnings("deprecation")
    final boolean met(Context context) {
        if (requiredNetworkType == NetworkType.NOT_REQUIRED) {
            return true;
        }
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        NetworkInfo network = connectivity != null ? connectivity.getActiveNetworkInfo() : null;
        // The network is checked once per attempt, and a failed check costs a retry; the library
        // instead watches for the network and starts the work when it comes.
        return network != null && network.isConnected();
    }

    public static final class Builder {
        private NetworkType requiredNetworkType = NetworkType.NOT_REQUIRED;

        public Builder setRequiredNetworkType(NetworkType networkType) {
            this.requiredNetworkType = networkType;
            return this;
        }

        public Constraints build() {
            return new Constraints(requiredNetworkType);
        }
    }
}
