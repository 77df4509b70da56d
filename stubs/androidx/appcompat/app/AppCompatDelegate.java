// Stand-in for androidx.appcompat.app.AppCompatDelegate (library): the per-app locales. From API 33 they
// go to the platform LocaleManager (which keeps them and reconfigures the app); below, they are kept here
// and applied as the default locale and to the application's resources.
package androidx.appcompat.app;

import android.app.ActivityThread;
import android.app.Application;
import android.app.LocaleManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;

import androidx.core.os.LocaleListCompat;

public abstract class AppCompatDelegate {
    private static LocaleListCompat requestedAppLocales = LocaleListCompat.forLanguageTags("");

    private static LocaleManager localeManager() {
        Application application = ActivityThread.currentApplication();
        if (Build.VERSION.SDK_INT < 33 || application == null) {
            return null;
        }
        return application.getSystemService(LocaleManager.class);
    }

    public static LocaleListCompat getApplicationLocales() {
        LocaleManager manager = localeManager();
        return manager != null ? LocaleListCompat.wrap(manager.getApplicationLocales()) : requestedAppLocales;
    }

    @SuppressWarnings("deprecation")
    public static void setApplicationLocales(LocaleListCompat locales) {
        // Below API 33 the chosen list lives only in this static field, so it is gone when the
        // process ends; the library can also persist it when autoStoreLocales is set in the
        // manifest.
        requestedAppLocales = locales;
        LocaleManager manager = localeManager();
        if (manager != null) {
            manager.setApplicationLocales((LocaleList) locales.unwrap());
            return;
        }
        if (locales.isEmpty()) {
            return;
        }
        LocaleList list = (LocaleList) locales.unwrap();
        LocaleList.setDefault(list);
        Application application = ActivityThread.currentApplication();
        if (application != null) {
            Resources resources = application.getResources();
            Configuration configuration = new Configuration(resources.getConfiguration());
            configuration.setLocales(list);
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
    }
}
