// Stand-in for androidx.preference.PreferenceManager (library): the default SharedPreferences,
// `d` the editor kept while `e` (no commit) is set, `g` the preference screen shown.
package i0;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceScreen;

public final class x_2 {
    public final SharedPreferences sharedPreferences;
    public SharedPreferences.Editor d;
    public boolean e;
    public PreferenceScreen g;

    public x_2(Context context) {
        this.sharedPreferences = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public final SharedPreferences.Editor editor() {
        if (!e) {
            return sharedPreferences.edit();
        }
        if (d == null) {
            d = sharedPreferences.edit();
        }
        return d;
    }

    public final void commit(SharedPreferences.Editor editor) {
        if (!e) {
            editor.apply();
        }
    }
}
