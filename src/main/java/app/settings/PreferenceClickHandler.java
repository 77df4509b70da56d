/*
 * Holds the actions of the settings screen, each bound to one SettingsFragment and chosen by
 * $r8$classId when invoked. Id 0 supplies the AppPreferences instance behind the fragment's lazy
 * prefs(); the other ids are click or callback actions that return Unit. Ids 1 and 8 open the
 * terms and privacy pages, 2 redraws the lock switch, 3 opens notification settings, 4 clears the
 * WebView cache, 5 asks to confirm a reset, 6 checks for updates and 7 opens the store page for
 * rating.
 */
package app.settings;

import app.links.AppPreferences;
import app.links.NotificationPromptListener;
import app.update.FailureCallback;
import app.popup.CallbackAdapter;
import app.task.ResultHandler;

import android.content.Context;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.appcompat.app.AlertController;
import androidx.lifecycle.LifecycleOwnerKt;

import androidx.fragment.app.FragmentViewLifecycleOwner;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.lorlaro.app.R;

import com.google.android.play.core.appupdate.PlayStoreInstallCheck;
import kotlin.ResultKt;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;

import java.util.concurrent.Executor;

public final class PreferenceClickHandler implements kotlin.jvm.functions.Function0 {
    public final int $r8$classId;
    public final SettingsFragment fragment;

    public PreferenceClickHandler(SettingsFragment settingsFragment, int id) {
        this.$r8$classId = id;
        this.fragment = settingsFragment;
    }

    @Override
    public final Object invoke() {
        switch (this.$r8$classId) {
            case 0:
                // Serves as the initializer of SettingsFragment.prefsLazy, so it runs on the first
                // prefs() call and needs the fragment attached to a context.
                return AppPreferences.Companion.getInstance(this.fragment.requireContext());
            case 1:
                this.fragment.openWebPage("/pages/terms");
                return kotlin.Unit.INSTANCE;
            case 2:
                // Given to the lock credential prompt as its second callback; since the switch's
                // change listener returned false, redrawing puts the switch back to the stored
                // lock setting.
                this.fragment.refreshLockState();
                return kotlin.Unit.INSTANCE;
            case 3:
                this.fragment.openNotificationSettings();
                return kotlin.Unit.INSTANCE;
            case 4:
                SettingsFragment settingsFragment = this.fragment;
                // A throwaway WebView is built only to call clearCache(true), which also deletes
                // disk files; the WebView cache belongs to the app, so this empties it for every
                // WebView, and the instance is destroyed right after.
                WebView webView = new WebView(settingsFragment.requireContext());
                webView.clearCache(true);
                webView.destroy();
                Toast.makeText(settingsFragment.requireContext(), R.string.settings_cache_clear_done, Toast.LENGTH_SHORT).show();
                return kotlin.Unit.INSTANCE;
            case 5:
                MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(this.fragment.requireContext());
                // The message and the Cancel button are written straight into the builder's
                // AlertParams; the confirm button hands the fragment to NotificationPromptListener
                // with id 1.
                AlertController.AlertParams alertDialogParams = alertDialogBuilder.P;
                alertDialogParams.mMessage = alertDialogParams.mContext.getText(R.string.settings_reset_confirm);
                alertDialogBuilder.setPositiveButton(R.string.action_done, new NotificationPromptListener(1, this.fragment));
                alertDialogParams.mNegativeButtonText = alertDialogParams.mContext.getText(android.R.string.cancel);
                // With no listener the Cancel button only dismisses the dialog.
                alertDialogParams.mNegativeButtonListener = null;
                alertDialogBuilder.show();
                return kotlin.Unit.INSTANCE;
            case 6:
                Context context = this.fragment.requireContext();
                // When not from Play, ManualUpdateCheck runs on the view's lifecycle scope,
                // which throws once the view is gone. Otherwise success and failure listeners are
                // registered on the getAppUpdateInfo request.
                if (!PlayStoreInstallCheck.isInstalledFromPlayStore(context)) {
                    FragmentViewLifecycleOwner lifecycleOwner = this.fragment.mViewLifecycleOwner;
                    if (lifecycleOwner == null) {
                        throw new IllegalStateException("Can't access the Fragment View's LifecycleOwner when getView() is null i.e., before onCreateView() or after onDestroyView()");
                    }
                    // ManualUpdateCheck gets both the context and the fragment; tying it to the
                    // view's lifecycle scope cancels the job when the view is destroyed.
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(lifecycleOwner), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ManualUpdateCheck(context, this.fragment, null));
                } else {
                    try {
                        // getAppUpdateInfo returns a Task at once; both listeners below run on the
                        // main thread when it completes.
                        Task requestInfo = AppUpdateManagerFactory.create(context).getAppUpdateInfo();
                        ResultHandler updateInfoCallback = new ResultHandler(5, this.fragment, context);
                        // ResultHandler id 5 receives the update info, wrapped by CallbackAdapter
                        // id 11 so it can be registered as the success listener.
                        CallbackAdapter wrappedListener = new CallbackAdapter(11, updateInfoCallback);
                        Executor executor = TaskExecutors.MAIN_THREAD;
                        requestInfo.addOnSuccessListener(executor, wrappedListener);
                        requestInfo.addOnFailureListener(executor, new FailureCallback(context));
                    } catch (Throwable t) {
                        // An exception from creating the manager or adding listeners is wrapped
                        // and not rethrown, so the click then shows nothing.
                        ResultKt.createFailure(t);
                    }
                }
                return kotlin.Unit.INSTANCE;
            case 7:
                this.fragment.rateApp();
                return kotlin.Unit.INSTANCE;
            default:
                // Every id above 7 lands here; SettingsFragment binds id 8 to the privacy entry.
                this.fragment.openWebPage("/pages/privacy");
                return kotlin.Unit.INSTANCE;
        }
    }
}
