/*
 * Runs the repair and install screen for the packages that InstallCheck and UpdateCheck report on.
 * onCreate loads the scan result from the intent, builds the list with its header, and picks one
 * STATE screen. The start handler then chooses one of three paths: a hosts-only repair, opening
 * the vending app for sign-in, or a multi-step install whose events run on SingleThreadExecutor.
 * Listener callbacks are moved to the UI thread with runOnUiThread, where they count finished
 * steps and update list rows by key. The static SingleThreadExecutor.execute flag is shared state:
 * start sets it, cancel and end clear it, and it blocks the back key while set.
 */
package com.jaldara.gsfinstaller.ui;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.jaldara.gsfinstaller.R;
import com.jaldara.gsfinstaller.util.libsuperuser.Shell;
import com.jaldara.gsfinstaller.data.network.AnalysisDao;
import com.jaldara.gsfinstaller.data.network.HostDao;
import com.jaldara.gsfinstaller.data.network.InstallDao;
import com.jaldara.gsfinstaller.data.thread.EventListener;
import com.jaldara.gsfinstaller.data.thread.EventResult;
import com.jaldara.gsfinstaller.data.thread.EventStatus;
import com.jaldara.gsfinstaller.data.thread.HostEvent;
import com.jaldara.gsfinstaller.data.thread.SingleThreadExecutor;
import com.github.kevinsawicki.wishlist.LightDialog;
import com.github.kevinsawicki.wishlist.Toaster;
import com.jaldara.gsfinstaller.model.Host;
import com.jaldara.gsfinstaller.util.DexLoder;
import com.jaldara.gsfinstaller.util.InstallCheck;
import com.jaldara.gsfinstaller.util.InstallCheck.GOOGLE;
import com.jaldara.gsfinstaller.util.UpdateCheck;
import com.jaldara.gsfinstaller.util.UpdateCheck.UPDATE;
import com.jaldara.gsfinstaller.util.InstallRestore;
import com.jaldara.gsfinstaller.util.InstallRestore.ConvertCallback;
import com.jaldara.gsfinstaller.util.PrefUtils;
import com.jaldara.gsfinstaller.util.Utils;
import com.jaldara.libs.base.datainterface.BaseLoadListener;
import com.jaldara.libs.base.datainterface.IDao.ResultType;
import com.jaldara.libs.base.datainterface.impl.support.Result;
import com.jaldara.libs.core.logger.Logger;
import com.umeng.analytics.MobclickAgent;

import butterknife.ButterKnife;
import butterknife.InjectView;

/**
 * The handlers start, cancel, reboot and oneStepLoginGoogleAccount are bound by name through
 * aQuery clicked calls, so they must stay public, keep their names and take a View.
 */
@SuppressWarnings("rawtypes")
public class InstallActivity extends BaseActivity {

	@InjectView(android.R.id.list)
	ZoomScrollPinnedListView listView;
	/**
	 * Created in onCreate; listener callbacks update its items through string keys such as
	 * install, change_hosts and section1.
	 */
	private InstallAdapter adapter;
	public static final String LOCAL_CHECK_STRING_EXTRA = "data";
	public static final String LOCAL_INSTALL_JSON_STRING_EXTRA = "install_json";
	/**
	 * A non-empty value selects the MATCH screen, unless InstallCheck reports GOOGLE.ALL.
	 */
	public static final String LOCAL_INSTALL_FLAG_STRING_EXTRA = "install_flag";
	public static final String LOCAL_UPDATE_EXTRA = "updateStr1";
	/**
	 * Holds the event list JSON for the multi-step install. When it is empty, start fetches it
	 * from the server first, and end clears it so the next run fetches it again.
	 */
	private String installJsonStringExtra;

