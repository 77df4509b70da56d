package lambdas;

import app.download.WebMessageBridge;

import com.lorlaro.app.R;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import kotlin.io.ByteStreamsKt;
import kotlin.jvm.functions.Function0;

/**
 * Kind 3: the injected bridge script template (with the __APPSHELL_INFO__ placeholder), read from
 * the raw resource that ships with the app.
 */
public final class IndexedLambda implements Function0 {
    public final int kind;
    public final Object target;

    public IndexedLambda(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        WebMessageBridge bridge = (WebMessageBridge) this.target;
        try (InputStream in = bridge.activity.getResources().openRawResource(R.raw.bridge)) {
            return new String(ByteStreamsKt.readBytes(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read the bridge script", e);
        }
    }
}
