/*
 * Downloads a URL through the system DownloadManager as a suspend task that takes a coroutine
 * scope. An https URL is first passed to RedirectResolver on the IO dispatcher, so the final
 * target is enqueued. The request carries the user agent, saves under the public Downloads folder
 * with the given file name, and notifies on completion. The host supplies the activity and shows
 * the started or failed toast.
 */
package app.download

import android.app.DownloadManager
import android.net.Uri
import android.os.Environment
import android.webkit.CookieManager
import app.links.LinkChecks
import com.lorlaro.app.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DownloadFileTask(
    private val url: String,
    private val host: DownloadHandler,
    private val userAgent: String,
    private val fileName: String,
    private val mimeType: String?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val act = host.activity
        try {
            var finalHttpsUrl = url
            if (LinkChecks.isHttpsUrl(finalHttpsUrl)) {
                // Follow redirects before handing the URL to DownloadManager
                finalHttpsUrl = withContext(Dispatchers.IO) {
                    RedirectResolver(url, userAgent).run()
                } ?: run {
                    // RedirectResolver gives null when a redirect leaves https, has no Location,
                    // or goes past its hop limit; the task then shows the failure toast and
                    // enqueues nothing.
                    host.showToast(act.getString(R.string.download_failed_toast)); return
                }
            }

            val request = DownloadManager.Request(Uri.parse(finalHttpsUrl))
                .setTitle(fileName)
                .setMimeType(mimeType)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)
                .addRequestHeader("User-Agent", userAgent)

            // Cookies are attached only for an https target, so a plain http URL is sent with just
            // the user agent header.
            if (LinkChecks.isHttpsUrl(finalHttpsUrl)) {
                CookieManager.getInstance().getCookie(finalHttpsUrl)?.let { request.addRequestHeader("Cookie", it) }
            }

            act.getSystemService(DownloadManager::class.java)!!.enqueue(request)
            host.showToast(act.getString(R.string.download_started_toast, fileName))
        } catch (e: Exception) {
            // Any exception, including a null DownloadManager service hitting the non-null
            // assertion, ends in the failure toast rather than propagating.
            host.showToast(act.getString(R.string.download_failed_toast))
        }
    }
}
