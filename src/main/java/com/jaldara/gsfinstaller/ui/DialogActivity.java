/*
 * Activity that shows the dialog layout and binds its message text and its cancel and ok buttons
 * through ButterKnife; no click listeners are set on them here.
 */
package com.jaldara.gsfinstaller.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.jaldara.gsfinstaller.R;

import butterknife.ButterKnife;
import butterknife.InjectView;

public class DialogActivity extends Activity {
    @InjectView(R.id.dialogtext)
    TextView dialogtext;
    @InjectView(R.id.cancel)
    Button cancel;
    @InjectView(R.id.ok)
    Button ok;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog);
        // Must follow setContentView, since the fields are looked up in the layout it inflates.
        ButterKnife.inject(this);
    }
}
