package scheduling;

import android.os.Handler;
import android.os.Looper;

/**
 * The launch screen's two timers on the main thread. From startTime, initialRunnable runs once
 * after initialDelay (posted is then set, so it is not posted again) and frameRunnable after
 * frameDelay. startTime is negative while idle. cancel() removes both and leaves the scheduler
 * ready to be armed again; cancelled stops it for good.
 */
public final class FrameScheduler {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable initialRunnable;
    public final long initialDelay = 4000L;
    public final Runnable frameRunnable;
    public final long frameDelay = 10000L;
    public long startTime = -1L;
    public boolean posted;
    public boolean cancelled;

    public FrameScheduler(Runnable initialRunnable, Runnable frameRunnable) {
        this.initialRunnable = initialRunnable;
        this.frameRunnable = frameRunnable;
    }

    public final void cancel() {
        handler.removeCallbacks(initialRunnable);
        handler.removeCallbacks(frameRunnable);
        startTime = -1L;
    }
}
