package com.jaldara.gsfinstaller.ui;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Keeps the scan and the install running while their screens come and go; clients bind to it and
 * get the GiService$GiBinder.
 */
public class GiService extends Service {

	private final GiService$GiBinder binder = new GiService$GiBinder(this);

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
}
