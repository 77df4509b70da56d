// Stand-in for com.google.android.play.core.appupdate.AppUpdateInfo (library): updateAvailability()
// (1 none, 2 available), installStatus() (11 downloaded), `flowIntent` the update flow's
// PendingIntent, `flowStarted` set once the flow was started from this info.
package com.google.android.play.core.appupdate;

import android.app.PendingIntent;

public final class AppUpdateInfo {
    private final int updateAvailability;
    private final int installStatus;
    public final PendingIntent flowIntent;
    public boolean flowStarted;

    public AppUpdateInfo(int availability, int installStatus, PendingIntent flowIntent) {
        this.updateAvailability = availability;
        this.installStatus = installStatus;
        this.flowIntent = flowIntent;
    }

    public int updateAvailability() {
        return updateAvailability;
    }

    public int installStatus() {
        return installStatus;
    }
}
