// Stand-in for androidx.appcompat.app.AlertDialog (AppCompat): a framework AlertDialog built from the
// builder's AlertController.AlertParams; getButton gives a button once the dialog has been created
// (shown).
package androidx.appcompat.app;

import android.content.DialogInterface;

public final class AlertDialog extends android.app.AlertDialog {
    public AlertDialog(AlertController.AlertParams p) {
        super(p.mContext);
        setTitle(p.mTitle);
        setMessage(p.mMessage);
        if (p.mPositiveButtonText != null) {
            setButton(DialogInterface.BUTTON_POSITIVE, p.mPositiveButtonText, p.mPositiveButtonListener);
        }
        if (p.mNegativeButtonText != null) {
            setButton(DialogInterface.BUTTON_NEGATIVE, p.mNegativeButtonText, p.mNegativeButtonListener);
        }
        if (p.mNeutralButtonText != null) {
            setButton(DialogInterface.BUTTON_NEUTRAL, p.mNeutralButtonText, p.mNeutralButtonListener);
        }
        setCancelable(p.mCancelable);
        setOnCancelListener(p.mOnCancelListener);
    }
}
