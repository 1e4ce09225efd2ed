/*
 * Tests the real CacheModule end to end by installing it with factories the test supplies, then
 * checking the registry and notifier that the injector provides. Each fake cache writes its
 * reloads and closes into the shared events list, so a test can check which calls happened and in
 * what order. JUnit makes a new test instance for each test, so every test starts with an empty
 * list.
 */
package com.zalvono.cache.guice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.inject.CreationException;
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.multibindings.Multibinder;
import com.zalvono.cache.Cache;
import com.zalvono.cache.CacheFactory;
import com.zalvono.cache.CacheNotifier;
import com.zalvono.cache.CacheRegistry;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * Runs each job through the real CacheModule, as a caller installs it.
 */
public class CacheModuleTest {
  private final List<String> events = new ArrayList<>();

  /**
   * Builds the caller's caches: each answers "name:key", records reloads and closes, and always fails to close.
   */
  private CacheFactory factory(String... names) {
    // A new set of caches is created each time build runs, and every cache records to this test's
    // events.
    return () -> {
      Map<String, Cache<?, ?>> caches = new HashMap<>();
      for (String name : names) {
        caches.put(name, new Cache<String, String>() {
          @Override
          public String get(String key) {
            return name + ":" + key;
          }

          @Override
          public void reload() {
            events.add("reload " + name);
          }

          @Override
          public void close() throws IOException {
            events.add("close " + name);
            // The event is recorded before the throw, so a test can still see the close attempt
            // after it fails.
            throw new IOException("cannot close " + name);
          }
        });
      }
      return caches;
    };
  }

  /**
   * Every given factory is added to one Guice multibinder set, so the module gets all of them
   * together.
   */
  private Injector injector(CacheFactory... factories) {
    return Guice.createInjector(new CacheModule() {
      @Override
      protected void bindCacheFactory() {
        Multibinder<CacheFactory> binder = Multibinder.newSetBinder(binder(), CacheFactory.class);
        for (CacheFactory factory : factories) {
          binder.addBinding().toInstance(factory);
        }
      }
    });
  }

  @Test
  public void buildsTheCachesOfEveryFactory() {
    CacheRegistry registry = injector(factory("a"), factory("b", "c")).getInstance(CacheRegistry.class);
    assertNotNull(registry.get("a"));
    assertNotNull(registry.get("c"));
    // A plain CacheModule with no factories bound gives a registry that returns null for "a".
    assertNull(Guice.createInjector(new CacheModule()).getInstance(CacheRegistry.class).get("a"));
  }

  @Test
  public void duplicateNameFailsInjectorCreation() {
    // Name "b" comes from both factories. The clash makes injector creation fail, and the cause
    // names "b" in brackets.
    CreationException e = assertThrows(CreationException.class, () -> injector(factory("a", "b"), factory("b")));
    assertTrue(e.getCause() instanceof IllegalStateException);
    assertTrue(e.getCause().getMessage().contains("[b]"));
  }

  @Test
  public void looksACacheUpByName() {
    CacheRegistry registry = injector(factory("a")).getInstance(CacheRegistry.class);
    Cache<String, String> cache = registry.get("a");
    assertEquals("a:k", cache.get("k"));
    assertNull(registry.get("missing"));
  }

  @Test
  public void reloadsNamedCachesInOrder() {
    // The caches reload in the order of the arguments ("b", then "a"), not in map order.
    injector(factory("a", "b")).getInstance(CacheNotifier.class).reload("b", "a");
    assertEquals(List.of("reload b", "reload a"), events);
  }

  @Test
  public void closeGoesOnPastCachesThatFail() {
    injector(factory("a", "b")).getInstance(CacheRegistry.class).close();
    // containsAll ignores order, since HashMap iteration order is not fixed. Both events appearing
    // shows that a failed close does not stop the next one.
    assertTrue(events.containsAll(List.of("close a", "close b")));
  }
}
