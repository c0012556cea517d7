/*
 * Hands the VPN app's apk location to the system with ACTION_VIEW, so whatever handles that link
 * downloads and installs it.
 */
package com.jaldara.gsfinstaller.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.jaldara.gsfinstaller.util.Paths;

/**
 * The local VPN: hands the VPN app's apk (Paths.FANQIANGLUYOUQI) to the system to download and
 * install.
 */
public class ImportOpenVpnToMZW {

	private final Context context;

	public ImportOpenVpnToMZW(Context context) {
		this.context = context;
	}

	public void install() {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Paths.FANQIANGLUYOUQI));
		// The stored context may not be an activity. Starting an activity from such a context
		// needs FLAG_ACTIVITY_NEW_TASK.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
