package app.settings

import app.push.PushStatusJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/**
 * Runs a forced push status check (pairing with the server when needed) on IO and shows its result
 * on the push switch.
 */
class PushEnableJob(
    private val fragment: SettingsFragment,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val status = withContext(Dispatchers.IO, PushStatusJob(fragment.requireContext(), true, null))
        fragment.refreshPushState(status)
    }
}
