// Stand-in for androidx.work.impl.constraints.ConstraintListener (library).
package androidx.work.impl.constraints;

public interface ConstraintListener {
    void onConstraintChanged(Object newValue);
}
