// Stand-in for Play Core's AppUpdateInfo as ResultHandler reads it (library): `code` is the
// update availability (2 = update available). j2.a is the same object.
package review;

public class ReviewOutcome {
    public final int code;

    public ReviewOutcome(int code) {
        this.code = code;
    }
}
