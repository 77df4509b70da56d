/*
 * Builds the settings preference screen from R.xml.root_preferences and wires its entries to
 * actions. onCreatePreferences inflates and installs the screen, keeps the push and lock switches,
 * gives them PushPermissionCallback kinds 1 and 2 as change listeners and binds the click entries
 * to PreferenceClickHandler ids. Those listeners reject the user's toggle, so the switches only
 * move when refreshPushState and refreshLockState redraw them from stored preferences, push
 * registration state and the biometric status; onResume calls both. The notification permission
 * launcher is registered in the constructor, and prefs() gives one lazily created AppPreferences
 * used by all these paths.
 */
package app.settings;

import app.links.LinkChecks;
import app.links.AppPreferences;
import app.push.PushHelper;
import app.popup.CallbackAdapter;
import app.push.PushStatus;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;
import androidx.preference.SwitchPreferenceCompat;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.ActivityResultRegistryProvider;
import androidx.fragment.app.FragmentActivityResultLauncher;
import androidx.fragment.app.FragmentViewLifecycleOwner;
import androidx.fragment.app.OnPreAttachedListener;

import com.lorlaro.app.MainActivity;
import com.lorlaro.app.R;

import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceInflater;
import androidx.preference.PreferenceManager;

import java.util.concurrent.atomic.AtomicReference;

