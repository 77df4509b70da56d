// Stand-in for androidx.fragment.app.Fragment's pre-attach result registration (library; the
// Fragment.OnPreAttachedListener that Fragment.prepareCallInternal makes, kept top-level):
// onPreAttached() registers the contract and callback on the host activity's registry (from the
// provider) under a key of its own and puts the launcher into the reference. It is run by the fragment
// once it is attached (or at once when the fragment already is). The key, as the library's, survives
// recreation.
package androidx.fragment.app;

import java.util.concurrent.atomic.AtomicReference;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.preference.PreferenceFragmentCompat;

public final class OnPreAttachedListener {
    public final Object fragment;
    public final ActivityResultRegistryProvider registryProvider;
    public final AtomicReference ref;
    public final ActivityResultContracts contract;
    public final ActivityResultCallback callback;

    public OnPreAttachedListener(Object fragment, ActivityResultRegistryProvider registryProvider, AtomicReference ref, ActivityResultContracts contract, ActivityResultCallback callback) {
        this.fragment = fragment;
        this.registryProvider = registryProvider;
        this.ref = ref;
        this.contract = contract;
        this.callback = callback;
    }

    @SuppressWarnings("unchecked")
    public void onPreAttached() {
        // Stable across recreation: the fragment's id and tag, and its own count of registrations.
        PreferenceFragmentCompat host = (PreferenceFragmentCompat) fragment;
        String key = "fragment_" + host.getId() + ":" + host.getTag() + "_rq#" + host.mNextLocalRequestCode.getAndIncrement();
        ref.set(registryProvider.apply().register(key, null, contract, callback));
    }
}
