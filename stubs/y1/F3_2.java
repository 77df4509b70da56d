// Stand-in for the Play check (library): true when the Play Store installed the app (the
// installing package is com.android.vending).
package y1;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public final class F3_2 {
    @SuppressWarnings("deprecation")
    public static boolean a(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            String installer = Build.VERSION.SDK_INT >= 30
                    ? packageManager.getInstallSourceInfo(context.getPackageName()).getInstallingPackageName()
                    : packageManager.getInstallerPackageName(context.getPackageName());
            return "com.android.vending".equals(installer);
        } catch (Exception e) {
            return false;
        }
    }
}
