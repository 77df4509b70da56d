// Stand-in for androidx.work.WorkManager (library): enqueued work runs at once on a background
// thread when its constraints hold; Result.retry() (or unmet constraints) runs it again after the
// request's backoff delay, at most MAX_ATTEMPTS times in all. Unique work: REPLACE cancels the
// pending run of the same name, KEEP leaves it.
package androidx.work;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class WorkManager {
    public static final int MAX_ATTEMPTS = 5;

    private static WorkManager instance;

    private final Context context;
    private final ScheduledExecutorService executor = new ScheduledThreadPoolExecutor(1, runnable -> {
        Thread thread = new Thread(runnable, "WorkManager");
        thread.setDaemon(true);
        return thread;
    });
    private final Map<String, OneTimeWorkRequest> current = new HashMap<>();
    private final Map<String, Future<?>> pending = new HashMap<>();

    private WorkManager(Context context) {
        this.context = context;
    }

    /** One per application (a new host run in the same JVM gets its own). */
    public static synchronized WorkManager getInstance(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != appContext) {
            instance = new WorkManager(appContext);
        }
        return instance;
    }

    public synchronized void enqueueUniqueWork(String name, ExistingWorkPolicy policy, OneTimeWorkRequest request) {
        Future<?> existing = pending.get(name);
        if (existing != null && !existing.isDone()) {
            if (policy == ExistingWorkPolicy.KEEP) {
                return;
            }
            existing.cancel(false);
        }
        current.put(name, request);
        schedule(name, request, 0, 0L);
    }

    private synchronized void schedule(String name, OneTimeWorkRequest request, int attempt, long delayMillis) {
        if (current.get(name) != request) {
            return;
        }
        pending.put(name, executor.schedule(() -> run(name, request, attempt), delayMillis, TimeUnit.MILLISECONDS));
    }

    private void run(String name, OneTimeWorkRequest request, int attempt) {
        ListenableWorker.Result result;
        if (!request.constraints.met(context)) {
            result = ListenableWorker.Result.retry();
        } else {
            try {
                Worker worker = (Worker) request.workerClass
                        .getConstructor(Context.class, WorkerParameters.class)
                        .newInstance(context, new WorkerParameters(request.id, attempt));
                result = worker.doWork();
            } catch (Throwable t) {
                result = ListenableWorker.Result.failure();
            }
        }
        if (result == ListenableWorker.Result.retry() && attempt + 1 < MAX_ATTEMPTS) {
            long delay = request.backoffPolicy == BackoffPolicy.LINEAR
                    ? request.backoffDelayMillis * (attempt + 1)
                    : request.backoffDelayMillis << attempt;
            schedule(name, request, attempt + 1, delay);
        }
    }
}
