// Stand-in for androidx.activity.ComponentDialog (library, obfuscated c.l_2): a framework Dialog that is a
// LifecycleOwner (created on create, resumed on start, destroyed on stop) with its own back dispatcher j.
package c;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.LifecycleOwner;

public class l_2 extends Dialog implements LifecycleOwner {
    private LifecycleRegistry lifecycle = new LifecycleRegistry(this);
    public final A_2 j = new A_2(() -> super.onBackPressed());

    public l_2(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
    }

    @Override
    protected void onStop() {
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        lifecycle = new LifecycleRegistry(this);
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        j.b();
    }
}
