// Stand-in for ML Kit's barcode data (library, internal; a readable name here): `rawValue` is the
// raw value.
package com.google.mlkit.vision.barcode.common.internal;

public final class BarcodeData {
    public final String rawValue;

    public BarcodeData(String rawValue) {
        this.rawValue = rawValue;
    }
}
