// Stand-in for androidx.work.ListenableWorker (library): the worker's context, parameters and
// Result.
package androidx.work;

import android.content.Context;

public abstract class ListenableWorker {
    private final Context appContext;
    private final WorkerParameters params;

    public ListenableWorker(Context appContext, WorkerParameters params) {
        this.appContext = appContext;
        this.params = params;
    }

    public final Context getApplicationContext() {
        return appContext;
    }

    public final int getRunAttemptCount() {
        return params.runAttemptCount;
    }

    public static final class Result {
        /**
         * Each outcome is one shared instance, so results compare with ==; the library builds new
         * result objects and compares them with equals.
         */
        static final Result SUCCESS = new Result();
        static final Result RETRY = new Result();
        static final Result FAILURE = new Result();

        private Result() {
        }

        public static Result success() {
            return SUCCESS;
        }

        public static Result retry() {
            return RETRY;
        }

        public static Result failure() {
            return FAILURE;
        }
    }
}
