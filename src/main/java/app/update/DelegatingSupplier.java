/*
 * Computes the values behind AppUpdateController's kotlin.Lazy fields, so each one is built from
 * the controller's activity only on its first getValue.
 */
package app.update;

import app.links.AppPreferences;

import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.PlayStoreInstallCheck;

public final class DelegatingSupplier implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final AppUpdateController controller;

    /**
     * The controller passes kind 0 for preferences, 1 for updateManagerProvider and 2 for
     * versionCheckProvider; kotlin.LazyKt.lazy caches a successful result, so invoke normally runs
     * once per field.
     */
    public DelegatingSupplier(AppUpdateController controller, int kind) {
        this.kind = kind;
        this.controller = controller;
    }

    @Override
    public final Object invoke() {
        // Kind 0 returns the AppPreferences instance; 1 is AppUpdateManagerFactory.create and any
        // other kind PlayStoreInstallCheck.isInstalledFromPlayStore, on the activity.
        switch (kind) {
            case 0:
                return AppPreferences.Companion.getInstance(controller.activity);
            case 1:
                return AppUpdateManagerFactory.create(controller.activity);
            default:
                return PlayStoreInstallCheck.isInstalledFromPlayStore(controller.activity);
        }
    }
}
