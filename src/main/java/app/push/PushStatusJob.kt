package app.push

import android.content.Context
import kotlinx.coroutines.sync.withLock

internal class PushStatusJob(
    private val context: Context,
    private val force: Boolean,
) {
    /**
     * Holds the shared mutex so this cannot overlap signOut or another check.
     */
    suspend fun execute(): PushStatus {
        return PushHelper.syncMutex.withLock {
            PushHelper.checkStatus(context.applicationContext, force)
        }
    }
}
