package com.zalvono.cache;

import java.util.Map;

/**
 * Builds caches keyed by their names.
 */
public interface CacheFactory {
  Map<String, Cache<?, ?>> build();
}
