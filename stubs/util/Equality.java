// Stand-in for kotlin.jvm.internal.Intrinsics (library): areEqual.
package util;

public final class Equality {
    public static boolean equal(Object first, Object second) { return kotlin.jvm.internal.Intrinsics.areEqual(first, second); }
}
