// Stand-in for androidx.work.impl.constraints.trackers.ConstraintTracker (library): `state` is the tracked value.
package androidx.work.impl.constraints.trackers;

public class ConstraintTracker {
    public volatile Object state;
}
