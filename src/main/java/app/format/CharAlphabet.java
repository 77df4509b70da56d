package app.format;

import java.util.Locale;

import kotlin.jvm.functions.Function1;

/**
 * Kind 6: one byte as two lowercase hex digits (for joinToString over a token's bytes).
 */
public final class CharAlphabet implements Function1 {
    public final int kind;

    public CharAlphabet(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object value) {
        return String.format(Locale.ROOT, "%02x", ((Number) value).byteValue());
    }
}
