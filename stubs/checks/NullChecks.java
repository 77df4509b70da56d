// Stand-in for kotlin.jvm.internal.Intrinsics (library).
package checks;

import kotlin.jvm.internal.Intrinsics;

public final class NullChecks {
    public static void checkParameter(Object value, String name) { Intrinsics.checkNotNullParameter(value, name); }

    public static void checkValue(Object value, String expression) { Intrinsics.checkNotNullExpressionValue(value, expression); }

    public static boolean same(Object first, Object second) { return Intrinsics.areEqual(first, second); }
}
