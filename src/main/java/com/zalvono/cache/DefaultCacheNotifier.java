/*
 * Reloads one cache by name: it looks the cache up in the injected registry, then calls reload on
 * that cache.
 */
package com.zalvono.cache;

import com.google.inject.Inject;

/**
 * Reloads the caches held by the registry.
 */
public class DefaultCacheNotifier implements CacheNotifier {
  private final CacheRegistry registry;

  @Inject
  public DefaultCacheNotifier(CacheRegistry registry) {
    this.registry = registry;
  }

  @Override
  public void reload(String name) {
    registry.get(name).reload();
  }
}
