// Stand-in for androidx.preference.PreferenceGroup (library): its children; `y` findPreference.
package androidx.preference;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

public class PreferenceGroup extends Preference {
    public final List<Preference> children = new ArrayList<>();

    public PreferenceGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void addPreference(Preference preference) {
        children.add(preference);
        if (manager != null) {
            preference.k(manager);
        }
    }

    /** findPreference: this group, a child, or a child's descendant with the key. */
    public final Preference y(String key) {
        if (key.equals(this.key)) {
            return this;
        }
        for (Preference child : children) {
            if (key.equals(child.key)) {
                return child;
            }
            if (child instanceof PreferenceGroup) {
                Preference found = ((PreferenceGroup) child).y(key);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    public void k(i0.x_2 preferenceManager) {
        super.k(preferenceManager);
        for (Preference child : children) {
            child.k(preferenceManager);
        }
    }

    @Override
    public void n() {
        super.n();
        for (Preference child : children) {
            child.n();
        }
    }
}
