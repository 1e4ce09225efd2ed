package com.zalvono.cache;

/**
 * Holds the built caches by name.
 */
public interface CacheRegistry {
  <K, V> Cache<K, V> get(String name);

  void close();
}
