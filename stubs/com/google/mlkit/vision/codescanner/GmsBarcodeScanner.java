// Stand-in for ML Kit com.google.mlkit.vision.codescanner.GmsBarcodeScanner (library). The scanner
// is a device: startScan delivers the next value its caller queued with queue(...) (a test or the
// launcher), or is canceled, as when the user backs out, when nothing is queued.
package com.google.mlkit.vision.codescanner;

import android.content.Context;

import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.mlkit.vision.barcode.common.Barcode;

import java.util.ArrayDeque;

public final class GmsBarcodeScanner {
    private static final ArrayDeque<String> QUEUED = new ArrayDeque<>();

    public final Context context;
    public final GmsBarcodeScannerOptions options;

    public GmsBarcodeScanner(Context context, GmsBarcodeScannerOptions options) {
        this.context = context;
        this.options = options;
    }

    /** Queues the value the next scan reads. */
    public static void queue(String rawValue) {
        synchronized (QUEUED) {
            QUEUED.add(rawValue);
        }
    }

    public final Task<Barcode> startScan() {
        String value;
        synchronized (QUEUED) {
            value = QUEUED.poll();
        }
        CancellationTokenSource cancel = new CancellationTokenSource();
        TaskCompletionSource<Barcode> source = new TaskCompletionSource<>(cancel.getToken());
        if (value != null) {
            source.setResult(new Barcode(value));
        } else {
            cancel.cancel();
        }
        return source.getTask();
    }
}
