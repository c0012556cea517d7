/* Stand-in for the inmite android-styled-dialogs library (an outside library not served here):
 * a small DialogFragment on the support-v4 library whose dialog is built in code (title, message,
 * negative and positive buttons) from what the subclass's build(Builder) sets. */
package com.jaldara.gsfinstaller.util.eu.inmite.android.lib.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class BaseDialogFragment extends DialogFragment {

    protected abstract Builder build(Builder builder);

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(build(new Builder(getActivity())).createView());
        return dialog;
    }

    public static class Builder {
        private final Context context;
        private int titleId;
        private int messageId;
        private int positiveTextId;
        private int negativeTextId;
        private View.OnClickListener positiveListener;
        private View.OnClickListener negativeListener;

        Builder(Context context) {
            this.context = context;
        }

        public Context getContext() {
            return context;
        }

        public Builder setTitle(int titleId) {
            this.titleId = titleId;
            return this;
        }

        public Builder setMessage(int messageId) {
            this.messageId = messageId;
            return this;
        }

        public Builder setPositiveButton(int textId, View.OnClickListener listener) {
            positiveTextId = textId;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textId, View.OnClickListener listener) {
            negativeTextId = textId;
            negativeListener = listener;
            return this;
        }

        View createView() {
            int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(pad, pad, pad, pad / 2);
            if (titleId != 0) {
                TextView title = new TextView(context);
                title.setText(titleId);
                title.setTextSize(20);
                title.setPadding(0, 0, 0, pad / 2);
                root.addView(title);
            }
            if (messageId != 0) {
                TextView message = new TextView(context);
                message.setText(messageId);
                message.setTextSize(16);
                root.addView(message);
            }
            LinearLayout buttons = new LinearLayout(context);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            buttons.setGravity(Gravity.END);
            buttons.setPadding(0, pad / 2, 0, 0);
            addButton(buttons, negativeTextId, negativeListener);
            addButton(buttons, positiveTextId, positiveListener);
            root.addView(buttons);
            return root;
        }

        private void addButton(LinearLayout parent, int textId, View.OnClickListener listener) {
            if (textId == 0) {
                return;
            }
            Button button = new Button(context);
            button.setText(textId);
            button.setOnClickListener(listener);
            parent.addView(button);
        }
    }
}
