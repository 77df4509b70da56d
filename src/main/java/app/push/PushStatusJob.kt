/*
 * Runs PushHelper.checkStatus with the application context under PushHelper.syncMutex, as a
 * suspend function object, so a status check never overlaps signOut.
 */
package app.push

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.withLock
import kotlin.coroutines.Continuation

internal class PushStatusJob(
    private val context: Context,
    private val force: Boolean,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> PushStatus {
    override suspend fun invoke(scope: CoroutineScope): PushStatus = execute()

    suspend fun execute(): PushStatus {
        return PushHelper.syncMutex.withLock {
            PushHelper.checkStatus(context.applicationContext, force)
        }
    }
}
