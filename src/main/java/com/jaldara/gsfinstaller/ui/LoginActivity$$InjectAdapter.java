package com.jaldara.gsfinstaller.ui;

import com.jaldara.gsfinstaller.util.DexLoder;
import com.jaldara.gsfinstaller.util.InstallCheck;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for members of com.jaldara.gsfinstaller.ui.LoginActivity. This class
 * acts as an {@link dagger.internal.Binding} and a {@link dagger.MembersInjector}. When resolved,
 * it injects fields and methods of LoginActivity. If the binding required
 * for a dependency is not Provider, no scoping is applied. When requested
 * with {@code Provider}, this binding returns a Provider that
 * returns a new instance every time {@code Provider#get()} is invoked.
 */
public final class LoginActivity$$InjectAdapter extends Binding<LoginActivity>
        implements MembersInjector<LoginActivity>, Provider<LoginActivity> {
    private Binding<DexLoder> dexLoder;

    private Binding<InstallCheck> installCheck;

    private Binding<BaseActivity> supertype;

    /**
     * Creates a binding for members of LoginActivity with
     * dependencies on its members.
     */
    public LoginActivity$$InjectAdapter() {
        super("com.jaldara.gsfinstaller.ui.LoginActivity", "members/com.jaldara.gsfinstaller.ui.LoginActivity", NOT_SINGLETON, LoginActivity.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        // Bindings are looked up by key string. The "members/" prefix on the supertype key links
        // only BaseActivity's field injection, not a way to construct it.
        dexLoder = (Binding<DexLoder>) linker.requestBinding("com.jaldara.gsfinstaller.util.DexLoder", LoginActivity.class, getClass().getClassLoader());
        installCheck = (Binding<InstallCheck>) linker.requestBinding("com.jaldara.gsfinstaller.util.InstallCheck", LoginActivity.class, getClass().getClassLoader());
        supertype = (Binding<BaseActivity>) linker.requestBinding("members/com.jaldara.gsfinstaller.ui.BaseActivity", LoginActivity.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(dexLoder);
        injectMembersBindings.add(installCheck);
        injectMembersBindings.add(supertype);
    }

    @Override
    public LoginActivity get() {
        // Because of NOT_SINGLETON, each call builds a new LoginActivity and injects it fully.
        LoginActivity result = new LoginActivity();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(LoginActivity object) {
        // This activity's own fields are filled first, then BaseActivity's. Nothing is cached
        // here, so each injection takes whatever the bindings return.
        object.dexLoder = dexLoder.get();
        object.installCheck = installCheck.get();
        supertype.injectMembers(object);
    }

}
