/*
 * Runs one FileSaver.saveBytes call for the handler's activity as a Kotlin suspend lambda. invoke
 * builds a fresh copy through create and runs invokeSuspend directly. Nothing in the body
 * suspends, so the first call returns either the value FileSaver gives back or null when saving
 * throws.
 */
package app.download;

import kotlin.ResultKt;
import app.util.FileSaver;

import kotlin.Result;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class SaveFileCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final DownloadHandler downloader;
    public final String fileName;
    public final String mimeType;
    /**
     * The array reference is stored as given and shared by every copy that create makes.
     */
    public final byte[] bytes;

    public SaveFileCoroutine(DownloadHandler downloader,
                             String fileName,
                             String mimeType,
                             byte[] bytes,
                             Continuation completion) {
        super(2, completion);
        this.downloader = downloader;
        this.fileName = fileName;
        this.mimeType = mimeType;
        this.bytes = bytes;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((SaveFileCoroutine) create((CoroutineScope) scope, (Continuation) continuation))
                .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object scope, Continuation completion) {
        return new SaveFileCoroutine(downloader, fileName, mimeType, bytes, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows a failure the coroutine was resumed with, before any save starts.
        ResultKt.throwOnFailure(result);

        DownloadHandler downloader = this.downloader;
        String fileName = this.fileName;
        String mimeType = this.mimeType;
        byte[] bytes = this.bytes;

        Object saved;
        try {
            // Any Throwable, errors included, is caught and wrapped as a Result.Failure, which the
            // check below maps to null.
            saved = FileSaver.saveBytes(downloader.activity, fileName, mimeType, bytes);
        } catch (Throwable error) {
            saved = ResultKt.createFailure(error);
        }

        // A failed save yields null instead of throwing
        Object output;
        if (saved instanceof Result.Failure) {
            output = null;
        } else {
            output = saved;
        }

        return output;
    }
}
