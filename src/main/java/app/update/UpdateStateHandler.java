package app.update;

import activity.result.IntentSenderRequest;
import activity.result.ResultLauncher;

import android.app.PendingIntent;
import android.content.IntentSender;
import android.os.SystemClock;
import android.view.View;

import app.browser.CustomTabState;

import com.lorlaro.app.R;

public final class UpdateStateHandler implements t3.l_2 {
    public final int kind;
    public final AppUpdateController manager;

    public UpdateStateHandler(AppUpdateController manager, int kind) {
        this.kind = kind;
        this.manager = manager;
    }

    @Override
    public Object f(Object event) {
        switch (kind) {
            case 0:
                {
                    j2.a state = (j2.a) event;
                    // Only b == 11 shows the install snackbar with a restart action; every other
                    // event is ignored and still returns h3.i.a.
                    if (state.b == 11) {
                        f2.j snackbar = f2.j.f(
                                (View) this.manager.updateManager.a(),
                                R.string.appUpdate_install,
                                -2);
                        snackbar.g(
                                R.string.appUpdate_restart,
                                new com.google.android.material.datepicker.l_2(2, manager));
                        snackbar.h();
                    }
                    return h3.i.a;
                }
            default:
                {
                    j2.a state = (j2.a) event;
                    // Nothing happens unless a is 2 and a pending intent is present.
                    if (state.a == 2) {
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
                        PendingIntent pendingIntent = state.c;
                        if (pendingIntent != null) {
                            // The listener is added at most once per controller, and registered
                            // becomes true only after the add succeeds.
                            if (!manager.registered) {
                                j2.d_2 updateManager = manager.getUpdateManager();
                                UpdateManagerHolder listener = manager.holder;
                                // The update manager is locked first and its listener set second;
                                // any other code taking both locks must keep this order to avoid
                                // deadlock.
                                synchronized (updateManager) {
                                    j2.c_2 listeners = updateManager.b;
                                    synchronized (listeners) {
                                        listeners.a.e("registerListener");
                                        // A null holder throws before anything is added to the
                                        // set.
                                        if (listener == null) {
                                            throw new NullPointerException("Registered Play Core listener should not be null.");
                                        }
                                        listeners.d.add(listener);
                                        listeners.a();
                                    }
                                }
                                manager.registered = true;
                            }
                            // Sets suppressUntil five minutes (300000 ms) ahead on
                            // elapsedRealtime, which keeps counting through sleep and ignores
                            // wall-clock changes.
                            CustomTabState.suppressUntil = SystemClock.elapsedRealtime() + 300000L;
                            j2.d_2 updateManager = manager.getUpdateManager();
                            ResultLauncher launcher = manager.resultLauncher;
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
                            // A null update manager throws NullPointerException here, before
                            // anything is launched.
                            updateManager.getClass();
                            if (launcher != null) {
                                PendingIntent updateIntent = state.c;
                                // d is set before the launch, so a given state starts the flow at
                                // most once, even if the launch throws.
                                if (updateIntent != null && !state.d) {
                                    state.d = true;
                                    IntentSender intentSender = updateIntent.getIntentSender();
                                    // No fill-in intent and a zero flag mask, so the sender's
                                    // intent is used as-is.
                                    launcher.launch(new IntentSenderRequest(intentSender, null, 0, 0));
                                }
                            }
                        }
                    }
                    return h3.i.a;
                }
        }
    }
}
