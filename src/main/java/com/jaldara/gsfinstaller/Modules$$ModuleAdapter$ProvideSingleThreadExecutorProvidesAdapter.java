package com.jaldara.gsfinstaller;

import com.jaldara.gsfinstaller.data.thread.SingleThreadExecutor;

import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

/**
 * Supplies SingleThreadExecutor through Modules.provideSingleThreadExecutor. It is a singleton
 * binding, so every consumer gets the same executor instance from the graph.
 */
public final class Modules$$ModuleAdapter$ProvideSingleThreadExecutorProvidesAdapter
    extends ProvidesBinding<SingleThreadExecutor>
    implements Provider<SingleThreadExecutor> {
  private final Modules module;

  public Modules$$ModuleAdapter$ProvideSingleThreadExecutorProvidesAdapter(Modules module) {
    super("com.jaldara.gsfinstaller.data.thread.SingleThreadExecutor", true, "com.jaldara.gsfinstaller.Modules", "provideSingleThreadExecutor");
    this.module = module;
    setLibrary(false);
  }

  @Override
  public final SingleThreadExecutor get() {
    return module.provideSingleThreadExecutor();
  }
}
