package com.jaldara.gsfinstaller.ui;

import android.support.v4.app.FragmentActivity;

import com.jaldara.gsfinstaller.R;
import com.jaldara.gsfinstaller.util.PrefUtils;
import com.jaldara.gsfinstaller.util.eu.inmite.android.lib.dialogs.BaseDialogFragment.Builder;
import com.jaldara.gsfinstaller.util.eu.inmite.android.lib.dialogs.SimpleDialogFragment;

public class RebootDialog extends SimpleDialogFragment {

    private static final String TAG = "reboot";

    /**
     * Title, message and OK/cancel buttons; the click handlers are RebootDialog$1 and
     * RebootDialog$2.
     */
    @Override
    protected Builder build(Builder builder) {
        builder.setTitle(R.string.reboot);
        builder.setMessage(R.string.reboot_description);
        builder.setPositiveButton(android.R.string.ok, new RebootDialog$1(this));

        builder.setNegativeButton(android.R.string.cancel, new RebootDialog$2(this));

        return builder;
    }

    /**
     * Records under the "reboot" key that the prompt was shown, then shows a fresh non-cancelable
     * instance so only the buttons can close it.
     */
    public void show(FragmentActivity activity) {
        PrefUtils.setParam(activity, TAG,true);
        RebootDialog dialog = new RebootDialog();
        dialog.setCancelable(false);
        dialog.show(activity.getSupportFragmentManager(), TAG);
    }
	

}
