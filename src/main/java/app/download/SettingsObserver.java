/*
 * Runs the given WebViewMotionTask on every content change it is registered for, delivered on the
 * supplied Handler's thread; LifecycleCleanup unregisters it.
 */
package app.download;

import android.database.ContentObserver;
import android.os.Handler;

import app.update.WebViewMotionTask;

public final class SettingsObserver extends ContentObserver {
    public final WebViewMotionTask callback;


    public SettingsObserver(final WebViewMotionTask callback, final Handler handler) {
         super(handler);
         this.callback = callback;
    }


    @Override
    public final void onChange(final boolean selfChange) {
        this.callback.invoke();
    }
}
