package app.update;

import app.links.AppPreferences;

import y1.F3_2;
import y1.Y3;

public final class DelegatingSupplier implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final AppUpdateController controller;

    public DelegatingSupplier(AppUpdateController controller, int kind) {
        this.kind = kind;
        this.controller = controller;
    }

    @Override
    public final Object invoke() {
        // Kind 0 returns the AppPreferences instance; 1 and any other kind come from Y3.a and
        // F3_2.a on the activity.
        switch (kind) {
            case 0:
                return AppPreferences.Companion.getInstance(controller.activity);
            case 1:
                return Y3.a(controller.activity);
            default:
                return F3_2.a(controller.activity);
        }
    }
}
