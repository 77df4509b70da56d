package app.links;

import com.lorlaro.app.MainActivity;

/** A scanned value (kind 1 scanned at once, kind 0 after an unlock) goes to confirmOpenExternal; null is a cancel. */
public final class ScanAction implements kotlin.jvm.functions.Function1 {
    public final MainActivity activity;
    public final int kind;

    public ScanAction(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object value) {
        if (value != null && !activity.isFinishing()) {
            activity.confirmOpenExternal((String) value);
        }
        return kotlin.Unit.INSTANCE;
    }
}
