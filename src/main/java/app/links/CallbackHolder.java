package app.links;

import java.util.concurrent.CopyOnWriteArrayList;

import app.update.CallbackForwarder;

public final class CallbackHolder {
  public boolean enabled;
  public u3.f callback;
  public int kind;
  public Object payload;

  /**
   * Holders built with a kind and payload start disabled.
   */
  public CallbackHolder(boolean enabled) { this.enabled = enabled; }

  public CallbackHolder(int kind, Object payload) { this(false); this.kind = kind; this.payload = payload; }

  /** Kind 2 wraps a {@link CallbackForwarder}; always starts enabled. */
  public CallbackHolder(CallbackForwarder forwarder) { this(true); kind = 2; payload = forwarder; }

  /**
   * A copy-on-write list lets listeners be added or removed while the list is being iterated.
   */
  public final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList();
}
