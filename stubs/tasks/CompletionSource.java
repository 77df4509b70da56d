// Stand-in for the gms TaskCompletionSource as the code names it (library): hands on to the real one.
package tasks;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class CompletionSource {
    public final TaskCompletionSource<Object> source = new TaskCompletionSource<>();

    public final void setResult(Object result) {
        source.setResult(result);
    }

    public final void setError(Exception error) {
        source.setException(error);
    }
}
