package com.zalvono.cache;

import java.io.Closeable;

/**
 * A named cache that can be read, reloaded and closed.
 */
public interface Cache<K, V> extends Closeable {
  V get(K key);

  void reload();
}
