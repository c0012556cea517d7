package com.jaldara.gsfinstaller;

import com.jaldara.gsfinstaller.util.InstallCheck;

import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

/**
 * Supplies InstallCheck through Modules.provideInstallCheck. The true flag makes the linker keep a
 * single shared instance.
 */
public final class Modules$$ModuleAdapter$ProvideInstallCheckProvidesAdapter extends ProvidesBinding<InstallCheck>
    implements Provider<InstallCheck> {
  private final Modules module;

  public Modules$$ModuleAdapter$ProvideInstallCheckProvidesAdapter(Modules module) {
    super("com.jaldara.gsfinstaller.util.InstallCheck", true, "com.jaldara.gsfinstaller.Modules", "provideInstallCheck");
    this.module = module;
    setLibrary(false);
  }

  @Override
  public final InstallCheck get() {
    return module.provideInstallCheck();
  }
}
