// Stand-in for androidx.preference.TwoStatePreference (library): mChecked, setChecked
// (persisted to the default SharedPreferences when persistent). Its row carries a Switch; a click
// calls the change listener and, when it agrees, sets the new value.
package androidx.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Switch;

public class TwoStatePreference extends Preference {
    public boolean mChecked;
    private Switch switchView;

    public TwoStatePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setChecked(boolean checked) {
        boolean changed = mChecked != checked;
        mChecked = checked;
        // The value is written on every call, even when it is unchanged; the library skips the
        // write once a value has been set and does not change.
        if (persistent && key != null && manager != null) {
            SharedPreferences.Editor editor = manager.getEditor();
            editor.putBoolean(key, checked);
            manager.commit(editor);
        }
        if (changed) {
            notifyDependencyChange(shouldDisableDependents());
            notifyChanged();
        }
    }

    @Override
    public void onAttachedToHierarchy(PreferenceManager preferenceManager) {
        super.onAttachedToHierarchy(preferenceManager);
        if (persistent && key != null && preferenceManager.sharedPreferences.contains(key)) {
            mChecked = preferenceManager.sharedPreferences.getBoolean(key, mChecked);
        }
    }

    @Override
    View createWidget(Context viewContext) {
        switchView = new Switch(viewContext);
        switchView.setClickable(false);
        switchView.setFocusable(false);
        return switchView;
    }

    @Override
    void bindRow() {
        super.bindRow();
        switchView.setChecked(mChecked);
        switchView.setEnabled(mEnabled);
    }

    @Override
    void onClick() {
        boolean newValue = !mChecked;
        if (callChangeListener(newValue)) {
            setChecked(newValue);
        }
    }
}
