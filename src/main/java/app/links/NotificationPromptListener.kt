package app.links

import android.content.DialogInterface
import android.content.Intent
import android.webkit.CookieManager
import android.webkit.WebStorage
import android.webkit.WebView
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.push.PushHelper
import app.settings.SettingsFragment
import com.lorlaro.app.MainActivity
import kotlinx.coroutines.launch

/**
 * Dialog buttons. Kind 0 (target MainActivity): the push prompt's "allow" asks for the notification
 * permission. Kind 1 (target SettingsFragment): the confirmed reset signs push out, clears cookies,
 * web storage, the WebView cache and the app's preferences, then reopens the home page.
 */
class NotificationPromptListener(private val kind: Int, private val target: Any) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        if (kind == 0) {
            val ignoreStatus: (Any?) -> Any? = { }
            (target as MainActivity).requestNotificationPermission(ignoreStatus)
            return
        }
        val fragment = target as SettingsFragment
        val activity = fragment.requireActivity()
        val context = activity.applicationContext
        // The process scope outlives the settings screen, which closes below.
        ProcessLifecycleOwner.get().lifecycleScope.launch {
            // Push is signed out first, while the session cookie still exists for the server call.
            runCatching { PushHelper.signOut(context) }
            CookieManager.getInstance().removeAllCookies(null)
            CookieManager.getInstance().flush()
            WebStorage.getInstance().deleteAllData()
            val webView = WebView(context)
            webView.clearCache(true)
            webView.destroy()
            AppPreferences.Companion.getInstance(context).sp.edit().clear().apply()
            val home = Intent(context, MainActivity::class.java)
                .putExtra("com.lorlaro.app.extra.URL", LinkChecks.absoluteUrl("/"))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            context.startActivity(home)
            activity.finish()
        }
    }
}
