// Stand-in for com.google.android.material.dialog.MaterialAlertDialogBuilder (Material Components):
// collects the params (AlertController.AlertParams, field P) and builds an AlertDialog.
package com.google.android.material.dialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;

public class MaterialAlertDialogBuilder {
    public final AlertController.AlertParams P;

    public MaterialAlertDialogBuilder(Context context) {
        this.P = new AlertController.AlertParams(context);
    }

    public MaterialAlertDialogBuilder setTitle(int titleId) {
        P.mTitle = P.mContext.getText(titleId);
        return this;
    }

    public MaterialAlertDialogBuilder setMessage(CharSequence message) {
        P.mMessage = message;
        return this;
    }

    public MaterialAlertDialogBuilder setMessage(int messageId) {
        P.mMessage = P.mContext.getText(messageId);
        return this;
    }

    public MaterialAlertDialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        P.mPositiveButtonText = P.mContext.getText(textId);
        P.mPositiveButtonListener = listener;
        return this;
    }

    public MaterialAlertDialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        P.mNegativeButtonText = P.mContext.getText(textId);
        P.mNegativeButtonListener = listener;
        return this;
    }

    public MaterialAlertDialogBuilder setOnCancelListener(DialogInterface.OnCancelListener listener) {
        P.mOnCancelListener = listener;
        return this;
    }

    public AlertDialog show() {
        AlertDialog dialog = new AlertDialog(P);
        dialog.show();
        return dialog;
    }
}
