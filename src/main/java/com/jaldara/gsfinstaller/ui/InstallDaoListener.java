/*
 * Load listener for InstallDao. On success it opens InstallActivity with the local check JSON and
 * the loaded plan as string extras. On error it shows the error toast and stops MainActivity's
 * scan.
 */
package com.jaldara.gsfinstaller.ui;

import android.content.Intent;

import com.jaldara.gsfinstaller.data.network.InstallDao;
import com.jaldara.gsfinstaller.util.Utils;
import com.jaldara.libs.base.datainterface.BaseLoadListener;
import com.jaldara.libs.base.datainterface.IDao.ResultType;
import com.jaldara.libs.base.datainterface.impl.support.Result;

/**
 * Something to repair: opens InstallActivity with the check JSON and the g_install plan.
 */
public class InstallDaoListener extends BaseLoadListener {
	private final MainActivity activity;
	private final InstallDao dao;
	private final String checkJson;

	public InstallDaoListener(MainActivity activity, InstallDao dao, String checkJson) {
		this.activity = activity;
		this.dao = dao;
		this.checkJson = checkJson;
	}

	@Override
	public void onComplete(ResultType result) {
		// The base listener runs first, before the new screen is started.
		super.onComplete(result);
		Intent intent = new Intent(activity, InstallActivity.class);
		intent.putExtra(InstallActivity.LOCAL_CHECK_STRING_EXTRA, checkJson);
		// String.valueOf turns a null item into the text "null", so the extra is never missing.
		intent.putExtra(InstallActivity.LOCAL_INSTALL_JSON_STRING_EXTRA, String.valueOf(dao.getItem()));
		activity.startActivity(intent);
	}

	@Override
	public void onError(Result result) {
		super.onError(result);
		Utils.showErrToast(activity);
		// The scan is stopped so the main screen does not stay in its scanning state after a
		// failed load.
		activity.stopScan();
	}
}
