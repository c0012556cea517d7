/*
 * Builds and drives the row list of a pinned-section repair screen. After Dagger fills
 * installCheck, updateCheck and executor, init picks one of three layouts from installCheck's
 * repair count, installFlag and installCheck.google, and hands datas to setItems. Callers then
 * address rows by key through updateItemTitle, updateItemProgress, updateItemSection and
 * setItemStepsCount, which change the shared Item objects in datas, and restore clears and
 * rebuilds the whole list. update binds each Item to the eight child views listed by
 * getChildViewIds, choosing visibility, progress text and a button action from the Item's State
 * and key.
 */
package com.jaldara.gsfinstaller.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaldara.gsfinstaller.App;
import com.jaldara.gsfinstaller.R;
import com.jaldara.gsfinstaller.data.thread.SingleThreadExecutor;
import com.jaldara.gsfinstaller.util.GameLoftParames;
import com.jaldara.gsfinstaller.util.InstallCheck;
import com.jaldara.gsfinstaller.util.InstallCheck.GOOGLE;
import com.jaldara.gsfinstaller.util.JaldaraParames;
import com.jaldara.gsfinstaller.util.UpdateCheck;
import com.jaldara.gsfinstaller.util.UpdateCheck.UPDATE;
import com.jaldara.gsfinstaller.util.Utils;
import com.github.kevinsawicki.wishlist.SingleTypeAdapter;
import de.halfbit.pinnedsection.PinnedSectionListView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class InstallAdapter extends SingleTypeAdapter<InstallAdapter.Item> implements
		PinnedSectionListView.PinnedSectionListAdapter {

	/**
	 * Row keys. The update methods find rows by these, so a row built without a key, such as an
	 * OBB or uninstall row, can never be updated by key.
	 */
	public static final String KEY_VENDING = "code_vending";
	public static final String KEY_SECTION1 = "section1";
	public static final String KEY_GSF = "code_gsf";
	public static final String KEY_JALDARA = "jaldara";
	public static final String KEY_GAMELOFT = "Gameloft";
	public static final String KEY_INSTALL = "install";
	public static final String KEY_SECTIONGAMELOFT = "sectionGameloft";
	public static final String KEY_SECTIONOBB = "sectionObb";
	public static final String KEY_CHANGE_HOST = "change_hosts";
	public static final String KEY_LOGIN_GACCOUNT = "login_gaccount";
	private static final String KEY_UNINSTALL = "uninstall";

	protected Context mContext;
	/**
	 * Rows in display order, shared with the base adapter through setItems. The update methods
	 * change these Item objects in place.
	 */
	protected List<Item> datas = new ArrayList<Item>();
	@Inject
	InstallCheck installCheck;
	@Inject
	UpdateCheck updateCheck;
	@Inject
	SingleThreadExecutor executor;

	/**
	 * Game name for the game-install layout. It is only read by init, so it takes effect when set
	 * before init runs, either through the four-argument constructor or through setFlag followed
	 * by restore.
	 */
	private String installFlag;
	public List<Item> obbList;
	private boolean loginVisiable;

	public InstallAdapter(LayoutInflater inflater, int resource) {
		super(inflater, resource);

		this.mContext = inflater.getContext();
		// Injection must come before init, because init reads installCheck and updateCheck
		// straight away.
		App.get(mContext).inject(this);
		init();

	}

	public InstallAdapter(Activity activity, int resource) {
		super(activity, resource);

		this.mContext = activity;
		App.get(mContext).inject(this);
		init();
	}

	public InstallAdapter(Context context, int resource) {
		super(context, resource);

		this.mContext = context;
		App.get(mContext).inject(this);
		init();
	}

	public InstallAdapter(Context context, int resource, String installFlag) {
		super(context, resource);

		this.mContext = context;
		App.get(mContext).inject(this);
		// Assigned before init so that init can choose the game-install layout.
		this.installFlag = installFlag;
		init();
	}

	/**
	 * Chooses the layout. A repair count of 0 gives the all-OK list. With a non-empty installFlag
	 * and installCheck.google not ALL, it gives one game-install row plus any OBB rows. Otherwise
	 * it gives a basic repair section with the missing-component rows and optional promotion rows.
	 */
	private void init() {
		int count = installCheck.repairCount();
		if (count == 0) {
			setOkData();
		} else if (!TextUtils.isEmpty(installFlag)
				&& installCheck.google != InstallCheck.GOOGLE.ALL) {
			// This section row gets no key, so updateItemTitle and updateItemSection cannot reach
			// it in this layout.
			Item section1 = new Item(Item.SECTION);
			section1.setIconId(R.drawable.repair_section_icon);
			section1.setTitleColor(mContext.getResources().getColor(
					R.color.section_orange_text));
			section1.setTitle(mContext.getString(R.string.install_session_game,
					installFlag));
			datas.add(section1);

			Item item = new Item(Item.ITEM);
			item.title = mContext.getString(R.string.install_game, installFlag);
			item.key = KEY_INSTALL;
			item.stateType = State.REPAIR;

			datas.add(item);
			// getObbList returns null when there is nothing to list, and it can also return an
			// empty list. Both cases skip the OBB section.
			List<Item> obbList = getObbList();
			if (obbList != null && obbList.size() != 0) {
				Item section2 = new Item(Item.SECTION);
				section2.setTitle(mContext.getString(R.string.install_session_obb));
				section2.setIconId(R.drawable.repair_obb_icon);
				section2.setTitleColor(mContext.getResources().getColor(
						R.color.section_orange_text));
				datas.add(section2);
				datas.addAll(obbList);
			}
			// 设置数据
			setItems(datas);
		} else {
			Item section1 = new Item(Item.SECTION);
			section1.key = KEY_SECTION1;
			section1.setIconId(R.drawable.repair_section_icon);
			section1.setTitleColor(mContext.getResources().getColor(
					R.color.section_orange_text));
			section1.setTitle(mContext
					.getString(R.string.install_session_basic));
			datas.add(section1);

			// 没有安装G谷歌服务套件
			if (installCheck.google == InstallCheck.GOOGLE.NOGSERVICE) {
				// NOGSERVICE gives only this row, while NOPLAY or NONE give only the Play row.
				// Both rows use KEY_INSTALL, so updateItemProgress always reaches the single row
				// that exists.
				Item gsp = new Item(Item.ITEM);
				gsp.title = mContext.getString(R.string.install_gsf);
				gsp.stateType = State.REPAIR;
				gsp.key = KEY_INSTALL;

				datas.add(gsp);
			}
			// 没有安装Play商店
			if (installCheck.google == InstallCheck.GOOGLE.NOPLAY
					|| installCheck.google == InstallCheck.GOOGLE.NONE) {
				Item play = new Item(Item.ITEM);
				play.title = mContext.getString(R.string.install_play);
				play.stateType = State.INSTALL;
				play.key = KEY_INSTALL;
				datas.add(play);
			}

			// 内置游戏检查
			boolean inGame = GameLoftParames.getInstance(mContext).inited
					&& GameLoftParames.getInstance(mContext).getFlag();
			boolean inJaldara = JaldaraParames.getInstance(mContext).inited
					&& JaldaraParames.getInstance(mContext).getFlag();

			// The promotion section header is added only when both promotions are enabled. Each
			// promotion row below is still added on its own flag.
			if (inGame && inJaldara) { // 添加推广游戏项
												// 添加 推广游戏 分组
				Item item = new Item(Item.SECTION);
				item.key = KEY_SECTIONGAMELOFT;
				item.setTitle(mContext.getString(R.string.promotion_game));
				item.setIconId(R.drawable.promotion_header_bg);
				item.setTitleColor(mContext.getResources().getColor(
						R.color.section_orange_text));
				datas.add(item);
			}
			if (inJaldara) {
				Item item = new Item(Item.ITEM);
				item.key = KEY_JALDARA;
				item.title = JaldaraParames.getInstance(mContext).getName();
				item.stateType = State.INSTALL;
				datas.add(item);
			}
			if (inGame) {
				Item item = new Item(Item.ITEM);
				item.key = KEY_GAMELOFT;
				item.title = GameLoftParames.getInstance(mContext).getName();
				item.stateType = State.INSTALL;
				datas.add(item);
			}

			// 设置数据
			setItems(datas);
		}

	}

	/**
	 * 当安装列表都无需检查时，创建当前列表数据
	 */
	private void setOkData() {
		// Row order is: any promotion rows, the OK section, the gsf row, the Play row, then the
		// uninstall row.
		boolean game = GameLoftParames.getInstance(mContext).inited
				&& GameLoftParames.getInstance(mContext).getFlag();

		// 一切OK,开启推广游戏
		if (game) {
			datas = Utils.addPromotionItem(datas, mContext);
		}

		MobclickAgent.onEvent(mContext, "20001", Build.MODEL);

		Item section1 = new Item(Item.SECTION);
		section1.setTitle(mContext.getString(R.string.install_section_ok));
		section1.setIconId(R.drawable.section_ok_icon);
		section1.setTitleColor(mContext.getResources().getColor(
				R.color.section_item_title));
		section1.key = KEY_SECTION1;
		datas.add(section1);
		// 添加版本选项
		Item gsf = new Item(Item.ITEM);
		gsf.key = KEY_GSF;
		gsf.stateType = State.UPDATE;
		if (updateCheck.update == UpdateCheck.UPDATE.ALL
				|| updateCheck.update == UpdateCheck.UPDATE.SERVICE) {
			// Type 1 selects the new-update title and 2 the updated title. Any other value leaves
			// the title null, and update then hides the label.
			int type = updateCheck.update.getService_type();
			if (type == 1) {
				gsf.setTitle(mContext.getString(R.string.gsp_newupdate));
			} else if (type == 2) {
				gsf.setTitle(mContext.getString(R.string.gsp_updated));
			}

		} else {
			gsf.setTitle(mContext.getString(R.string.gsp_nochanage));
		}

		Item play = new Item(Item.ITEM);
		play.key = KEY_VENDING;
		play.stateType = State.UPDATE;
		if (updateCheck.update == UpdateCheck.UPDATE.ALL
				|| updateCheck.update == UpdateCheck.UPDATE.PLAY) {
			int type = updateCheck.update.getPlay_type();
			if (type == 1) {
				play.setTitle(mContext.getString(R.string.play_newupdate));
			} else if (type == 2) {
				play.setTitle(mContext.getString(R.string.play_updated));
			}

		} else {
			play.setTitle(mContext.getString(R.string.play_nochanage));
		}

		datas.add(gsf);
		datas.add(play);

		// This row has no key, and its UNINSTALL state is what gives it the uninstall button in
		// update.
		Item item = new Item(Item.ITEM);
		item.title = mContext.getString(R.string.install_uninstall);
		item.stateType = State.UNINSTALL;
		datas.add(item);

		// 设置数据
		setItems(datas);
	}

	/**
	 * Only an argument of 1 is pinned. 1 is also the value of Item.SECTION, which getItemViewType
	 * returns for section rows.
	 */
	@Override
	public boolean isItemViewTypePinned(int position) {

		if (position == 1)
			return true;
		return false;
	}

	public void setItemLoginVisiable(boolean visiable) {
		loginVisiable = visiable;
	}

	public void setFlag(String installFlag) {
		this.installFlag = installFlag;
	}

	/**
	 * Progress is zeroed before clearing, in case another holder still refers to these Item
	 * objects. init then rebuilds datas from the current checks and installFlag, and
	 * notifyDataSetChanged redraws the list.
	 */
	public void restore() {
		for (Item item : datas) {
			item.progress = 0;
		}
		datas.clear();
		init();
		notifyDataSetChanged();
	}

	/**
	 * 获取OBB作用的应用名称
	 */
	protected List<Item> getObbList() {
		// Each entry name under the external obb folder is treated as a package name. Only entries
		// whose package is installed become rows, titled with that app's label and with no key or
		// state.
		File file = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/Android/obb");
		if (file.exists()) {
			String[] names = file.list();
			if (names != null && names.length != 0) {
				List<Item> obbList = new ArrayList<Item>();
				// 当前obb
				for (String name : names) {

					if (Utils.checkAppInstalled(mContext, name)) {
						Item item = new Item(Item.ITEM);
						item.title = Utils.getApplicationName(mContext, name);
						obbList.add(item);
					}
				}

				return obbList;
			}
		}

		return null;
	}

	/**
	 * Changes the icon and colour of every row with this key, but only while executor.isExecute()
	 * is true. It does not call notifyDataSetChanged, so the change shows only once the list is
	 * next redrawn.
	 */
	public void updateItemSection(String key, int iconId, int titleColor) {
		if (datas == null || datas.size() == 0) {
			return;
		}
		if (!executor.isExecute()) {
			return;
		}
		for (Item item : datas) {
			String k = item.key;
			if (!TextUtils.isEmpty(k) && k.equals(key)) {
				item.setIconId(iconId);
				item.setTitleColor(titleColor);
			}
		}
	}

	public void updateItemTitle(String key, String title) {
		if (datas == null || datas.size() == 0) {
			return;
		}
		for (Item item : datas) {
			String k = item.key;
			if (!TextUtils.isEmpty(k) && k.equals(key)) {
				item.setTitle(title);

				// Only the OK-section title, or any title on the OBB section, also switches the
				// row to the OK icon and colour. Either case stops at the first match, while other
				// matches carry on to later rows with the same key.
				if (key.equals(KEY_SECTION1)
						&& mContext.getString(R.string.install_session_ok).equals(
								title)) {
					item.setIconId(R.drawable.section_ok_icon);
					item.setTitleColor(mContext.getResources().getColor(
							R.color.section_item_title));
					break;
				}
				if (key.equals(KEY_SECTIONOBB)) {
					item.setIconId(R.drawable.section_ok_icon);
					item.setTitleColor(mContext.getResources().getColor(
							R.color.section_item_title));
					break;
				}
			}

		}

		notifyDataSetChanged();
	}

	/**
	 * Updates the first row with this key, then redraws the list even when no row matched. The
	 * speed text stays visible unless speed is 0 and either both lengths are 0, before any data
	 * arrives, or length has reached totalLength.
	 */
	public void updateItemProgress(String key, int progress, long speed,
			long length, long totalLength) {
		if (datas == null || datas.size() == 0) {
			return;
		}
		for (Item item : datas) {
			String k = item.key;
			if (!TextUtils.isEmpty(k) && k.equals(key)) {
				item.progress = progress;
				item.speed = speed;
				item.length = length;
				item.totalLength = totalLength;
				item.showSpeed = true;
				if (speed == 0) {
					if (length == 0 && totalLength == 0) {
						// 因为前面会有一段时间没信息
						item.showSpeed = false;
					}
					if (length == totalLength) {
						item.showSpeed = false;
					}
				}
				// At 100 the row is checked and its speed hidden. A KEY_INSTALL row is retitled
				// from the current installCheck.google, so a GOOGLE.ALL state leaves the title
				// unchanged.
				if (progress == 100) {
					item.setChecked(true);
					item.showSpeed = false;
					if (key.equals(KEY_INSTALL)) {
						if (installCheck.google == InstallCheck.GOOGLE.NOGSERVICE) {
							item.setTitle(mContext
									.getString(R.string.install_gsf));
						} else if (installCheck.google == InstallCheck.GOOGLE.NONE
								|| installCheck.google == InstallCheck.GOOGLE.NOPLAY) {
							item.setTitle(mContext
									.getString(R.string.install_play));
						}
					}
				}
				break;
			}

		}
		notifyDataSetChanged();
	}

	/**
	 * Sets the count on the first matching row only, without redrawing the list.
	 */
	public void setItemStepsCount(String key, int count) {
		if (datas == null || datas.size() == 0) {
			return;
		}
		for (Item item : datas) {
			String k = item.key;
			if (!TextUtils.isEmpty(k) && k.equals(key)) {
				item.stepCount = count;
				break;
			}

		}

	}

	public ArrayList<Item> getDatas() {
		return (ArrayList<Item>) datas;
	}

	@Override
	protected int[] getChildViewIds() {

		// Index order matters: update refers to these views by position, 0 icon, 1 label, 2
		// detail, 3 install log, 4 button, 5 check icon, 6 progress bar, 7 speed text.
		return new int[] { android.R.id.icon, R.id.item_label, R.id.item_detail,
				R.id.item_install_log, android.R.id.button1,
				R.id.check_icon, android.R.id.progress, R.id.speed };
	}

	@Override
	public int getItemViewType(int position) {
		return getItem(position).type;
	}

	@Override
	public int getViewTypeCount() {
		// Two view types, ITEM 0 and SECTION 1, and every Item.type must be one of these.
		return 2;
	}

	@Override
	protected void update(int position, Item item) {
		// An iconId of -1, the Item default, means no icon, so the icon view is removed from the
		// layout.
		int iconId = item.getIconId();
		ImageView icon = imageView(0);
		if (iconId != -1) {
			icon.setVisibility(View.VISIBLE);
			icon.setImageResource(iconId);
		} else {
			icon.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(item.getTitle())) {
			setText(1, item.getTitle()).setTextColor(item.getTitleColor());
			setGone(1, false);
		} else {
			setGone(1, true);
		}
		String detail = item.getDetail();
		if (!TextUtils.isEmpty(detail)) {
			setText(2, detail);
			setGone(2, false);
		} else {
			setGone(2, true);
		}

		// The button is hidden first, so it stays hidden unless one of the state branches below
		// shows it for this row.
		setGone(4, true);

		// A row without a state type shows no install log, button or check icon.
		if (item.getStateType() == null) {
			setGone(3, true);
			setGone(4, true);
			setGone(5, true);
		} else {
			if (item.isChecked()) {
				setGone(5, false);
			} else {
				setGone(5, true);
			}
			setGone(6, true);
			setGone(7, true);

			// The progress bar and speed text are shown only once progress is above 0. A reset row
			// from restore, at 0, shows neither.
			if (item.progress > 0) {
				ProgressBar pb = (ProgressBar) setGone(6, false);
				pb.setProgress(item.progress);
				if (item.showSpeed) {
					String speed = "";
					// A zero speed shows a fixed 10 K/s text instead of a formatted rate.
					if (item.speed == 0) {
						speed = "10 K/s";
					} else {
						speed = Formatter.formatShortFileSize(mContext,
								item.speed);
						speed = speed + "/s";
					}
					String length = Formatter.formatShortFileSize(mContext,
							item.length);
					String totalLength = Formatter.formatShortFileSize(mContext,
							item.totalLength);
					speed = speed + "[" + length + "/" + totalLength + "]";
					// Removing every B and b strips the byte unit, so a formatted size such as 1.5
					// KB is shown as 1.5 K, and the whole text reads like 1.5 K/s[300 K/1.5 M].
					speed = speed.replace("B", "");
					speed = speed.replace("b", "");
					setGone(7, false);
					setText(7, speed);
				} else {
					setGone(7, true);
				}

			}
			if (item.getStateType() == State.UNINSTALL) {
				TextView tv = setText(4, R.string.goto_uninstall);
				tv.setTextColor(mContext.getResources().getColor(
						R.color.section_orange_text));
				tv.setBackgroundResource(R.drawable.deep_btn);
				View btnAction = setGone(4, false);
				btnAction.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Utils.uninstallGsf(mContext);
					}
				});
			} else if (item.getStateType() == State.LOGIN) {
				// The login button appears only after setItemLoginVisiable(true). Otherwise LOGIN
				// rows show no button.
				if (loginVisiable) {
					TextView tv = setText(4, R.string.goto_login);
					tv.setTextColor(mContext.getResources().getColor(
							R.color.white));
					tv.setBackgroundResource(R.drawable.bg_login_btn);
					View btnAction = setGone(4, false);
					btnAction.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Utils.gotoGoogleLogin(mContext);
						}
					});
				} else {
					setGone(4, true);
				}

			} else if (item.getStateType() == State.CHECKED) {
				setGone(5, false);
				ImageView checked = view(5);
				checked.setImageResource(R.drawable.icon_check);
			} else if (item.getStateType() == State.INSTALL
					&& item.key == KEY_JALDARA) {
				setGone(4, false);
				// The button text and click action depend on whether the package is installed at
				// the moment this row is bound.
				if (Utils.checkAppInstalled(mContext,
						"com.jaldara.market")) {
					TextView tv = setText(4, R.string.open);
					tv.setTextColor(mContext.getResources().getColor(
							R.color.section_orange_text));
					tv.setBackgroundResource(R.drawable.deep_btn);
					tv.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Utils.openJaldara(mContext);
						}
					});
				} else {
					TextView tv = setText(4, R.string.install);
					tv.setTextColor(mContext.getResources().getColor(
							R.color.section_orange_text));
					tv.setBackgroundResource(R.drawable.deep_btn);
					tv.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Utils.installJaldara(mContext);
						}
					});
				}

			} else if (item.getStateType() == State.INSTALL
					&& item.key == KEY_GAMELOFT) {
				setGone(4, false);
				if (Utils.checkAppInstalled(mContext, "com.gameloft.market")) {
					TextView tv = setText(4, R.string.open);
					tv.setTextColor(mContext.getResources().getColor(
							R.color.section_orange_text));
					tv.setBackgroundResource(R.drawable.deep_btn);
					tv.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Utils.openMuzhiGlift(mContext);
						}
					});
				} else {
					TextView tv = setText(4, R.string.install);
					tv.setTextColor(mContext.getResources().getColor(
							R.color.section_orange_text));
					tv.setBackgroundResource(R.drawable.deep_btn);
					tv.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Utils.installGameLoft(mContext);
						}
					});
				}

			}

		}

	}

	/**
	 * One list row, either a section header or an item row according to type. Rows are filled in
	 * by init and setOkData and then changed in place by the adapter's update methods.
	 */
	public static class Item {
		public static final int SECTION = 1;
		public static final int ITEM = 0;
		/**
		 * Neither position field is set or read anywhere in the code here.
		 */
		public int sectionPosition;
		public int listPosition;
		public int iconId = -1;
		public int titleColor = R.color.item_title;
		public String title;
		public int type;
		public int progress;
		public boolean checked;
		public State stateType;
		/**
		 * stepCount is set through setItemStepsCount, and currentStep is not read by the adapter.
		 */
		public int stepCount, currentStep;
		public String detail;
		/**
		 * Bytes per second. A value of 0 makes update show the fixed placeholder rate instead.
		 */
		public long speed;
		public long length;
		public long totalLength;
		public boolean showSpeed;
		/**
		 * Lookup key for the update methods. It is null on rows that must not be found by key.
		 */
		public String key;

		public Item(int type) {
			this.type = type;
		}

		public int getSectionPosition() {
			return sectionPosition;
		}

		public void setSectionPosition(int sectionPosition) {
			this.sectionPosition = sectionPosition;
		}

		public int getListPosition() {
			return listPosition;
		}

		public void setListPosition(int listPosition) {
			this.listPosition = listPosition;
		}

		public int getIconId() {
			return iconId;
		}

		public void setIconId(int iconId) {
			this.iconId = iconId;
		}

		public int getTitleColor() {
			return titleColor;
		}

		public void setTitleColor(int titleColor) {
			this.titleColor = titleColor;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public boolean isChecked() {
			return checked;
		}

		public void setChecked(boolean checked) {
			this.checked = checked;
		}

		public State getStateType() {
			return stateType;
		}

		public void setStateType(State stateType) {
			this.stateType = stateType;
		}

		public String getDetail() {
			return detail;
		}

		public void setDetail(String detail) {
			this.detail = detail;
		}

		@Override
		public String toString() {
			return title;
		}
	}

	/**
	 * What a row of the repair list does: its button and check mark follow this.
	 */
	public enum State {
		REPAIR, INSTALL, UPDATE, UNINSTALL, LOGIN, CHECKED
	}
}
