/*
 * Holds the arguments of one https download so that it can run either at once or after a storage
 * permission request. Invoking it launches a DownloadFileTask on the activity's lifecycle scope
 * and returns Unit.
 */
package app.download;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class HttpDownloadAction implements Function0 {
    public final DownloadHandler downloader;
    public final String url;
    public final String userAgent;
    public final String fileName;
    public final String mimeType;

    public HttpDownloadAction(DownloadHandler downloader, String url, String userAgent, String fileName, String mimeType) {
        this.downloader = downloader;
        this.url = url;
        this.userAgent = userAgent;
        this.fileName = fileName;
        this.mimeType = mimeType;
    }

    @Override
    public final Object invoke() {
        DownloadHandler downloader = this.downloader;
        String url = this.url;
        String userAgent = this.userAgent;
        String fileName = this.fileName;
        String mimeType = this.mimeType;

        // launch returns immediately and its Job is not kept. The lifecycle scope cancels the task
        // if the activity is destroyed.
        BuildersKt.launch(
                LifecycleOwnerKt.getLifecycleScope(downloader.activity),
                EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new DownloadFileTask(url, downloader, userAgent, fileName, mimeType)
        );

        return Unit.INSTANCE;
    }
}
