/*
 * Hosts the app's single WebView screen. onCreate installs the splash and launch animation,
 * configures WebView settings, cookies and a JavaScript message bridge, and wires the clients,
 * refresh, back and click listeners. It then restores saved state, replays the launch intent,
 * reloads a saved crash URL or loads the home page. The lifecycle callbacks keep the WebView, the
 * app lock overlay, the secure-window flag and the update checks in step, and onDestroy tears down
 * listeners before destroying the WebView once. Shared fields such as webDestroyed, customView,
 * the lock view's visibility and popups feed updateBackCallback, which is re-run after each of
 * them changes.
 */
package com.lorlaro.app;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.core.view.SoftwareKeyboardControllerCompat;

import scheduling.FrameScheduler;
import app.auth.AuthRequest;
import auth.AuthUrls;
import app.download.DownloadHandler;
import app.download.LifecycleCleanup;
import app.download.SettingsObserver;
import app.download.WebMessageBridge;
import app.files.FileChooserState;
import app.links.ActionTask;
import app.links.AppPreferences;
import app.links.CallbackHolder;
import app.links.ClickListener;
import app.links.CookieCallback;
import app.links.LinkChecks;
import app.links.LinkDialogListener;
import app.links.MainWebViewClient;
import app.links.PageVisualStateCallback;
import app.links.PermissionCallback;
import app.links.RefreshListener;
import app.links.ScanAction;
import app.links.WebChromeHandler;
import app.net.ConnectivityCallback;
import app.popup.CallbackAdapter;
import app.popup.PopupManager;
import app.push.PushHelper;
import app.push.PushStatus;
import app.request.RequestHelper;
import app.scan.ScanCallback;
import app.browser.CustomTabState;
import app.security.PromptCallback;
import app.common.SingletonCompanion;
import app.task.TaskRunner;
import app.task.ResultHandler;
import app.update.AppUpdateController;
import app.update.CallbackForwarder;
import app.update.WebViewMotionTask;
import app.update.UpdateCheckJob;
import app.update.UpdateStateHandler;
import app.util.AppearanceHelper;
import util.MotionUtils;
import app.util.UserAgentStore;
import app.view.InsetsListener;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import kotlin.collections.SetsKt;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.core.splashscreen.SplashScreen;
import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewCompat;
import androidx.webkit.WebViewFeature;
import androidx.webkit.internal.ApiFeature;
import androidx.webkit.internal.ApiHelperForO;
import androidx.webkit.internal.WebMessageListenerAdapter;
import androidx.webkit.internal.WebViewFeatureInternal;
import androidx.webkit.internal.WebViewProviderAdapter;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.progressindicator.BaseProgressIndicator;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.mlkit.vision.codescanner.GmsBarcodeScanner;
import com.google.mlkit.vision.codescanner.GmsBarcodeScannerOptions;
import com.lorlaro.app.launch.LaunchLoadingView;

import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.regex.Pattern;

import org.json.JSONObject;
import android.content.pm.PackageManager;

public final class MainActivity extends AppCompatActivity {

    /**
     * Bundle key for the URL kept after the WebView was destroyed. onSaveInstanceState writes it
     * only when webDestroyed is set, and onCreate prefers it over restoring WebView state.
     */
    private static final String CRASH_URL_KEY = "crash_url";

    public WebMessageBridge bridge;
    public WebView webView;
    public FrameLayout fullscreenContainer;
    public SwipeRefreshLayout refreshLayout;
    public LinearProgressIndicator progressBar;
    public View errorView;
    /**
     * showError sets errorLoaded and showingError. webDestroyed guards the WebView calls in the
     * lifecycle methods and updateBackCallback once the view is destroyed. pendingScan holds a
     * scan asked for while locked, which setLocked(false) runs later. permissionRequested marks
     * that the unlock prompt was already started for the current lock.
     */
    public boolean errorLoaded, showingError, webDestroyed, pendingScan, permissionRequested;
    /**
     * Fullscreen view placed in fullscreenContainer; clearCustomView removes it and calls
     * customViewCallback. While it is non-null, the back callback stays enabled.
     */
    public View customView;
    public WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * Last connectivity value passed to showError, true until an error says otherwise;
     * onConfigurationChanged reuses it to redraw the error texts.
     */
    public boolean connected = true;
    public boolean hasContent;
    /**
     * Non-null only after showError registered it successfully; showError checks for null so a
     * second no-connection error does not register another callback, and onDestroy unregisters it.
     */
    public ConnectivityCallback networkCallback;
    /**
     * Its enabled state is recomputed by updateBackCallback from the overlays and WebView history.
     */
    public CallbackHolder backCallback;
    public Integer themeColorCache;
    public MaterialToolbar externalBar;
    public LaunchLoadingView launchScreen;
    public View rootView, lockView;
    /**
     * Last color given to applyThemeColor.
     */
    public Integer appliedThemeColor;
    public DownloadHandler downloads;
    public PopupManager popups;

    public String crashUrl;
    public volatile boolean paused;
    /**
     * Builds AppPreferences on the first getPrefs call and returns the same instance afterwards.
     */
    public final kotlin.Lazy prefsProvider = kotlin.LazyKt.lazy(new ActionTask(this, 4));
    public final RequestHelper permissionRequester = new RequestHelper(this);
    /**
     * Shares permissionRequester with the activity, so file-chooser permission requests and
     * notification permission requests go through the same helper.
     */
    public final FileChooserState uiHelper = new FileChooserState(this, permissionRequester);
    public final AppUpdateController updateChecker = new AppUpdateController(this, new ActionTask(this, 0));
    /**
     * Dialogs that setLocked cancels when the app locks.
     */
    public final LinkedHashSet dialogs = new LinkedHashSet();

    /**
     * getThemeColor picks between these two colors by night mode; applyThemeColor then sets the
     * root background and the system bar icon style from them.
     */
    public static final int backgroundLight = Color.parseColor("#F7F5FF");
    public static final int backgroundDark = Color.parseColor("#160B22");

