// Stand-in for androidx.work's ConstraintListener (library).
package constraints;

public interface ConstraintListener {
    void onChanged(Object state);
}
