/*
 * Turns WebView callbacks into updates of shared fields and views on the activity. onPageStarted
 * clears both error flags, shows progress and may inject the bridge script. onPageCommitVisible
 * and onPageFinished then mark that content exists and, unless an error page was loaded, wait for
 * the first paint. The two error callbacks choose between the offline page and the server error
 * page. doUpdateVisitedHistory syncs the external bar, locale and notifications with the URL, and
 * onRenderProcessGone tears the WebView down and recreates the activity.
 */
package app.links;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.os.LocaleListCompat;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.webkit.WebResourceErrorCompat;
import androidx.webkit.WebViewClientCompat;
import androidx.webkit.WebViewFeature;

import com.lorlaro.app.MainActivity;
import com.lorlaro.app.R;

import app.download.UrlOpener;
import app.download.WebMessageBridge;

import java.util.List;
import java.util.Objects;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/** Hands main-frame navigations to {@link UrlOpener} and mirrors the WebView load lifecycle into
 * the activity's UI (error page, progress, refresh, external bar, back callback) and the bridge. */
public final class MainWebViewClient extends WebViewClientCompat {
  public final MainActivity activity;

  public MainWebViewClient(MainActivity activity) { this.activity = activity; }

  @Override public void onReceivedError(WebView view, WebResourceRequest request, WebResourceErrorCompat error) {
    if (!request.isForMainFrame()) return;
    // When the error code cannot be read, it is -1 and matches none of the checks below, so only
    // connectivity decides.
    int code = WebViewFeature.isFeatureSupported(WebViewFeature.WEB_RESOURCE_ERROR_GET_CODE) ? error.getErrorCode() : -1;
    // An unsupported scheme leaves the current page as it is.
    if (code == WebViewClient.ERROR_UNSUPPORTED_SCHEME) return;
    ConnectivityManager cm = activity.getSystemService(ConnectivityManager.class);
    boolean online;
    // Without a ConnectivityManager the device counts as online, so only the error code can mark
    // the failure as offline.
    if (cm == null) {
      online = true;
    } else {
      NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
      online = caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }
    // DNS, connect and timeout failures count as offline even when the network reports internet
    // capability. Offline shows the no-connection page; anything else the server error page.
    boolean offline = !online || code == WebViewClient.ERROR_HOST_LOOKUP
      || code == WebViewClient.ERROR_CONNECT || code == WebViewClient.ERROR_TIMEOUT;
    // For example, an ERROR_TIMEOUT on a connected device gives offline true, so showError(false)
    // shows the no-connection page.
    activity.showError(!offline);
  }

