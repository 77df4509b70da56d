// Stand-in for kotlin.coroutines.AbstractCoroutineContextElement (library).
package context;

public abstract class ContextElement extends kotlin.coroutines.AbstractCoroutineContextElement {
    public ContextElement(kotlin.coroutines.CoroutineContext.Key<?> key) {
        super(key);
    }
}
