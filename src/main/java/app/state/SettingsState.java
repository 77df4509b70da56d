/*
 * A singleton settings value whose equality and hash ignore all state, so every SettingsState
 * instance equals every other and hashes alike.
 */
package app.state;

import java.util.Arrays;

import config.Options;

import kotlin.jvm.internal.Intrinsics;

public final class SettingsState implements Options {

    public static final SettingsState INSTANCE = new SettingsState();

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SettingsState)) {
            return false;
        }
        SettingsState settingsState = (SettingsState) obj;
        settingsState.getClass();
        // Every compared pair is null against null, so any SettingsState argument yields true.
        return Intrinsics.areEqual((Object) null, null) && Intrinsics.areEqual((Object) null, null) && Intrinsics.areEqual((Object) null, null) && Intrinsics.areEqual((Object) null, null) && Intrinsics.areEqual((Object) null, null);
    }

    @Override
    public final int hashCode() {
        // The array is fixed, so every instance gets the same hash, which matches equals.
        return Arrays.hashCode(new Object[]{Boolean.FALSE, Boolean.FALSE, null, Boolean.FALSE, Boolean.FALSE, null, null, null, null});
    }
}
