/*
 * Performs one of two actions on a SettingsActivity, picked by $r8$classId when invoked, and
 * returns Unit either way. Id 0 clears launchHidden and CustomTabState.locked and makes the
 * settingsRoot view visible; any other id finishes the activity.
 */
package app.settings;

import app.browser.CustomTabState;

import com.lorlaro.app.R;
import com.lorlaro.app.settings.SettingsActivity;
import android.view.View;

public final class ActivityAction implements kotlin.jvm.functions.Function0 {
    public final int $r8$classId;
    public final SettingsActivity activity;

    public ActivityAction(SettingsActivity settingsActivity, int id) {
        this.$r8$classId = id;
        this.activity = settingsActivity;
    }

    @Override
    public final Object invoke() {
        switch (this.$r8$classId) {
            case 0:
                this.activity.launchHidden = false;
                CustomTabState.locked = false;
                this.activity.findViewById(R.id.settingsRoot).setVisibility(View.VISIBLE);
                return kotlin.Unit.INSTANCE;
            default:
                int result = SettingsActivity.RESULT;
                this.activity.finish();
                return kotlin.Unit.INSTANCE;
        }
    }
}
