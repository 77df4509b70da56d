// Stand-in for androidx.work.impl.background.greedy.TimeLimiter (library): `launcher` stops timed-out work.
package androidx.work.impl.background.greedy;

import androidx.work.impl.Processor;

public final class TimeLimiter {
    public final Processor launcher;

    public TimeLimiter(Processor launcher) {
        this.launcher = launcher;
    }
}
