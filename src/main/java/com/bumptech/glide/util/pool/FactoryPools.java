package com.bumptech.glide.util.pool;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.List;

/** Contains factory classes and interfaces for resource pools. */
public final class FactoryPools {
  /**
   * One shared resetter serves every type; the cast in getNoopResetter works for any T because
   * reset ignores its argument.
   */
  private static final Resetter<Object> noopResetter = new Resetter<Object>() {
    @Override
    public void reset(@NonNull Object object) {
      // Do nothing.
    }
  };

  @NonNull
  private static <T extends Poolable> Pools.Pool<T> createPool(
      @NonNull Pools.Pool<T> pool, @NonNull Factory<T> factory) {
    return createPoolWithResetter(pool, factory, FactoryPools.<T>getNoopResetter());
  }

  @NonNull
  private static <T> Pools.Pool<T> createPoolWithResetter(
      @NonNull Pools.Pool<T> pool, @NonNull Factory<T> factory, @NonNull Resetter<T> resetter) {
    return new FactoryPool<>(pool, factory, resetter);
  }

  @NonNull
  private static <T> Resetter<T> getNoopResetter() {
    return (Resetter<T>) noopResetter;
  }

  /**
   * Returns a thread safe pool with a maximum size of {@code size} backed by a {@link
   * Pools.SynchronizedPool} and using the given {@code factory} to construct new objects as necessary.
   *
   * @see #createPool(Pools.Pool, FactoryPools.Factory)
   *
   * @param size The maximum number of objects that can be contained in the pool.
   * @param factory The factory to use to construct new objects when the pool is empty.
   */
  @NonNull
  public static <T extends Poolable> Pools.Pool<T> createSynchronizedPool(
      int size, @NonNull Factory<T> factory) {
    // Size bounds only how many released objects are kept; acquire still creates new ones once the
    // pool is empty.
    return createPool(new Pools.SynchronizedPool<T>(size), factory);
  }

  /** Returns a thread safe pool of Lists with a maximum size of 20. */
  @NonNull
  public static <T> Pools.Pool<List<T>> createDefaultListPool() {
    return createListPool(20);
  }

  /**
   * Returns a thread safe pool of Lists with a maximum size of {@code size}. Lists are cleared when
   * they are released.
   *
   * @param size The maximum number of Lists that can be contained in the pool.
   */
  @NonNull
  public static <T> Pools.Pool<List<T>> createListPool(int size) {
    Factory<List<T>> factory = new Factory<List<T>>() {
      @Override
      @NonNull
      public List<T> create() {
        return new ArrayList<>();
      }
    };
    Resetter<List<T>> resetter = new Resetter<List<T>>() {
      @Override
      public void reset(@NonNull List<T> object) {
        object.clear();
      }
    };

    // Lists are cleared on release, so elements never carry over to the next borrower.
    return createPoolWithResetter(new Pools.SynchronizedPool<List<T>>(size), factory, resetter);
  }

  private static final class FactoryPool<T> implements Pools.Pool<T> {
    private final Pools.Pool<T> pool;
    private final Factory<T> factory;
    private final Resetter<T> resetter;

    FactoryPool(
        @NonNull Pools.Pool<T> pool, @NonNull Factory<T> factory, @NonNull Resetter<T> resetter) {
      this.pool = pool;
      this.factory = factory;
      this.resetter = resetter;
    }

    @Override
    public T acquire() {
      // An empty pool is not an error: the factory builds a new instance, logged only when the
      // "FactoryPools" tag is verbose.
      T result = pool.acquire();
      if (result == null) {
        result = factory.create();
        if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
          Log.v("FactoryPools", "Created new " + result.getClass());
        }
      }
      // Poolable instances get setRecycled(false) on their verifier here and setRecycled(true) on
      // release, for new and reused objects alike.
      if (result instanceof Poolable) {
        ((Poolable) result).getVerifier().setRecycled(false);
      }
      return result;
    }

    @Override
    public boolean release(@NonNull T instance) {
      if (instance instanceof Poolable) {
        ((Poolable) instance).getVerifier().setRecycled(true);
      }
      // Reset runs before the instance is offered back, so even one the full pool turns away
      // (release returns false) has already been reset.
      resetter.reset(instance);
      return pool.release(instance);
    }
  }

  /** Implemented by pooled objects whose state is updated when they are acquired and released. */
  public interface Poolable {
    /** Returns the object that is updated when this instance is acquired and released. */
    @NonNull
    StateVerifier getVerifier();
  }

  /**
   * Interface for allowing classes to reset recycled instances to a state ready for re-use. {@link
   * #reset(Object)} should clear any state in the object.
   */
  public interface Resetter<T> {
    void reset(@NonNull T object);
  }

  /**
   * Interface for allowing classes to construct new instances for a {@link Pools.Pool}.
   *
   * @param <T> The type of object the pool will store.
   */
  public interface Factory<T> {
    /** Returns a new instance of the class the pool stores. */
    T create();
  }
}
