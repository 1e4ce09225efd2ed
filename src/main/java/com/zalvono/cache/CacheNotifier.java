package com.zalvono.cache;

/**
 * Used to request that a named cache be reloaded.
 */
public interface CacheNotifier {
  /**
   * Reload the cache associated to the passed in name.
   *
   * @param name The name of the cache to reload.
   */
  void reload(String name);

  /**
   * Reload multiple caches based on the passed in names
   *
   * @param names The names of the caches to reload.
   */
  default void reload(String... names) {
    // Names are reloaded one at a time, in the given order; an empty array reloads nothing.
    for (String name : names) {
      reload(name);
    }
  }
}
