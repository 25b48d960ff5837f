package com.bumptech.glide.s;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** Argument checks. */
public final class j {
  private j() {
    // Utility class.
  }

  /** Returns the argument, or throws a {@link NullPointerException} when it is null. */
  @NonNull
  public static <T> T d(@Nullable T arg) {
    if (arg == null) {
      throw new NullPointerException("Argument must not be null");
    }
    return arg;
  }
}
