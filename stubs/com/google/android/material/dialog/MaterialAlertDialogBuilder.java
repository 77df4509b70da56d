// Stand-in for com.google.android.material.dialog.MaterialAlertDialogBuilder (Material Components):
// collects the params (h.d_2, field i) and builds a framework AlertDialog (h.h_2).
package com.google.android.material.dialog;

import android.content.Context;
import android.content.DialogInterface;

public class MaterialAlertDialogBuilder {
    public final h.d_2 i;

    public MaterialAlertDialogBuilder(Context context) {
        this.i = new h.d_2(context);
    }

    public MaterialAlertDialogBuilder setTitle(int titleId) {
        i.d = i.a.getText(titleId);
        return this;
    }

    public MaterialAlertDialogBuilder setMessage(CharSequence message) {
        i.f = message;
        return this;
    }

    public MaterialAlertDialogBuilder setMessage(int messageId) {
        i.f = i.a.getText(messageId);
        return this;
    }

    public MaterialAlertDialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        i.g = i.a.getText(textId);
        i.h = listener;
        return this;
    }

    public MaterialAlertDialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        i.i = i.a.getText(textId);
        i.j = listener;
        return this;
    }

    public MaterialAlertDialogBuilder setOnCancelListener(DialogInterface.OnCancelListener listener) {
        i.n = listener;
        return this;
    }

    public h.h_2 show() {
        h.h_2 dialog = new h.h_2(i);
        dialog.show();
        return dialog;
    }
}
