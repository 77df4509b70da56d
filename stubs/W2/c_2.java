// Stand-in for ML Kit GmsBarcodeScanner (library). The scanner is a device: startScan (`b()`)
// delivers the next value its caller queued with queue(...) (a test or the launcher), or is
// canceled, as when the user backs out, when nothing is queued.
package W2;

import android.content.Context;

import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayDeque;

public final class c_2 {
    private static final ArrayDeque<String> QUEUED = new ArrayDeque<>();

    public final Context context;
    public final V2.a options;

    public c_2(Context context, V2.a options) {
        this.context = context;
        this.options = options;
    }

    /** Queues the value the next scan reads. */
    public static void queue(String rawValue) {
        synchronized (QUEUED) {
            QUEUED.add(rawValue);
        }
    }

    /** startScan */
    public final Task<U2.a> b() {
        String value;
        synchronized (QUEUED) {
            value = QUEUED.poll();
        }
        CancellationTokenSource cancel = new CancellationTokenSource();
        TaskCompletionSource<U2.a> source = new TaskCompletionSource<>(cancel.getToken());
        if (value != null) {
            source.setResult(new U2.a(value));
        } else {
            cancel.cancel();
        }
        return source.getTask();
    }
}
