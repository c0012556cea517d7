/*
 * Offers the Gameloft market: it shows the promoted name, then checks once whether the market
 * package is installed. The one button then either opens the market or starts its install.
 */
package com.jaldara.gsfinstaller.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jaldara.gsfinstaller.R;
import com.jaldara.gsfinstaller.util.GameLoftParames;
import com.jaldara.gsfinstaller.util.Utils;

/**
 * The Gameloft sign-in: the promoted Gameloft market from the mzw_gameloft online parameter, opened
 * when installed and installed otherwise.
 */
public class GLLoginActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gl_login);
		GameLoftParames parames = GameLoftParames.getInstance(this);
		// Without a parsed name, the layout's own text stays in place.
		if (parames.getName() != null) {
			((TextView) findViewById(R.id.gl_name)).setText(parames.getName());
		}
		// Checked only when the screen is created. If the market gets installed while the screen
		// stays open, the button keeps the install action until the screen is created again.
		final boolean installed = Utils.checkAppInstalled(this, "com.gameloft.market");
		Button button = (Button) findViewById(R.id.gl_button);
		button.setText(installed ? R.string.gl_open : R.string.gl_install);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (installed) {
					Utils.openMuzhiGlift(GLLoginActivity.this);
				} else {
					Utils.installGameLoft(GLLoginActivity.this);
				}
			}
		});
	}
}
