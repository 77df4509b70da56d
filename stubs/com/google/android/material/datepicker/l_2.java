// Stand-in for the Material Components click-listener class merged under com.google.android.material.datepicker.l_2;
// the kinds the app creates: 2 restarts into a downloaded update, 3 closes the popup window.
package com.google.android.material.datepicker;

import android.view.View;

public final class l_2 implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public l_2(int kind, Object target) {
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
