// Stand-in for com.google.android.play.core.appupdate.AppUpdateInfo (library): `a` update
// availability (1 none, 2 available), `b` install status (11 downloaded), `c` the update flow's
// PendingIntent, `d` set once the flow was started from this info.
package j2;

import android.app.PendingIntent;

public final class a extends review.ReviewOutcome {
    public final int a;
    public final int b;
    public final PendingIntent c;
    public boolean d;

    public a(int availability, int installStatus, PendingIntent flowIntent) {
        super(availability);
        this.a = availability;
        this.b = installStatus;
        this.c = flowIntent;
    }
}
