package app.links

import com.lorlaro.app.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Runs after an app page finished loading (launched on the activity's lifecycle scope): the
 * one-time push prompt and the push status check.
 */
class ServerPageFinishedJob(
    private val activity: MainActivity,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = notificationPrompt(activity)
}
