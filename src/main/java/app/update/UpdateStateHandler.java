/*
 * Handles Play Core AppUpdateInfo values in two modes chosen by kind. Kind 0, which
 * UpdateManagerHolder uses, shows the install snackbar with a restart action. Any other kind
 * starts the update flow. It first registers the controller's UpdateManagerHolder with the update
 * manager's listener registry, guarded by the controller's registered flag. It then launches the
 * info's flow IntentSender through the controller's ResultLauncher. Both modes return
 * kotlin.Unit.INSTANCE.
 */
package app.update;

import activity.result.IntentSenderRequest;
import activity.result.ResultLauncher;

import android.app.PendingIntent;
import android.content.IntentSender;
import android.os.SystemClock;
import android.view.View;

import app.browser.CustomTabState;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateListenerRegistry;
import com.google.android.play.core.appupdate.AppUpdateManager;

import com.lorlaro.app.R;

public final class UpdateStateHandler implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final AppUpdateController manager;

    public UpdateStateHandler(AppUpdateController manager, int kind) {
        this.kind = kind;
        this.manager = manager;
    }

    @Override
    public Object invoke(Object event) {
        switch (kind) {
            case 0:
                {
                    AppUpdateInfo state = (AppUpdateInfo) event;
                    // Only status 11 shows the install snackbar with a restart action; every other
                    // event is ignored and still returns kotlin.Unit.INSTANCE.
                    if (state.installStatus() == 11) {
                        // -2 is Snackbar.LENGTH_INDEFINITE, so the snackbar stays until it is
                        // dismissed; its anchor view is whatever the controller's updateManager
                        // task returns.
                        com.google.android.material.snackbar.Snackbar snackbar = com.google.android.material.snackbar.Snackbar.make(
                                (View) this.manager.updateManager.invoke(),
                                R.string.appUpdate_install,
                                -2);
                        snackbar.setAction(
                                R.string.appUpdate_restart,
                                new com.google.android.material.datepicker.MergedClickListener(2, manager));
                        snackbar.show();
                    }
                    return kotlin.Unit.INSTANCE;
                }
            default:
                {
                    AppUpdateInfo state = (AppUpdateInfo) event;
                    // Nothing happens unless availability is 2 and a pending intent is present.
                    if (state.updateAvailability() == 2) {
                        // Both required update options are always set, so this check never fails.
                        byte setOptions = (byte) ((byte) (0 | 1) | 2);
                        if (setOptions != 3) {
                            StringBuilder builder = new StringBuilder();
                            if ((setOptions & 1) == 0) {
                                builder.append(" appUpdateType");
                            }
                            if ((setOptions & 2) == 0) {
                                builder.append(" allowAssetPackDeletion");
                            }
                            throw new IllegalStateException("Missing required properties:".concat(builder.toString()));
                        }
                        // With no flowIntent, nothing is registered or launched.
                        PendingIntent pendingIntent = state.flowIntent;
                        if (pendingIntent != null) {
                            // The registered flag makes each controller add its holder only once,
                            // however many times an available update is seen.
                            if (!manager.registered) {
                                AppUpdateManager updateManager = manager.getUpdateManager();
                                UpdateManagerHolder listener = manager.holder;
                                // The update manager's lock is taken first, and its listener
                                // registry's lock is taken inside it.
                                synchronized (updateManager) {
                                    AppUpdateListenerRegistry listeners = updateManager.listenerRegistry;
                                    synchronized (listeners) {
                                        listeners.logger.debug("registerListener");
                                        if (listener == null) {
                                            throw new NullPointerException("Registered Play Core listener should not be null.");
                                        }
                                        listeners.listenerSet.add(listener);
                                        listeners.updateRegistration();
                                    }
                                }
                                // registered becomes true only after the add succeeds, so a throw
                                // above leaves it false and the next call tries again.
                                manager.registered = true;
                            }
                            // Sets the same 300000 ms CustomTabState.suppressUntil window that
                            // AppUpdateController.openUrl uses.
                            CustomTabState.suppressUntil = SystemClock.elapsedRealtime() + 300000L;
                            AppUpdateManager updateManager = manager.getUpdateManager();
                            ResultLauncher launcher = manager.resultLauncher;
                            // The same fixed options check as above, repeated before the flow
                            // starts.
                            byte flowOptions = (byte) ((byte) (0 | 1) | 2);
                            if (flowOptions != 3) {
                                StringBuilder builder = new StringBuilder();
                                if ((flowOptions & 1) == 0) {
                                    builder.append(" appUpdateType");
                                }
                                if ((flowOptions & 2) == 0) {
                                    builder.append(" allowAssetPackDeletion");
                                }
                                throw new IllegalStateException("Missing required properties:"
                                        .concat(builder.toString()));
                            }
                            // getClass throws NullPointerException if the lazy update manager is
                            // null; the manager is not used any further here.
                            updateManager.getClass();
                            // A null launcher skips the launch, but the listener registration
                            // above remains in place.
                            if (launcher != null) {
                                PendingIntent updateIntent = state.flowIntent;
                                // flowStarted is set first, so a given state starts the flow at
                                // most once, even if the launch throws.
                                if (updateIntent != null && !state.flowStarted) {
                                    state.flowStarted = true;
                                    IntentSender intentSender = updateIntent.getIntentSender();
                                    // The request wraps only the IntentSender, with no fill-in
                                    // Intent and mask and values of 0. ResultLauncher.launch
                                    // throws IllegalStateException if its key is no longer
                                    // registered.
                                    launcher.launch(new IntentSenderRequest(intentSender, null, 0, 0));
                                }
                            }
                        }
                    }
                    return kotlin.Unit.INSTANCE;
                }
        }
    }
}
