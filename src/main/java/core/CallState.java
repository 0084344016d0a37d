/*
 * Bundles an Entry, a Store, a CallbackHandler and an index in final fields set once by the
 * constructor.
 */
package core;

import app.callbacks.CallbackHandler;

public final class CallState {
  public final Entry entry;
  public final Store storage;
  public final CallbackHandler listener;
  public final int index;

  public CallState(Entry entry, Store storage, CallbackHandler listener, int index) {
    this.entry = entry;
    this.storage = storage;
    this.listener = listener;
    this.index = index;
  }
}
