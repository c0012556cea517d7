/*
 * Lazily creates one wrapper that configures the shared DownloadManager. The constructor registers
 * DownloadItem as the stored record type, installs SavePathCreatorImpl, sets the database path
 * from Constant and adds a listener that only logs state and progress. init then runs the
 * manager's own init on a new thread and returns at once, so the configuration is always in place
 * before init runs. getDownloadManager can hand out the manager before that init has finished.
 */
package com.jaldara.gsfinstaller.util;

import android.content.Context;

import com.jaldara.libs.base.download.DownloadManager;
import com.jaldara.libs.base.download.TaskStatus;
import com.jaldara.libs.base.download.manager.DownloadWraperListener;
import com.jaldara.libs.base.download.manager.creator.SavePathCreator;
import com.jaldara.libs.core.logger.Logger;

public class DMWrapper {

	/**
	 * volatile so that the double-checked locking in getInstance never publishes a partly built
	 * wrapper to another thread.
	 */
	private volatile static DMWrapper INSTANCE = null;
	DownloadManager instance;
	

	/**
	 * Returns before instance.init finishes; an exception there is only printed, and callers get
	 * no signal of success or failure.
	 */
	public void init(final Context context){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					instance.init(context);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		}).start();
	}
	
	public DownloadManager getDownloadManager() {
		return instance;
	}
	
	private DMWrapper() {
		instance = DownloadManager.getInstance();
		instance.addClass(DownloadItem.class);
		instance.setPathCreator(new SavePathCreatorImpl());
		instance.setDatabasePath(Constant.dbsavepath);
		// Only state changes and progress are logged; errors, data changes and code callbacks are
		// ignored.
		instance.registerListener(DownloadItem.class, new DownloadWraperListener() {

			@Override
			public void onStateChanged(TaskStatus status) {
				Logger.getLogger("download").d("onStateChanged:"+status.getStartTime());
			}

			@Override
			public void onProgress(TaskStatus status) {
				Logger.getLogger("download").d("progress:"+status.getPercent());
			}

			@Override
			public void onError(TaskStatus status) {

			}

			@Override
			public void onDataChanged() {

			}

			@Override
			public void onVCodeCall(String callback, StringBuilder vcode) {

			}

		});
	}
	public static DMWrapper getInstance() {
		if (INSTANCE == null) {
			synchronized (DMWrapper.class) {
				if (INSTANCE == null) {
					INSTANCE = new DMWrapper();
				}
			}
		}
		return INSTANCE;
	}
	
	/**
	 * Resolves where each download is saved: the path comes from the DownloadItem itself, not from
	 * the base path or DOWNLOAD_ROOTPATH.
	 */
	public static class SavePathCreatorImpl implements SavePathCreator{
		public static final String DOWNLOAD_ROOTPATH = "MzwDownloads";

		@Override
		public String getDownalodBasePath() {
			return "/mnt/sdcard/";
		}

		@Override
		public String getSavePath(Object file) {
			// Any object other than a DownloadItem makes this cast throw ClassCastException.
			DownloadItem downloadFile = (DownloadItem) file;
			return  downloadFile.getSavePath();
		}

		/**
		 * Returns everything from the last dot, including the dot: "a/update.zip" gives ".zip". A
		 * path with no dot makes lastIndexOf return -1, and substring(-1) throws.
		 */
		private static String getSuffix(String path) {
			return path.substring(path.lastIndexOf("."));
		}

	}
}
