// Stand-in for kotlinx.coroutines.CancellableContinuation (library): resumed undispatched on a looper dispatcher.
package coroutines;

public interface CancellableTask {
    void resumeOn(app.task.LooperDispatcher dispatcher);
}
