// Stand-in for com.google.android.play.core.install.InstallStateUpdatedListener (library):
// AppUpdateManager calls onStateUpdate(state) on each registered listener when the install status
// it reports changes; state.installStatus() is the new install status. The state comes as the
// AppUpdateInfo (the app reads it as one), not as an InstallState.
package com.google.android.play.core.install;

import com.google.android.play.core.appupdate.AppUpdateInfo;

public interface InstallStateUpdatedListener {
    void onStateUpdate(AppUpdateInfo state);
}
