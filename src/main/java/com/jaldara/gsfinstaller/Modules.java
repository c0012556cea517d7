/*
 * Supplies the app's shared helpers to dagger. Each provider hands back the instance from that
 * class's getInstance, so every injection point in the process gets the same object rather than a
 * new one.
 */
package com.jaldara.gsfinstaller;

import com.jaldara.gsfinstaller.data.thread.SingleThreadExecutor;
import com.jaldara.gsfinstaller.util.DMWrapper;
import com.jaldara.gsfinstaller.util.DexLoder;
import com.jaldara.gsfinstaller.util.InstallCheck;
import com.jaldara.gsfinstaller.util.InstallRestore;
import com.jaldara.gsfinstaller.util.UpdateCheck;

import dagger.Module;
import dagger.Provides;

/**
 * The app's dagger module; Modules$$ModuleAdapter binds each provider, and each returns the
 * process-wide singleton.
 */
@Module
public class Modules {

	/**
	 * The App passed to the constructor. No provider in this module reads it.
	 */
	private final App app;

	public Modules(App app) {
		this.app = app;
	}

	@Provides
	UpdateCheck provideUpdateCheck() {
		return UpdateCheck.getInstance();
	}

	@Provides
	DexLoder provideDexLoder() {
		return DexLoder.getInstance();
	}

	@Provides
	InstallCheck provideInstallCheck() {
		return InstallCheck.getInstance();
	}

	@Provides
	SingleThreadExecutor provideSingleThreadExecutor() {
		return SingleThreadExecutor.getInstance();
	}

	@Provides
	DMWrapper provideSingleDMWrapper() {
		return DMWrapper.getInstance();
	}

	@Provides
	InstallRestore provideInstallRestore() {
		return InstallRestore.getInstance();
	}
}
