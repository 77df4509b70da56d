// Stand-in for AppUpdateManagerFactory.create (library).
package y1;

import android.content.Context;

public final class Y3 {
    public static j2.d_2 a(Context context) {
        return j2.d_2.get();
    }
}
