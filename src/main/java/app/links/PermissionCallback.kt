package app.links

import androidx.lifecycle.lifecycleScope
import com.lorlaro.app.MainActivity
import kotlinx.coroutines.launch

/**
 * Runs (a()) once notifications may be shown: the push opt-in is saved, then the push status,
 * checked on IO, goes to callback.
 */
class PermissionCallback(private val activity: MainActivity, private val callback: Function1<Any?, Any?>) {
    fun a() {
        activity.getPrefs().setPushOptIn(true)
        activity.lifecycleScope.launch {
            activityUpdate({ callback(it) }, activity)
        }
    }
}
