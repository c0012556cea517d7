/*
 * A bound service whose binder holds all state shared between screens. That state is the scan and
 * install flags, the layout measurements saved by the scan screen, the running local check and one
 * lazily built Install. Clients bind, then call getInstall or installBinderInit before
 * startInstall, cancel or end. destroy drops the Install so the next install starts from empty
 * maps. The check results are the event's own list, so resumeState clears what earlier callers
 * still hold.
 */
package com.jaldara.gsfinstaller.ui;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.view.View;

import com.jaldara.gsfinstaller.data.thread.LocalCheckEvent;
import com.jaldara.gsfinstaller.data.thread.SingleThreadExecutor;
import com.jaldara.gsfinstaller.util.InstallCheck;
import com.jaldara.gsfinstaller.util.InstallRestore;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the scan and the install running while their screens come and go; clients bind to it and
 * get the GiBinder.
 */
public class GiService extends Service {

	/**
	 * One binder per service instance, so every client bound to this service shares the same
	 * flags, measurements and Install.
	 */
	private final GiBinder binder = new GiBinder(this);

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	/**
	 * Binder returned to clients bound to GiService. It holds the scan and install flags, the layout
	 * measurements and the single Install instance.
	 */
	static class GiBinder extends Binder {

		final GiService service;

		private Install install;

		GiBinder(GiService service) {
			this.service = service;
		}

		private int roundLayoutWidth;
		private int bg_imgH;
		private int listViewY;
		// 扫描检查设备阶段
		public boolean isScanning;
		// 是否准备跳转到安装界面
		public boolean toInstallActivity;
		// 安装界面是否是安装阶段
		public boolean isInstalling;

		/**
		 * cancel, end and startInstall use install without a null check. Call getInstall() or
		 * installBinderInit() first, and not after destroy().
		 */
		public void cancel(View v) {
			isInstalling = false;
			toInstallActivity = false;
			// The flags are cleared before the install is stopped, so a screen reading them during
			// the stop already sees it as not installing.
			install.cancel(v);
		}

		/**
		 * Clears the install maps and drops the instance. The next getInstall() builds a fresh
		 * Install.
		 */
		public void destroy() {
			// Nulling the maps before dropping the instance makes any show() runnable still queued
			// by the old Install return early, because it checks itemTitleMap for null.
			install.stateList = null;
			install.contents = null;
			install.itemProgressMap = null;
			install.itemTitleMap = null;
			install = null;

			isInstalling = false;
			toInstallActivity = false;
		}

		public void end() {
			isInstalling = false;
			install.end();
		}

		/**
		 * Saving the measurements also marks the scanning phase as started.
		 */
		public void saveParameter(int listViewY, int roundLayoutWidth, int bgImgH) {
			// The scan screen calls this once it has measured its views. A screen created later
			// can tell from isScanning that these values are ready.
			this.isScanning = true;
			this.listViewY = listViewY;
			this.roundLayoutWidth = roundLayoutWidth;
			this.bg_imgH = bgImgH;
		}

		public int getListViewY() {
			return listViewY;
		}

		public int getRoundLayoutWidth() {
			return roundLayoutWidth;
		}

		public int getBg_imgH() {
			return bg_imgH;
		}

		private LocalCheckEvent localCheckEvent;

		public void executeCheck(Context context, SingleThreadExecutor executor) {
			// Each call replaces the previous event, so getCurrentCheckProcess then reports only
			// the newest run.
			localCheckEvent = new LocalCheckEvent(context);
			executor.execute(localCheckEvent);
		}

		/**
		 * Null until executeCheck has run. Returns the event's own results list, not a copy.
		 */
		public List<Object> getCurrentCheckProcess() {
			return localCheckEvent != null ? localCheckEvent.results : null;
		}

		public Install getInstall() {

			// Built lazily and kept, so every caller gets the same Install until destroy.
			if (install == null) {
				install = new Install();
			}

			return install;
		}

		/**
		 * Same lazy creation as getInstall, for callers that do not need the instance back.
		 */
		public void installBinderInit() {
			if (null == install) {
				install = new Install();
			}
		}

		/**
		 * Empties the results in place, so a list obtained earlier from getCurrentCheckProcess is
		 * cleared too. Does nothing before executeCheck.
		 */
		public void resumeState() {
			if (null != localCheckEvent) {
				if (null != localCheckEvent.results)
					localCheckEvent.results.clear();
				else
					localCheckEvent.results = new ArrayList<Object>();
			}
		}

		/**
		 * init must precede start. isInstalling becomes true only after start returns.
		 */
		public void startInstall(Context context, SingleThreadExecutor executor, InstallRestore restore,
				InstallCheck installCheck, InstallAdapter adapter, View contentView) {
			// init must store the executor, restore and adapter first, because start uses them at
			// once to register the listener and run the queue.
			install.init(context, executor, restore, installCheck, adapter);
			install.start(contentView);
			isInstalling = true;
		}
	}
}
