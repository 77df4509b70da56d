// Stand-in for androidx.work.BackoffPolicy (library).
package androidx.work;

public enum BackoffPolicy {
    EXPONENTIAL,
    LINEAR
}
