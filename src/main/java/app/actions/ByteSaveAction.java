package app.actions;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import androidx.lifecycle.LifecycleOwnerKt;

import app.download.DownloadHandler;
import app.download.ShowFileTask;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Runnable form of saving bytes to Downloads (kind 1), so it can run immediately or after a
 * storage permission grant; ShowFileTask writes them and offers to open the file.
 */
public final class ByteSaveAction implements Function0 {
    public final DownloadHandler downloader;
    public final String fileName;
    public final String mimeType;
    public final byte[] bytes;
    public final int kind;

    public ByteSaveAction(DownloadHandler downloader, String fileName, String mimeType, byte[] bytes, int kind) {
        this.downloader = downloader;
        this.fileName = fileName;
        this.mimeType = mimeType;
        this.bytes = bytes;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        DownloadHandler downloader = this.downloader;
        // Launched in the activity's lifecycle scope, like HttpDownloadAction.
        BuildersKt.launch(
                LifecycleOwnerKt.getLifecycleScope(downloader.activity),
                EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new ShowFileTask(downloader, this.fileName, this.mimeType, this.bytes)
        );
        return Unit.INSTANCE;
    }
}
