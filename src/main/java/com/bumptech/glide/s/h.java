package com.bumptech.glide.s;

import androidx.annotation.NonNull;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A non thread safe wrapper around an {@link InputStream} that, once {@link #mark(int)} has been
 * called, limits how many bytes can be read from the wrapped stream to the mark's read limit until
 * {@link #reset()} is called.
 */
public class h extends FilterInputStream {
  // The limit stays UNSET, and is not tracked, until mark is called.
  private static final int UNSET = Integer.MIN_VALUE;
  /**
   * Bytes still allowed since the last mark, or UNSET when no mark is active.
   */
  private int a = UNSET;

  public h(@NonNull InputStream in) {
    super(in);
  }

  /**
   * Returns -1 if the limit has been used up, the limit if one is set and the given value is larger
   * than it, or else the given value.
   */
  private long a(long value) {
    final long byteCount;
    // Zero means the mark's limit is spent, so reads return -1 and skip returns 0. Example: after
    // mark(10) and 4 bytes read, the limit is 6, and a request for 8 is cut to 6.
    if (a == 0) {
      byteCount = -1;
    } else if ((a != UNSET) && (value > a)) {
      byteCount = a;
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
  private void f(long byteCount) {
    if (UNSET != a) {
      if (byteCount != -1) {
        a -= byteCount;
      }
    }
  }

  @Override
  public int available() throws IOException {
    if (a == UNSET) {
      return super.available();
    } else {
      return Math.min(a, super.available());
    }
  }

  @Override
  public synchronized void mark(int readlimit) {
    super.mark(readlimit);
    a = readlimit;
  }

  @Override
  public int read() throws IOException {
    if (a(1) == -1) {
      return -1;
    }
    int b = super.read();
    f(1);
    return b;
  }

  @Override
  public int read(@NonNull byte[] buffer, int byteOffset, int byteCount) throws IOException {
    // The cast cannot lose bits because a(...) returns -1, the limit, or the int passed in.
    byteCount = (int) a(byteCount);
    if (byteCount == -1) {
      return -1;
    }
    int read = super.read(buffer, byteOffset, byteCount);
    // f ignores -1, so reaching end of stream leaves the limit unchanged.
    f(read);
    return read;
  }

  @Override
  public synchronized void reset() throws IOException {
    super.reset();
    // Reset drops the limit, so reads are unbounded until the next mark.
    a = UNSET;
  }

  @Override
  public long skip(long byteCount) throws IOException {
    byteCount = a(byteCount);
    if (byteCount == -1) {
      return 0;
    }
    long skip = super.skip(byteCount);
    f(skip);
    return skip;
  }
}
