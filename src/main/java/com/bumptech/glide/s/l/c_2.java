package com.bumptech.glide.s.l;

/** Tracks whether a pooled object has been released, so that using it afterwards fails. */
public class c_2 {
  private volatile boolean isReleased;

  /** Marks the object released (true, on release) or in use (false, on acquire). */
  public void b(boolean isReleased) {
    this.isReleased = isReleased;
  }

  /** Throws when the object is used after it went back to its pool. */
  public void throwIfRecycled() {
    if (isReleased) {
      throw new IllegalStateException("Already released");
    }
  }
}
