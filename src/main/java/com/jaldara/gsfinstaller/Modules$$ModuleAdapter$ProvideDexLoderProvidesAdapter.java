package com.jaldara.gsfinstaller;

import com.jaldara.gsfinstaller.util.DexLoder;

import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

/**
 * Supplies DexLoder through Modules.provideDexLoder. The true flag marks the binding singleton, so
 * one instance is reused.
 */
public final class Modules$$ModuleAdapter$ProvideDexLoderProvidesAdapter extends ProvidesBinding<DexLoder>
    implements Provider<DexLoder> {
  private final Modules module;

  public Modules$$ModuleAdapter$ProvideDexLoderProvidesAdapter(Modules module) {
    super("com.jaldara.gsfinstaller.util.DexLoder", true, "com.jaldara.gsfinstaller.Modules", "provideDexLoder");
    this.module = module;
    setLibrary(false);
  }

  @Override
  public final DexLoder get() {
    return module.provideDexLoder();
  }
}
