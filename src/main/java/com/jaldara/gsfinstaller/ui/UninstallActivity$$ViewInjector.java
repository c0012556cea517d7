/*
 * ButterKnife's binder for UninstallActivity: inject looks up the list and the button in source
 * and assigns them, failing with the quoted field name if either is absent; reset nulls both.
 */
package com.jaldara.gsfinstaller.ui;

import com.jaldara.gsfinstaller.R;

import butterknife.ButterKnife.Finder;

public class UninstallActivity$$ViewInjector {
  public static void inject(Finder finder, final com.jaldara.gsfinstaller.ui.UninstallActivity target, Object source) {
    target.listView = (de.halfbit.pinnedsection.PinnedSectionListView) finder.findRequiredView(source, android.R.id.list, "field 'listView'");
    target.button = (android.widget.TextView) finder.findRequiredView(source, R.id.button, "field 'button'");
  }

  public static void reset(com.jaldara.gsfinstaller.ui.UninstallActivity target) {
    target.listView = null;
    target.button = null;
  }
}
