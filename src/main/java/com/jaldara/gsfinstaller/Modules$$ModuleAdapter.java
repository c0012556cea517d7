package com.jaldara.gsfinstaller;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import com.jaldara.gsfinstaller.data.thread.SingleThreadExecutor;
import com.jaldara.gsfinstaller.util.DMWrapper;
import com.jaldara.gsfinstaller.util.DexLoder;
import com.jaldara.gsfinstaller.util.InstallCheck;
import com.jaldara.gsfinstaller.util.InstallRestore;
import com.jaldara.gsfinstaller.util.UpdateCheck;

import javax.inject.Provider;

/**
 * Registers the six provider bindings of Modules and lists the classes this graph may inject.
 */
public final class Modules$$ModuleAdapter extends ModuleAdapter<Modules> {
  /**
   * Only the types listed here can be passed to inject. A class that is not listed makes injection
   * fail, so each new injected class needs its own "members/" entry.
   */
  private static final String[] INJECTS = { "members/com.jaldara.gsfinstaller.App", "members/com.jaldara.gsfinstaller.data.network.InstallDao", "members/com.jaldara.gsfinstaller.data.network.UpdateDao", "members/com.jaldara.gsfinstaller.data.thread.ChmodEvent", "members/com.jaldara.gsfinstaller.data.thread.DownloadEvent", "members/com.jaldara.gsfinstaller.data.thread.HostEvent", "members/com.jaldara.gsfinstaller.data.thread.InstallEvent", "members/com.jaldara.gsfinstaller.data.thread.MvEvent", "members/com.jaldara.gsfinstaller.data.thread.RebootEvent", "members/com.jaldara.gsfinstaller.data.thread.UninstallEvent", "members/com.jaldara.gsfinstaller.data.thread.UpZipEvent", "members/com.jaldara.gsfinstaller.data.thread.WebViewEvent", "members/com.jaldara.gsfinstaller.ui.BootCompletedReceiver", "members/com.jaldara.gsfinstaller.ui.Install", "members/com.jaldara.gsfinstaller.ui.InstallActivity", "members/com.jaldara.gsfinstaller.ui.InstallAdapter", "members/com.jaldara.gsfinstaller.ui.LoginActivity", "members/com.jaldara.gsfinstaller.ui.MainActivity", "members/com.jaldara.gsfinstaller.ui.UninstallActivity", "members/com.jaldara.gsfinstaller.ui.UninstallAdapter", "members/com.jaldara.gsfinstaller.util.InstallRestore", "members/com.jaldara.gsfinstaller.ui.MarketScoreDialog" };
  private static final Class<?>[] STATIC_INJECTIONS = {  };
  private static final Class<?>[] INCLUDES = {  };

  public Modules$$ModuleAdapter() {
    // The flags mean: not overriding other modules, complete so every dependency must resolve
    // here, and not a library module.
    super(Modules.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, false);
  }

  /**
   * Each binding is keyed by its fully qualified type name, which must match the key requested in
   * attach.
   */
  @Override public final void getBindings(BindingsGroup map, Modules module) {
    map.contributeProvidesBinding("com.jaldara.gsfinstaller.util.UpdateCheck", new ProvideUpdateCheckProvidesAdapter(module));
    map.contributeProvidesBinding("com.jaldara.gsfinstaller.util.DexLoder", new ProvideDexLoderProvidesAdapter(module));
    map.contributeProvidesBinding("com.jaldara.gsfinstaller.util.InstallCheck", new ProvideInstallCheckProvidesAdapter(module));
    map.contributeProvidesBinding("com.jaldara.gsfinstaller.data.thread.SingleThreadExecutor", new ProvideSingleThreadExecutorProvidesAdapter(module));
    map.contributeProvidesBinding("com.jaldara.gsfinstaller.util.DMWrapper", new ProvideSingleDMWrapperProvidesAdapter(module));
    map.contributeProvidesBinding("com.jaldara.gsfinstaller.util.InstallRestore", new ProvideInstallRestoreProvidesAdapter(module));
  }

