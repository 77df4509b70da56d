// Stand-in for the gms tasks main-thread executor (library): posts to the main looper.
package G1;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class p_2 implements Executor {
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void execute(Runnable command) {
        handler.post(command);
    }
}
