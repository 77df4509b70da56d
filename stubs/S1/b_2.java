// Stand-in for com.google.android.material.dialog.MaterialAlertDialogBuilder under its obfuscated name S1.b_2
// (Material Components): e is setPositiveButton, d is show.
package S1;

import android.content.Context;
import android.content.DialogInterface;

public final class b_2 extends com.google.android.material.dialog.MaterialAlertDialogBuilder {
    public b_2(Context context) {
        super(context);
    }

    public void e(int textId, DialogInterface.OnClickListener listener) {
        setPositiveButton(textId, listener);
    }

    public h.h_2 d() {
        return show();
    }
}
