// Stand-in for datatransport's JobInfoSchedulerService (library): there is nothing to upload, so a
// started job is finished on the main thread (TaskRunner kind 10). $r8$clinit is the class-init field
// R8 adds to the class, which that kind reads.
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Handler;
import android.os.Looper;

public class JobInfoSchedulerService extends JobService {
    public static int $r8$clinit;

    @Override
    public boolean onStartJob(JobParameters params) {
        new Handler(Looper.getMainLooper()).post(new app.task.TaskRunner(10, this, params));
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return true;
    }
}
