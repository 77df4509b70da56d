package app.download

import android.Manifest
import android.os.Build
import app.actions.SaveAction
import app.task.ResultHandler
import app.util.FileNames
import com.lorlaro.app.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.regex.Pattern

class SaveBytesTask(
    private val mimeType: String,
    private val host: DownloadHandler,
    private val url: String,
    private val fileName: String,
) {
    suspend fun run() {
        val data = withContext(Dispatchers.Default) { app.download.Base64DecodeCoroutine() }
        // A MIME type not shaped as type/subtype from letters, digits, '.', '+' or '-' falls back
        // to application/octet-stream.
        val mime = mimeType.takeIf { Pattern.compile("[a-zA-Z0-9.+-]+/[a-zA-Z0-9.+-]+").matcher(it).matches() } ?: "application/octet-stream"

        if (data == null) {
            host.showToast(host.activity.getString(R.string.download_failed_toast))
        } else {
            // The saved name is guessed from url and the checked MIME type.
            val fileName = FileNames.guess(url, mime)
            val action = SaveAction(host, fileName, mime, data, 1)
            if (Build.VERSION.SDK_INT >= 29) action.run()
            // Older versions need the storage permission before writing
            else host.activity.permissionRequester.request(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), ResultHandler(6, action, host))
        }
    }
}