  /**
   * Supplies UpdateCheck through Modules.provideUpdateCheck. The true flag marks the binding
   * singleton, so one instance is shared.
   */
  public static final class ProvideUpdateCheckProvidesAdapter extends ProvidesBinding<UpdateCheck>
      implements Provider<UpdateCheck> {
    private final Modules module;

    public ProvideUpdateCheckProvidesAdapter(Modules module) {
      super("com.jaldara.gsfinstaller.util.UpdateCheck", true, "com.jaldara.gsfinstaller.Modules", "provideUpdateCheck");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public final UpdateCheck get() {
      return module.provideUpdateCheck();
    }
  }

  /**
   * Supplies DexLoder through Modules.provideDexLoder. The true flag marks the binding singleton, so
   * one instance is reused.
   */
  public static final class ProvideDexLoderProvidesAdapter extends ProvidesBinding<DexLoder>
      implements Provider<DexLoder> {
    private final Modules module;

    public ProvideDexLoderProvidesAdapter(Modules module) {
      super("com.jaldara.gsfinstaller.util.DexLoder", true, "com.jaldara.gsfinstaller.Modules", "provideDexLoder");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public final DexLoder get() {
      return module.provideDexLoder();
    }
  }

  /**
   * Supplies InstallCheck through Modules.provideInstallCheck. The true flag makes the linker keep a
   * single shared instance.
   */
  public static final class ProvideInstallCheckProvidesAdapter extends ProvidesBinding<InstallCheck>
      implements Provider<InstallCheck> {
    private final Modules module;

    public ProvideInstallCheckProvidesAdapter(Modules module) {
      super("com.jaldara.gsfinstaller.util.InstallCheck", true, "com.jaldara.gsfinstaller.Modules", "provideInstallCheck");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public final InstallCheck get() {
      return module.provideInstallCheck();
    }
  }

  /**
   * Supplies SingleThreadExecutor through Modules.provideSingleThreadExecutor. It is a singleton
   * binding, so every consumer gets the same executor instance from the graph.
   */
  public static final class ProvideSingleThreadExecutorProvidesAdapter
      extends ProvidesBinding<SingleThreadExecutor>
      implements Provider<SingleThreadExecutor> {
    private final Modules module;

    public ProvideSingleThreadExecutorProvidesAdapter(Modules module) {
      super("com.jaldara.gsfinstaller.data.thread.SingleThreadExecutor", true, "com.jaldara.gsfinstaller.Modules", "provideSingleThreadExecutor");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public final SingleThreadExecutor get() {
      return module.provideSingleThreadExecutor();
    }
  }

  /**
   * Supplies DMWrapper through Modules.provideSingleDMWrapper. It is singleton-scoped, so App and
   * other injected classes share one wrapper.
   */
  public static final class ProvideSingleDMWrapperProvidesAdapter extends ProvidesBinding<DMWrapper>
      implements Provider<DMWrapper> {
    private final Modules module;

    public ProvideSingleDMWrapperProvidesAdapter(Modules module) {
      super("com.jaldara.gsfinstaller.util.DMWrapper", true, "com.jaldara.gsfinstaller.Modules", "provideSingleDMWrapper");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public final DMWrapper get() {
      return module.provideSingleDMWrapper();
    }
  }

  /**
   * Supplies InstallRestore through Modules.provideInstallRestore. It is a singleton binding, so
   * every injection point receives the same object.
   */
  public static final class ProvideInstallRestoreProvidesAdapter
      extends ProvidesBinding<InstallRestore>
      implements Provider<InstallRestore> {
    private final Modules module;

    public ProvideInstallRestoreProvidesAdapter(Modules module) {
      super("com.jaldara.gsfinstaller.util.InstallRestore", true, "com.jaldara.gsfinstaller.Modules", "provideInstallRestore");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public final InstallRestore get() {
      return module.provideInstallRestore();
    }
  }
}
