// Stand-in for kotlin.jvm.functions.Function0 (library): invoke() runs a().
package t3;

public interface a extends kotlin.jvm.functions.Function0<Object> {
    Object a();

    default Object invoke() { return a(); }
}
