package com.bumptech.glide.load;

import androidx.annotation.NonNull;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * A key that uniquely identifies some data: keys that are equal must have equal hash codes and
 * write the same bytes to a digest.
 */
public interface g {
  /** The charset keys use to turn their strings into digest bytes. */
  Charset a = StandardCharsets.UTF_8;

  /** Adds the bytes that identify this key to the given digest. */
  void a(@NonNull MessageDigest messageDigest);
}
