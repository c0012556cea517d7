/* Stand-in for the inmite android-styled-dialogs library's SimpleDialogFragment (an outside
 * library not served here): subclasses fill the Builder in build(Builder). */
package com.jaldara.gsfinstaller.util.eu.inmite.android.lib.dialogs;

public class SimpleDialogFragment extends BaseDialogFragment {

    @Override
    protected Builder build(Builder builder) {
        // Returns the builder unchanged, unlike the library's SimpleDialogFragment, which sets
        // title, message and buttons from its arguments.
        return builder;
    }
}
