/*
 * Load listener for UpdateDao. On success it stores the answer in UpdateCheck, then opens
 * InstallActivity with no extras. On error it shows the error toast and stops the scan.
 */
package com.jaldara.gsfinstaller.ui;

import android.content.Intent;

import com.jaldara.gsfinstaller.data.network.UpdateDao;
import com.jaldara.gsfinstaller.util.UpdateCheck;
import com.jaldara.gsfinstaller.util.Utils;
import com.jaldara.libs.base.datainterface.BaseLoadListener;
import com.jaldara.libs.base.datainterface.IDao.ResultType;
import com.jaldara.libs.base.datainterface.impl.support.Result;

/**
 * Nothing to repair: keeps the g_update answer in UpdateCheck and opens InstallActivity.
 */
public class UpdateDaoListener extends BaseLoadListener {
	private final MainActivity activity;
	private final UpdateDao dao;

	public UpdateDaoListener(MainActivity activity, UpdateDao dao) {
		this.activity = activity;
		this.dao = dao;
	}

	@Override
	public void onComplete(ResultType result) {
		super.onComplete(result);
		// setUpdateJson skips an empty answer or one equal to the last. A repeated scan with the
		// same answer keeps the earlier update state without parsing again.
		UpdateCheck.getInstance().setUpdateJson(String.valueOf(dao.getItem()));
		// No extras are added, unlike InstallDaoListener's intent.
		activity.startActivity(new Intent(activity, InstallActivity.class));
	}

	@Override
	public void onError(Result result) {
		super.onError(result);
		Utils.showErrToast(activity);
		activity.stopScan();
	}
}
