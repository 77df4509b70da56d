// Stand-in for androidx.work.impl.Processor (library): the running work, the execution listeners
// under `lock`, and stopWork.
package androidx.work.impl;

import androidx.work.impl.model.WorkGenerationalId;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class Processor {
    public final Object lock = new Object();
    public final List<ExecutionListener> listeners = new ArrayList<>();
    public final Set<WorkGenerationalId> running = new HashSet<>();

    public final void stopWork(StartStopToken token, int reason) {
        boolean stopped;
        synchronized (lock) {
            stopped = running.remove(token.id);
        }
        if (stopped) {
            new app.task.TaskRunner(1, this, token.id).run();
        }
    }
}
