/*
 * Wraps a stream so that after mark(n) no more than n bytes can be read or skipped until reset,
 * which keeps callers inside the range the wrapped stream's mark can rewind over. availableBytes
 * is the only state. mark sets it and reset returns it to UNSET. Every read, skip and available
 * call first clamps its request with getBytesToRead, then charges what the wrapped stream actually
 * consumed with updateAvailableBytesAfterRead.
 */
package com.bumptech.glide.util;

import androidx.annotation.NonNull;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A non thread safe wrapper around an {@link InputStream} that, once {@link #mark(int)} has been
 * called, limits how many bytes can be read from the wrapped stream to the mark's read limit until
 * {@link #reset()} is called.
 */
public class MarkEnforcingInputStream extends FilterInputStream {
  // The limit stays UNSET, and is not tracked, until mark is called.
  private static final int UNSET = Integer.MIN_VALUE;
  /**
   * Bytes still allowed since the last mark, or UNSET when no mark is active.
   */
  private int availableBytes = UNSET;

  public MarkEnforcingInputStream(@NonNull InputStream in) {
    super(in);
  }

  /**
   * Returns -1 if the limit has been used up, the limit if one is set and the given value is larger
   * than it, or else the given value.
   */
  private long getBytesToRead(long value) {
    final long byteCount;
    // Zero means the mark's limit is spent, so reads return -1 and skip returns 0. Example: after
    // mark(10) and 4 bytes read, the limit is 6, and a request for 8 is cut to 6.
    if (availableBytes == 0) {
      byteCount = -1;
    } else if ((availableBytes != UNSET) && (value > availableBytes)) {
      byteCount = availableBytes;
    } else {
      byteCount = value;
    }
    return byteCount;
  }

  /**
   * Subtracts {@code byteCount} from the limit.
   *
   * <p>Nothing changes if no limit is set or if {@code byteCount} is -1.
   *
   * @param byteCount The number of bytes read.
   */
  private void updateAvailableBytesAfterRead(long byteCount) {
    if (UNSET != availableBytes) {
      if (byteCount != -1) {
        // A read or skip never consumes more than getBytesToRead allowed, so the limit stays at
        // zero or above.
        availableBytes -= byteCount;
      }
    }
  }

  @Override
  public int available() throws IOException {
    if (availableBytes == UNSET) {
      return super.available();
    } else {
      // Reports no more than the limit, so a caller sizing a buffer from available() stays within
      // the mark; once the limit is spent this is 0.
      return Math.min(availableBytes, super.available());
    }
  }

  @Override
  public synchronized void mark(int readlimit) {
    super.mark(readlimit);
    // A later mark replaces the limit rather than adding to it: mark(4), one byte read, then
    // mark(5) leaves 5 allowed.
    availableBytes = readlimit;
  }

  @Override
  public int read() throws IOException {
    if (getBytesToRead(1) == -1) {
      // Once the limit is spent, the wrapped stream is not touched at all.
      return -1;
    }
    int b = super.read();
    updateAvailableBytesAfterRead(1);
    return b;
  }

  @Override
  public int read(@NonNull byte[] buffer, int byteOffset, int byteCount) throws IOException {
    // The cast cannot lose bits because getBytesToRead returns -1, the limit, or the int passed in.
    byteCount = (int) getBytesToRead(byteCount);
    if (byteCount == -1) {
      return -1;
    }
    int read = super.read(buffer, byteOffset, byteCount);
    // The update ignores -1, so reaching end of stream leaves the limit unchanged.
    updateAvailableBytesAfterRead(read);
    return read;
  }

  @Override
  public synchronized void reset() throws IOException {
    // super.reset runs first, so if the wrapped stream refuses to reset, the old limit stays in
    // force.
    super.reset();
    // Reset drops the limit, so reads are unbounded until the next mark.
    availableBytes = UNSET;
  }

  @Override
  public long skip(long byteCount) throws IOException {
    byteCount = getBytesToRead(byteCount);
    if (byteCount == -1) {
      // skip reports a count of bytes, so a spent limit answers 0 skipped rather than -1.
      return 0;
    }
    long skip = super.skip(byteCount);
    updateAvailableBytesAfterRead(skip);
    return skip;
  }
}
