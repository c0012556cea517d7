/*
 * Runs InstallRestore's queue for one screen and mirrors its progress. start registers a listener,
 * and each status, progress or end report is turned into a title or a percentage. These are kept
 * in two maps under the row's key. The row's key is the hosts row for HOSTS and the install row
 * for every other status. Each update is posted to contentView's thread, where the adapter redraws
 * that row. cancel and end both stop the queue first, then change the rows on the view's thread.
 * The static instance lets the floating hint reach the running Install.
 */
package com.jaldara.gsfinstaller.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.jaldara.gsfinstaller.R;
import com.jaldara.gsfinstaller.data.thread.EventListener;
import com.jaldara.gsfinstaller.data.thread.EventResult;
import com.jaldara.gsfinstaller.data.thread.EventStatus;
import com.jaldara.gsfinstaller.data.thread.SingleThreadExecutor;
import com.jaldara.gsfinstaller.util.InstallCheck;
import com.jaldara.gsfinstaller.util.InstallRestore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The install that GiService.GiBinder runs for a bound screen: it runs InstallRestore's queue and
 * keeps each row's title and progress by key, so a screen that comes back can show them again.
 */
public class Install {

	/** The floating hint window is shown. */
	public static boolean isDisplay;
	/** The install screen is in the background. */
	public static boolean isBackground;
	/** The Install the binder last started; the floating hint hands it its steps. */
	public static Install instance;

	/** The hint steps received: their positions and data. */
	List<Integer> stateList = new ArrayList<Integer>();
	/**
	 * The data strings of the hint steps, added in the same order as their positions in stateList.
	 */
	List<String> contents = new ArrayList<String>();
	/**
	 * Last progress per row key. A screen that comes back can read it again, because it outlives
	 * the adapter's own drawing.
	 */
	Map<String, Integer> itemProgressMap = new HashMap<String, Integer>();
	/**
	 * Last title per row key, kept for the same reason. GiBinder.destroy sets it to null, and
	 * show() treats null as "drop this update".
	 */
	Map<String, String> itemTitleMap = new HashMap<String, String>();

	private Context context;
	private SingleThreadExecutor executor;
	private InstallRestore restore;
	private InstallCheck installCheck;
	private InstallAdapter adapter;
	private View contentView;

	public void init(Context context, SingleThreadExecutor executor, InstallRestore restore,
			InstallCheck installCheck, InstallAdapter adapter) {
		this.context = context;
		this.executor = executor;
		this.restore = restore;
		this.installCheck = installCheck;
		this.adapter = adapter;
	}

	/**
	 * Runs the queue that InstallRestore holds; the rows are updated on contentView's thread.
	 */
	public void start(View contentView) {
		this.contentView = contentView;
		instance = this;
		// The listener is registered before the queue is switched on and run, so the first status
		// of the first event already reaches the rows.
		restore.registerListener(Install.class, listener);
		executor.setExecute(true);
		restore.setExecute(true);
		restore.executeEvents();
	}

	/**
	 * Stops the queue and restores the rows, as InstallActivity's cancel does.
	 */
	public void cancel(View v) {
		// stop() unregisters the listener before the executor is shut down, so reports from steps
		// being interrupted no longer update the maps.
		stop();
		executor.shutDownNow();
		// Emptying the maps means a screen that comes back after cancel shows no leftover titles
		// or progress.
		itemProgressMap.clear();
		itemTitleMap.clear();
		// The adapter is only touched through contentView.post, keeping list changes on the view's
		// thread.
		contentView.post(new Runnable() {
			@Override
			public void run() {
				adapter.restore();
			}
		});
	}

	/**
	 * The queue has ended: the login row shows while no Google account is present.
	 */
	public void end() {
		stop();
		contentView.post(new Runnable() {
			@Override
			public void run() {
				// installCheck.gaccount is read on the view's thread when the post runs, not when
				// end() is called.
				adapter.setItemLoginVisiable(!installCheck.gaccount);
				adapter.notifyDataSetChanged();
			}
		});
	}

	private void stop() {
		// Both execute flags are cleared, as in the start, and the listener is removed. Later
		// reports from the queue then reach no row.
		executor.setExecute(false);
		restore.setExecute(false);
		restore.unregisterListener(Install.class);
	}

	/**
	 * A step of the floating hint: its position and data.
	 */
	public void onNewIntent(Intent intent) {
		// A missing position extra counts as 0, and a missing data extra adds null, so both lists
		// always grow together.
		stateList.add(intent.getIntExtra("position", 0));
		contents.add(intent.getStringExtra("data"));
	}

	/**
	 * For example, a DOWNLOAD report at 40 lands under KEY_INSTALL, while any HOSTS report lands
	 * under KEY_CHANGE_HOST.
	 */
	private static String keyOf(EventResult result) {
		return result.getStatus() == EventStatus.HOSTS ? InstallAdapter.KEY_CHANGE_HOST : InstallAdapter.KEY_INSTALL;
	}

	private void show(final String key) {
		contentView.post(new Runnable() {
			@Override
			public void run() {
				// The maps may have been cleared by GiBinder.destroy between the post and its run.
				// In that case the update is dropped.
				if (itemTitleMap == null) {
					return;
				}
				if (itemTitleMap.containsKey(key)) {
					adapter.updateItemTitle(key, itemTitleMap.get(key));
				}
				if (itemProgressMap.containsKey(key)) {
					// Only the stored percentage is passed; the three trailing values are always 0
					// here.
					adapter.updateItemProgress(key, itemProgressMap.get(key), 0, 0, 0);
				}
			}
		});
	}

	private final EventListener listener = new EventListener() {
		@Override
		public void onChangeStatus(EventResult result) {
			int title;
			switch (result.getStatus()) {
			case DOWNLOAD:
				title = R.string.mzw_state_downd;
				break;
			case UPZIP:
				title = R.string.mzw_state_upzip;
				break;
			case CHMOD:
				title = R.string.mzw_state_chmod;
				break;
			case MV:
				title = R.string.mzw_state_mv;
				break;
			case INSTALL:
				title = R.string.mzw_state_install;
				break;
			case HOSTS:
				title = R.string.mzw_state_host;
				break;
			default:
				// Statuses not listed set no title and leave the row unchanged.
				return;
			}
			// The title string is formatted with an empty argument, so any placeholder in it shows
			// as nothing.
			itemTitleMap.put(keyOf(result), context.getString(title, ""));
			show(keyOf(result));
		}

		@Override
		public void onProgress(EventResult result) {
			itemProgressMap.put(keyOf(result), result.getProgress());
			show(keyOf(result));
		}

		@Override
		public void onEnd(EventResult result) {
			// The end of any step fills its row. For example, the last DOWNLOAD report at 97 is
			// followed by 100.
			itemProgressMap.put(keyOf(result), 100);
			show(keyOf(result));
		}
	};
}
