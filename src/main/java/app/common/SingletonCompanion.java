/*
 * Builds the one shared AppPreferences lazily with double-checked locking, so concurrent first
 * callers end up with a single instance and later calls skip the lock.
 */
package app.common;

import android.content.Context;

import app.links.AppPreferences;

/** AppPreferences.Companion: the one AppPreferences, made on first use on the application context. */
public final class SingletonCompanion {
    public final AppPreferences getInstance(Context context) {
        AppPreferences current = AppPreferences.instance;
        if (current == null) {
            // The field is read again inside the lock so a thread that waited here uses the
            // instance the first thread stored instead of replacing it.
            synchronized (this) {
                current = AppPreferences.instance;
                if (current == null) {
                    Context application = context.getApplicationContext();
                    current = new AppPreferences(application != null ? application : context);
                    AppPreferences.instance = current;
                }
            }
        }
        return current;
    }
}
