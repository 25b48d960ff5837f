package com.bumptech.glide.s;

import androidx.annotation.NonNull;

import java.util.ArrayDeque;
import java.util.Queue;

/** Collection helpers. */
public final class k {
  private k() {
    // Utility class.
  }

  /** Returns an empty queue with room for {@code size} elements to start with. */
  @NonNull
  public static <T> Queue<T> e(int size) {
    return new ArrayDeque<>(size);
  }
}
