package app.security;

/**
 * The unlock prompt's error and cancel path: the lock stays, and the lock screen's Unlock button
 * opens the prompt again.
 */
public final class PromptCallback implements kotlin.jvm.functions.Function0 {
    @Override
    public Object invoke() {
        return kotlin.Unit.INSTANCE;
    }
}
