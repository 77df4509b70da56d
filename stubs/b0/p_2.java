// Stand-in for androidx.fragment.app.Fragment's pre-attach result registration (library, obfuscated
// b0.p_2): a() registers the contract and callback on the host activity's registry (from the provider)
// under a key of its own and puts the launcher into the reference. It is run by the fragment once it is
// attached (or at once when the fragment already is). The key, as the library's, survives recreation.
package b0;

import java.util.concurrent.atomic.AtomicReference;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.contract.ActivityResultContracts;

public final class p_2 {
    public final Object fragment;
    public final M2.c_2 registryProvider;
    public final AtomicReference ref;
    public final ActivityResultContracts contract;
    public final ActivityResultCallback callback;

    public p_2(Object fragment, M2.c_2 registryProvider, AtomicReference ref, ActivityResultContracts contract, ActivityResultCallback callback) {
        this.fragment = fragment;
        this.registryProvider = registryProvider;
        this.ref = ref;
        this.contract = contract;
        this.callback = callback;
    }

    @SuppressWarnings("unchecked")
    public void a() {
        // Stable across recreation: the fragment's id and tag, and its own count of registrations.
        i0.s_2 host = (i0.s_2) fragment;
        String key = "fragment_" + host.getId() + ":" + host.getTag() + "_rq#" + host.nextLocalRequestCode.getAndIncrement();
        ref.set(registryProvider.a().register(key, null, contract, callback));
    }
}
