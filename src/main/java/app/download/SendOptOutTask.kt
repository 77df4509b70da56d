/*
 * Signs the user out of push through PushHelper, then reports the fixed OPTED_OUT status as JSON
 * to the listener instead of reading the status again.
 */
package app.download

import app.push.PushHelper
import app.push.PushStatus
import com.lorlaro.app.MainActivity
import kotlinx.coroutines.CoroutineScope

class SendOptOutTask(private val activity: MainActivity, private val listener: BridgeResponder) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        PushHelper.signOut(activity)
        listener.sendResult(activity.getPushStatusJson(PushStatus.OPTED_OUT))
    }
}
