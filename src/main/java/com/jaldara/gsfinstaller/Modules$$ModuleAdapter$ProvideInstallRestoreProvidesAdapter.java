package com.jaldara.gsfinstaller;

import com.jaldara.gsfinstaller.util.InstallRestore;

import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

/**
 * Supplies InstallRestore through Modules.provideInstallRestore. It is a singleton binding, so
 * every injection point receives the same object.
 */
public final class Modules$$ModuleAdapter$ProvideInstallRestoreProvidesAdapter
    extends ProvidesBinding<InstallRestore>
    implements Provider<InstallRestore> {
  private final Modules module;

  public Modules$$ModuleAdapter$ProvideInstallRestoreProvidesAdapter(Modules module) {
    super("com.jaldara.gsfinstaller.util.InstallRestore", true, "com.jaldara.gsfinstaller.Modules", "provideInstallRestore");
    this.module = module;
    setLibrary(false);
  }

  @Override
  public final InstallRestore get() {
    return module.provideInstallRestore();
  }
}
