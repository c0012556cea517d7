/*
 * ButterKnife view binding for DialogActivity: inject looks up the message text and the cancel and
 * ok buttons by id in source, failing if any is absent, and reset clears all three fields.
 */
package com.jaldara.gsfinstaller.ui;

import android.widget.Button;
import android.widget.TextView;

import com.jaldara.gsfinstaller.R;

import butterknife.ButterKnife.Finder;

public class DialogActivity$$ViewInjector {
  public static void inject(Finder finder, final DialogActivity target, Object source) {
    target.dialogtext = (TextView) finder.findRequiredView(source, R.id.dialogtext, "field 'dialogtext'");
    target.cancel = (Button) finder.findRequiredView(source, R.id.cancel, "field 'cancel'");
    target.ok = (Button) finder.findRequiredView(source, R.id.ok, "field 'ok'");
  }

  public static void reset(DialogActivity target) {
    target.dialogtext = null;
    target.cancel = null;
    target.ok = null;
  }
}
