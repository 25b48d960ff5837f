package com.bumptech.glide.r;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.g;
import com.bumptech.glide.s.j;

import java.security.MessageDigest;

/**
 * A simple immutable {@link com.bumptech.glide.load.g} implementation that wraps an object.
 *
 * <p>This class is largely for convenience so that applications can use objects other than
 * {@link com.bumptech.glide.load.g} implementations where a {@link com.bumptech.glide.load.g} is
 * expected.
 */
public final class ObjectKey implements g {
  /**
   * Equality, hashing and the digest all come from the wrapped object alone.
   */
  private final Object object;

  public ObjectKey(@NonNull Object object) {
    this.object = j.d(object);
  }

  @Override
  public void a(@NonNull MessageDigest messageDigest) {
    // Only toString() reaches the digest, so the wrapped object's string form must differ whenever
    // equals would.
    messageDigest.update(object.toString().getBytes(g.a));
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
