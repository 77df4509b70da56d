package app.settings;

import android.os.Build;

import androidx.activity.result.ActivityResultCallback;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.preference.Preference;

import app.browser.CustomTabState;

import com.lorlaro.app.R;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import android.content.pm.PackageManager;

/**
 * Kind 0 is the notification permission result. Kinds 1 and 2 are the change listeners of the
 * push and the lock switch; they return false and the switch is redrawn from the stored state
 * once the change is done.
 */
public final class PushPermissionCallback implements ActivityResultCallback, Preference.OnPreferenceChangeListener {
    public final int $r8$classId;
    public final SettingsFragment fragment;

    public PushPermissionCallback(SettingsFragment settingsFragment, int id) {
        this.$r8$classId = id;
        this.fragment = settingsFragment;
    }

    @Override
    public void onActivityResult(Object result) {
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

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        boolean on = (Boolean) newValue;
        SettingsFragment fragment = this.fragment;
        if (this.$r8$classId == 1) {
            if (!on) {
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment.mViewLifecycleOwner), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PushDisableJob(fragment, null));
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(fragment.requireContext(), "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
                // The answer comes back to kind 0.
                fragment.requestPushPermission.launch("android.permission.POST_NOTIFICATIONS");
            } else {
                fragment.onPushPermissionGranted();
            }
            return false;
        }
        // The lock changes only after the credential check; a failed or cancelled check redraws
        // the switch (PreferenceClickHandler 2). Without a credential the lock can still be turned off.
        AppLockToggle toggle = new AppLockToggle(fragment, on);
        if (!on && !CustomTabState.canAuthenticate(fragment.requireContext())) {
            toggle.invoke();
        } else {
            CustomTabState.prompt(fragment.requireActivity(), fragment.getString(R.string.auth_reason), toggle, new PreferenceClickHandler(fragment, 2));
        }
        return false;
    }
}
