/*
 * Asks the user to confirm a device reboot and, on OK, runs reboot through the root shell. show()
 * records a "reboot" preference flag and displays a fresh dialog that cannot be cancelled; build()
 * wires the two buttons to listener classes that hold the dialog so they can dismiss it.
 */
package com.jaldara.gsfinstaller.ui;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.jaldara.gsfinstaller.R;
import com.jaldara.gsfinstaller.util.PrefUtils;
import com.jaldara.gsfinstaller.util.eu.inmite.android.lib.dialogs.BaseDialogFragment.Builder;
import com.jaldara.gsfinstaller.util.eu.inmite.android.lib.dialogs.SimpleDialogFragment;
import com.jaldara.gsfinstaller.util.libsuperuser.Shell;

public class RebootDialog extends SimpleDialogFragment {

    /**
     * Serves both as the preference key written by show() and as the fragment manager tag.
     */
    private static final String TAG = "reboot";

    /**
     * Title, message and OK/cancel buttons; the click handlers are RebootClickListener and
     * CancelClickListener.
     */
    @Override
    protected Builder build(Builder builder) {
        builder.setTitle(R.string.reboot);
        builder.setMessage(R.string.reboot_description);
        builder.setPositiveButton(android.R.string.ok, new RebootClickListener(this));

        builder.setNegativeButton(android.R.string.cancel, new CancelClickListener(this));

        return builder;
    }

    public void show(FragmentActivity activity) {
        // The flag is written before the dialog appears, so it is set whether the user later
        // confirms or cancels.
        PrefUtils.setParam(activity, TAG,true);
        RebootDialog dialog = new RebootDialog();
        // Back presses and outside taps cannot close it; only the two buttons dismiss it.
        dialog.setCancelable(false);
        dialog.show(activity.getSupportFragmentManager(), TAG);
    }
	

    static class RebootClickListener implements View.OnClickListener {
        final RebootDialog dialog;

        RebootClickListener(RebootDialog dialog) {
            this.dialog = dialog;
        }

        /**
         * OK reboots through the root shell.
         */
        @Override
        public void onClick(View v) {
            dialog.dismiss();
            // Shell.SU.run blocks until the su process exits, so it runs off the main thread to
            // keep the UI responsive.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Shell.SU.run("reboot");
                }
            }).start();
        }
    }

    static class CancelClickListener implements View.OnClickListener {
        final RebootDialog dialog;

        CancelClickListener(RebootDialog dialog) {
            this.dialog = dialog;
        }

        /**
         * Cancel closes the dialog; the reboot flag stays for a later reboot.
         */
        @Override
        public void onClick(View v) {
            dialog.dismiss();
        }
    }
}
