// Stand-in for kotlin.jvm.functions.Function1 (library): invoke(x) runs f(x).
package t3;

public interface l_2 extends kotlin.jvm.functions.Function1<Object, Object> {
    Object f(Object x);

    default Object invoke(Object x) { return f(x); }
}
