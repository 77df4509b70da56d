/*
 * Works out and maintains the push pairing between this device, the signed-in web session and the
 * server. checkStatus runs local checks in a fixed order (Firebase app present, opt-in flag,
 * notification permission, session cookie). It then either returns a cached CONNECTED that
 * markSynced recorded or pairs through the server with a Firebase token, a ticket and a device
 * registration. signOut clears that state and the token. It holds syncMutex, the lock
 * PushStatusJob takes around checkStatus, so the two never interleave.
 */
package app.push

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.webkit.CookieManager
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import app.links.AppPreferences
import app.links.LinkChecks
import app.update.request
import config.AppSecrets
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.security.MessageDigest
import java.util.regex.Pattern

internal object PushHelper {
    /**
     * Shared by signOut and PushStatusJob so pairing requests and preference writes from the two
     * run one at a time.
     */
    @JvmField val syncMutex = Mutex()

    /**
     * Does not lock by itself; callers should hold syncMutex, as PushStatusJob does.
     */
    suspend fun checkStatus(context: Context, force: Boolean): PushStatus {
        val appPreferences = AppPreferences.Companion.getInstance(context)
        // With no FirebaseApp instance, FirebaseMessaging cannot be used, so this check comes
        // before any preference or server work.
        if (!hasActiveRegistrations(context)) {
            return PushStatus.UNAVAILABLE
        }
        val prefs = appPreferences.sp
        if (!prefs.getBoolean("push_opt_in", false)) {
            return PushStatus.OPTED_OUT
        }
        if (!areNotificationsAllowed(context)) {
            return PushStatus.PERMISSION_REQUIRED
        }
        // Null when no session cookie exists, so the device is marked disconnected.
        val sessionKey = getSessionKey()
        if (sessionKey == null) {
            appPreferences.setPushConnected(false)
            return PushStatus.NOT_SIGNED_IN
        }
        // Example: synced five hours ago with the same key gives CONNECTED without a request,
        // while force, a new login (different key) or seven hours all go to the server.
        val now = System.currentTimeMillis()
        // Skip the server round trip if the same session synced within the last six hours.
        if (
            !force &&
            prefs.getBoolean("push_connected", false) &&
            prefs.getString("push_sync_key", null) == sessionKey &&
            now - prefs.getLong("push_sync_at", 0L) < 21_600_000L
        ) {
            return PushStatus.CONNECTED
        }
        try {
            val status = request("GET", "/api/mobile/pairing")
            // The server rejects the session, which is reported as signed out rather than as an
            // error.
            if (status.code == 401 || status.code == 403) {
                return PushStatus.NOT_SIGNED_IN
            }
            val data = status.data
            if (status.code != 200 || data == null) {
                return PushStatus.ERROR
            }
            if (!data.optBoolean("enabled")) {
                return PushStatus.UNAVAILABLE
            }
            // Already paired: the PATCH result is ignored and only the local sync stamp is
            // renewed.
            if (data.optBoolean("connected")) {
                request("PATCH", "/api/mobile/pairing")
                markSynced(appPreferences, sessionKey)
                return PushStatus.CONNECTED
            }
            // Any failure fetching the token ends in the catch below as ERROR.
            val token = FirebaseMessaging.getInstance().token.await()
            val pairing = request(
                "POST",
                "/api/mobile/pairing",
                JSONObject().put("webEndpoint", JSONObject.NULL),
            )
            // Missing data or ticket becomes an empty string, which fails the 64-hex-digit check.
            val ticket = pairing.data?.optString("ticket").orEmpty()
            if (
                pairing.code != 200 ||
                !Pattern.compile("[a-f0-9]{64}").matcher(ticket).matches()
            ) {
                return PushStatus.ERROR
            }
            val device = request(
                "POST",
                "/api/mobile/device",
                JSONObject()
                    .put("secret", AppSecrets.secret())
                    .put("token", token)
                    .put("ticket", ticket),
                remote = false,
            )
            if (device.code != 200) {
                return PushStatus.ERROR
            }
            // signOut turns auto-init off, so a successful pairing turns it back on.
            FirebaseMessaging.getInstance().isAutoInitEnabled = true
            markSynced(appPreferences, sessionKey)
            return PushStatus.CONNECTED
        } catch (_: Exception) {
            return PushStatus.ERROR
        }
    }

    /**
     * Local flags are cleared first, so sign-out holds even if the network calls fail; their
     * errors are swallowed.
     */
    @JvmStatic suspend fun signOut(context: Context): Unit = withContext(Dispatchers.IO) {
        syncMutex.withLock {
            val appPreferences = AppPreferences.Companion.getInstance(context)
            appPreferences.setPushOptIn(false)
            appPreferences.setPushConnected(false)
            appPreferences.sp.edit { putString("push_sync_key", null) }
            runCatching {
                if (getSessionKey() != null) {
                    request("DELETE", "/api/mobile/pairing")
                }
            }
            // Skips token deletion when FirebaseMessaging has no app to work with.
            if (!hasActiveRegistrations(context)) {
                return@withLock
            }
            runCatching {
                FirebaseMessaging.getInstance().isAutoInitEnabled = false
                FirebaseMessaging.getInstance().deleteToken().await()
            }
        }
    }

    @JvmStatic fun hasActiveRegistrations(context: Context): Boolean {
        return runCatching {
            // Copies the instance map under FirebaseApp.LOCK; any exception counts as no
            // registrations.
            val registrations = synchronized(FirebaseApp.LOCK) {
                ArrayList(FirebaseApp.INSTANCES.values)
            }
            registrations.isNotEmpty()
        }.getOrDefault(false)
    }

    @JvmStatic fun areNotificationsAllowed(context: Context): Boolean {
        // Below Android 13 no runtime permission exists, but the app-level notification switch
        // must be on for every version.
        val permitted = Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
            ContextCompat.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS") ==
            PackageManager.PERMISSION_GRANTED
        return permitted && NotificationManagerCompat.from(context).areNotificationsEnabled()
    }

    /**
     * These three values are exactly what the cache check in checkStatus compares.
     */
    fun markSynced(appPreferences: AppPreferences, sessionKey: String) {
        appPreferences.setPushConnected(true)
        appPreferences.sp.edit {
            putString("push_sync_key", sessionKey)
            putLong("push_sync_at", System.currentTimeMillis())
        }
    }

    @JvmStatic fun getSessionKey(): String? {
        val cookies = runCatching {
            CookieManager.getInstance().getCookie(LinkChecks.BASE_URL)
        }.getOrNull().orEmpty()
        // Chunked cookies match too: "next-auth.session-token.1=y; next-auth.session-token.0=x"
        // keeps both entries.
        val sessionCookies = cookies
            .split(';')
            .map { it.trim() }
            .filter {
                val name = it.substringBefore('=')
                name == "next-auth.session-token" || name.startsWith("next-auth.session-token.")
            }
        // Sorting makes the key independent of cookie order, and values are included, so a new
        // token changes the key; no matching cookie gives an empty key and null.
        val key = sessionCookies.sorted().joinToString("|")
        if (key.isEmpty()) {
            return null
        }
        // The key is the hex of the first 12 bytes of the SHA-256 of the session cookies.
        val bytes = MessageDigest.getInstance("SHA-256").digest(key.toByteArray(Charsets.UTF_8))
        return bytes.take(12).joinToString("") { "%02x".format(it) }
    }
}
