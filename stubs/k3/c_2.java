// Stand-in for kotlin.coroutines.Continuation (library).
package k3;

public interface c_2 extends kotlin.coroutines.Continuation<Object> {
}
