/*
 * Dagger binding for BootCompletedReceiver that can both construct it and fill its fields. attach
 * resolves the InstallCheck binding through the linker and must run first. get() builds the
 * receiver with its no-argument constructor and then calls injectMembers, which assigns
 * installCheck from that binding.
 */
package com.jaldara.gsfinstaller.ui;

import com.jaldara.gsfinstaller.util.InstallCheck;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class BootCompletedReceiver$$InjectAdapter extends Binding<BootCompletedReceiver> implements MembersInjector<BootCompletedReceiver>, Provider<BootCompletedReceiver> {
  private Binding<InstallCheck> installCheck;

  public BootCompletedReceiver$$InjectAdapter() {
    // Both a provide key and a members key are given, so the receiver can be requested as a value
    // and not only injected.
    super("com.jaldara.gsfinstaller.ui.BootCompletedReceiver", "members/com.jaldara.gsfinstaller.ui.BootCompletedReceiver", false, BootCompletedReceiver.class);
  }

  @Override public void attach(Linker linker) {
    installCheck = (Binding<InstallCheck>) linker.requestBinding("com.jaldara.gsfinstaller.util.InstallCheck", BootCompletedReceiver.class, getClass().getClassLoader());
  }

  @Override public BootCompletedReceiver get() {
    BootCompletedReceiver result = new BootCompletedReceiver();
    injectMembers(result);
    return result;
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // installCheck is the only dependency, so it alone is reported.
    injectMembersBindings.add(installCheck);
  }

  @Override public void injectMembers(BootCompletedReceiver object) {
    object.installCheck = installCheck.get();
  }
}
