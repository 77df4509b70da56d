package app.update

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import kotlin.coroutines.Continuation

/**
 * The server version check used without Play: stores the https download URL as apk_url and
 * minVersionCode as min_version_code, then lets the controller show or drop the forced-update
 * dialog. A failed check leaves the stored values as they are.
 */
class UpdateCheckJob(
    private val controller: AppUpdateController,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val data = withContext(Dispatchers.IO) { VersionCheckCoroutine(2, null).invokeSuspend(Unit) } as JSONObject? ?: return
        val url = data.optString("downloadUrl")
        controller.getPreferences().sp.edit()
            .putString("apk_url", if (url.startsWith("https://")) url else null)
            .putInt("min_version_code", data.optInt("minVersionCode", 0))
            .apply()
        controller.showUpdateDialog()
    }
}
