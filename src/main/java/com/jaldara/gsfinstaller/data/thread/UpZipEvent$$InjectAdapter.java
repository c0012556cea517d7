/*
 * Dagger member-injection binding for UpZipEvent, used when the event is built elsewhere and only
 * its fields are filled. attach resolves the SingleThreadExecutor binding and the BaseEvent
 * members binding and must run before injectMembers. injectMembers assigns executor and then lets
 * the BaseEvent binding fill the inherited members.
 */
package com.jaldara.gsfinstaller.data.thread;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class UpZipEvent$$InjectAdapter extends Binding<UpZipEvent> implements MembersInjector<UpZipEvent> {
  private Binding<SingleThreadExecutor> executor;
  private Binding<BaseEvent> supertype;

  public UpZipEvent$$InjectAdapter() {
    // The null provide key registers this binding only under its members key, so it injects fields
    // but never constructs the event.
    super(null, "members/com.jaldara.gsfinstaller.data.thread.UpZipEvent", false, UpZipEvent.class);
  }

  @Override public void attach(Linker linker) {
    executor = (Binding<SingleThreadExecutor>) linker.requestBinding("com.jaldara.gsfinstaller.data.thread.SingleThreadExecutor", UpZipEvent.class, getClass().getClassLoader());
    supertype = (Binding<BaseEvent>) linker.requestBinding("members/com.jaldara.gsfinstaller.data.thread.BaseEvent", UpZipEvent.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(executor);
    injectMembersBindings.add(supertype);
  }

  @Override public void injectMembers(UpZipEvent object) {
    object.executor = executor.get();
    supertype.injectMembers(object);
  }
}
