// Stand-in for kotlin.text.Charsets (library): UTF-8.
package B3;

public final class a {
    public static final java.nio.charset.Charset a = kotlin.text.Charsets.UTF_8;
}
