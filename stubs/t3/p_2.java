// Stand-in for kotlin.jvm.functions.Function2 (library): invoke(x, y) runs e(x, y).
package t3;

public interface p_2 extends kotlin.jvm.functions.Function2<Object, Object, Object> {
    Object e(Object x, Object y);

    default Object invoke(Object x, Object y) { return e(x, y); }
}
