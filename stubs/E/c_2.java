// Stand-in for androidx.core.content.ContextCompat under its obfuscated name (library): a is
// checkSelfPermission.
package E;

import android.content.Context;

import androidx.core.content.ContextCompat;

public final class c_2 {
    public static int a(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
