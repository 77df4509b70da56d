// Stand-in for com.google.android.play.core.appupdate.AppUpdateManager (library). Play is a
// host: it answers "no update" unless a test sets `info` (static setter, see setInfo).
package com.google.android.play.core.appupdate;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.play.core.install.InstallStateUpdatedListener;

public final class AppUpdateManager {
    private static volatile AppUpdateInfo info;
    private static AppUpdateManager instance;

    public final AppUpdateListenerRegistry listenerRegistry = new AppUpdateListenerRegistry();

    /**
     * The update info Play reports from now on; null means no update. A changed install status is
     * told to the registered listeners.
     */
    public static void setInfo(AppUpdateInfo updateInfo) {
        AppUpdateInfo before = info;
        info = updateInfo;
        AppUpdateManager current = instance;
        if (current != null && fresh(before).installStatus() != fresh(updateInfo).installStatus()) {
            Object[] listeners;
            synchronized (current.listenerRegistry) {
                listeners = current.listenerRegistry.listenerSet.toArray();
            }
            for (Object listener : listeners) {
                ((InstallStateUpdatedListener) listener).onStateUpdate(fresh(updateInfo));
            }
        }
    }

    /** A new update info on each request, as Play hands back; none for no update. */
    private static AppUpdateInfo fresh(AppUpdateInfo template) {
        return template != null ? new AppUpdateInfo(template.updateAvailability(), template.installStatus(), template.flowIntent) : new AppUpdateInfo(1, 0, null);
    }

    public static synchronized AppUpdateManager get() {
        if (instance == null) {
            instance = new AppUpdateManager();
        }
        return instance;
    }

    public final Task<AppUpdateInfo> getAppUpdateInfo() {
        TaskCompletionSource<AppUpdateInfo> source = new TaskCompletionSource<>();
        source.setResult(fresh(info));
        return source.getTask();
    }

    /**
     * Installs a downloaded update (install status 11); fails when none is downloaded.
     */
    public final Task<Void> completeUpdate() {
        AppUpdateInfo current = info;
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        if (current != null && current.installStatus() == 11) {
            setInfo(null);
            source.setResult(null);
        } else {
            source.setException(new IllegalStateException("No downloaded update to install."));
        }
        return source.getTask();
    }

    public final void unregisterListener(InstallStateUpdatedListener listener) {
        synchronized (listenerRegistry) {
            listenerRegistry.logger.debug("unregisterListener");
            listenerRegistry.listenerSet.remove(listener);
            listenerRegistry.updateRegistration();
        }
    }
}
