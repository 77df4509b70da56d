/*
 * Turns one async result into the single reply for a bridge request. Kind 0 takes a nullable
 * String and replies {"value": ...}, or a "cancelled" error when it is null. Every other kind
 * takes a Boolean and replies {"enabled": ...}.
 */
package app.download;

import android.os.Handler;

import org.json.JSONObject;

import kotlin.Unit;

public final class ResultCallback implements kotlin.jvm.functions.Function1 {
  public final int callbackKind;
  public final BridgeResponder owner;

  public ResultCallback(final BridgeResponder owner, final int callbackKind) {
    this.callbackKind = callbackKind;
    this.owner = owner;
  }

  @Override
  public final Object invoke(Object t) {
    try {
      Object unit = Unit.INSTANCE;
      BridgeResponder owner = this.owner;
      switch (this.callbackKind) {
        case 0:
          final String value = (String) t;
          if (value != null) {
            owner.sendResult(new JSONObject().put("value", value));
          } else {
            final Handler mainHandler = BridgeResponder.mainHandler;
            owner.sendError("cancelled", "cancelled");
          }
          break;
        default:
          // A null Boolean throws NullPointerException here, and rethrow passes it on unchanged.
          final boolean enabled = ((Boolean) t).booleanValue();
          owner.sendResult(new JSONObject().put("enabled", enabled));
          break;
      }
      return unit;
    } catch (final Throwable t2) {
      throw rethrow(t2);
    }
  }


  /**
   * Throws t unchanged through an unchecked signature, so JSONException needs no declaration.
   */
  private static <T extends Throwable> RuntimeException rethrow(final Throwable t) throws T {
    throw (T) t;
  }
}
