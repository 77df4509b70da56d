/*
 * Decides once whether to ask the user about push notifications, then always runs a PushStatusJob
 * with false and null on the IO dispatcher, whatever the prompt branch did. The prompt branch
 * needs active registrations and a session key. Before Android 13, or when POST_NOTIFICATIONS is
 * already granted, opt-in is recorded with no dialog. Otherwise a Material dialog is shown, and
 * its allow button goes to NotificationPromptListener with kind 0.
 */
package app.links

import android.os.Build
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import app.push.PushHelper
import app.push.PushStatusJob
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.lorlaro.app.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.lorlaro.app.R

suspend fun notificationPrompt(activity: MainActivity) {
    // The prompt is shown at most once, and only while the app is unlocked.
    if (activity.lockView.visibility != 0 && !activity.isFinishing &&
        !activity.getPrefs().sp.getBoolean("push_prompted", false) &&
        PushHelper.hasActiveRegistrations(activity) && PushHelper.getSessionKey() != null
    ) {
        // The flag is written before any dialog appears, so a dismissed or ignored dialog still
        // counts as prompted and never returns.
        activity.getPrefs().sp.edit {
            putBoolean("push_prompted", true)
        }
        // Below Android 13 notifications need no runtime grant, so opting in needs no question.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            activity.getPrefs().setPushOptIn(true)
        } else if (ContextCompat.checkSelfPermission(
                activity.permissionRequester.activity as MainActivity,
                "android.permission.POST_NOTIFICATIONS"
            ) != 0
        ) {
            if (!activity.isFinishing) {
                val builder = MaterialAlertDialogBuilder(activity)
                builder.setTitle(R.string.push_prompt_title)
                builder.setMessage(R.string.push_prompt_message)
                builder.setPositiveButton(
                    R.string.push_prompt_allow,
                    NotificationPromptListener(
                        0,
                        activity
                    )
                )
                // Not now has no listener, so it only closes the dialog and leaves opt-in
                // unchanged.
                builder.setNegativeButton(R.string.push_prompt_not_now, null)
                builder.show()
            }
        } else {
            activity.getPrefs().setPushOptIn(true)
        }
    }
    withContext(Dispatchers.IO, PushStatusJob(activity, false, null))
}
