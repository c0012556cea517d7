/*
 * Binds InstallActivity's listView to the android.R.id.list view found in the source, and clears
 * it on reset.
 */
package com.jaldara.gsfinstaller.ui;

import butterknife.ButterKnife.Finder;

/**
 * Injector for com.jaldara.gsfinstaller.ui.InstallActivity, in the form of the other view injectors.
 */
public class InstallActivity$$ViewInjector {
  public static void inject(Finder finder, InstallActivity target, Object source) {
    // findRequiredView fails with the field name in its message when the source has no
    // android.R.id.list view.
    target.listView = (ZoomScrollPinnedListView) finder.findRequiredView(source, android.R.id.list, "field 'listView'");
  }

  /**
   * Dropping the reference lets the list view be collected with the layout.
   */
  public static void reset(InstallActivity target) {
    target.listView = null;
  }
}
