/*
 * Supplies PageCollection objects through a javax.inject Provider. create returns one shared
 * factory, built lazily by the holder class, and each get returns a new empty PageCollection.
 */
package com.sollario.reader_sdk.component.object.content;

import javax.inject.Provider;

public final class PageCollection_Factory implements Provider<PageCollection> {
  private static final class InstanceHolder {
    private static final PageCollection_Factory INSTANCE = new PageCollection_Factory();
  }

  public static PageCollection_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static PageCollection newInstance() {
    return new PageCollection();
  }

  @Override
  public PageCollection get() {
    return newInstance();
  }
}
