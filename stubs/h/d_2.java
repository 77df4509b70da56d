// Stand-in for androidx.appcompat.app.AlertController.AlertParams (AppCompat, obfuscated h.d_2).
package h;

import android.content.Context;
import android.content.DialogInterface;

public final class d_2 {
    public final Context a;
    public CharSequence d;
    public CharSequence f;
    public CharSequence g;
    public DialogInterface.OnClickListener h;
    public CharSequence i;
    public DialogInterface.OnClickListener j;
    public CharSequence k;
    public DialogInterface.OnClickListener l;
    public boolean m = true;
    public DialogInterface.OnCancelListener n;

    public d_2(Context a) {
        this.a = a;
    }
}
