package com.bumptech.glide.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.InputStream;
import java.util.Queue;

/**
 * An implementation of {@link InputStream} that wraps another InputStream and silently catches and
 * stores any {@link java.io.IOException}s thrown while reading or skipping. Reads then return -1 and
 * skips return 0.
 *
 * <p>Instances are pooled: get one with {@link #obtain(InputStream)} and hand it back with
 * {@link #release()}.
 */
public class ExceptionCatchingInputStream extends InputStream {
  private static final Queue<ExceptionCatchingInputStream> POOL =
      Util.createQueue(0);

  private IOException exception;
  private InputStream inputStream;

  ExceptionCatchingInputStream() {
    // Instances are obtained from the pool.
  }

  @NonNull
  public static ExceptionCatchingInputStream obtain(@NonNull InputStream toWrap) {
    ExceptionCatchingInputStream result;
    // The pool is shared across threads, so poll and offer both lock on it; everything else runs
    // outside the lock.
    synchronized (POOL) {
      result = POOL.poll();
    }
    if (result == null) {
      result = new ExceptionCatchingInputStream();
    }
    // A pooled instance had its stream cleared by release, so it must be set before being handed
    // out.
    result.setInputStream(toWrap);
    return result;
  }

  @Nullable
  public IOException getException() {
    return exception;
  }

  @Override
  public int available() throws IOException {
    return inputStream.available();
  }

  @Override
  public void close() throws IOException {
    inputStream.close();
  }

  void setInputStream(@NonNull InputStream inputStream) {
    this.inputStream = inputStream;
  }

  @Override
  public void mark(int readLimit) {
    inputStream.mark(readLimit);
  }

  @Override
  public boolean markSupported() {
    return inputStream.markSupported();
  }

  @Override
  public int read() {
    try {
      return inputStream.read();
    } catch (IOException e) {
      // Only the latest failure is kept; callers check getException() after reading to tell an
      // error from a real end of stream.
      exception = e;
      return -1;
    }
  }

  @Override
  public int read(byte[] buffer) {
    try {
      return inputStream.read(buffer);
    } catch (IOException e) {
      exception = e;
      return -1;
    }
  }

  @Override
  public int read(byte[] buffer, int byteOffset, int byteCount) {
    try {
      return inputStream.read(buffer, byteOffset, byteCount);
    } catch (IOException e) {
      exception = e;
      return -1;
    }
  }

  public void release() {
    // Both fields are cleared before pooling, so a later obtain never sees the old stream or
    // error. Release does not close the wrapped stream, and any call after release fails on the
    // null stream.
    exception = null;
    inputStream = null;
    synchronized (POOL) {
      POOL.offer(this);
    }
  }

  @Override
  public synchronized void reset() throws IOException {
    inputStream.reset();
  }

  @Override
  public long skip(long byteCount) {
    try {
      return inputStream.skip(byteCount);
    } catch (IOException e) {
      exception = e;
      // Returning 0 rather than -1 is consistent with FilterInputStream.
      return 0;
    }
  }
}
