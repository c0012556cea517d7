package com.jaldara.gsfinstaller;

import com.jaldara.gsfinstaller.util.DMWrapper;
import com.jaldara.gsfinstaller.util.DexLoder;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class App$$InjectAdapter extends Binding<App> implements MembersInjector<App>, Provider<App> {
  private Binding<DexLoder> dexLoder;
  private Binding<DMWrapper> dmWrapper;

  public App$$InjectAdapter() {
    // false marks the binding as not singleton, so every get() builds a new App.
    super("com.jaldara.gsfinstaller.App", "members/com.jaldara.gsfinstaller.App", false, App.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public final void attach(Linker linker) {
    // Both bindings must be attached before injectMembers runs; otherwise get() below is called on
    // null.
    dexLoder = (Binding<DexLoder>) linker.requestBinding("com.jaldara.gsfinstaller.util.DexLoder", App.class, getClass().getClassLoader());
    dmWrapper = (Binding<DMWrapper>) linker.requestBinding("com.jaldara.gsfinstaller.util.DMWrapper", App.class, getClass().getClassLoader());
  }

  @Override
  public final void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(dexLoder);
    injectMembersBindings.add(dmWrapper);
  }

  @Override
  public final App get() {
    // The running Application is not created here. It is filled through injectMembers via
    // objectGraph.inject.
    App result = new App();
    injectMembers(result);
    return result;
  }

  @Override
  public final void injectMembers(App object) {
    object.dexLoder = dexLoder.get();
    object.dmWrapper = dmWrapper.get();
  }

}
