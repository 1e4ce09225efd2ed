/*
 * Builds every cache once from the injected factories into one map keyed by name. It rejects any
 * name that two factories both produce, returns caches by name with an unchecked cast, and closes
 * them all on shutdown, logging close failures instead of throwing them.
 */
package com.zalvono.cache;

import com.google.inject.Inject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class is responsible for building the registered caches and hold a map of all of the caches by name.
 */
public class DefaultCacheRegistry implements CacheRegistry {
  private static final Logger logger = LoggerFactory.getLogger(DefaultCacheRegistry.class);

  private final Map<String, Cache<?, ?>> cache;

  @Inject
  public DefaultCacheRegistry(Set<CacheFactory> factories) {
    this.cache = new HashMap<>();
    for (CacheFactory factory : factories) {
      Map<String, Cache<?, ?>> caches = factory.build();
      // Only names from earlier factories are checked: if one factory already gave "users" and the
      // next also gives "users", construction fails before the second factory's caches are added.
      Set<String> duplicates = this.cache.keySet().stream().filter(caches::containsKey).collect(Collectors.toSet());
      if (!duplicates.isEmpty()) {
        throw new IllegalStateException("Duplicate cache detected. Duplicate Cache Names [" + String.join(", ", duplicates) + "]");
      }

      this.cache.putAll(caches);
    }
  }

  @Override
  @SuppressWarnings("unchecked")
  public <K, V> Cache<K, V> get(String name) {
    // An unknown name yields null, and a wrong K or V only fails later as a ClassCastException at
    // the caller.
    return (Cache<K, V>) cache.get(name);
  }

  /**
   * Close all of the caches.
   */
  @Override
  public void close() {
    logger.info("Shutting down the Default Cache Registry. Registered caches [" + String.join(", ", this.cache.keySet()) + "]");
    for (String key : this.cache.keySet()) {
      try {
        // Catching per cache lets the remaining caches still close when one throws.
        this.cache.get(key).close();
      } catch (IOException e) {
        logger.error("An error occurred attempting to shutdown cache [" + key + "]", e);
      }
    }
  }
}
