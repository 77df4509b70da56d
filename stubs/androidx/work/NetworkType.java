// Stand-in for androidx.work.NetworkType (library).
package androidx.work;

public enum NetworkType {
    NOT_REQUIRED,
    CONNECTED
}