  @Override public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest r) {
    // Subframe navigations return false, so the WebView loads them itself.
    if (!r.isForMainFrame()) return false;
    // The result of handleNavigation is returned unchanged; true stops the WebView's own load, and
    // the lambda and openBlob let it load a URL or open a blob instead.
    return UrlOpener.handleNavigation(activity, r.getUrl(), view.getUrl(), r.hasGesture(), r.isRedirect(),
        url -> { activity.loadUrl((String) url); return kotlin.Unit.INSTANCE; }, activity.getDownloads()::openBlob);
  }

  @Override public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
    Uri u = url != null ? Uri.parse(url) : null;
    // External means an http or https URL that isAppUri rejects; a null URL hides the bar.
    boolean external = u != null && ("https".equals(u.getScheme()) || "http".equals(u.getScheme())) && !LinkChecks.isAppUri(u);
    activity.externalBar.setVisibility(external ? View.VISIBLE : View.GONE);
    // Pull-to-refresh is off while an external page is shown.
    activity.refreshLayout.setEnabled(!external);
    if (external) {
      activity.externalBar.setTitle(u.getHost());
      // For http pages the subtitle is cleared to null.
      activity.externalBar.setSubtitle("https".equals(u.getScheme()) ? activity.getString(R.string.external_https) : null);
    }

    // Sync the app locale with a supported language in the server URL's first path segment.
    Uri page = url != null ? Uri.parse(url) : null;
    String locale = null;
    if (page != null && LinkChecks.isAppUri(page)) {
      List<String> segments = page.getPathSegments();
      if (segments != null) {
        locale = segments.isEmpty() ? null : segments.get(0);
        // A path such as /xx/page yields xx only if it is in SUPPORTED_LOCALES; otherwise no
        // locale is stored.
        if (locale != null && !LinkChecks.SUPPORTED_LOCALES.contains(locale)) locale = null;
      }
    }
    if (locale != null) {
      SharedPreferences sp = activity.getPrefs().sp;
      sp.edit().putString("last_locale", locale).apply();
      // The application locales are changed only when the current tag list differs, so revisiting
      // a page in the same language does not set them again.
      if (LinkChecks.SUPPORTED_LOCALES.contains(locale)
        && !AppCompatDelegate.getApplicationLocales().toLanguageTags().equals(locale))
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(locale));
    }

    // Opening the notifications page clears all our posted notifications.
    Uri server = url != null ? Uri.parse(url) : null;
    // Both /notifications and /<supported locale>/notifications count as the notifications page.
    if (LinkChecks.isAppUri(server)) {
      List<String> segs = server.getPathSegments();
      String first = segs.isEmpty() ? null : segs.get(0);
      String second = segs.size() > 1 ? segs.get(1) : null;
      boolean onNotifications = "notifications".equals(first)
        || (LinkChecks.SUPPORTED_LOCALES.contains(first) && "notifications".equals(second));
      if (onNotifications) NotificationManagerCompat.from(activity).cancelAll();
    }

    // The back callback is refreshed after every history update, so it reflects the new entry.
    activity.updateBackCallback();
  }

  @Override public void onPageCommitVisible(WebView view, String url) {
    activity.hasContent = true;
    // A committed error page keeps the error visible and does not wait for paint.
    if (!activity.errorLoaded) {
      activity.hideError();
      MainActivity.awaitFirstPaint(activity, view);
    }
  }

  @Override public void onPageStarted(WebView view, String url, Bitmap icon) {
    // Each new load starts with both error flags cleared, so later callbacks treat the page as
    // fresh.
    activity.errorLoaded = activity.showingError = false;
    activity.progressBar.show();
    WebMessageBridge bridge = activity.bridge;
    // The script is injected only when the listener is supported, the bridge is not yet attached
    // and the URL belongs to the app.
    if (bridge.listenerSupported && !bridge.attached && LinkChecks.isAppUrl(url))
      view.evaluateJavascript(bridge.buildInjectedScript(), null);
  }

  @Override public void onPageFinished(WebView view, String url) {
    activity.hasContent = true;
    activity.refreshLayout.setRefreshing(false);
    activity.progressBar.hide();
    if (!activity.errorLoaded) MainActivity.awaitFirstPaint(activity, view);
    // Cookies are written to storage after each finished load.
    CookieManager.getInstance().flush();
    if (LinkChecks.isAppUrl(url)) {
      // The job runs in the activity's lifecycle scope and is cancelled when the activity is
      // destroyed.
      BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE,
        CoroutineStart.DEFAULT, new ServerPageFinishedJob(activity, null));
    }
  }

  @Override public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
    // Cancelling rejects the certificate, so that load does not proceed.
    handler.cancel();
    // Only show the (server) error page when the failing URL is the displayed page, or nothing is displayed yet.
    if (Objects.equals(error.getUrl(), view.getUrl()) || view.getUrl() == null) activity.showError(true);
  }

  @Override public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
    String url = view.getUrl();
    // The crashed URL is kept only for app URLs; any other URL leaves it null.
    activity.crashUrl = url != null && LinkChecks.isAppUrl(url) ? url : null;
    // The view is detached from its parent before it is destroyed.
    if (view.getParent() instanceof ViewGroup parent) parent.removeView(view);
    view.destroy();
    activity.webDestroyed = true;
    activity.recreate();
    // Returning true tells the WebView that the crash was handled, so the app process is not
    // killed.
    return true;
  }
}
