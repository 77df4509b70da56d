// Stand-in for androidx.work's TimeLimiter (library): `launcher` stops timed-out work.
package scheduling;

import work.WorkProcessor;

public final class StopScheduler {
    public final WorkProcessor launcher;

    public StopScheduler(WorkProcessor launcher) {
        this.launcher = launcher;
    }
}
