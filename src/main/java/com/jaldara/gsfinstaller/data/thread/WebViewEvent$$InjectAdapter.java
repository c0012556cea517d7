/*
 * Dagger member-injection binding for WebViewEvent, used when the event is built elsewhere and
 * only its fields are filled. attach resolves the SingleThreadExecutor binding and the BaseEvent
 * members binding through the linker and must run first. injectMembers assigns executor and then
 * lets the BaseEvent binding fill the inherited members.
 */
package com.jaldara.gsfinstaller.data.thread;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class WebViewEvent$$InjectAdapter extends Binding<WebViewEvent> implements MembersInjector<WebViewEvent> {
  private Binding<SingleThreadExecutor> executor;
  private Binding<BaseEvent> supertype;

  public WebViewEvent$$InjectAdapter() {
    // The null provide key registers this binding only under its members key, so it fills fields
    // but never creates a WebViewEvent.
    super(null, "members/com.jaldara.gsfinstaller.data.thread.WebViewEvent", false, WebViewEvent.class);
  }

  @Override public void attach(Linker linker) {
    executor = (Binding<SingleThreadExecutor>) linker.requestBinding("com.jaldara.gsfinstaller.data.thread.SingleThreadExecutor", WebViewEvent.class, getClass().getClassLoader());
    supertype = (Binding<BaseEvent>) linker.requestBinding("members/com.jaldara.gsfinstaller.data.thread.BaseEvent", WebViewEvent.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(executor);
    injectMembersBindings.add(supertype);
  }

  @Override public void injectMembers(WebViewEvent object) {
    object.executor = executor.get();
    supertype.injectMembers(object);
  }
}
