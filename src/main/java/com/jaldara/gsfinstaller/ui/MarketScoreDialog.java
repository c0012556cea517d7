/*
 * Dialog asking the user to rate the app. Either button dismisses it and posts a CommentEvent on
 * the App event bus, and the positive button also opens the app's market details page.
 * onActivityCreated injects the dialog through the App graph once its activity exists.
 */
package com.jaldara.gsfinstaller.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;

import com.jaldara.gsfinstaller.App;
import com.jaldara.gsfinstaller.R;
import com.jaldara.gsfinstaller.util.eu.inmite.android.lib.dialogs.BaseDialogFragment.Builder;
import com.jaldara.gsfinstaller.util.eu.inmite.android.lib.dialogs.SimpleDialogFragment;

public class MarketScoreDialog extends SimpleDialogFragment {
    private static final String TAG = "market_score";

    @Override
    protected Builder build(final Builder builder) {
        builder.setMessage(R.string.commite_market_score);
        builder.setPositiveButton(R.string.commite_score_becaution, new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The package name is read before dismiss, and the URI requests this app's details
                // page with comment=1.
                String packageName = builder.getContext().getPackageName();
                dismiss();

                App.get(getActivity()).getEventBus().post(new CommentEvent());
                try {
                    Uri uri = Uri.parse("market://details?id=" + packageName + "&comment=" + 1);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    builder.getContext().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        builder.setNegativeButton(R.string.picoc_no_interest, new OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                App.get(getActivity()).getEventBus().post(new CommentEvent());
            }
        });
        return builder;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        App.get(getActivity()).inject(this);
    }

    /**
     * Creates and shows a new instance under TAG; the instance show is called on is not itself
     * displayed.
     */
    public void show(FragmentActivity activity) {
        MarketScoreDialog scoreDialog = new MarketScoreDialog();

        scoreDialog.show(activity.getSupportFragmentManager(), TAG);
    }
}
