// Stand-in for kotlin.Unit (library).
package lang;

public final class VoidResult {
    public static final kotlin.Unit INSTANCE = kotlin.Unit.INSTANCE;
}