import kotlin.ResultKt;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class SettingsFragment extends PreferenceFragmentCompat {
    /**
     * Set in onCreatePreferences; refreshPushState reads it without a null check, so it must only
     * run after the preferences are created.
     */
    public SwitchPreferenceCompat pushPreference;
    public SwitchPreferenceCompat lockPreference;
    /**
     * Created by PreferenceClickHandler id 0 on the first prefs() call, which needs the fragment
     * attached to a context.
     */
    public final kotlin.Lazy prefsLazy = kotlin.LazyKt.lazy(new PreferenceClickHandler(this, 0));
    /**
     * Launches the POST_NOTIFICATIONS request; the Boolean answer goes to PushPermissionCallback
     * kind 0.
     */
    public final FragmentActivityResultLauncher requestPushPermission;

    /**
     * The permission launcher must be registered here. Past state 1 this throws; from state 0 it
     * registers at once, and below that it is queued in mOnPreAttachedListeners.
     */
    public SettingsFragment() {
        // The contract takes the permission name passed to launch and yields a Boolean grant,
        // which is how PushPermissionCallback reads the result.
        ActivityResultContracts contract = new ActivityResultContracts(2);
        PushPermissionCallback pushPermissionCallback = new PushPermissionCallback(this, 0);
        ActivityResultRegistryProvider registryProvider = new ActivityResultRegistryProvider(16, this);
        if (this.mState > 1) {
            throw new IllegalStateException("Fragment " + this + " is attempting to registerForActivityResult after being created. Fragments must call registerForActivityResult() before they are created (i.e. initialization, onAttach(), or onCreate()).");
        }
        // The registration writes the real launcher into this reference when it runs, so the
        // launcher built below works even when registration waits for attach.
        AtomicReference atomicReference = new AtomicReference();
        OnPreAttachedListener launchRegistration = new OnPreAttachedListener(this, registryProvider, atomicReference, contract, pushPermissionCallback);
        if (this.mState >= 0) {
            launchRegistration.onPreAttached();
        } else {
            this.mOnPreAttachedListeners.add(launchRegistration);
        }
        this.requestPushPermission = new FragmentActivityResultLauncher(atomicReference);
    }

    /**
     * A key missing from the screen is skipped quietly; otherwise the action becomes the click
     * listener through CallbackAdapter id 10.
     */
    public final void bindPreference(String key, kotlin.jvm.functions.Function0 action) {
        Preference preference = findPreference(key);
        if (preference != null) {
            preference.mOnClickListener = new CallbackAdapter(10, action);
        }
    }

    @Override
    public final void onCreatePreferences(String preferenceKey) {
        PreferenceManager preferenceManager = this.mPreferenceManager;
        if (preferenceManager == null) {
            throw new RuntimeException("This should be called after super.onCreate.");
        }
        Context context = requireContext();
        // mNoCommit holds back writes of preference defaults during inflation; the single apply
        // below saves them together before commits are turned back on.
        preferenceManager.mNoCommit = true;
        PreferenceInflater preferenceInflater = new PreferenceInflater(context, preferenceManager);
        XmlResourceParser xml = context.getResources().getXml(R.xml.root_preferences);
        PreferenceGroup inflated;
        try {
            inflated = preferenceInflater.inflate(xml);
        } finally {
            // The parser is closed even when inflation throws.
            xml.close();
        }
        PreferenceScreen preferenceScreen = (PreferenceScreen) inflated;
        Preference preference = preferenceScreen;
        preference.onAttachedToHierarchy(preferenceManager);
        SharedPreferences.Editor editor = preferenceManager.mEditor;
        if (editor != null) {
            editor.apply();
        }
        preferenceManager.mNoCommit = false;
        // A non-null key picks a nested screen as the root, and it must exist and be a
        // PreferenceScreen or this throws; with a null key the whole inflated screen is used.
        if (preferenceKey != null) {
            preference = preferenceScreen.findPreference(preferenceKey);
            if (!(preference instanceof PreferenceScreen)) {
                throw new IllegalArgumentException("Preference object with key " + preferenceKey + " is not a PreferenceScreen");
            }
        }
        PreferenceScreen rootScreen = (PreferenceScreen) preference;
        PreferenceGroup currentScreen = preferenceManager.mPreferenceScreen;
        // Install the inflated screen as the root and schedule binding once the view exists
        if (rootScreen != currentScreen) {
            if (currentScreen != null) {
                currentScreen.onDetached();
            }
            preferenceManager.mPreferenceScreen = rootScreen;
            if (rootScreen != null) {
                this.mHavePrefs = true;
                // Message 1 is posted only after init is done and only when none is already
                // pending, so repeated calls queue the binding once.
                if (this.mInitDone) {
                    Handler handler = this.mHandler;
                    if (!handler.hasMessages(1)) {
                        handler.obtainMessage(1).sendToTarget();
                    }
                }
            }
        }
        Preference pushFound = findPreference("push_enabled");
        // Both switches are required; checkNotNull throws when the XML lacks push_enabled or
        // app_lock.
        kotlin.jvm.internal.Intrinsics.checkNotNull(pushFound);
        this.pushPreference = (SwitchPreferenceCompat) pushFound;
        Preference lockFound = findPreference("app_lock");
        kotlin.jvm.internal.Intrinsics.checkNotNull(lockFound);
        SwitchPreferenceCompat lockSwitch = this.lockPreference = (SwitchPreferenceCompat) lockFound;
        Preference pushSwitch = this.pushPreference;
        // Kinds 1 and 2 return false, so a tap never flips the switch itself; the refresh methods
        // redraw it once the change is done.
        pushSwitch.mOnChangeListener = new PushPermissionCallback(this, 1);
        lockSwitch.mOnChangeListener = new PushPermissionCallback(this, 2);
        bindPreference("system_notifications", new PreferenceClickHandler(this, 3));
        bindPreference("clear_cache", new PreferenceClickHandler(this, 4));
        bindPreference("reset", new PreferenceClickHandler(this, 5));
        bindPreference("updates", new PreferenceClickHandler(this, 6));
        bindPreference("rate", new PreferenceClickHandler(this, 7));
        bindPreference("privacy", new PreferenceClickHandler(this, 8));
        // Id 8 reaches the privacy default branch of PreferenceClickHandler, and id 1 opens the
        // terms page.
        bindPreference("terms", new PreferenceClickHandler(this, 1));
        Preference versionPreference = findPreference("version");
        if (versionPreference != null) {
            // The version entry is optional and shows fixed text.
            versionPreference.setSummary("2.0.0 (2)");
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Both switches are redrawn each time the screen comes back, so permission or credential
        // changes made while it was away are shown.
        refreshPushState(null);
        refreshLockState();
    }

    /**
     * Stores the opt-in and marks push_prompted, then starts PushEnableJob on the view's lifecycle
     * scope; it throws when there is no view.
     */
    public final void onPushPermissionGranted() {
        prefs().setPushOptIn(true);
        SharedPreferences sharedPreferences = prefs().sp;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // push_prompted is written through its own editor, and apply saves it in the background.
        editor.putBoolean("push_prompted", true);
        editor.apply();
        FragmentViewLifecycleOwner lifecycleOwner = this.mViewLifecycleOwner;
        if (lifecycleOwner == null) {
            throw new IllegalStateException("Can't access the Fragment View's LifecycleOwner when getView() is null i.e., before onCreateView() or after onDestroyView()");
        }
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(lifecycleOwner), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PushEnableJob(this, null));
    }

    public final AppPreferences prefs() {
        return (AppPreferences) this.prefsLazy.getValue();
    }

    /**
     * Tries the market: scheme first and falls back to the Play Store web page when no app handles
     * it. A failure there goes to ResultKt.createFailure.
     */
    public final void rateApp() {
        String packageName = requireContext().getPackageName();
        try {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException unused) {
            try {
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
            } catch (Throwable t) {
                ResultKt.createFailure(t);
            }
        }
    }

    public final void refreshPushState(PushStatus state) {
        // getContext() is null once detached, so the method returns early there; state only
        // affects the summary, and null is treated like any status other than NOT_SIGNED_IN.
        Context context = getContext();
        if (context == null) {
            return;
        }
        kotlinx.coroutines.sync.Mutex mutex = PushHelper.syncMutex;
        boolean hasActiveRegistrations = PushHelper.hasActiveRegistrations(context);
        SwitchPreferenceCompat pushSwitch = this.pushPreference;
        // The enabled flag is written only when it differs, and each change notifies dependents
        // and redraws the entry.
        if (pushSwitch.mEnabled != hasActiveRegistrations) {
            pushSwitch.mEnabled = hasActiveRegistrations;
            pushSwitch.notifyDependencyChange(pushSwitch.shouldDisableDependents());
            pushSwitch.notifyChanged();
        }
        // Checked needs all three: active registrations, a stored push_opt_in of true and
        // notifications allowed; for example, opt-in true with notifications blocked gives an
        // unchecked switch and the web-only summary.
        pushSwitch.setChecked(hasActiveRegistrations && prefs().sp.getBoolean("push_opt_in", false) && PushHelper.areNotificationsAllowed(context));
        // Summary priority: web-only when mChecked is false, else signed-out for NOT_SIGNED_IN or no
        // session key, else on.
        pushSwitch.setSummary(!pushSwitch.mChecked ? getString(R.string.settings_push_web_only) : (state == PushStatus.NOT_SIGNED_IN || PushHelper.getSessionKey() == null) ? getString(R.string.settings_push_signed_out) : getString(R.string.settings_push_on));
    }

    public final void refreshLockState() {
        // 33023 = 0x80FF: weak biometrics or device credential; 0 means available
        int status = androidx.biometric.BiometricManager.from(requireContext()).canAuthenticate(33023);
        boolean enable = false;
        int canAuthenticate;
        // Only status 0 counts as able to authenticate; every other status gives 0.
        if (status == 0) {
            canAuthenticate = 1;
        } else {
            canAuthenticate = 0;
        }
        SwitchPreferenceCompat lockSwitch = this.lockPreference;
        // The switch stays enabled while the lock is on even without a credential, so the lock can
        // still be turned off; for example, no credential and lock off gives a disabled switch
        // with the no-credential summary.
        if (canAuthenticate != 0 || prefs().isAppLockEnabled()) {
            enable = true;
        }
        if (lockSwitch.mEnabled != enable) {
            lockSwitch.mEnabled = enable;
            lockSwitch.notifyDependencyChange(lockSwitch.shouldDisableDependents());
            lockSwitch.notifyChanged();
        }
        lockSwitch.setChecked(prefs().isAppLockEnabled());
        lockSwitch.setSummary(getString(canAuthenticate != 0 ? R.string.settings_lock_summary : R.string.settings_lock_no_credential));
    }

    public final void openWebPage(String path) {
        String base = LinkChecks.BASE_URL;
        // The locale comes from the stored last_locale and falls back to en; the path is localized
        // with it and then made absolute.
        String locale = prefs().sp.getString("last_locale", null);
        if (locale == null) {
            locale = "en";
        }
        String url = LinkChecks.absoluteUrl(LinkChecks.localizedPath(path, locale));
        Intent intent = new Intent(requireContext(), MainActivity.class);
        intent.putExtra("com.lorlaro.app.extra.URL", url);
        // With CLEAR_TOP and SINGLE_TOP an existing MainActivity is brought forward and gets the
        // URL through onNewIntent instead of a new copy being stacked; the settings activity then
        // finishes.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        requireActivity().finish();
    }

    public final void openNotificationSettings() {
        Context context = requireContext();
        // On API 26 and up this opens the app's notification settings directly; older versions
        // open the app details page. Launch errors go to ResultKt.createFailure.
        Intent intent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? new Intent("android.settings.APP_NOTIFICATION_SETTINGS").putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName()) : new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", context.getPackageName(), null));
        kotlin.jvm.internal.Intrinsics.checkNotNull(intent);
        try {
            startActivity(intent);
        } catch (Throwable t) {
            ResultKt.createFailure(t);
        }
    }
}
