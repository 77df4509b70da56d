// Stand-in for androidx.appcompat.app.AlertController.AlertParams (AppCompat), in its outer class
// AlertController: what the builder collects for the dialog.
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;

public final class AlertController {
    /**
     * Only the title, message, three buttons and cancel settings are kept; AppCompat's AlertParams
     * holds many more fields.
     */
    public static final class AlertParams {
        public final Context mContext;
        public CharSequence mTitle;
        public CharSequence mMessage;
        public CharSequence mPositiveButtonText;
        public DialogInterface.OnClickListener mPositiveButtonListener;
        public CharSequence mNegativeButtonText;
        public DialogInterface.OnClickListener mNegativeButtonListener;
        public CharSequence mNeutralButtonText;
        public DialogInterface.OnClickListener mNeutralButtonListener;
        public boolean mCancelable = true;
        public DialogInterface.OnCancelListener mOnCancelListener;

        public AlertParams(Context mContext) {
            this.mContext = mContext;
        }
    }
}
