package app.settings

import app.push.PushHelper
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * The push switch turned off: signs push out (opt-out stored, server pairing removed), then
 * redraws the switch.
 */
class PushDisableJob(
    private val fragment: SettingsFragment,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        PushHelper.signOut(fragment.requireContext())
        fragment.refreshPushState(null)
    }
}
