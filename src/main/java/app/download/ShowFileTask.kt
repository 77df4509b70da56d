/*
 * Writes the bytes to a file through SaveFileCoroutine on the IO dispatcher, then shows a snackbar
 * over the WebView whose action opens the saved file via OpenFileListener. A null URI from the
 * save shows the failure toast instead.
 */
package app.download

import android.net.Uri
import com.lorlaro.app.R
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ShowFileTask(private val host: DownloadHandler, private val fileName: String, private val userAgent: String, private val bytes: ByteArray) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val uri = withContext(Dispatchers.IO, SaveFileCoroutine(host, fileName, userAgent, bytes, null) as suspend CoroutineScope.() -> Uri?)
        uri?.let {
            Snackbar.make(host.activity.getWebView(), R.string.filesaved, 0)
                .setAction(R.string.open, OpenFileListener(it, userAgent, host))
                .show()
        } ?: host.showToast(host.activity.getString(R.string.download_failed_toast))
    }
}
