// Stand-in for androidx.core.content.SharedPreferencesKt (library, core-ktx): the `prefs.edit { }`
// extension, applied asynchronously.
@file:JvmName("SharedPreferencesKt")

package androidx.core.content

import android.content.SharedPreferences

inline fun SharedPreferences.edit(action: SharedPreferences.Editor.() -> Unit) {
    val editor = edit()
    editor.action()
    editor.apply()
}
