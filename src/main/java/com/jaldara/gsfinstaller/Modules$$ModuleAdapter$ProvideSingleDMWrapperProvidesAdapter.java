package com.jaldara.gsfinstaller;

import com.jaldara.gsfinstaller.util.DMWrapper;

import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

/**
 * Supplies DMWrapper through Modules.provideSingleDMWrapper. It is singleton-scoped, so App and
 * other injected classes share one wrapper.
 */
public final class Modules$$ModuleAdapter$ProvideSingleDMWrapperProvidesAdapter extends ProvidesBinding<DMWrapper>
    implements Provider<DMWrapper> {
  private final Modules module;

  public Modules$$ModuleAdapter$ProvideSingleDMWrapperProvidesAdapter(Modules module) {
    super("com.jaldara.gsfinstaller.util.DMWrapper", true, "com.jaldara.gsfinstaller.Modules", "provideSingleDMWrapper");
    this.module = module;
    setLibrary(false);
  }

  @Override
  public final DMWrapper get() {
    return module.provideSingleDMWrapper();
  }
}
