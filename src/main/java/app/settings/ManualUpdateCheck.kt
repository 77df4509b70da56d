package app.settings

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import android.widget.Toast
import app.browser.CustomTabState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation
import com.lorlaro.app.R

/**
 * "Check for updates" without Play: asks the server for the newest build; none newer gives the
 * up-to-date toast, a newer one opens its download URL outside the app.
 */
class ManualUpdateCheck(
    private val context: Context,
    private val fragment: SettingsFragment,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val latest = withContext(Dispatchers.IO) { LatestVersionFetcher(2, null).invokeSuspend(Unit) } as Pair<*, *>?
        if (latest == null) {
            Toast.makeText(context, R.string.update_up_to_date, Toast.LENGTH_SHORT).show()
            return
        }
        // Leaving the app for the download must not lock it.
        CustomTabState.suppressUntil = SystemClock.elapsedRealtime() + 300000L
        runCatching { fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(latest.second as String))) }
    }
}
