package app.update;

import android.content.Context;
import android.widget.Toast;

import com.google.android.gms.tasks.OnFailureListener;
import com.lorlaro.app.R;

// The Play update-info request failed: the user is told that the check did not work.
public final class FailureCallback implements OnFailureListener {
    public final Context context;

    public FailureCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onFailure(Exception exception) {
        Toast.makeText(context, R.string.update_check_failed, Toast.LENGTH_SHORT).show();
    }
}
