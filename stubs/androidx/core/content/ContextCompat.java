// Stand-in for androidx.core.content.ContextCompat (library).
package androidx.core.content;

import android.content.Context;
import android.os.Process;

public final class ContextCompat {
    public static int checkSelfPermission(Context context, String permission) {
        if (permission == null) {
            throw new NullPointerException("permission must be non-null");
        }
        // This lacks the library's POST_NOTIFICATIONS case below API 33.
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
