package app.settings;

public final class PushPermissionCallback implements e.b_2 {
    public final int $r8$classId;
    public final SettingsFragment fragment;

    public PushPermissionCallback(SettingsFragment settingsFragment, int id) {
        this.$r8$classId = id;
        this.fragment = settingsFragment;
    }

    @Override
    public void l(Object result) {
        // The result must be a non-null Boolean. Granted enables push; anything else only redraws
        // the push switch.
        Boolean granted = (Boolean) result;
        boolean isGranted = granted;
        SettingsFragment fragment = this.fragment;
        if (isGranted) {
            fragment.onPushPermissionGranted();
            return;
        }
        fragment.refreshPushState(null);
    }
}
