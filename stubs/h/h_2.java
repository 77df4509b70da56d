// Stand-in for androidx.appcompat.app.AlertDialog (AppCompat, obfuscated h.h_2): a framework AlertDialog
// built from the params h.d_2; m.i is the positive button once the dialog has been created (shown).
package h;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Button;

public final class h_2 extends AlertDialog {
    /** Stand-in for the dialog's AlertController: i is its positive button. */
    public static final class Controller {
        public Button i;
    }

    public final Controller m = new Controller();

    public h_2(d_2 p) {
        super(p.a);
        setTitle(p.d);
        setMessage(p.f);
        if (p.g != null) {
            setButton(DialogInterface.BUTTON_POSITIVE, p.g, p.h);
        }
        if (p.i != null) {
            setButton(DialogInterface.BUTTON_NEGATIVE, p.i, p.j);
        }
        if (p.k != null) {
            setButton(DialogInterface.BUTTON_NEUTRAL, p.k, p.l);
        }
        setCancelable(p.m);
        setOnCancelListener(p.n);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        m.i = getButton(DialogInterface.BUTTON_POSITIVE);
    }
}
