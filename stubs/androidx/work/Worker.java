// Stand-in for androidx.work.Worker (library): doWork runs on WorkManager's background thread.
package androidx.work;

import android.content.Context;

public abstract class Worker extends ListenableWorker {
    public Worker(Context context, WorkerParameters params) {
        super(context, params);
    }

    public abstract ListenableWorker.Result doWork();
}
