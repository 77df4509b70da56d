// Stand-in for androidx.work.impl.model.WorkGenerationalId (library).
package androidx.work.impl.model;

/**
 * Has no equals or hashCode, so sets match ids by identity; the library's version compares its two
 * fields.
 */
public final class WorkGenerationalId {
    public final String workSpecId;
    public final int generation;

    public WorkGenerationalId(String workSpecId, int generation) {
        this.workSpecId = workSpecId;
        this.generation = generation;
    }
}
