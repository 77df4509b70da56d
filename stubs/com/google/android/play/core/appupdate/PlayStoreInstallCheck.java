// Stand-in for the Play check (library; its real class is not known, so a readable name here):
// isInstalledFromPlayStore is true when the Play Store installed the app (the installing package is
// com.android.vending).
package com.google.android.play.core.appupdate;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public final class PlayStoreInstallCheck {
    @SuppressWarnings("deprecation")
    public static boolean isInstalledFromPlayStore(Context context) {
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
