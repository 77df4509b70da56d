// Stand-in for com.google.android.play.core.appupdate.AppUpdateManager (library). Play is a
// host: it answers "no update" unless a test sets `info` (static setter, see setInfo).
package j2;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class d_2 {
    private static volatile a info;
    private static d_2 instance;

    public final c_2 b = new c_2();

    /**
     * The update info Play reports from now on; null means no update. A changed install status is
     * told to the registered listeners.
     */
    public static void setInfo(a updateInfo) {
        a before = info;
        info = updateInfo;
        d_2 current = instance;
        if (current != null && fresh(before).b != fresh(updateInfo).b) {
            Object[] listeners;
            synchronized (current.b) {
                listeners = current.b.d.toArray();
            }
            for (Object listener : listeners) {
                ((b) listener).a(fresh(updateInfo));
            }
        }
    }

    /** A new update info on each request, as Play hands back; none for no update. */
    private static a fresh(a template) {
        return template != null ? new a(template.a, template.b, template.c) : new a(1, 0, null);
    }

    public static synchronized d_2 get() {
        if (instance == null) {
            instance = new d_2();
        }
        return instance;
    }

    /** getAppUpdateInfo */
    public final Task<a> a() {
        TaskCompletionSource<a> source = new TaskCompletionSource<>();
        source.setResult(fresh(info));
        return source.getTask();
    }

    /**
     * completeUpdate: installs a downloaded update (install status 11); fails when none is
     * downloaded.
     */
    public final Task<Void> c() {
        a current = info;
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        if (current != null && current.b == 11) {
            setInfo(null);
            source.setResult(null);
        } else {
            source.setException(new IllegalStateException("No downloaded update to install."));
        }
        return source.getTask();
    }

    /** unregisterListener */
    public final void b(Object listener) {
        synchronized (b) {
            b.a.e("unregisterListener");
            b.d.remove(listener);
            b.a();
        }
    }
}
