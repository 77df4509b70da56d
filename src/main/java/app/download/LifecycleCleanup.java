/*
 * Connects the activity's lifecycle to the bridge. Each onResume runs the WebViewMotionTask.
 * onDestroy unregisters the SettingsObserver from the bridge activity's content resolver and
 * removes the bridge's ScriptHandler, so the observer's callback stops firing once the activity is
 * gone.
 */
package app.download;

import androidx.lifecycle.LifecycleOwner;

import app.update.WebViewMotionTask;
import androidx.webkit.ScriptHandler;

public final class LifecycleCleanup implements androidx.lifecycle.DefaultLifecycleObserver {
    public final WebViewMotionTask callback;
    public final WebMessageBridge bridge;
    public final SettingsObserver observer;

    public LifecycleCleanup(final WebViewMotionTask callback, final WebMessageBridge bridge, final SettingsObserver observer) {
         this.callback = callback;
         this.bridge = bridge;
         this.observer = observer;
    }


    @Override
    public final void onResume(final LifecycleOwner owner) {
        this.callback.invoke();
    }


    @Override
    public final void onDestroy(final LifecycleOwner owner) {
        final WebMessageBridge webMessageBridge = this.bridge;
        webMessageBridge.activity.getContentResolver().unregisterContentObserver(this.observer);
        final ScriptHandler scriptHandler = webMessageBridge.scriptHandler;
        if (scriptHandler != null) {
            scriptHandler.boundary.remove();
        }
        // Clearing the field lets a second onDestroy, or any later reader, see no handler instead
        // of removing one twice.
        webMessageBridge.scriptHandler = null;
    }
}
