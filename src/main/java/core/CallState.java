package core;

import app.callbacks.CallbackHandler;

/**
 * Groups the values passed together; every field is set once here.
 */
public final class CallState {
  public final Entry keyframe;
  public final Store storage;
  public final CallbackHandler listener;
  public final int index;

  public CallState(Entry keyframe, Store storage, CallbackHandler listener, int index) {
    this.keyframe = keyframe;
    this.storage = storage;
    this.listener = listener;
    this.index = index;
  }
}
