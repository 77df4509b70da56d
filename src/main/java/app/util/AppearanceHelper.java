package app.util;

import android.app.Activity;
import android.content.res.TypedArray;

import com.lorlaro.app.R;

/** After a day/night change the activity keeps running: its theme and window background are applied again. */
public final class AppearanceHelper {
    public static void applyTheme(Activity activity) {
        activity.getTheme().applyStyle(R.style.AppTheme, true);
        TypedArray values = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        activity.getWindow().setBackgroundDrawable(values.getDrawable(0));
        values.recycle();
    }
}
