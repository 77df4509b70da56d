package app.popup;

import androidx.preference.Preference;

import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Hands listener calls to a Kotlin function: kind 10 a preference click runs fn() and consumes the
 * click; 11-14 a task's success passes its result to fn; 15 a cancel passes null; 16 a failure runs fn().
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class CallbackAdapter implements OnSuccessListener, OnCanceledListener, OnFailureListener, Preference.OnPreferenceClickListener {
    public final int kind;
    public final Object fn;

    public CallbackAdapter(int kind, Object fn) {
        this.kind = kind;
        this.fn = fn;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        ((Function0) fn).invoke();
        return true;
    }

    @Override
    public void onSuccess(Object result) {
        ((Function1) fn).invoke(result);
    }

    @Override
    public void onCanceled() {
        ((Function1) fn).invoke(null);
    }

    @Override
    public void onFailure(Exception e) {
        ((Function0) fn).invoke();
    }
}
