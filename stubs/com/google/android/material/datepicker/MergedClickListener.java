// Stand-in for a Material Components click-listener class (library; lambdas merged into one class by the
// shrinker, here under a readable name); the kinds the app creates: 2 restarts into a downloaded update, 3 closes the popup window.
package com.google.android.material.datepicker;

import android.view.View;

public final class MergedClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public MergedClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 2:
                ((app.update.AppUpdateController) target).getUpdateManager().completeUpdate();
                break;
            case 3:
                ((app.popup.PopupManager) target).close();
                break;
            default:
                break;
        }
    }
}
