package com.lorlaro.app.settings;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import app.browser.CustomTabState;
import app.links.AppPreferences;
import app.settings.ActivityAction;
import app.settings.SettingsFragment;

import com.lorlaro.app.R;

/**
 * The settings screen: SettingsFragment in settingsRoot. While the app is locked the screen stays
 * hidden (launchHidden) behind the credential prompt; success reveals it (ActivityAction 0), an
 * error or cancel closes it (ActivityAction 1).
 */
@SuppressWarnings("deprecation")
public final class SettingsActivity extends androidx.appcompat.app.AppCompatActivity {
    /** The result the screen closes with: it hands nothing back. */
    public static final int RESULT = Activity.RESULT_CANCELED;

    public boolean launchHidden;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().replace(R.id.settingsRoot, new SettingsFragment()).commit();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!launchHidden && CustomTabState.locked && AppPreferences.Companion.getInstance(this).isAppLockEnabled()) {
            launchHidden = true;
            findViewById(R.id.settingsRoot).setVisibility(View.INVISIBLE);
            // A device that cannot authenticate does not keep the user locked out, as in MainActivity.
            if (CustomTabState.canAuthenticate(this)) {
                CustomTabState.prompt(this, getString(R.string.auth_reason), new ActivityAction(this, 0), new ActivityAction(this, 1));
            } else {
                new ActivityAction(this, 0).invoke();
            }
        }
    }
}
