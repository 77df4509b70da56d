package app.security;

/**
 * The unlock prompt's error and cancel path: the lock stays, and the lock screen's Unlock button
 * opens the prompt again.
 */
public final class PromptCallback implements t3.a {
    @Override
    public Object a() {
        return kotlin.Unit.INSTANCE;
    }
}
