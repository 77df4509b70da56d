/*
 * A single object serves the swipe refresh layout as both its refresh listener and its scroll
 * check, and the splash screen as its exit listener. Each callback forwards to the activity or to
 * a TaskRunner.
 */
package app.links;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.task.TaskRunner;

import com.lorlaro.app.MainActivity;

import androidx.core.splashscreen.SplashScreen;
import androidx.core.splashscreen.SplashScreenViewProvider;

/** Pull to refresh reloads the page (child scroll-up is the WebView's); the splash exit removes the splash and recolours. */
public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayout.OnChildScrollUpCallback, SplashScreen.OnExitAnimationListener {
    public final MainActivity activity;

    public RefreshListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.reloadPage();
    }

    @Override
    public boolean canChildScrollUp(SwipeRefreshLayout parent, View child) {
        // Direction -1 asks whether the WebView can still scroll up. While it can, the pull
        // gesture scrolls the page instead of starting a refresh.
        return activity.getWebView().canScrollVertically(-1);
    }

    @Override
    public void onSplashScreenExit(SplashScreenViewProvider provider) {
        // Builds a kind-8 TaskRunner from the provider and the activity and runs it at once on
        // this thread.
        new TaskRunner(8, provider, activity).run();
    }
}
