package com.lorlaro.app.push

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.links.AppPreferences
import app.push.PushHelper
import app.update.request
import com.google.firebase.messaging.FirebaseMessaging
import config.AppSecrets
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.tasks.await
import org.json.JSONObject

/**
 * Uploads a new messaging token: a fresh pairing ticket, then the device registration with the
 * token. Only an opted-in, signed-in app registers; any failure is retried with the request's
 * backoff.
 */
class TokenWorker(context: Context, params: WorkerParameters) : Worker(context, params) {
    override fun doWork(): Result {
        val appPreferences = AppPreferences.Companion.getInstance(applicationContext)
        val sessionKey = PushHelper.getSessionKey()
        if (!appPreferences.sp.getBoolean("push_opt_in", false) || sessionKey == null) {
            return Result.success()
        }
        return try {
            runBlocking {
                PushHelper.syncMutex.withLock {
                    val token = FirebaseMessaging.getInstance().token.await()
                    val pairing = request("POST", "/api/mobile/pairing", JSONObject().put("webEndpoint", JSONObject.NULL))
                    val ticket = pairing.data?.optString("ticket").orEmpty()
                    check(pairing.code == 200 && ticket.matches(Regex("[a-f0-9]{64}")))
                    val device = request(
                        "POST",
                        "/api/mobile/device",
                        JSONObject().put("secret", AppSecrets.secret()).put("token", token).put("ticket", ticket),
                        remote = false,
                    )
                    check(device.code == 200)
                    PushHelper.markSynced(appPreferences, sessionKey)
                }
            }
            Result.success()
        } catch (_: Exception) {
            Result.retry()
        }
    }
}
