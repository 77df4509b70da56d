// Stand-in for androidx.activity.OnBackPressedCallback (library): isEnabled, enabledChangedCallback
// (run by whoever changes isEnabled; this host's dispatcher reads isEnabled at each back press and needs
// none, so it leaves it null), handleOnBackPressed().
package androidx.activity;

public abstract class OnBackPressedCallback {
    public boolean isEnabled;
    public kotlin.jvm.internal.FunctionReferenceImpl enabledChangedCallback;

    public abstract void handleOnBackPressed();
}
