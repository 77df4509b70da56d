// Stand-in for androidx.work's ConstraintTracker (library): `state` is the tracked value.
package trackers;

public class StateTracker {
    public volatile Object state;
}
