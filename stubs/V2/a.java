// Stand-in for ML Kit GmsBarcodeScannerOptions (library): the accepted barcode format mask.
package V2;

public final class a {
    public final int a;

    public a(int formatMask) {
        this.a = formatMask;
    }
}
