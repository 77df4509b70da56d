/*
 * Decodes a base64 string on the Default dispatcher and saves the bytes as a file through
 * ByteSaveAction. The given MIME type is kept only when it matches a plain type/subtype pattern,
 * otherwise application/octet-stream is used. A null decode result shows the failure toast.
 */
package app.download

import android.Manifest
import android.os.Build
import app.actions.ByteSaveAction
import app.task.ResultHandler
import app.util.FileSaver
import com.lorlaro.app.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.regex.Pattern

class SaveBytesTask(
    private val mimeType: String,
    private val host: DownloadHandler,
    private val fileName: String,
    private val encoded: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val data = withContext(Dispatchers.Default, Base64DecodeCoroutine(encoded, null) as suspend CoroutineScope.() -> ByteArray?)
        // The whole string must match, so "image/png" is kept while "text/plain; charset=utf-8"
        // fails on the space and semicolon and becomes application/octet-stream.
        val mime = mimeType.takeIf { Pattern.compile("[a-zA-Z0-9.+-]+/[a-zA-Z0-9.+-]+").matcher(it).matches() } ?: "application/octet-stream"

        if (data == null) {
            host.showToast(host.activity.getString(R.string.download_failed_toast))
        } else {
            // The saved name is guessed from the given name and the checked MIME type.
            val fileName = FileSaver.contentFileName(fileName, mime)
            val action = ByteSaveAction(host, fileName, mime, data, 1)
            // From Android Q onward the action runs at once without asking for any permission.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) action.invoke()
            // Older versions need the storage permission before writing
            else host.activity.permissionRequester.request(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), ResultHandler(6, action, host))
        }
    }
}
