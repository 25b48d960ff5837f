package com.bumptech.glide.signature;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.Preconditions;

import java.security.MessageDigest;

/**
 * A simple immutable {@link Key} implementation that wraps an object.
 *
 * <p>This class is largely for convenience so that applications can use objects other than
 * {@link Key} implementations where a {@link Key} is expected.
 */
public final class ObjectKey implements Key {
  /**
   * Equality, hashing and the digest all come from the wrapped object alone.
   */
  private final Object object;

  public ObjectKey(@NonNull Object object) {
    this.object = Preconditions.checkNotNull(object);
  }

  @Override
  public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    // Only toString() reaches the digest, so the wrapped object's string form must differ whenever
    // equals would.
    messageDigest.update(object.toString().getBytes(CHARSET));
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof ObjectKey) {
      ObjectKey other = (ObjectKey) o;
      return object.equals(other.object);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return object.hashCode();
  }

  @Override
  public String toString() {
    return "ObjectKey{" + "object=" + object + '}';
  }
}
