/*
 * Lets Dagger fill InstallAdapter's injected fields without reflection. attach resolves a binding
 * for each of installCheck, updateCheck and executor, plus a members binding for the
 * SingleTypeAdapter superclass. getDependencies reports these as member-injection dependencies,
 * and injectMembers copies the three values into the adapter before running the superclass
 * injection.
 */
package com.jaldara.gsfinstaller.ui;

import com.jaldara.gsfinstaller.data.thread.SingleThreadExecutor;
import com.jaldara.gsfinstaller.util.InstallCheck;
import com.jaldara.gsfinstaller.util.UpdateCheck;
import com.github.kevinsawicki.wishlist.SingleTypeAdapter;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * An implementation of {@code dagger.MembersInjector<InstallAdapter>} that will inject the
 * dependencies of InstallAdapter during calls to
 * {@link dagger.MembersInjector#injectMembers(Object)}.
 */
public final class InstallAdapter$$InjectAdapter extends Binding<InstallAdapter> implements MembersInjector<InstallAdapter> {
  private Binding<InstallCheck> installCheck;
  private Binding<UpdateCheck> updateCheck;
  private Binding<SingleThreadExecutor> executor;
  private Binding<SingleTypeAdapter> supertype;

  /**
   * The null provide key and the members/ key make this a members-only binding that cannot
   * construct an InstallAdapter itself; false marks it as not a singleton.
   */
  public InstallAdapter$$InjectAdapter() {
    super(null, "members/com.jaldara.gsfinstaller.ui.InstallAdapter", false, InstallAdapter.class);
  }

  @Override public final void attach(Linker linker) {
    installCheck =
        (Binding<InstallCheck>) linker.requestBinding("com.jaldara.gsfinstaller.util.InstallCheck",
        InstallAdapter.class, getClass().getClassLoader());
    updateCheck =
        (Binding<UpdateCheck>) linker.requestBinding("com.jaldara.gsfinstaller.util.UpdateCheck",
        InstallAdapter.class, getClass().getClassLoader());
    executor =
        (Binding<SingleThreadExecutor>) linker.requestBinding("com.jaldara.gsfinstaller.data.thread.SingleThreadExecutor",
        InstallAdapter.class, getClass().getClassLoader());
    // Requested by its members/ key, so only the superclass's injected fields are handled here,
    // with the two flags relaxing the lookup for a library type.
    supertype =
        (Binding<SingleTypeAdapter>) linker.requestBinding("members/com.github.kevinsawicki.wishlist.SingleTypeAdapter",
        InstallAdapter.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Nothing is added to getBindings because no constructor parameters are injected; all four
   * bindings are needed only for member injection.
   */
  @Override public final void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(installCheck);
    injectMembersBindings.add(updateCheck);
    injectMembersBindings.add(executor);
    injectMembersBindings.add(supertype);
  }

  @Override public final void injectMembers(InstallAdapter object) {
    object.installCheck = installCheck.get();
    object.updateCheck = updateCheck.get();
    object.executor = executor.get();
    // Runs after the three assignments, on the same object, so any injected superclass fields are
    // filled too.
    supertype.injectMembers(object);
  }

}
