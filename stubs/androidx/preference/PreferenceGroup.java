// Stand-in for androidx.preference.PreferenceGroup (library): its children; findPreference.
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

    /**
     * Appends even when the preference is already present. The library returns early in that case
     * and keeps children sorted by order.
     */
    public final void addPreference(Preference preference) {
        children.add(preference);
        if (manager != null) {
            preference.onAttachedToHierarchy(manager);
        }
    }

    /** This group, a child, or a child's descendant with the key. */
    public final Preference findPreference(String key) {
        // A null key throws NullPointerException here; the library throws
        // IllegalArgumentException.
        if (key.equals(this.key)) {
            return this;
        }
        for (Preference child : children) {
            if (key.equals(child.key)) {
                return child;
            }
            if (child instanceof PreferenceGroup) {
                Preference found = ((PreferenceGroup) child).findPreference(key);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    public void onAttachedToHierarchy(PreferenceManager preferenceManager) {
        super.onAttachedToHierarchy(preferenceManager);
        for (Preference child : children) {
            child.onAttachedToHierarchy(preferenceManager);
        }
    }

    @Override
    public void onDetached() {
        super.onDetached();
        for (Preference child : children) {
            child.onDetached();
        }
    }
}
