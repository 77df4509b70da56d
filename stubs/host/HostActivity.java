// Stand-in for androidx.activity.ComponentActivity as TaskRunner kind 12 sees it (library): lifecycle
// holds the observers told of its creation. STATE is the lifecycle state value of a created host.
package host;

import android.app.Activity;
import android.os.Bundle;

import java.util.concurrent.CopyOnWriteArrayList;

public class HostActivity extends Activity {
    public static final int STATE = 1;

    public final CopyOnWriteArrayList<BackObserver> lifecycle = new CopyOnWriteArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        for (BackObserver observer : lifecycle) {
            observer.onCreated();
        }
    }
}
