/*
 * Wires the cache services into Guice with a CacheFactory set that other modules can add to, a
 * notifier binding, and a registry built as soon as the injector is created.
 */
package com.zalvono.cache.guice;

import com.google.inject.AbstractModule;
import com.google.inject.multibindings.Multibinder;
import com.zalvono.cache.CacheFactory;
import com.zalvono.cache.CacheNotifier;
import com.zalvono.cache.CacheRegistry;
import com.zalvono.cache.DefaultCacheNotifier;
import com.zalvono.cache.DefaultCacheRegistry;

/**
 * Guice module to register the cache
 */
public class CacheModule extends AbstractModule {

  @Override
  public void configure() {
    bindCacheFactory();
    bindCacheNotifier();

    // Eager creation makes duplicate cache names fail at startup.
    bind(CacheRegistry.class).to(DefaultCacheRegistry.class).asEagerSingleton();
  }

  /**
   * Subclasses can override these hooks to change the bindings.
   */
  protected void bindCacheFactory() {
    Multibinder.newSetBinder(binder(), CacheFactory.class);
  }

  protected void bindCacheNotifier() {
    bind(CacheNotifier.class).to(DefaultCacheNotifier.class);
  }
}
