package com.jaldara.gsfinstaller.ui;

import com.jaldara.gsfinstaller.data.thread.SingleThreadExecutor;
import com.jaldara.gsfinstaller.util.DexLoder;
import com.jaldara.gsfinstaller.util.InstallCheck;
import com.jaldara.gsfinstaller.util.UpdateCheck;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for members of com.jaldara.gsfinstaller.ui.MainActivity. This class
 * acts as an {@link dagger.internal.Binding} and a {@link dagger.MembersInjector}. When resolved,
 * it injects fields and methods of MainActivity. If the binding required
 * for a dependency is not Provider, no scoping is applied. When requested
 * with {@code Provider}, this binding returns a Provider that
 * returns a new instance every time {@code Provider#get()} is invoked.
 */
public final class MainActivity$$InjectAdapter extends Binding<MainActivity>
        implements MembersInjector<MainActivity>, Provider<MainActivity> {
    private Binding<DexLoder> dexLoder;

    private Binding<InstallCheck> installCheck;

    private Binding<UpdateCheck> updateCheck;

    private Binding<SingleThreadExecutor> executor;

    private Binding<BaseActivity> supertype;

    /**
     * Creates a binding for members of MainActivity with
     * dependencies on its members.
     */
    public MainActivity$$InjectAdapter() {
        // NOT_SINGLETON means every get() builds and injects a new MainActivity.
        super("com.jaldara.gsfinstaller.ui.MainActivity", "members/com.jaldara.gsfinstaller.ui.MainActivity", NOT_SINGLETON, MainActivity.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        // The four fields are requested by their type keys. The supertype uses the "members/" key,
        // so only BaseActivity's field injection is linked.
        dexLoder = (Binding<DexLoder>) linker.requestBinding("com.jaldara.gsfinstaller.util.DexLoder", MainActivity.class, getClass().getClassLoader());
        installCheck = (Binding<InstallCheck>) linker.requestBinding("com.jaldara.gsfinstaller.util.InstallCheck", MainActivity.class, getClass().getClassLoader());
        updateCheck = (Binding<UpdateCheck>) linker.requestBinding("com.jaldara.gsfinstaller.util.UpdateCheck", MainActivity.class, getClass().getClassLoader());
        executor = (Binding<SingleThreadExecutor>) linker.requestBinding("com.jaldara.gsfinstaller.data.thread.SingleThreadExecutor", MainActivity.class, getClass().getClassLoader());
        supertype = (Binding<BaseActivity>) linker.requestBinding("members/com.jaldara.gsfinstaller.ui.BaseActivity", MainActivity.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(dexLoder);
        injectMembersBindings.add(installCheck);
        injectMembersBindings.add(updateCheck);
        injectMembersBindings.add(executor);
        injectMembersBindings.add(supertype);
    }

    @Override
    public MainActivity get() {
        MainActivity result = new MainActivity();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(MainActivity object) {
        // Any @Inject field added to MainActivity needs a matching binding in attach,
        // getDependencies and here. BaseActivity's fields are filled after these.
        object.dexLoder = dexLoder.get();
        object.installCheck = installCheck.get();
        object.updateCheck = updateCheck.get();
        object.executor = executor.get();
        supertype.injectMembers(object);
    }

}
