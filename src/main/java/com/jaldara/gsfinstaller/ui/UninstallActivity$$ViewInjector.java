package com.jaldara.gsfinstaller.ui;

import butterknife.ButterKnife.Finder;

public class UninstallActivity$$ViewInjector {
  /**
   * Both views are required; findRequiredView fails if either id is absent from the layout.
   */
  public static void inject(Finder finder, final com.jaldara.gsfinstaller.ui.UninstallActivity target, Object source) {
    target.listView = (de.halfbit.pinnedsection.PinnedSectionListView) finder.findRequiredView(source, 16908298, "field 'listView'");
    target.button = (android.widget.TextView) finder.findRequiredView(source, 2131230801, "field 'button'");
  }

  /**
   * Drops the view references.
   */
  public static void reset(com.jaldara.gsfinstaller.ui.UninstallActivity target) {
    target.listView = null;
    target.button = null;
  }
}
