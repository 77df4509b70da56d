// Stand-in for ML Kit's barcode data (library): `j` is the raw value.
package y1;

public final class a6 {
    public final String j;

    public a6(String rawValue) {
        this.j = rawValue;
    }
}
