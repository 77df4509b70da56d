package app.settings;

import app.browser.CustomTabState;

public final class AppLockToggle implements kotlin.jvm.functions.Function0 {
    public final boolean enabled;
    public final SettingsFragment fragment;

    public AppLockToggle(SettingsFragment settingsFragment, boolean enabled) {
        this.fragment = settingsFragment;
        this.enabled = enabled;
    }

    /**
     * Stores the chosen lock setting and clears CustomTabState.locked, then redraws the switch
     * from the stored value.
     */
    @Override
    public final Object invoke() {
        SettingsFragment settingsFragment = this.fragment;
        boolean enabled = this.enabled;
        settingsFragment.prefs().setAppLock(enabled);
        CustomTabState.locked = false;
        settingsFragment.refreshLockState();
        return kotlin.Unit.INSTANCE;
    }
}
