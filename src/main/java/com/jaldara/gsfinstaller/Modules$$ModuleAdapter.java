package com.jaldara.gsfinstaller;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;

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
    map.contributeProvidesBinding("com.jaldara.gsfinstaller.util.UpdateCheck", new Modules$$ModuleAdapter$ProvideUpdateCheckProvidesAdapter(module));
    map.contributeProvidesBinding("com.jaldara.gsfinstaller.util.DexLoder", new Modules$$ModuleAdapter$ProvideDexLoderProvidesAdapter(module));
    map.contributeProvidesBinding("com.jaldara.gsfinstaller.util.InstallCheck", new Modules$$ModuleAdapter$ProvideInstallCheckProvidesAdapter(module));
    map.contributeProvidesBinding("com.jaldara.gsfinstaller.data.thread.SingleThreadExecutor", new Modules$$ModuleAdapter$ProvideSingleThreadExecutorProvidesAdapter(module));
    map.contributeProvidesBinding("com.jaldara.gsfinstaller.util.DMWrapper", new Modules$$ModuleAdapter$ProvideSingleDMWrapperProvidesAdapter(module));
    map.contributeProvidesBinding("com.jaldara.gsfinstaller.util.InstallRestore", new Modules$$ModuleAdapter$ProvideInstallRestoreProvidesAdapter(module));
  }
}
