/*
 * Dagger member-injection binding for RebootEvent, used when the event is built elsewhere and only
 * its fields are filled. attach must run first: it asks the linker for the SingleThreadExecutor
 * binding and the BaseEvent members binding. getDependencies reports both, and injectMembers sets
 * executor before handing the object to the supertype binding for inherited members.
 */
package com.jaldara.gsfinstaller.data.thread;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class RebootEvent$$InjectAdapter extends Binding<RebootEvent> implements MembersInjector<RebootEvent> {
  private Binding<SingleThreadExecutor> executor;
  private Binding<BaseEvent> supertype;

  public RebootEvent$$InjectAdapter() {
    // The null provide key registers this binding only under its members key, so it injects fields
    // but never constructs a RebootEvent.
    super(null, "members/com.jaldara.gsfinstaller.data.thread.RebootEvent", false, RebootEvent.class);
  }

  @Override public void attach(Linker linker) {
    executor = (Binding<SingleThreadExecutor>) linker.requestBinding("com.jaldara.gsfinstaller.data.thread.SingleThreadExecutor", RebootEvent.class, getClass().getClassLoader());
    supertype = (Binding<BaseEvent>) linker.requestBinding("members/com.jaldara.gsfinstaller.data.thread.BaseEvent", RebootEvent.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(executor);
    injectMembersBindings.add(supertype);
  }

  @Override public void injectMembers(RebootEvent object) {
    object.executor = executor.get();
    supertype.injectMembers(object);
  }
}
