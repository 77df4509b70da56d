// Stand-in for kotlin.coroutines.jvm.internal.SuspendLambda (library): create runs g, invokeSuspend runs k.
package m3;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public abstract class g_2 extends SuspendLambda implements k3.c_2 {
    public g_2(int arity, k3.c_2 completion) {
        super(arity, completion);
    }

    public abstract k3.c_2 g(Object value, k3.c_2 completion);

    public abstract Object k(Object result);

    @SuppressWarnings("unchecked")
    @Override
    public Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation<?>) g(value, completion == null || completion instanceof k3.c_2 ? (k3.c_2) completion : new k3.c_2() {
            // A completion from the coroutine machinery is not a k3.c_2: pass results straight on to it.
            public CoroutineContext getContext() { return completion.getContext(); }

            public void resumeWith(Object result) { ((Continuation<Object>) completion).resumeWith(result); }
        });
    }

    @Override
    protected Object invokeSuspend(Object result) {
        return k(result);
    }
}
