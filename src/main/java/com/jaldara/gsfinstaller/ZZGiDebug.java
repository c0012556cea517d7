package com.jaldara.gsfinstaller;

import com.jaldara.gsfinstaller.ui.MainActivity;
import com.jaldara.gsfinstaller.util.IGiDebug;

/**
 * IGiDebug implementation whose doMainActivity hook leaves the activity untouched.
 */
public class ZZGiDebug implements IGiDebug {

	@Override
	public void doMainActivity(MainActivity activity) {
	}
}
