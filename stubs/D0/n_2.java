// Stand-in for the library's string-concatenation helper (library).
package D0;

public final class n_2 {
    public static String j(String a, String b, String c) { return a + b + c; }

    public static String k(StringBuilder builder, String b, String c) { return builder.append(b).append(c).toString(); }
}
