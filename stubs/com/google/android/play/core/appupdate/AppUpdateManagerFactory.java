// Stand-in for com.google.android.play.core.appupdate.AppUpdateManagerFactory (library).
package com.google.android.play.core.appupdate;

import android.content.Context;

public final class AppUpdateManagerFactory {
    public static AppUpdateManager create(Context context) {
        return AppUpdateManager.get();
    }
}
