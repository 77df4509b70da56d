// Stand-in for androidx.browser's ActivityOptions helper (AndroidX Browser): ActivityOptions.makeBasic().
package browser;

import android.app.ActivityOptions;

public final class OptionsFactory {
    public static ActivityOptions basic() {
        return ActivityOptions.makeBasic();
    }
}
