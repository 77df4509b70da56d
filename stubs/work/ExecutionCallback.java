// Stand-in for androidx.work's ExecutionListener (library).
package work;

import shared.WorkId;

public interface ExecutionCallback {
    void onExecuted(WorkId id, boolean needsReschedule);
}
