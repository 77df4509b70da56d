// Stand-in for kotlin.text.StringsKt (library): the URL inside a blob: URL (substringAfter "blob:").
package text;

public final class StringParts {
    public static String innerUrl(String url) { return kotlin.text.StringsKt.substringAfter(url, "blob:", url); }
}
