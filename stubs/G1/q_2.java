// Stand-in for com.google.android.gms.tasks.Task as the code names it (library): wraps a real Task.
package G1;

import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.Executor;

@SuppressWarnings({"rawtypes", "unchecked"})
public final class q_2 {
    public final Task task;

    public q_2(Task task) {
        this.task = task;
    }

    /** addOnSuccessListener */
    public final void e(Executor executor, OnSuccessListener listener) {
        task.addOnSuccessListener(executor, listener);
    }

    /** addOnCanceledListener */
    public final void a(Executor executor, OnCanceledListener listener) {
        task.addOnCanceledListener(executor, listener);
    }

    /** addOnFailureListener */
    public final void d(Executor executor, OnFailureListener listener) {
        task.addOnFailureListener(executor, listener);
    }
}
