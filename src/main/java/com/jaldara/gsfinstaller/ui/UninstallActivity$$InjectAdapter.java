/*
 * Links UninstallActivity to its two injected fields and to BaseActivity's injection. attach()
 * must run before get() or injectMembers(), since it fills the three bindings they read;
 * getDependencies reports all of them as members-injection dependencies.
 */
package com.jaldara.gsfinstaller.ui;

import com.jaldara.gsfinstaller.data.thread.SingleThreadExecutor;
import com.jaldara.gsfinstaller.util.InstallCheck;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A class for Dagger to construct UninstallActivity and inject its members.
 */
public final class UninstallActivity$$InjectAdapter extends Binding<UninstallActivity> implements MembersInjector<UninstallActivity>, Provider<UninstallActivity> {
  private Binding<InstallCheck> installCheck;
  private Binding<SingleThreadExecutor> executor;
  private Binding<BaseActivity> supertype;

  public UninstallActivity$$InjectAdapter() {
    // Registers both a provide key and a members key; the false marks the binding as not a
    // singleton, so each get() builds a new activity.
    super("com.jaldara.gsfinstaller.ui.UninstallActivity", "members/com.jaldara.gsfinstaller.ui.UninstallActivity", false, UninstallActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    installCheck = (Binding<InstallCheck>) linker.requestBinding("com.jaldara.gsfinstaller.util.InstallCheck", UninstallActivity.class, getClass().getClassLoader());
    executor = (Binding<SingleThreadExecutor>) linker.requestBinding("com.jaldara.gsfinstaller.data.thread.SingleThreadExecutor", UninstallActivity.class, getClass().getClassLoader());
    // Requested as a library binding that need not have injections, so linking succeeds even if
    // BaseActivity has no injected fields of its own.
    supertype = (Binding<BaseActivity>) linker.requestBinding("members/com.jaldara.gsfinstaller.ui.BaseActivity", UninstallActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public UninstallActivity get() {
    UninstallActivity result = new UninstallActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(installCheck);
    injectMembersBindings.add(executor);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(UninstallActivity object) {
    // This class's fields are set first, then BaseActivity's members through the supertype
    // binding.
    object.installCheck = installCheck.get();
    object.executor = executor.get();
    supertype.injectMembers(object);
  }

}
