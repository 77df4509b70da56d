// Stand-in for kotlin.ResultKt (library): a createFailure (as an h3.e_2), b throwOnFailure (of an h3.e_2 or a kotlin.Result failure).
package y1;

import kotlin.ResultKt;

public final class P3 {
    public static Object a(Throwable exception) { return new h3.e_2(exception); }

    public static void b(Object result) {
        ResultKt.throwOnFailure(result instanceof h3.e_2 ? ResultKt.createFailure(((h3.e_2) result).exception) : result);
    }
}
