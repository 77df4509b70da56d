// Stand-in for androidx.activity.ComponentActivity as TaskRunner kind 12 sees it (library): lifecycle
// holds the observers told of its creation. STATE is the lifecycle state value of a created host.
package androidx.activity;

import android.app.Activity;
import android.os.Bundle;

import java.util.concurrent.CopyOnWriteArrayList;

public class ComponentActivity extends Activity {
    public static final int STATE = 1;

    public final CopyOnWriteArrayList<BackInvokerObserver> lifecycle = new CopyOnWriteArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        for (BackInvokerObserver observer : lifecycle) {
            observer.onCreated();
        }
    }
}
