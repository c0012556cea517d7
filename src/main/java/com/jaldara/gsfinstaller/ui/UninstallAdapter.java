/*
 * Lists what the uninstall screen will remove: a section header, a row for Google services and/or
 * Play as installCheck.google reports, and an OBB section built from the superclass's getObbList.
 * Both constructors inject the adapter and then build the rows; updateItemChecked later marks a
 * row done by its key.
 */
package com.jaldara.gsfinstaller.ui;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.jaldara.gsfinstaller.App;
import com.jaldara.gsfinstaller.R;
import com.jaldara.gsfinstaller.util.InstallCheck;
import com.jaldara.gsfinstaller.util.InstallCheck.GOOGLE;

import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

public class UninstallAdapter extends InstallAdapter {

	@Inject
	InstallCheck installCheck;



	public UninstallAdapter(Activity mContext, int layoutResId) {
		super(mContext, layoutResId);
		this.mContext = mContext;
		// Injection must come before init(), which reads installCheck.google.
		App.get(mContext).inject(this);
		init();

	}
	
	private void init(){
		// Starts from an empty list so a rebuild never duplicates rows.
		datas.clear();
	
		if (installCheck.google != InstallCheck.GOOGLE.NONE) {

			// section header
			Item header = new Item(Item.SECTION);
			header.setTitle(mContext.getString(R.string.uninstall_apk_file));
			header.setIconId(R.drawable.button_done_bg);
			header.setTitleColor(mContext.getResources().getColor(
					R.color.colorTheme));
			datas.add(header);
		}

		if (installCheck.google == InstallCheck.GOOGLE.ALL) {
			Item item = new Item(Item.ITEM);
			item.setTitle(mContext.getString(R.string.g_service));
			// updateItemChecked finds rows by these key strings, so they must match the keys
			// passed to it.
			item.key = "code_gsf";
			datas.add(item);
			item = new Item(Item.ITEM);
			item.setTitle(mContext.getString(R.string.google_play));
			item.key = "code_vending";
			datas.add(item);
		} else if (installCheck.google == InstallCheck.GOOGLE.NOPLAY) {

			Item item = new Item(Item.ITEM);
			item.setTitle(mContext.getString(R.string.g_service));
			item.key = "code_gsf";
			datas.add(item);

		} else if (installCheck.google == InstallCheck.GOOGLE.NOGSERVICE) {

			Item item = new Item(Item.ITEM);
			item.setTitle(mContext.getString(R.string.google_play));
			item.key = "code_vending";
			datas.add(item);
		}

		List<Item> obbList = getObbList();
		if (obbList != null && obbList.size() > 0) {
			// OBB rows appear only while some Google piece is present; with NONE the list ends up
			// empty even if OBB files exist.
			if (installCheck.google != InstallCheck.GOOGLE.NONE) {
				// section header
				Item item = new Item(Item.SECTION);
				item.setTitle(mContext.getString(R.string.obb_file));
				item.setIconId(R.drawable.update);
				item.setTitleColor(mContext.getResources().getColor(R.color.colorTheme));
				datas.add(item);
				
				Iterator<Item> iterator = obbList.iterator();
				while (iterator.hasNext()) {
					Item next = iterator.next();
					datas.add(next);
				}
			}
			
		}

		setItems(datas);
	}

	/**
	 * Marks only the first row whose key equals the argument, then refreshes the list even if no
	 * row matched; a null or empty key, or an empty list, changes nothing.
	 */
	public void updateItemChecked(String key) {
		if (!TextUtils.isEmpty(key)) {
			if (datas != null && !datas.isEmpty()) {
				Iterator<Item> iterator = datas.iterator();
				while (iterator.hasNext()) {
					Item next = iterator.next();
					String key2 = next.key;
					if (!TextUtils.isEmpty(key2) && key2.equals(key)) {
						next.setStateType(State.CHECKED);
						break;
					}
				}
               notifyDataSetChanged();
			}
		}

	}
	
	/**
	 * Same setup as the Activity constructor, for callers that hold a plain Context.
	 */
	public UninstallAdapter(Context context,int layoutResId){
		super(context, layoutResId);
		this.mContext = context;
		App.get(context).inject(this);
		init();
	}

}
