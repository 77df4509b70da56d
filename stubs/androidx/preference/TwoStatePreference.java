// Stand-in for androidx.preference.TwoStatePreference (library): `U` checked, `y` setChecked
// (persisted to the default SharedPreferences when persistent). Its row carries a Switch; a click
// calls the change listener and, when it agrees, sets the new value.
package androidx.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Switch;

public class TwoStatePreference extends Preference {
    public boolean U;
    private Switch switchView;

    public TwoStatePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** setChecked */
    public final void y(boolean checked) {
        boolean changed = U != checked;
        U = checked;
        if (persistent && key != null && manager != null) {
            SharedPreferences.Editor editor = manager.editor();
            editor.putBoolean(key, checked);
            manager.commit(editor);
        }
        if (changed) {
            i(w());
            h();
        }
    }

    @Override
    public void k(i0.x_2 preferenceManager) {
        super.k(preferenceManager);
        if (persistent && key != null && preferenceManager.sharedPreferences.contains(key)) {
            U = preferenceManager.sharedPreferences.getBoolean(key, U);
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
        switchView.setChecked(U);
        switchView.setEnabled(w);
    }

    @Override
    void onClick() {
        boolean newValue = !U;
        if (callChangeListener(newValue)) {
            y(newValue);
        }
    }
}
