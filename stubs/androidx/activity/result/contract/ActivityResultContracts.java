// Stand-in for androidx.activity.result.contract.ActivityResultContracts (library), its contracts merged
// in one class. Kind 2 asks for runtime permissions (input a String or a String[]; result Boolean: all
// granted). Kind 4 is StartIntentSenderForResult (input IntentSenderRequest; result ActivityResult).
// ActivityResultRegistry launches them; parseResult(intent, resultCode) parses what comes back.
package androidx.activity.result.contract;

import android.app.Activity;
import android.content.Intent;

import activity.result.ActivityResult;

public final class ActivityResultContracts {
    public static final String EXTRA_PERMISSION_GRANT_RESULTS = "androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS";

    public final int kind;

    public ActivityResultContracts(int kind) {
        this.kind = kind;
    }

    public Object parseResult(Intent intent, int resultCode) {
        if (kind == 2) {
            // A cancelled or interrupted request comes back without grant results: not granted.
            if (resultCode != Activity.RESULT_OK || intent == null) {
                return Boolean.FALSE;
            }
            int[] grantResults = intent.getIntArrayExtra(EXTRA_PERMISSION_GRANT_RESULTS);
            if (grantResults == null || grantResults.length == 0) {
                return Boolean.FALSE;
            }
            for (int grant : grantResults) {
                if (grant != 0) {
                    return Boolean.FALSE;
                }
            }
            return Boolean.TRUE;
        }
        return new ActivityResult(intent, resultCode);
    }
}
