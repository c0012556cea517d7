/*
 * Lets App inject an UninstallAdapter that already exists: attach() resolves InstallCheck and
 * InstallAdapter's members binding, and injectMembers fills the adapter's field before handing
 * over to the superclass binding.
 */
package com.jaldara.gsfinstaller.ui;

import com.jaldara.gsfinstaller.util.InstallCheck;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A class for Dagger to inject the members of UninstallAdapter.
 */
public final class UninstallAdapter$$InjectAdapter extends Binding<UninstallAdapter> implements MembersInjector<UninstallAdapter> {
  private Binding<InstallCheck> installCheck;
  private Binding<InstallAdapter> supertype;

  public UninstallAdapter$$InjectAdapter() {
    // The null provide key means Dagger registers this only for members injection and never
    // constructs the adapter itself; the constructors call inject on their own instance.
    super(null, "members/com.jaldara.gsfinstaller.ui.UninstallAdapter", false, UninstallAdapter.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    installCheck = (Binding<InstallCheck>) linker.requestBinding("com.jaldara.gsfinstaller.util.InstallCheck", UninstallAdapter.class, getClass().getClassLoader());
    supertype = (Binding<InstallAdapter>) linker.requestBinding("members/com.jaldara.gsfinstaller.ui.InstallAdapter", UninstallAdapter.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(installCheck);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(UninstallAdapter object) {
    object.installCheck = installCheck.get();
    // Sets this class's field, then lets InstallAdapter's binding inject its members.
    supertype.injectMembers(object);
  }

}
