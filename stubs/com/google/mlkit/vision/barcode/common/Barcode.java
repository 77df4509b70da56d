// Stand-in for ML Kit com.google.mlkit.vision.barcode.common.Barcode (library): `source.data` is
// the barcode's data (BarcodeData).
package com.google.mlkit.vision.barcode.common;

import com.google.mlkit.vision.barcode.common.internal.BarcodeData;

public final class Barcode {
    public final Source source;

    public Barcode(String rawValue) {
        this.source = new Source(new BarcodeData(rawValue));
    }

    /** The barcode source; `data` holds its data. */
    public static final class Source {
        public final Object data;

        Source(Object data) {
            this.data = data;
        }
    }
}
