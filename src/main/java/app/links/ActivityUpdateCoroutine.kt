/*
 * Runs PushStatusJob with true and null on the IO dispatcher, then passes its result to callback
 * back on the caller's context.
 */
package app.links

import app.push.PushStatusJob
import com.lorlaro.app.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun activityUpdate(callback: (Any?) -> Unit, activity: MainActivity) {
    callback(
        withContext(
            Dispatchers.IO,
            PushStatusJob(
                activity,
                true,
                null
            )
        )
    )
}
