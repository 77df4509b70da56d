/*
 * Runs PushStatusJob on the IO dispatcher to read the push status, turns it into JSON through the
 * activity's getPushStatusJson, and sends that to the listener.
 */
package app.download

import app.push.PushStatus
import app.push.PushStatusJob
import com.lorlaro.app.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadConsentTask(private val activity2: MainActivity, private val listener: BridgeResponder) {
    suspend fun run() {
        listener.sendResult(activity2.getPushStatusJson(withContext(Dispatchers.IO, PushStatusJob(activity2, false, null) as suspend CoroutineScope.() -> PushStatus)))
    }
}
