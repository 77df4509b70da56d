// Stand-in for androidx.preference.PreferenceManager (library): the default SharedPreferences,
// `mEditor` the editor kept while `mNoCommit` is set, `mPreferenceScreen` the preference screen shown.
package androidx.preference;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferenceManager {
    public final SharedPreferences sharedPreferences;
    public SharedPreferences.Editor mEditor;
    public boolean mNoCommit;
    public PreferenceScreen mPreferenceScreen;

    public PreferenceManager(Context context) {
        this.sharedPreferences = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public final SharedPreferences.Editor getEditor() {
        if (!mNoCommit) {
            return sharedPreferences.edit();
        }
        if (mEditor == null) {
            mEditor = sharedPreferences.edit();
        }
        return mEditor;
    }

    public final void commit(SharedPreferences.Editor editor) {
        if (!mNoCommit) {
            editor.apply();
        }
    }
}
