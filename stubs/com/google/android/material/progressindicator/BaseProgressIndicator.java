// Stand-in for com.google.android.material.progressindicator.BaseProgressIndicator (Material Components): a
// horizontal framework ProgressBar; internalHide() is the hide without the show/hide delays.
package com.google.android.material.progressindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

public abstract class BaseProgressIndicator extends ProgressBar {
    public BaseProgressIndicator(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        internalHide();
    }

    public void internalHide() {
        setVisibility(View.INVISIBLE);
    }

    public void setProgressCompat(int progress, boolean animated) {
        setIndeterminate(false);
        setProgress(progress, animated);
    }
}
