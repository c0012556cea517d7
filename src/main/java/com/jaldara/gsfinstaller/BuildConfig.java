package com.jaldara.gsfinstaller;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
