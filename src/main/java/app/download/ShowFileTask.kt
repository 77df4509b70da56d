package app.download

import android.net.Uri
import com.lorlaro.app.R
import f2.j
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ShowFileTask(private val host: DownloadHandler, private val fileName: String, private val userAgent: String, private val bytes: ByteArray) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Writing the bytes runs on the IO dispatcher.
        val uri = withContext(Dispatchers.IO, SaveFileCoroutine(host, fileName, userAgent, bytes, null) as suspend CoroutineScope.() -> Uri?)
        // Only a non-null URI reaches OpenFileListener; null gives the failure toast.
        uri?.let {
            j.f(host.activity.getWebView(), R.string.filesaved, 0)
                .g(R.string.open, OpenFileListener(it, userAgent, host))
                .h()
        } ?: host.showToast(host.activity.getString(R.string.download_failed_toast))
    }
}
