// Stand-in for androidx.lifecycle.ProcessLifecycleOwner (library, lifecycle-process): the app's lifecycle,
// counted over all of its activities. ON_START with the first started activity; ON_PAUSE and ON_STOP
// 700 ms after the last one is paused, so a configuration change does not count as leaving the app.
package androidx.lifecycle;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public final class ProcessLifecycleOwner implements LifecycleOwner {
    private static final ProcessLifecycleOwner INSTANCE = new ProcessLifecycleOwner();

    private final LifecycleRegistry registry = new LifecycleRegistry(this);
    private Application application;
    private Handler handler;
    private int startedCounter;
    private int resumedCounter;
    private boolean pauseSent = true;
    private boolean stopSent = true;
    private final Runnable delayedPause = () -> {
        dispatchPauseIfNeeded();
        dispatchStopIfNeeded();
    };

    private final Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            startedCounter++;
            if (startedCounter == 1 && stopSent) {
                registry.handleLifecycleEvent(Lifecycle.Event.ON_START);
                stopSent = false;
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            resumedCounter++;
            if (resumedCounter == 1) {
                if (pauseSent) {
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
                    pauseSent = false;
                } else {
                    handler.removeCallbacks(delayedPause);
                }
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            resumedCounter--;
            if (resumedCounter == 0) {
                handler.postDelayed(delayedPause, 700L);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            startedCounter--;
            dispatchStopIfNeeded();
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    private ProcessLifecycleOwner() {
    }

    /**
     * The library attaches once, from its startup initializer, and get() only returns the
     * instance. Here every get() attaches, and a current application other than the last one moves
     * the callbacks over and resets the counters and flags before ON_CREATE is sent again.
     */
    public static LifecycleOwner get() {
        INSTANCE.attach();
        return INSTANCE;
    }

    @Override
    public Lifecycle getLifecycle() {
        return registry;
    }

    /** Follows the running application; a new one (a new host run) starts the counts afresh. */
    private void attach() {
        Application current = ActivityThread.currentApplication();
        if (current == null || current == application) {
            return;
        }
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(callbacks);
            handler.removeCallbacks(delayedPause);
        }
        application = current;
        handler = new Handler(Looper.getMainLooper());
        startedCounter = 0;
        resumedCounter = 0;
        pauseSent = true;
        stopSent = true;
        registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        current.registerActivityLifecycleCallbacks(callbacks);
    }

    private void dispatchPauseIfNeeded() {
        if (resumedCounter == 0) {
            pauseSent = true;
            registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        }
    }

    private void dispatchStopIfNeeded() {
        if (startedCounter == 0 && pauseSent) {
            registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
            stopSent = true;
        }
    }
}
