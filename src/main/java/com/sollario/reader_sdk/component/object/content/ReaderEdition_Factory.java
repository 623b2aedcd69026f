/*
 * Supplies a new ReaderEdition on each get or newInstance call, while create hands back one shared
 * factory kept in a nested holder class that is loaded on first use.
 */
package com.sollario.reader_sdk.component.object.content;

import javax.inject.Provider;

public final class ReaderEdition_Factory implements Provider<ReaderEdition> {
  @Override
  public ReaderEdition get() {
    return newInstance();
  }

  public static ReaderEdition_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ReaderEdition newInstance() {
    return new ReaderEdition();
  }

  private static final class InstanceHolder {
    private static final ReaderEdition_Factory INSTANCE = new ReaderEdition_Factory();
  }
}
