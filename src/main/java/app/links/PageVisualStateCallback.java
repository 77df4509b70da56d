package app.links;

import android.webkit.WebView;

import com.lorlaro.app.MainActivity;

/** Reveal the page only once the compositor has actually painted it. */
public final class PageVisualStateCallback extends WebView.VisualStateCallback {
  public final MainActivity activity;
  public PageVisualStateCallback(MainActivity activity) { this.activity = activity; }
  @Override public void onComplete(long requestId) {
    // The callback can arrive after the activity or WebView is gone or an error page is shown; in
    // those cases the launch screen stays.
    if (!activity.isDestroyed() && !activity.isFinishing() && !activity.webDestroyed && !activity.errorLoaded)
      activity.hideLaunchScreen(false);
  }
}
