// Stand-in for kotlin.text.Charsets (library): UTF-8.
package text;

public final class Encodings {
    public static final java.nio.charset.Charset charset = kotlin.text.Charsets.UTF_8;
}
