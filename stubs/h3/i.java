// Stand-in for kotlin.Unit (library): the obfuscated holder of Unit.INSTANCE.
package h3;

public final class i {
    public static final kotlin.Unit a = kotlin.Unit.INSTANCE;
}
