// Stand-in for androidx.work.ExistingWorkPolicy (library).
package androidx.work;

public enum ExistingWorkPolicy {
    REPLACE,
    KEEP
}