    public final AppPreferences getPrefs() {
        return (AppPreferences) prefsProvider.getValue();
    }

    /** Returns the color for a trimmed "#RRGGBB" value, or null when it is missing or malformed. */
    public static Integer parseHexColor(String value) {
        if (value == null) {
            return null;
        }
        String trimmed = kotlin.text.StringsKt.trim(value).toString();
        // Requires exactly six hex digits after '#', so "#fff" and eight-digit "#AARRGGBB" values
        // return null even though Color.parseColor would accept them. Example: " #1A2b3C " trims
        // to "#1A2b3C", matches, and parses.
        Pattern pattern = Pattern.compile("#[0-9a-fA-F]{6}");
        if (!pattern.matcher(trimmed).matches()) {
            return null;
        }
        // Any parse failure is reported as null rather than thrown.
        try {
            return Color.parseColor(trimmed);
        } catch (Throwable e) {
            return null;
        }
    }

    /** Dialog builder for page dialogs; pages outside the app show their host as title. */
    public static final MaterialAlertDialogBuilder createPageDialogBuilder(MainActivity activity, String url) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);
        AlertController.AlertParams params = builder.P;
        params.mCancelable = true;
        if (!LinkChecks.isAppUrl(url)) {
            String host;
            if (url == null || (host = Uri.parse(url).getHost()) == null) {
                host = "";
            }
            params.mTitle = host;
        }
        return builder;
    }

    /** While the launch screen is showing, waits for the page's first drawn frame. */
    public static final void awaitFirstPaint(MainActivity activity, WebView view) {
        // Does nothing once the launch screen is gone or the WebView is destroyed. The posted
        // callback fires when the content committed so far has been drawn.
        if (activity.launchScreen.getVisibility() == View.VISIBLE && !activity.webDestroyed) {
            view.postVisualStateCallback(0L, new PageVisualStateCallback(activity));
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        SplashScreen splash;
        // Android 12 and later use the Impl31 system splash; install runs before super.onCreate,
        // as the splash library requires.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            splash = new SplashScreen.Impl31(this);
        } else {
            splash = new SplashScreen(this);
        }
        splash.install();
        super.onCreate(savedInstanceState);
        // Edge-to-edge drawing is enabled before the content view is set; system bar insets are
        // applied later by the InsetsListener on rootView.
        androidx.activity.EdgeToEdge.enable(this);
        setContentView(R.layout.activity_main);

        rootView = findViewById(R.id.root);
        webView = findViewById(R.id.web);
        refreshLayout = findViewById(R.id.refresh);
        progressBar = findViewById(R.id.progress);
        errorView = findViewById(R.id.error);
        externalBar = findViewById(R.id.external_bar);
        fullscreenContainer = findViewById(R.id.fullscreen_container);
        lockView = findViewById(R.id.lock);
        launchScreen = findViewById(R.id.launch_screen);

        splash.setOnExitAnimationListener(new RefreshListener(this));

        // The WebView starts hidden from accessibility and unfocusable because the launch screen
        // covers it; setLocked recomputes these three settings from the lock and launch-screen
        // visibility.
        webView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        webView.setFocusable(false);
        webView.setFocusableInTouchMode(false);

        LaunchLoadingView launch = launchScreen;
        ActionTask onLaunchFinished = new ActionTask(this, 3);
        // Starts the launch animation only if it is neither running nor suspended. It records the
        // start on the uptime clock and attaches the finish listener; hideLaunchScreen and
        // onDestroy set suspended, so it cannot be started again.
        if (!launch.running && !launch.suspended) {
            launch.running = true;
            launch.animationStart = SystemClock.uptimeMillis();
            launch.listener = onLaunchFinished;
            launch.updateScheduler();
            launch.startAnimation();
        }

        ViewCompat.setOnApplyWindowInsetsListener(rootView, new InsetsListener(10));
        // Sets the initial root color and system bar icon style from the current night mode.
        applyThemeColor(getThemeColor());

        WebView.setWebContentsDebuggingEnabled(false);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // File and content URL access are off and mixed content is always blocked.
        settings.setAllowFileAccess(false);
        settings.setAllowContentAccess(false);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        // With multiple windows supported and JavaScript allowed to open windows, window.open and
        // target=_blank requests reach the chrome client's onCreateWindow instead of replacing the
        // current page.
        settings.setSupportMultipleWindows(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        // Zoom is fully disabled: pinch zoom and the built-in and on-screen controls are all off.
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        // Appends an app identifier to the default user agent. The final string is stored in
        // UserAgentStore.userAgent for other code to reuse.
        settings.setUserAgentString(settings.getUserAgentString() + " LorlaRoApp/2.0.0 (Android; 2)");
        UserAgentStore.userAgent = settings.getUserAgentString();
        // Safe browsing is enabled through the framework API when the platform supports it
        // (ApiHelperForO), and otherwise through the WebView provider adapter.
        if (WebViewFeature.isFeatureSupported("SAFE_BROWSING_ENABLE")) {
            ApiFeature safeBrowsing = WebViewFeatureInternal.SAFE_BROWSING_ENABLE;
            if (safeBrowsing.isSupportedByFramework()) {
                ApiHelperForO.setSafeBrowsingEnabled(settings, true);
            } else {
                if (!safeBrowsing.isSupportedByWebView()) {
                    throw WebViewFeatureInternal.getUnsupportedOperationException();
                }
                WebSettingsCompat.getAdapter(settings).setSafeBrowsingEnabled(true);
            }
        }
        // Allows the WebView to darken pages algorithmically when the app theme is dark and the
        // page offers no dark styling of its own.
        if (WebViewFeature.isFeatureSupported("ALGORITHMIC_DARKENING")) {
            if (!WebViewFeatureInternal.ALGORITHMIC_DARKENING.isSupportedByWebView()) {
                throw WebViewFeatureInternal.getUnsupportedOperationException();
            }
            WebSettingsCompat.getAdapter(settings).setAlgorithmicDarkeningAllowed(true);
        }

        CookieManager cookieManager = CookieManager.getInstance();
        // Cookies, including third-party cookies for this WebView, are accepted.
        cookieManager.setAcceptCookie(true);
        cookieManager.setAcceptThirdPartyCookies(webView, true);

        // The WebView background matches the root color, so areas not yet painted show the same
        // shade.
        webView.setBackgroundColor(getThemeColor());
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);

        WebMessageBridge bridgeInstance = new WebMessageBridge(this);
        WebView bridgeWebView = webView;
        // Holds a single allowed origin, LinkChecks.BASE_URL. The message listener and the
        // document-start script both use it, so the bridge object and the injected script only
        // reach frames with that origin.
        Set allowed = SetsKt.setOf(LinkChecks.BASE_URL);
        // Without WEB_MESSAGE_LISTENER support, neither the listener nor the script is added.
        // attached is set to true only when the document-start script was also added.
        if (WebViewFeature.isFeatureSupported("WEB_MESSAGE_LISTENER")) {
            if (!WebViewFeatureInternal.WEB_MESSAGE_LISTENER.isSupportedByWebView()) {
                throw WebViewFeatureInternal.getUnsupportedOperationException();
            }
            WebViewProviderAdapter provider = WebViewCompat.getProvider(bridgeWebView);
            String[] origins = (String[]) allowed.toArray(new String[0]);
            WebViewCompat.WebMessageListener messageListener = bridgeInstance::onMessage;
            WebMessageListenerAdapter messageHandler = new WebMessageListenerAdapter(messageListener);
            // Registers the bridge's onMessage under the JavaScript object name given here, for
            // the allowed origins only.
            provider.mImpl.addWebMessageListener("LorlaRoNative", origins, messageHandler);
            if (WebViewFeature.isFeatureSupported("DOCUMENT_START_SCRIPT")) {
                bridgeInstance.scriptHandler = WebViewCompat.addDocumentStartJavaScript(bridgeWebView, bridgeInstance.buildInjectedScript(), allowed);
                bridgeInstance.attached = true;
            }
        }
        // This task runs again whenever the SettingsObserver sees the global animator duration
        // scale change, dispatched through a main-looper handler. The task, bridge and observer
        // are also handed to a LifecycleCleanup observer on this activity's lifecycle.
        WebViewMotionTask bridgeTask = new WebViewMotionTask(bridgeInstance, bridgeWebView, allowed, 1);
        Handler handler = new Handler(Looper.getMainLooper());
        SettingsObserver settingsObserver = new SettingsObserver(bridgeTask, handler);
        getContentResolver().registerContentObserver(Settings.Global.getUriFor("animator_duration_scale"), false, settingsObserver);
        getLifecycle().addObserver(new LifecycleCleanup(bridgeTask, bridgeInstance, settingsObserver));
        bridge = bridgeInstance;
        // downloads must be assigned before setDownloadListener reads it through getDownloads; in
        // the other order the listener would be null.
        downloads = new DownloadHandler(this);
        PopupManager popupManager = new PopupManager();
        // PopupManager is linked back to this activity. setLocked and onDestroy close it, and
        // updateBackCallback reads its dialog.
        popupManager.activity = this;
        popups = popupManager;

        webView.setDownloadListener(getDownloads());
        webView.setWebViewClient(new MainWebViewClient(this));
        webView.setWebChromeClient(new WebChromeHandler(0, this));

        refreshLayout.setColorSchemeColors(getColor(R.color.button_bg));
        // The child scroll-up callback decides whether a pull gesture may start a refresh, and the
        // refresh listener handles the refresh itself.
        refreshLayout.setOnChildScrollUpCallback(new RefreshListener(this));
        refreshLayout.setOnRefreshListener(new RefreshListener(this));

        // Registered with this activity as lifecycle owner, so the dispatcher only uses it while
        // the activity is at least started; updateBackCallback toggles it.
        backCallback = new CallbackHolder(0, this);
        androidx.activity.OnBackPressedDispatcher dispatcher = getOnBackPressedDispatcher();
        dispatcher.addCallback(this, backCallback);

        // The retry button, the external bar's navigation icon and the unlock button each get
        // their own ClickListener variant index.
        errorView.findViewById(R.id.retry).setOnClickListener(new ClickListener(this, 0));
        externalBar.setNavigationOnClickListener(new ClickListener(this, 1));
        lockView.findViewById(R.id.unlock_button).setOnClickListener(new ClickListener(this, 2));

        // Null when there is no saved crash URL or when sanitizeUrl rejects it.
        String savedCrashUrl = LinkChecks.sanitizeUrl(savedInstanceState != null ? savedInstanceState.getString(CRASH_URL_KEY) : null);
        // WebView state is restored only when no crash URL was saved. WebView.restoreState returns
        // null on failure, which leaves restored false.
        boolean restored = savedCrashUrl == null && savedInstanceState != null && webView.restoreState(savedInstanceState) != null;
        boolean relaunch = (getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0;
        // A restored page or a relaunch from recents does not replay the launch intent.
        boolean handledIntent = !restored && !relaunch && handleIntent(getIntent());
        // A saved crash URL wins unless the intent was handled. Otherwise the home page loads when
        // nothing was restored or handled, and a successful restore loads nothing new. Example: an
        // activity relaunched from recents after a crash skips the intent and reloads the crash
        // URL.
        if (savedCrashUrl != null && !handledIntent) {
            loadUrl(savedCrashUrl);
        } else if (!restored && !handledIntent) {
            loadHome();
        }
        // Later getIntent calls in this instance return a plain main intent, not the one just
        // handled.
        setIntent(new Intent(this, MainActivity.class).setAction(Intent.ACTION_MAIN));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Once the WebView is destroyed, nothing else runs here, including the lock and update
        // checks.
        if (webDestroyed) {
            return;
        }
        webView.onResume();
        // Runs on every resume, so a change to the app lock preference updates the window flags.
        updateSecureFlag();
        AppPreferences lockPrefs = CustomTabState.prefs;
        // When the lock view is not yet visible, permissionRequested is reset so that one prompt
        // starts for this lock. A resume while the lock is already up and a prompt was already
        // started does not prompt again.
        if (lockPrefs.isAppLockEnabled() && CustomTabState.locked) {
            boolean firstShow = lockView.getVisibility() != View.VISIBLE;
            permissionRequested = firstShow ? false : permissionRequested;
            setLocked(true);
            if (!permissionRequested) {
                showUnlockPrompt();
            }
        } else if (lockView.getVisibility() == View.VISIBLE) {
            setLocked(false);
        }
        updateBackCallback();
        // Notifies the page of the resume through the bridge, with no payload.
        bridge.postEvent("resume", null);
        AppUpdateController updates = updateChecker;
        // When versionCheckProvider is true, the update manager is asked for update info, handled
        // on the main thread; any exception is swallowed so resume still finishes. When it is
        // false, showUpdateDialog runs instead.
        if ((Boolean) updates.versionCheckProvider.getValue()) {
            try {
                Task infoTask = updates.getUpdateManager().getAppUpdateInfo();
                UpdateStateHandler infoHandler = new UpdateStateHandler(updates, 0);
                CallbackAdapter infoListener = new CallbackAdapter(13, infoHandler);
                infoTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, infoListener);
            } catch (Throwable ignored) {
            }
        } else {
            updates.showUpdateDialog();
        }
        // Full update check at most every six hours.
        long currentTimeMillis = System.currentTimeMillis();
        // 21600000 ms is 6 × 60 × 60 × 1000. A missing key reads as 0, so the first resume checks.
        // Example: a resume 5 h after the last check gives 18000000 < 21600000 and is skipped. The
        // timestamp is saved before the check starts, so a failed check still waits the full
        // interval.
        if (currentTimeMillis - updates.getPreferences().sp.getLong("last_update_check", 0L) >= 21600000L) {
            SharedPreferences sp = updates.getPreferences().sp;
            SharedPreferences.Editor editor = sp.edit();
            editor.putLong("last_update_check", currentTimeMillis);
            editor.apply();
            if ((Boolean) updates.versionCheckProvider.getValue()) {
                try {
                    Task infoTask = updates.getUpdateManager().getAppUpdateInfo();
                    UpdateStateHandler infoHandler = new UpdateStateHandler(updates, 1);
                    CallbackAdapter infoListener = new CallbackAdapter(12, infoHandler);
                    infoTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, infoListener);
                } catch (Throwable ignored) {
                }
            } else {
                // Runs the coroutine update check in the activity's lifecycleScope, which is
                // cancelled when the activity is destroyed.
                kotlinx.coroutines.BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(updates.activity), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new UpdateCheckJob(updates, null));
            }
        }
    }

    @Override
    public final void onPause() {
        if (!webDestroyed) {
            // WebView timers and rendering are paused only while the view still exists; cookies
            // are flushed in either case.
            webView.onPause();
        }
        // Writes in-memory cookies to persistent storage, so cookies set this session survive if
        // the process is killed while paused.
        CookieManager.getInstance().flush();
        super.onPause();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A live WebView saves its own history. After destruction only the crash URL is kept, and
        // onCreate loads it instead of restoring.
        if (!webDestroyed) {
            webView.saveState(outState);
        } else {
            String savedCrashUrl = crashUrl;
            if (savedCrashUrl != null) {
                outState.putString(CRASH_URL_KEY, savedCrashUrl);
            }
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent is set first so getIntent returns it during handling. Afterwards it is
        // replaced by a plain main intent, as in onCreate.
        setIntent(intent);
        handleIntent(intent);
        setIntent(new Intent(this, MainActivity.class).setAction(Intent.ACTION_MAIN));
    }

    @Override
    public final void onDestroy() {
        LaunchLoadingView launch = launchScreen;
        // Suspends the launch animation, cancels its frame scheduler, and drops its end action and
        // listener, so none of them run after destroy.
        launch.suspended = true;
        launch.stopAnimation();
        FrameScheduler animator = launch.frameScheduler;
        animator.cancel();
        animator.cancelled = true;
        launch.animate().withEndAction(null);
        launch.animate().cancel();
        launch.listener = null;
        ConnectivityCallback pendingCallback = networkCallback;
        if (pendingCallback != null) {
            try {
                // Any failure to unregister the network callback is ignored.
                getSystemService(ConnectivityManager.class).unregisterNetworkCallback(pendingCallback);
            } catch (Throwable ignored) {
            }
        }
        AppUpdateController updates = updateChecker;
        // Dismisses a showing update dialog and unregisters the update listener only if the
        // controller marked it registered.
        AlertDialog updateDialog = updates.dialog;
        if (updateDialog != null) {
            updateDialog.dismiss();
        }
        if (updates.registered) {
            try {
                updates.getUpdateManager().unregisterListener(updates.holder);
            } catch (Throwable ignored) {
            }
        }
        popups.close();
        // The WebView is detached from its parent and then destroyed, only once. Setting
        // webDestroyed makes the later lifecycle methods and updateBackCallback skip WebView
        // calls.
        if (!webDestroyed) {
            ViewParent parent = webView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.destroy();
            webDestroyed = true;
        }
        super.onDestroy();
    }

    public final WebView getWebView() {
        return webView;
    }

    public final DownloadHandler getDownloads() {
        return downloads;
    }

    public final int getThemeColor() {
        // Only UI_MODE_NIGHT_YES picks the dark color; "no" and "undefined" both pick the light
        // one.
        return (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
                ? backgroundDark : backgroundLight;
    }

    public final void applyThemeColor(int themeColor) {
        appliedThemeColor = themeColor;
        rootView.setBackgroundColor(themeColor);
        // A luminance above 0.5 means dark system bar icons. backgroundLight has a luminance of
        // about 0.92, so its icons are dark; backgroundDark is about 0.005, so its icons stay
        // light.
        boolean lightBg = androidx.core.graphics.ColorUtils.calculateLuminance(themeColor) > 0.5;
        Window window = getWindow();
        SoftwareKeyboardControllerCompat rootWrapper = new SoftwareKeyboardControllerCompat(rootView);
        int sdk = Build.VERSION.SDK_INT;
        WindowInsetsControllerCompat.Impl controller;
        // The insets controller implementation is picked by API level; clearCustomView uses the
        // same selection.
        if (sdk >= 35) {
            controller = new WindowInsetsControllerCompat.Impl35(window, rootWrapper);
        } else if (sdk >= 30) {
            controller = new WindowInsetsControllerCompat.Impl30(window, rootWrapper);
        } else if (sdk >= 26) {
            controller = new WindowInsetsControllerCompat.Impl26(window, rootWrapper);
        } else {
            controller = new WindowInsetsControllerCompat.Impl23(window, rootWrapper);
        }
        controller.setAppearanceLightStatusBars(lightBg);
        controller.setAppearanceLightNavigationBars(lightBg);
    }

    public final void showError(boolean isConnected) {
        // Marks the error state, fills the texts for the connection case, shows the overlay, hides
        // the launch screen at once, and stops both the refresh spinner and the progress bar.
        errorLoaded = true;
        showingError = true;
        connected = isConnected;
        updateErrorContent(isConnected);
        errorView.setVisibility(View.VISIBLE);
        hideLaunchScreen(true);
        refreshLayout.setRefreshing(false);
        BaseProgressIndicator indicator = progressBar;
        indicator.internalHide();
        // Watch for the network coming back while the no-connection error is shown.
        if (!isConnected && networkCallback == null) {
            // Registered only when disconnected and no callback is held, so repeated errors do not
            // register twice. If registration throws, networkCallback stays null and the next
            // showError tries again.
            ConnectivityCallback callback = new ConnectivityCallback(2, this);
            try {
                getSystemService(ConnectivityManager.class).registerDefaultNetworkCallback(callback);
                networkCallback = callback;
            } catch (Throwable ignored) {
            }
        }
    }

    public final void hideError() {
        // Only hides the view; errorLoaded, showingError and connected keep their values.
        errorView.setVisibility(View.GONE);
    }

    public final void hideLaunchScreen(boolean immediate) {
        LaunchLoadingView launch = launchScreen;
        ActionTask onHidden = new ActionTask(this, 1);
        // When already suspended, only an immediate request acts: it cancels any running fade,
        // hides the view at once and runs onHidden. A non-immediate request returns and leaves a
        // fade in progress.
        if (launch.suspended) {
            if (immediate && launch.getVisibility() != View.GONE) {
                launch.animate().withEndAction(null);
                launch.animate().cancel();
                launch.setVisibility(View.GONE);
                onHidden.invoke();
            }
            return;
        }
        // The first call suspends the animation, cancels its scheduler and detaches the listener,
        // so the launch-finished action can no longer fire.
        launch.suspended = true;
        FrameScheduler animator = launch.frameScheduler;
        animator.cancel();
        animator.cancelled = true;
        launch.listener = null;
        launch.stopAnimation();
        // A non-immediate hide fades alpha to 0 over 180 ms, with onHidden run at the end, but
        // only when system animations are on and the view is shown. Otherwise it hides at once;
        // showError passes true for that reason.
        if (!immediate) {
            Context context = launch.getContext();
            if (MotionUtils.isAnimationEnabled(context) && launch.isShown()) {
                launch.animate().alpha(0.0F).setDuration(180L).withEndAction(new TaskRunner(11, launch, onHidden)).start();
                return;
            }
        }
        launch.setVisibility(View.GONE);
        onHidden.invoke();
    }

    public final boolean isLocked() {
        // Null-safe, so it returns false before onCreate has found the lock view.
        return lockView != null && lockView.getVisibility() == View.VISIBLE;
    }

    public final void updateErrorContent(boolean isConnected) {
        // Connected means a server error, which gets the server icon, title and message; otherwise
        // the no-connection set is used. The retry label is set again so it follows the current
        // resources.
        int iconRes = isConnected ? R.drawable.ic_error_server : R.drawable.ic_no_connection;
        ((ImageView) errorView.findViewById(R.id.error_icon))
                .setImageResource(iconRes);
        int titleRes = isConnected ? R.string.error_server_title : R.string.error_title;
        ((TextView) errorView.findViewById(R.id.error_title))
                .setText(titleRes);
        int messageRes = isConnected ? R.string.error_server_message : R.string.error_network_message;
        ((TextView) errorView.findViewById(R.id.error_message))
                .setText(messageRes);
        ((TextView) errorView.findViewById(R.id.retry))
                .setText(R.string.retry);
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Runs only for configuration changes the activity handles itself. Colors are reapplied by
        // hand from resources resolved for the new configuration, since the views are not
        // recreated.
        AppearanceHelper.applyTheme(this);
        int bg = getColor(R.color.bg);
        int text = getColor(R.color.text);
        int textMuted = getColor(R.color.text_muted);
        launchScreen.applyColors();
        errorView.setBackgroundColor(bg);
        lockView.setBackgroundColor(bg);
        ((TextView) errorView.findViewById(R.id.error_title)).setTextColor(text);
        ((TextView) errorView.findViewById(R.id.error_message)).setTextColor(textMuted);
        ((TextView) lockView.findViewById(R.id.lock_title)).setTextColor(text);
        ((TextView) lockView.findViewById(R.id.lock_message)).setTextColor(textMuted);
        externalBar.setBackgroundColor(bg);
        externalBar.setTitleTextColor(text);
        externalBar.setSubtitleTextColor(textMuted);
        Drawable nav = externalBar.getNavigationIcon();
        if (nav != null) {
            nav.setTint(text);
        }
        // The root color is reapplied unless an error was shown earlier and both the error view
        // and the launch screen are now hidden.
        if (!showingError || errorView.getVisibility() == View.VISIBLE
                || launchScreen.getVisibility() == View.VISIBLE) {
            applyThemeColor(getThemeColor());
        }
        if (errorView.getVisibility() == View.VISIBLE) {
            // Error texts are redrawn with the stored connected value so they match the new
            // configuration.
            updateErrorContent(connected);
        }
    }

    public final void loadUrl(String url) {
        // Hides any error overlay before loading, so the new page is not covered by an old error.
        hideError();
        webView.loadUrl(url);
    }

    public final void loadHome() {
        // Home is "/" made absolute by LinkChecks.absoluteUrl.
        loadUrl(LinkChecks.absoluteUrl("/"));
    }

    public final void showUnlockPrompt() {
        // When the device cannot authenticate, the lock state is cleared and the overlay hidden,
        // instead of leaving the user locked out.
        if (!CustomTabState.canAuthenticate(this)) {
            CustomTabState.locked = false;
            setLocked(false);
            return;
        }
        // Set before the prompt starts, so a resume during the prompt does not start a second one.
        permissionRequested = true;
        String reason = getString(R.string.auth_reason);
        CustomTabState.prompt(this, reason, new ActionTask(this, 2), new PromptCallback());
    }

    public final void reloadPage() {
        hideError();
        CharSequence url = webView.getUrl();
        // With no URL, an empty one or about:blank, a reload would only redisplay blank content,
        // so the home page loads instead. Example: a WebView whose first load failed before
        // committing has a null URL and goes home.
        if (url == null || url.length() == 0 || "about:blank".contentEquals(url)) {
            loadHome();
        } else {
            webView.reload();
        }
    }

    public final void setLocked(boolean locked) {
        boolean p = locked;
        lockView.setVisibility(p ? View.VISIBLE : View.GONE);
        // The WebView stays hidden from accessibility and unfocusable while either the lock or the
        // launch screen is visible.
        webView.setImportantForAccessibility(p || launchScreen.getVisibility() == View.VISIBLE ? View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS : View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
        webView.setFocusable(!p && launchScreen.getVisibility() != View.VISIBLE);
        webView.setFocusableInTouchMode(!p && launchScreen.getVisibility() != View.VISIBLE);
        // Locking closes popups and fullscreen video, cancels every tracked dialog, and moves
        // focus from the WebView to the lock view.
        if (p) {
            popups.close();
            clearCustomView();
            // Iterates over a copy, so a dialog's cancel handling may remove it from dialogs
            // without breaking the loop.
            Iterator dialogIterator = new ArrayList(dialogs).iterator();
            while (dialogIterator.hasNext()) {
                Dialog dialog = (Dialog) dialogIterator.next();
                dialog.cancel();
            }
            webView.clearFocus();
            lockView.requestFocus();
        } else if (pendingScan) {
            pendingScan = false;
            requestScan(null, new ScanAction(this, 0));
        }
        // Lock visibility is one of the inputs to the back callback.
        updateBackCallback();
    }

    public final void updateSecureFlag() {
        boolean lockedSecure = getPrefs().isAppLockEnabled();
        // On Android 13 and later, only the recents thumbnail is suppressed. Older releases use
        // FLAG_SECURE, which also blocks screenshots and screen recording.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            setRecentsScreenshotEnabled(!lockedSecure);
        } else if (lockedSecure) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    public final void updateBackCallback() {
        CallbackHolder callbackHolder = backCallback;
        if (callbackHolder != null) {
            // The callback is disabled only when there is no custom view, no showing popup dialog
            // and no visible lock, and the WebView is destroyed or has no back history. Example:
            // the home page with no history and no overlays lets system back act, while a visible
            // lock always intercepts it.
            boolean enabled = true;
            if (customView == null) {
                Dialog popupDialog = popups.dialog;
                if (popupDialog == null || !popupDialog.isShowing()) {
                    if (lockView.getVisibility() != View.VISIBLE && (webDestroyed || !getWebView().canGoBack())) {
                        enabled = false;
                    }
                }
            }
            callbackHolder.isEnabled = enabled;
            // isEnabled is written directly, so the enabled-changed callback is invoked by hand to
            // tell the dispatcher.
            kotlin.jvm.internal.FunctionReferenceImpl enabledChanged = callbackHolder.enabledChangedCallback;
            if (enabledChanged != null) {
                ((kotlin.jvm.functions.Function0) enabledChanged).invoke();
            }
        }
    }

    public final void confirmOpenExternal(String url) {
        String safe = LinkChecks.sanitizeUrl(url);
        // URLs that sanitizeUrl accepts load inside the app without a dialog.
        if (safe != null) {
            loadUrl(safe);
            return;
        }
        Uri uri = Uri.parse(url);
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
        AlertController.AlertParams params = builder.P;
        params.mTitle = params.mContext.getText(R.string.link_confirm_title);
        params.mMessage = url;
        builder.setPositiveButton(R.string.link_copy, new LinkDialogListener(this, url, 0));
        // Only http and https links get an open button. Any other scheme, such as intent: or
        // mailto:, offers only copy and cancel.
        if ("https".equals(uri.getScheme()) || "http".equals(uri.getScheme())) {
            LinkDialogListener extLinkListener = new LinkDialogListener(this, uri, 1);
            params.mNeutralButtonText = params.mContext.getText(R.string.link_open);
            params.mNeutralButtonListener = extLinkListener;
        }
        params.mNegativeButtonText = params.mContext.getText(android.R.string.cancel);
        // A null cancel listener just dismisses the dialog.
        params.mNegativeButtonListener = null;
        builder.show();
    }

    public final void clearCustomView() {
        View view = customView;
        // Does nothing when no fullscreen view is showing.
        if (view == null) {
            return;
        }
        fullscreenContainer.removeView(view);
        fullscreenContainer.setVisibility(View.GONE);
        // customView is cleared before the callback runs, so a call back into this method from the
        // chrome client returns at the null check.
        customView = null;
        WebChromeClient.CustomViewCallback callback = customViewCallback;
        if (callback != null) {
            callback.onCustomViewHidden();
        }
        customViewCallback = null;
        Window window = getWindow();
        SoftwareKeyboardControllerCompat rootWrapper = new SoftwareKeyboardControllerCompat(rootView);
        int sdk = Build.VERSION.SDK_INT;
        WindowInsetsControllerCompat.Impl controller;
        if (sdk >= 35) {
            controller = new WindowInsetsControllerCompat.Impl35(window, rootWrapper);
        } else if (sdk >= 30) {
            controller = new WindowInsetsControllerCompat.Impl30(window, rootWrapper);
        } else if (sdk >= 26) {
            controller = new WindowInsetsControllerCompat.Impl26(window, rootWrapper);
        } else {
            controller = new WindowInsetsControllerCompat.Impl23(window, rootWrapper);
        }
        // Shows the system bars again after fullscreen video.
        controller.show(519);
        // Clearing the custom view can re-disable the back callback.
        updateBackCallback();
    }

    public final JSONObject getPushStatusJson(PushStatus state) {
        try {
            boolean hasPushFs = PushHelper.areNotificationsAllowed(this);
            // "granted" means notifications are allowed. On Android 13 and later, "denied" needs
            // three things: the permission not granted, no rationale to show, and push_prompted
            // already set. Any other case is "prompt", and below Android 13 it is always "prompt"
            // when notifications are off.
            String permission = hasPushFs ? "granted" : (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                    ? (androidx.core.content.ContextCompat.checkSelfPermission(permissionRequester.activity, "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED
                    && !shouldShowRequestPermissionRationale("android.permission.POST_NOTIFICATIONS")
                    && getPrefs().sp.getBoolean("push_prompted", false) ? "denied" : "prompt") : "prompt");
            // The state name is lower-cased with Locale.ROOT, so CONNECTED becomes "connected"
            // whatever the device locale.
            return new JSONObject()
                    .put("available", PushHelper.hasActiveRegistrations(this))
                    .put("permission", permission)
                    .put("enabled", getPrefs().sp.getBoolean("push_opt_in", false))
                    .put("connected", state == PushStatus.CONNECTED)
                    .put("state", state.name().toLowerCase(Locale.ROOT));
        } catch (Throwable thrown) {
            // JSONObject.put declares a checked JSONException; it is rethrown unchecked through
            // sneakyThrow.
            throw sneakyThrow(thrown);
        }
    }

    public final void requestNotificationPermission(kotlin.jvm.functions.Function1 callback) {
        PermissionCallback cont = new PermissionCallback(this, callback);
        // Android 13 and later request the runtime permission and pass the continuation and
        // callback to the result handler. Older releases have no such permission, so cont.a() is
        // called directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            String[] notifPerm = {"android.permission.POST_NOTIFICATIONS"};
            ResultHandler resultHandler = new ResultHandler(3, cont, callback);
            permissionRequester.request(notifPerm, resultHandler);
            return;
        }
        cont.a();
    }

    public final boolean handleIntent(Intent intent) {
        try {
            if (intent != null) {
                // Auth results are only accepted from intents carrying the internal token.
                String token = intent.getStringExtra("com.lorlaro.app.extra.INTERNAL_TOKEN");
                // z is true only when the token is present and byte-equal to
                // AuthUrls.internalToken. MessageDigest.isEqual takes the same time wherever the
                // bytes differ.
                boolean z = false;
                if (token != null) {
                    Charset utf8 = kotlin.text.Charsets.UTF_8;
                    byte[] bytes = token.getBytes(utf8);
                    byte[] bytes2 = AuthUrls.internalToken.getBytes(utf8);
                    if (MessageDigest.isEqual(bytes, bytes2)) {
                        z = true;
                    }
                }
                // The token, code and error extras are removed whatever the outcome, so the same
                // intent object cannot present them again.
                intent.removeExtra("com.lorlaro.app.extra.INTERNAL_TOKEN");
                String codeStr = intent.getStringExtra("com.lorlaro.app.extra.AUTH_CODE");
                String errorStr = intent.getStringExtra("com.lorlaro.app.extra.AUTH_ERROR");
                intent.removeExtra("com.lorlaro.app.extra.AUTH_CODE");
                intent.removeExtra("com.lorlaro.app.extra.AUTH_ERROR");

                SingletonCompanion provider = AppPreferences.Companion;
                RequestHelper redeem = null;
                if (z && codeStr != null) {
                    // A valid token with a code needs a pending AuthRequest; without one, redeem
                    // stays null.
                    AuthRequest redeemRequest = provider.getInstance(this).consumeAuthRequest();
                    if (redeemRequest != null) {
                        String verifier = redeemRequest.verifier;
                        long timestamp = redeemRequest.startedAt;
                        // A pending auth request older than 600000 ms (ten minutes), or a code
                        // that fails codeRegex, leaves redeem null and ends in the invalid-auth toast.
                        if (System.currentTimeMillis() - timestamp <= 600000L
                                && AuthUrls.codeRegex.matcher(codeStr).matches()) {
                            // 24 random bytes become the nonce. The same nonce goes into both the
                            // POST body and a cookie limited to the redeem path, lasting 120 s and
                            // marked Secure and HttpOnly.
                            byte[] state = new byte[24];
                            AuthUrls.random.nextBytes(state);
                            String nonce = Base64.encodeToString(state, 11);
                            String body = "code=" + URLEncoder.encode(codeStr, "UTF-8") + "&verifier="
                                    + URLEncoder.encode(verifier, "UTF-8") + "&nonce=" + nonce;
                            String cookie = "hh-mobile-redeem=" + nonce
                                    + "; Path=/api/mobile/auth/redeem; Max-Age=120; Secure; HttpOnly; SameSite=Lax";
                            String redeemUrl = LinkChecks.absoluteUrl("/api/mobile/auth/redeem");
                            byte[] bodyBytes = body.getBytes(kotlin.text.Charsets.UTF_8);
                            // Holds the form body, the absolute redeem URL and the cookie string;
                            // redeem.cookie is read again when the cookie is set.
                            redeem = new RequestHelper(bodyBytes, redeemUrl, cookie);
                        }
                    }
                    // On failure, home loads only if nothing is loaded yet, a toast is shown, and
                    // the intent still counts as handled.
                    if (redeem == null) {
                        if (getWebView().getUrl() == null) loadHome();
                        Toast.makeText(this, R.string.auth_invalid, Toast.LENGTH_LONG).show();
                        return true;
                    }
                    hideError();
                    // The nonce cookie is stored for the base URL first. CookieCallback receives
                    // redeem and is run when the cookie operation completes.
                    CookieManager.getInstance().setCookie(
                            LinkChecks.BASE_URL,
                            redeem.cookie,
                            new CookieCallback(this, redeem));
                    return true;
                }
                // An error result with a valid token discards any pending auth request and shows
                // the same toast. Codes are checked first, so when both extras are present the
                // code wins.
                if (z && errorStr != null) {
                    provider.getInstance(this).consumeAuthRequest();
                    if (getWebView().getUrl() == null) loadHome();
                    Toast.makeText(this, R.string.auth_invalid, Toast.LENGTH_LONG).show();
                    return true;
                }
                // For the scan action, home loads if nothing is loaded yet. While locked, the scan
                // is deferred to setLocked(false); otherwise it starts now.
                if ("com.lorlaro.app.action.SCAN".equals(intent.getAction())) {
                    if (getWebView().getUrl() == null) loadHome();
                    AppPreferences prefs = CustomTabState.prefs;
                    if (prefs.isAppLockEnabled() && CustomTabState.locked) {
                        pendingScan = true;
                        return true;
                    }
                    requestScan(null, new ScanAction(this, 1));
                    return true;
                }
                // A URL extra is loaded only after sanitizeUrl accepts it; a null result falls
                // through to the view handling.
                String sanitized = LinkChecks.sanitizeUrl(intent.getStringExtra("com.lorlaro.app.extra.URL"));
                if (sanitized != null) {
                    loadUrl(sanitized);
                    return true;
                }
                Uri uri = intent.getData();
                if ("android.intent.action.VIEW".equals(intent.getAction()) && uri != null) {
                    if ("lorlaro-path".equals(uri.getScheme())) {
                        String schemeSpecificPart = uri.getSchemeSpecificPart();
                        String pathStr = "";
                        if (schemeSpecificPart != null) pathStr = schemeSpecificPart;
                        // A lorlaro-path link is localized with the last saved locale, then
                        // sanitized. If the result is null, control falls through and the method
                        // returns false.
                        String localized = LinkChecks.localizedPath(pathStr, getPrefs().sp.getString("last_locale", null));
                        String url = LinkChecks.sanitizeUrl(localized);
                        if (url != null) {
                            loadUrl(url);
                            return true;
                        }
                    } else if (LinkChecks.isAppUri(uri)) {
                        String uriStr = uri.toString();
                        loadUrl(uriStr);
                        return true;
                    }
                }
            }
            // False means nothing was handled, so onCreate goes on to load the crash URL or the
            // home page.
            return false;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final void requestScan(ScanCallback callback, kotlin.jvm.functions.Function1 fallback) {
        // Barcode formats accepted by the scanner.
        int[] formats = {4096, 16, 2048, 1};
        // formatMask starts at 256 and ORs in each listed format, giving one combined mask for the
        // scanner options.
        int formatMask = 256;
        for (int index = 0; index < 4; index++) {
            formatMask |= formats[index];
        }
        GmsBarcodeScannerOptions options = new GmsBarcodeScannerOptions(formatMask);
        // Handles both a failed scan and a scanner that cannot start; it receives the caller's
        // callback, this activity and the fallback.
        WebViewMotionTask onComplete = new WebViewMotionTask(callback, this, fallback, 0);
        // suppressUntil is set 300000 ms (five minutes) ahead on the elapsedRealtime clock before the
        // scanner starts.
        CustomTabState.suppressUntil = SystemClock.elapsedRealtime() + 300000L;
        try {
            Task scannerTask = new GmsBarcodeScanner(this, options).startScan();
            // All three listeners run on the main thread: success goes through a CallbackForwarder
            // to the fallback, cancel calls the fallback directly, and failure runs onComplete.
            CallbackForwarder forwardFs = new CallbackForwarder(0, fallback);
            CallbackAdapter successListener = new CallbackAdapter(14, forwardFs);
            Executor mainExecutor = TaskExecutors.MAIN_THREAD;
            scannerTask.addOnSuccessListener(mainExecutor, successListener);
            scannerTask.addOnCanceledListener(mainExecutor, new CallbackAdapter(15, fallback));
            scannerTask.addOnFailureListener(mainExecutor, new CallbackAdapter(16, onComplete));
        } catch (Exception e) {
            onComplete.invoke();
        }
    }

    /** Rethrows a checked exception without declaring it. */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased, so any throwable, checked or not, is rethrown as is.
        // The RuntimeException return type only lets callers write "throw sneakyThrow(e)"; the
        // method never returns.
        throw (T) thrown;
    }

}
