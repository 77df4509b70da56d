// Stand-in for com.google.android.material.progressindicator.BaseProgressIndicator (Material Components,
// obfuscated Y1.d_2): a horizontal framework ProgressBar; a() is the internal hide.
package Y1;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

public abstract class d_2 extends ProgressBar {
    public d_2(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        a();
    }

    public void a() {
        setVisibility(View.INVISIBLE);
    }

    public void setProgressCompat(int progress, boolean animated) {
        setIndeterminate(false);
        setProgress(progress, animated);
    }
}
