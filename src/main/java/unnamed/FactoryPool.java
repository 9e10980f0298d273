/*
 * Wraps a synchronized pool so that an empty pool falls back to the factory, with a verbose log of
 * the created class. Objects that implement PooledObject have their inPool flag cleared on acquire
 * and set on release. Every released object passes through the resetter before it is offered back
 * to the pool.
 */
package unnamed;

import android.util.Log;

import androidx.core.util.Pools;

/**
 * Pool that creates objects through a factory when empty and resets them on release.
 */
public final class FactoryPool<T> implements Pools.Pool<T> {
  public final Pools.SynchronizedPool<T> pool;
  public final ObjectFactory<T> factory;
  public final ValueCallback<T> resetter;

  public FactoryPool(Pools.SynchronizedPool<T> pool, ObjectFactory<T> factory, ValueCallback<T> resetter) {
    this.pool = pool;
    this.factory = factory;
    this.resetter = resetter;
  }

  @Override
  public final T acquire() {
    T result = pool.acquire();
    if (result == null) {
      result = factory.create();
      if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
        Log.v("FactoryPools", "Created new " + result.getClass());
      }
    }
    if (result instanceof PooledObject) {
      ((PooledObject) result).getState().inPool = false;
    }
    return result;
  }

  @Override
  public final boolean release(T instance) {
    if (instance instanceof PooledObject) {
      ((PooledObject) instance).getState().inPool = true;
    }
    resetter.accept(instance);
    // Returns the pool's answer, which is false when the pool is full; by then the flag and the
    // reset have already been applied.
    return pool.release(instance);
  }
}
