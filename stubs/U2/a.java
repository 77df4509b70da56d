// Stand-in for ML Kit com.google.mlkit.vision.barcode.common.Barcode (library): `a.i` is the
// barcode's data (y1.a6).
package U2;

public final class a {
    public final Source a;

    public a(String rawValue) {
        this.a = new Source(new y1.a6(rawValue));
    }

    /** The barcode source; `i` holds its data. */
    public static final class Source {
        public final Object i;

        Source(Object data) {
            this.i = data;
        }
    }
}