	/**
	 * Counts install events seen in onChangeStatus (DOWNLOAD, CHMOD, MV, INSTALL). It is the
	 * numerator of install progress and, together with currentChangeHostsStep, detects when every
	 * step has run; cancel resets it to zero.
	 */
	private int currentInstallStep;
	/**
	 * Counts HOSTS status changes; onEnd adds it to currentInstallStep and compares the sum with
	 * the step totals from InstallRestore.
	 */
	private int currentChangeHostsStep;
	/**
	 * Reset at each start. It goes up when an install step fails with code 1001 or when the
	 * hosts-only repair fails, and onEnd reads it to choose the ONE or MULTI result.
	 */
	private int errorStepCount;

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_install);
		ButterKnife.inject(this);

		// The static inited flag makes DexLoder initialise only once per process.
		if (!DexLoder.inited) {
			DexLoder.getInstance().init(this);
		}
		String checkJson = getStringExtra(LOCAL_CHECK_STRING_EXTRA);
		// InstallCheck must be filled from the intent before the state choice below reads its
		// google value and repairCount.
		InstallCheck.getInstance().setJsonThenConvert2Result(checkJson);
		installJsonStringExtra = getStringExtra(LOCAL_INSTALL_JSON_STRING_EXTRA);
		String match = getStringExtra(LOCAL_INSTALL_FLAG_STRING_EXTRA);

		// The header is inflated with listView as parent, for its layout params, but is not
		// attached. Its id is reassigned so later aQuery lookups of mzw_install_head_layout find
		// it.
		View inflate = getLayoutInflater().inflate(R.layout.install_head,
				listView, false);
		inflate.setId(R.id.mzw_install_head_layout);
		// The header has to be added before setAdapter, as this list view's method name requires.
		listView.addHeadViewBeforeSetAdapter(inflate, new TextView(this));
		adapter = new InstallAdapter(this, R.layout.list_item, match);
		listView.setAdapter(adapter);

		// 设置初始状态
		if (match != null && !TextUtils.isEmpty(match)
				&& InstallCheck.getInstance().google != GOOGLE.ALL) {
			updateState(STATE.MATCH);
		} else {
			// With nothing to repair, a pending update shows UPDATE and otherwise NONE. One repair
			// item shows ONE, and more than one shows MULTI.
			if (InstallCheck.getInstance().repairCount() == 0) {
				if (UpdateCheck.getInstance().update != UPDATE.NONE) {
					updateState(STATE.UPDATE);
				} else {
					updateState(STATE.NONE);
				}
			} else if (InstallCheck.getInstance().repairCount() == 1) {
				updateState(STATE.ONE);
			} else if (InstallCheck.getInstance().repairCount() > 1) {
				updateState(STATE.MULTI);
			}
		}

	}

	@Override
	protected void onRestart() {
		// 结束悬浮窗
		if (Install.isDisplay) {
			Intent service = new Intent(this, FloatingService.class);
			stopService(service);
			Install.isDisplay = false;
		}

		super.onRestart();
	}

	// Actionbar
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.main_menu, menu);
		return true;
	}

	// END

	public void start(View v) {
		// Zeroed on each run so onEnd judges only the failures of this run.
		this.errorStepCount = 0;

		// 无需修复
		if (InstallCheck.getInstance().google == GOOGLE.ALL
				&& InstallCheck.getInstance().gconnect
				&& InstallCheck.getInstance().gaccount
				&& UpdateCheck.getInstance().update == UPDATE.NONE)
			return;

		// 更新
		if (UpdateCheck.getInstance().update != UPDATE.NONE) {
			// Button 取消
			aQuery.id(R.id.button).text(R.string.mzw_btn_unUpdate)
					.clicked(this, "cancel");
			// Only the rows being updated are retitled: both rows for ALL, the vending row for
			// PLAY and the gsf row for SERVICE.
			if (UpdateCheck.getInstance().update == UPDATE.ALL) {
				adapter.updateItemTitle("code_vending",
						getString(R.string.mzw_btn_updateing));
				adapter.updateItemTitle("code_gsf",
						getString(R.string.mzw_btn_updateing));
			} else if (UpdateCheck.getInstance().update == UPDATE.PLAY) {
				adapter.updateItemTitle("code_vending",
						getString(R.string.mzw_btn_updateing));
			} else if (UpdateCheck.getInstance().update == UPDATE.SERVICE) {
				adapter.updateItemTitle("code_gsf",
						getString(R.string.mzw_btn_updateing));
			}
		} else {
			// Button 取消
			aQuery.id(R.id.button).text(R.string.mzw_btn_stop)
					.clicked(this, "cancel");
		}
		// ActionBar
		getSupportActionBar().setTitle(R.string.mzw_installing);

		// Set before any work is queued so onBackPressed refuses to leave and onProgress reports
		// download progress.
		SingleThreadExecutor.execute = true;

		// Path choice: if the packages are present but unreachable, only the hosts repair runs. If
		// the single missing item is the account, sign-in opens. Anything else runs the multi-step
		// install.
		if (InstallCheck.getInstance().google == GOOGLE.ALL
				&& !InstallCheck.getInstance().gconnect) {
			oneStepRepairGoogleConnect();
		} else if (InstallCheck.getInstance().repairCount() == 1
				&& !InstallCheck.getInstance().gaccount) {
			oneStepLoginGoogleAccount(null);
		} else {

			// When the intent carried no event JSON, it is fetched first and MultiStepInstall runs
			// from the load callback. A failed fetch shows an error toast and cancels.
			if (TextUtils.isEmpty(installJsonStringExtra)) {
				final InstallDao dao = new InstallDao<String>(this,
						"https://api.example/index/g_install", String.class);
				dao.initParams();
				dao.registerListener(new BaseLoadListener() {

					@Override
					public void onComplete(ResultType result) {
						super.onComplete(result);
						installJsonStringExtra = dao.getItem()
								.toString();
						MultiStepInstall();
					}

					@Override
					public void onError(Result result) {
						super.onError(result);
						Utils.showErrToast(InstallActivity.this);
						cancel(null);
					}
				});
				dao.asyncDoAPI();
			} else
				MultiStepInstall();
		}
	}

	/**
	 * Also the error path for every step. It clears the run flag, restores the start or update
	 * button, stops the executor and InstallRestore, and resets the adapter rows and the install
	 * counter.
	 */
	public void cancel(View v) {
		SingleThreadExecutor.execute = false;
		if (UpdateCheck.getInstance().update != UPDATE.NONE) {
			updateButtonState(BUTTON_STATE.UPDATE_START);
		} else {
			updateButtonState(BUTTON_STATE.START);
		}
		getSupportActionBar().setTitle(R.string.mzw_scan_end);
		// Queued events are stopped on the executor, and InstallRestore is told to stop executing
		// as well.
		SingleThreadExecutor.getInstance().shutDownNow();
		InstallRestore.getInstance().setExecute(false);

		if (adapter != null) {
			adapter.restore();
			currentInstallStep = 0;
		}
	}

	/**
	 * Shows the finished screen. Update rows get their uninstall titles back, the header turns
	 * green, login entries become visible and the run flag is cleared.
	 */
	private void end() {
		if (UpdateCheck.getInstance().update != UPDATE.NONE) {
			updateButtonState(BUTTON_STATE.UPDATE_END);
			adapter.updateItemTitle("code_vending",
					getString(R.string.mzw_uninstall_gplay));
			adapter.updateItemTitle("code_gsf",
					getString(R.string.mzw_uninstall_gservice));
		} else {
			updateButtonState(BUTTON_STATE.END);
		}
		getSupportActionBar().setTitle(R.string.mzw_install_end);
		getSupportActionBar().setBackgroundDrawable(
				getResources().getDrawable(R.drawable.actionbar_green));

		adapter.setItemLoginVisiable(true);
		adapter.notifyDataSetChanged();

		aQuery.id(R.id.mzw_install_head_phone).gone();
		aQuery.id(R.id.mzw_install_head_title).visible()
				.text(R.string.mzw_state1);
		aQuery.id(R.id.mzw_install_head_icon).visible()
				.image(R.drawable.mzw_sstate1);
		aQuery.id(R.id.mzw_install_head_layout).backgroundColor(
				getResources().getColor(R.color.green));
		SingleThreadExecutor.execute = false;

		// Cleared so a later start fetches a fresh event list.
		installJsonStringExtra = "";
	}

	/**
	 * Bound to the REBOOT button and to the dialog's positive button. The su call blocks, so it
	 * runs on its own thread.
	 */
	public void reboot(View v) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// 重启
				Shell.SU.run("reboot");
			}
		}).start();
	}

	/**
	 * 安装事件监听
	 */

	public EventListener installListener = new EventListener() {

		// Registered with InstallRestore in MultiStepInstall. Each callback logs the status and
		// then switches to the UI thread, because the adapter and views are only touched there.
		@Override
		public void onError(final EventResult result) {

			Logger.getLogger("##listener").d(
					result.getStatus() + " : onError()");

			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// Code 1001 marks only the hosts row as failed and lets the run continue; any
					// other code cancels the whole run.
					if (result != null && result.getCode() == 1001) {
						adapter.updateItemTitle("change_hosts",
								getString(R.string.mzw_error_host_exists));
						errorStepCount++;
					}else{
						cancel(null);

						// 网络不可用
						if (!Utils.isNetworkAvailable(InstallActivity.this)) {
							Toaster.showShort(InstallActivity.this,
									R.string.mzw_error_nonetwork);
						}

						// 没有root权限
						if (result != null
								&& result.getCode() == 1000) {
							
							MobclickAgent.onEvent(InstallActivity.this, "30001");
							
							String playPath = "/mnt/sdcard/jaldara/com.jaldara.gsfinstaller/Play.apk";
							// On code 1000 with GOOGLE.NOPLAY, the package installer is opened on
							// the Play.apk in external storage and the screen is marked finished.
							// Otherwise a toast is shown instead.
							if (InstallCheck.getInstance().google == GOOGLE.NOPLAY) {
								Intent intents = new Intent();
								intents.setAction("android.intent.action.VIEW");
								intents.setDataAndType(
										Uri.parse("file://" + playPath),
										"application/vnd.android.package-archive");
								intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(intents);
								
								MobclickAgent.onEvent(InstallActivity.this, "20001");
								end();
							} else {
								Toast.makeText(InstallActivity.this,
										"没有Root权限！请获取Root权限之后再试！",
										Toast.LENGTH_SHORT).show();
							}

						}
					}

				}
			});

		}

		@Override
		public void onProgress(final EventResult result) {
			Logger.getLogger("##listener").d(
					result.getStatus() + " : onProgress()");
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					EventStatus status = result.getStatus();
					// Worked example: with installStepCount 4, the first DOWNLOAD change sets
					// currentInstallStep to 1, so 50 percent downloaded gives 1*50/4 = 12 with
					// integer division.
					if (status == EventStatus.DOWNLOAD) {
						// Progress that arrives after cancel has cleared the flag is ignored.
						if (SingleThreadExecutor.execute)
							adapter.updateItemProgress(
									"install",
									currentInstallStep
											* result.getProgress()
											/ InstallRestore.getInstance().installStepCount, 0, 0, 0);
					}
				}
			});

		}

		@Override
		public void onEnd(final EventResult result) {
			Logger.getLogger("##listener")
					.d(result.getStatus() + " : onEnd()");
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					EventStatus status = result.getStatus();
					if (status == EventStatus.DOWNLOAD
							|| status == EventStatus.CHMOD
							|| status == EventStatus.MV
							|| status == EventStatus.INSTALL) {
						// Example: when the second install step ends and installStepCount is 4,
						// the bar shows 2*100/4 = 50.
						adapter.updateItemProgress(
								"install",
								currentInstallStep * 100
										/ InstallRestore.getInstance().installStepCount, 0, 0, 0);
					} else if (status == EventStatus.HOSTS) {
						adapter.updateItemProgress("change_hosts", 100, 0, 0, 0);
					}

					// Finish test: every install and hosts step has reported a status change. For
					// example, 4 install steps plus 1 hosts step finish when the two counters sum
					// to 5. UPZIP is never counted.
					if (currentChangeHostsStep + currentInstallStep == InstallRestore
							.getInstance().installStepCount
							+ InstallRestore.getInstance().changeHostStepCount) {
						end();
						MobclickAgent.onEvent(InstallActivity.this, "20001");
						// Result screen. Without an account, the button offers sign-in and the
						// section shows errorStepCount + 1 items. With an account, a failed step
						// leaves one item and the START button; otherwise it shows zero items and
						// END.
						if (!InstallCheck.getInstance().gaccount) {
							if (errorStepCount > 0) {
								updateState(STATE.MULTI);
								updateButtonState(BUTTON_STATE.LOGIN);
								adapter.updateItemTitle("section1",
										getString(R.string.mzw_scan_result_apks,
												(errorStepCount + 1)));
							} else {
								updateState(STATE.ONE);
								updateButtonState(BUTTON_STATE.LOGIN);
								adapter.updateItemTitle("section1",
										getString(R.string.mzw_scan_result_apks,
												1));
							}
						} else {
							if (errorStepCount > 0) {
								updateState(STATE.ONE);
								updateButtonState(BUTTON_STATE.START);
								adapter.updateItemTitle("section1",
										getString(R.string.mzw_scan_result_apks,
												1));
							} else {
								updateState(STATE.NONE);
								updateButtonState(BUTTON_STATE.END);
								adapter.updateItemTitle("section1",
										getString(R.string.mzw_scan_result_apks,
												0));
							}
						}
					}

					// 重启提示
					if (result.getStatus() == EventStatus.REBOOT) {
						showRebootDialog();
						updateButtonState(BUTTON_STATE.REBOOT);
					}

				}
			});

		}

		@Override
		public void onChangeStatus(final EventResult result) {
			Logger.getLogger("##listener").d(
					result.getStatus() + " : onChangeStatus()");

			runOnUiThread(new Runnable() {

				@SuppressWarnings("deprecation")
				@Override
				public void run() {
					// Each status change retitles its row and, except for UPZIP, advances a step
					// counter that onProgress and onEnd rely on.
					EventStatus status = result.getStatus();
					if (status == EventStatus.DOWNLOAD) {
						long zipsize = InstallRestore.getInstance().zipsize;
						// A zipsize of 0 or less is treated as unknown, so the title leaves out
						// the size.
						if (zipsize > 0) {
							String msg = Formatter.formatShortFileSize(
									InstallActivity.this, zipsize);
							adapter.updateItemTitle("install",
									getString(R.string.mzw_state_downd, msg));
						} else {
							adapter.updateItemTitle("install",
									getString(R.string.mzw_state_downd));
						}
						currentInstallStep++;
					} else if (status == EventStatus.UPZIP) {
						adapter.updateItemTitle("install",
								getString(R.string.mzw_state_upzip));
					} else if (status == EventStatus.CHMOD) {
						adapter.updateItemTitle("install",
								getString(R.string.mzw_state_chmod));
						currentInstallStep++;
					} else if (status == EventStatus.MV) {
						adapter.updateItemTitle("install",
								getString(R.string.mzw_state_mv));
						currentInstallStep++;
					} else if (status == EventStatus.INSTALL) {
						adapter.updateItemTitle("install",
								getString(R.string.mzw_state_install));
						currentInstallStep++;
					} else if (status == EventStatus.HOSTS) {

						adapter.updateItemTitle("change_hosts",
								getString(R.string.mzw_state_host));
						currentChangeHostsStep++;
					}

				}

			});

		}
	};

	/**
	 * Used only by the hosts-only repair that getHostJsonFromServer queues.
	 */
	private EventListener changeHostListener = new EventListener() {

		@Override
		public void onStart(final EventResult result) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (adapter != null) {
						adapter.updateItemTitle("change_hosts",
								getString(R.string.mzw_state_host));
					}
				}
			});
		}

		@Override
		public void onEnd(final EventResult result) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// Hosts-only success: shows the finished screen, fills the hosts bar and
					// reports zero items left.
					MobclickAgent.onEvent(InstallActivity.this, "20002");
					end();
					if (adapter != null) {
						adapter.updateItemProgress("change_hosts", 100, 0, 0, 0);
						adapter.updateItemTitle("section1", getString(
								R.string.mzw_scan_result_apks, 0));
					}

				}
			});

		}

		@Override
		public void onError(final EventResult result) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// Cancels first and then counts the failure. Codes 1000 and 1001 both mark the
					// hosts row with the exists error.
					cancel(null);
					errorStepCount++;

					// 网络不可用
					if (!Utils.isNetworkAvailable(InstallActivity.this)) {
						Toaster.showShort(InstallActivity.this,
								R.string.mzw_error_nonetwork);
					}

					// 没有root权限
					if (result != null
							&& result.getCode() == 1000) {
						
						MobclickAgent.onEvent(InstallActivity.this, "30001");
						
						// The same Play.apk fallback as in the install listener, but with no toast
						// when Play is present.
						String playPath = "/mnt/sdcard/jaldara/com.jaldara.gsfinstaller/Play.apk";
						if (InstallCheck.getInstance().google == GOOGLE.NOPLAY) {
							Intent intents = new Intent();
							intents.setAction("android.intent.action.VIEW");
							intents.setDataAndType(
									Uri.parse("file://" + playPath),
									"application/vnd.android.package-archive");
							intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(intents);
							
							end();
						}
					}

					if (result != null
							&& (result.getCode() == 1001
									|| result.getCode() == 1000)) {
						adapter.updateItemTitle("change_hosts",
								getString(R.string.mzw_error_host_exists));
					}

				}
			});

		}
	};

	/**
	 * change Host
	 */

	private void oneStepRepairGoogleConnect() {

		// Once the hosts list loads, the work continues in getHostJsonFromServer; a failed load
		// shows an error toast and cancels.
		MobclickAgent.onEvent(this, "10002");
		
		// Step 1 从服务器获取hosts json数据
		final HostDao<String> dao = new HostDao<String>("https://api.example/index/get_hosts",
				String.class);
		dao.initParams();
		dao.registerListener(new BaseLoadListener() {

			@Override
			public void onComplete(ResultType result) {
				super.onComplete(result);
				getHostJsonFromServer(dao);
			}

			@Override
			public void onError(Result result) {
				super.onError(result);
				Utils.showErrToast(InstallActivity.this);
				cancel(null);
			}
		});
		dao.asyncDoAPI();
	}

	/**
	 * Expects a JSON object whose data field is an array; each element becomes one string in
	 * Host.hosts. A missing or empty array cancels without a message, and any parse or cast
	 * failure cancels with a parse error toast.
	 */
	private void getHostJsonFromServer(HostDao<String> dao) {
		try {
			String json = dao.getItem();
			Logger.getLogger("post").d("return host json:" + json);

			JSONArray jsonArray = (JSONArray) JSON.parseObject(json).get("data");
			if (jsonArray != null && jsonArray.size() != 0) {
				String[] hosts = new String[jsonArray.size()];
				for (int i = 0; i < jsonArray.size(); i++) {
					hosts[i] = String.valueOf(jsonArray.get(i));
				}
				Host dto = new Host();
				dto.setHosts(hosts);

				HostEvent event = new HostEvent(this, dto);
				event.register(changeHostListener);
				// Set again so the back key stays blocked while the HostEvent runs on the shared
				// single-thread executor.
				SingleThreadExecutor.execute = true;

				SingleThreadExecutor.getInstance().execute(event);
			} else {
				this.cancel(null);
			}
		} catch (Throwable e) {
			this.cancel(null);
			Toaster.showShort(this, R.string.mzw_error_parser);
		}

	}

	/**
	 * Bound by name to the LOGIN button, so it keeps the View parameter; start calls it with null.
	 */
	public void oneStepLoginGoogleAccount(View v) {
		MobclickAgent.onEvent(this, "10004");

		// If the vending activity cannot be started, the failure is swallowed, and the floating
		// sign-in hint is still started.
		try {
			Intent intent = new Intent();
			intent.setClassName("com.android.vending",
					"com.android.vending.AssetBrowserActivity");
			startActivity(intent);
		} catch (Throwable e) {

		}
        
		
		Utils.startFloatingService(this,getString(R.string.mzw_gaccount_login));

		// Tells onRestart to stop the floating service when the user comes back.
		Install.isDisplay = true;
	}

	/**
	 * multi-steps
	 */

	private void MultiStepInstall() {
		// The listener is registered before the JSON is converted and run, so events are delivered
		// to it. The convert callback sizes the install and hosts rows only when their counts are
		// positive.
		MobclickAgent.onEvent(this, "10002");
		
		InstallRestore.getInstance().registerListener(InstallActivity.class,
				installListener);
		InstallRestore.getInstance().convertJson2Events(this,
				installJsonStringExtra, new ConvertCallback() {

					@Override
					public void complete() {
						if (InstallRestore.getInstance().installStepCount > 0
								&& adapter != null) {
							adapter.setItemStepsCount(
									"install",
									InstallRestore.getInstance().installStepCount);
						}

						if (InstallRestore.getInstance().changeHostStepCount > 0
								&& adapter != null) {
							adapter.setItemStepsCount(
									"change_hosts",
									InstallRestore.getInstance().changeHostStepCount);
						}

					}
				});

		// setExecute(true) is needed before executeEvents because cancel leaves it false.
		InstallRestore.getInstance().setExecute(true);
		InstallRestore.getInstance().executeEvents();
	}

	private void showRebootDialog() {
		// Stores a reboot flag in preferences before prompting.
		PrefUtils.setParam(this, "reboot", true);

		final LightDialog lightDialog = LightDialog.create(this,
				R.string.mzw_reboot_title, R.string.mzw_reboot_tips);
		// Only the two buttons close the dialog.
		lightDialog.setCanceledOnTouchOutside(false);

		lightDialog.setPositiveButton(new OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				reboot(null);
				lightDialog.dismiss();
			}
		});

		lightDialog.setNegativeButton(new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				lightDialog.dismiss();
			}
		});

		// The dialog is not shown for a finishing activity; the statistics call below runs either
		// way.
		if (!isFinishing())
			lightDialog.show();

		// 安装成功
		AnalysisDao ldao = new AnalysisDao(
				"https://api.example/index/g_statistics", String.class);
		ldao.initParams(true, false, false);
		ldao.asyncDoAPI();

	}

	/**
	 * UI
	 */

	private void updateButtonState(BUTTON_STATE state) {
		// END and UPDATE_END grey the button and make it unclickable. UPDATE_START sets no colour,
		// so it keeps whatever colour was applied last.
		if (state == BUTTON_STATE.LOGIN) {
			aQuery.id(R.id.button).visible()
					.backgroundColor(getResources().getColor(R.color.green))
					.text(R.string.mzw_btn_login)
					.clicked(this, "oneStepLoginGoogleAccount");
		} else if (state == BUTTON_STATE.END) {
			aQuery.id(R.id.button).visible()
					.backgroundColor(getResources().getColor(R.color.gray))
					.text(R.string.mzw_install_end).clickable(false);
		} else if (state == BUTTON_STATE.START) {
			aQuery.id(R.id.button).visible().text(R.string.mzw_btn_repair)
					.backgroundColor(getResources().getColor(R.color.orange))
					.clicked(this, "start");
		} else if (state == BUTTON_STATE.UPDATE_START) {

			aQuery.id(R.id.button).visible().text(R.string.mzw_btn_update)
					.clicked(this, "start");
		} else if (state == BUTTON_STATE.UPDATE_END) {
			aQuery.id(R.id.button).visible()
					.backgroundColor(getResources().getColor(R.color.gray))
					.text(R.string.mzw_btn_updated).clickable(false);
		} else if (state == BUTTON_STATE.GONE) {
			aQuery.id(R.id.button).gone();
		} else if (state == BUTTON_STATE.REBOOT) {
			aQuery.id(R.id.button).visible()
					.backgroundColor(getResources().getColor(R.color.orange))
					.text(R.string.mzw_btn_reboot)
					.clicked(this, "reboot");
		}
	}

	/**
	 * Button modes that updateButtonState applies.
	 */
	enum BUTTON_STATE {
		START, UPDATE_START, LOGIN, END, UPDATE_END, REBOOT, GONE
	}

	/**
	 * Header screens: NONE has nothing to fix, ONE and MULTI have one or more repair items, MATCH
	 * comes from a non-empty install flag, and UPDATE means an update is pending.
	 */
	enum STATE {
		NONE, ONE, MULTI, MATCH, UPDATE
	}

	/**
	 * Sets the button, header text, icon, colours and action bar together for one STATE. NONE
	 * hides the whole button layout, so UPDATE shows it again; UPDATE also needs the adapter to
	 * exist.
	 */
	private void updateState(STATE state) {
		if (state == STATE.MATCH) {
			updateButtonState(BUTTON_STATE.START);

			aQuery.id(R.id.mzw_install_head_layout).backgroundColor(
					getResources().getColor(R.color.blue));
			aQuery.id(R.id.mzw_install_head_title).gone();
			aQuery.id(R.id.mzw_install_head_icon).gone();
			aQuery.id(R.id.mzw_install_head_phone).visible();

			getSupportActionBar().setTitle(R.string.mzw_match);
		} else if (state == STATE.NONE) {
			updateButtonState(BUTTON_STATE.GONE);

			aQuery.id(R.id.buttonLayout).gone();
			aQuery.id(R.id.mzw_install_head_phone).gone();
			aQuery.id(R.id.mzw_install_head_title).visible()
					.text(R.string.mzw_state1);
			aQuery.id(R.id.mzw_install_head_icon).visible()
					.image(R.drawable.mzw_sstate1);
			aQuery.id(R.id.mzw_install_head_layout).backgroundColor(
					getResources().getColor(R.color.green));
			setActionBarBack(false, true, R.drawable.actionbar_green);
		} else if (state == STATE.ONE) {
			updateButtonState(BUTTON_STATE.START);

			aQuery.id(R.id.mzw_install_head_phone).gone();
			aQuery.id(R.id.mzw_install_head_title).visible()
					.text(R.string.mzw_state2);
			aQuery.id(R.id.mzw_install_head_icon).visible()
					.image(R.drawable.mzw_sstate2);
			aQuery.id(R.id.mzw_install_head_layout).backgroundColor(
					getResources().getColor(R.color.orange));
			setActionBarBack(false, true, R.drawable.actionbar_orange);
		} else if (state == STATE.MULTI) {
			updateButtonState(BUTTON_STATE.START);

			aQuery.id(R.id.mzw_install_head_phone).gone();
			aQuery.id(R.id.mzw_install_head_title).visible()
					.text(R.string.mzw_state3);
			aQuery.id(R.id.mzw_install_head_icon).visible()
					.image(R.drawable.mzw_sstate3);
			aQuery.id(R.id.mzw_install_head_layout).backgroundColor(
					getResources().getColor(R.color.red));
			setActionBarBack(false, true, R.drawable.actionbar_red);
		} else if (state == STATE.UPDATE) {
			aQuery.id(R.id.buttonLayout).visible();
			updateButtonState(BUTTON_STATE.UPDATE_START);

			aQuery.id(R.id.mzw_install_head_phone).gone();
			aQuery.id(R.id.mzw_install_head_title).visible()
					.text(R.string.mzw_state4);
			aQuery.id(R.id.mzw_install_head_icon).visible()
					.image(R.drawable.mzw_sstate2);
			aQuery.id(R.id.mzw_install_head_layout).backgroundColor(
					getResources().getColor(R.color.orange));
			setActionBarBack(false, true, R.drawable.actionbar_orange);
			adapter.updateItemSection("section1", R.drawable.mzw_icon_warn,
					R.color.orange);
		}
	}

	@Override
	public void onBackPressed() {
		// Back is refused while a run is active.
		if (SingleThreadExecutor.execute) {
			Toaster.showShort(this, R.string.mzw_back_installing);
		} else {
			super.onBackPressed();
		}
	}

}
