// Stand-in for ML Kit com.google.mlkit.vision.codescanner.GmsBarcodeScannerOptions (library): the
// accepted barcode format mask.
package com.google.mlkit.vision.codescanner;

public final class GmsBarcodeScannerOptions {
    public final int barcodeFormats;

    public GmsBarcodeScannerOptions(int formatMask) {
        this.barcodeFormats = formatMask;
    }
}
