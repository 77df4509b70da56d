/*
 * Stores the app's boolean settings and a pending auth request in one private SharedPreferences
 * file. Each setter writes a single key with apply, and consumeAuthRequest reads the request once
 * and then removes it.
 */
package app.links;

import android.content.Context;
import android.content.SharedPreferences;

import app.auth.AuthRequest;
import app.common.SingletonCompanion;

public final class AppPreferences {
  public static volatile AppPreferences instance;
  public static final SingletonCompanion Companion = new SingletonCompanion();
  public final SharedPreferences sp;

  public AppPreferences(Context context) {
    sp = context.getSharedPreferences("lorlaro", Context.MODE_PRIVATE);
  }

  public boolean isAppLockEnabled() { return sp.getBoolean("app_lock", false); }

  public void setAppLock(boolean v) { sp.edit().putBoolean("app_lock", v).apply(); }
  public void setPushConnected(boolean v) { sp.edit().putBoolean("push_connected", v).apply(); }
  public void setPushOptIn(boolean v) { sp.edit().putBoolean("push_opt_in", v).apply(); }

  /**
   * One-shot: reads, clears, and returns the pending auth request. null if none.
   */
  public AuthRequest consumeAuthRequest() {
    String verifier = sp.getString("auth_verifier", null);
    // The verifier alone marks a request as pending, so when it is absent the start time is not
    // read.
    if (verifier == null) return null;
    long started = sp.getLong("auth_started", 0);
    // Both keys are removed before returning, so a second call yields null.
    sp.edit().remove("auth_verifier").remove("auth_started").apply();
    return new AuthRequest(verifier, started);
  }
}
