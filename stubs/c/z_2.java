// Stand-in for androidx.activity.OnBackPressedCallback (library) under an obfuscated name: a is isEnabled,
// c the enabled-changed callback (a FunctionReferenceImpl, run as a Function0 by whoever changes a; this host's dispatcher reads a
// at each back press and needs none, so it leaves c null), b() is handleOnBackPressed.
package c;

public abstract class z_2 {
    public boolean a;
    public kotlin.jvm.internal.FunctionReferenceImpl c;

    public abstract void b();
}
