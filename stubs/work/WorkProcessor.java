// Stand-in for androidx.work's Processor (library): the running work, the execution listeners
// under `lock`, and stop (the work launcher's stopWork).
package work;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import shared.WorkId;

public final class WorkProcessor {
    public final Object lock = new Object();
    public final List<ExecutionCallback> listeners = new ArrayList<>();
    public final Set<WorkId> running = new HashSet<>();

    public final void stop(StartToken token, int reason) {
        boolean stopped;
        synchronized (lock) {
            stopped = running.remove(token.id);
        }
        if (stopped) {
            new app.task.TaskRunner(1, this, token.id).run();
        }
    }
}
