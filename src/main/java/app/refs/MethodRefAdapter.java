package app.refs;

import android.webkit.WebView;

import com.lorlaro.app.MainActivity;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

/**
 * A bound reference to a method taking one URL (owner, name and signature describe it): id 3 is
 * MainActivity.loadUrl, id 4 is WebView.loadUrl.
 */
public final class MethodRefAdapter implements Function1 {
    public final Object receiver;
    public final int id;

    public MethodRefAdapter(int arity, Object receiver, Class owner, String name, String signature, int flags, int id) {
        this.receiver = receiver;
        this.id = id;
    }

    @Override
    public final Object invoke(Object url) {
        if (this.id == 3) {
            ((MainActivity) this.receiver).loadUrl((String) url);
        } else {
            ((WebView) this.receiver).loadUrl((String) url);
        }
        return Unit.INSTANCE;
    }
}
