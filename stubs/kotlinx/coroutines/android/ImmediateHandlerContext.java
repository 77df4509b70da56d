// Stand-in for kotlinx.coroutines.android.HandlerContext (library), the immediate one
// (HandlerDispatcherKt.from(handler).getImmediate()): a coroutine dispatcher that runs blocks on a
// Handler's looper, without a dispatch when already on that looper. A readable name of its own, as the
// real class is internal and keeps its handler private, which ResultHandler (kind 0) reads; under the
// real name it would hide the real class that Dispatchers.Main is made of.
package kotlinx.coroutines.android;

import android.os.Handler;
import android.os.Looper;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineDispatcher;

public final class ImmediateHandlerContext extends CoroutineDispatcher {
    public final Handler handler;

    public ImmediateHandlerContext(Handler handler) {
        this.handler = handler;
    }

    @Override
    public boolean isDispatchNeeded(CoroutineContext context) {
        return Looper.myLooper() != handler.getLooper();
    }

    @Override
    public void dispatch(CoroutineContext context, Runnable block) {
        handler.post(block);
    }
}
