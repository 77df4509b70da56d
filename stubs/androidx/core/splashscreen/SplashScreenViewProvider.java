// Stand-in for androidx.core.splashscreen.SplashScreenViewProvider (library): holds the splash view
// implementation (impl), created over the activity's content.
package androidx.core.splashscreen;

import android.app.Activity;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

public final class SplashScreenViewProvider {
    public final ViewImpl impl;

    public SplashScreenViewProvider(Activity activity) {
        impl = new ViewImpl(activity);
        impl.createSplashScreenView();
    }

    /**
     * SplashScreenViewProvider.ViewImpl: the splash view, a plain full-screen view with the window
     * background laid over the decor view; remove() takes it away.
     */
    public static final class ViewImpl {
        public final Activity activity;
        private View view;

        public ViewImpl(Activity activity) {
            this.activity = activity;
        }

        public void createSplashScreenView() {
            FrameLayout splash = new FrameLayout(activity);
            TypedArray attrs = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
            splash.setBackground(attrs.getDrawable(0));
            attrs.recycle();
            ((ViewGroup) activity.getWindow().getDecorView()).addView(splash,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            view = splash;
        }

        public View getSplashScreenView() {
            return view;
        }

        public void remove() {
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
        }
    }
}
