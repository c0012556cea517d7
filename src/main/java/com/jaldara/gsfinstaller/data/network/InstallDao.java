/*
 * Describes the device and which Google components it lacks, so the server can decide what to
 * install. initParams reads the device build fields, the ROM name and the InstallCheck singleton.
 * It then stores one JSON string under "g_post_install" for BasicPostDao to post, so InstallCheck
 * must already hold its results when initParams runs.
 */
package com.jaldara.gsfinstaller.data.network;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jaldara.gsfinstaller.App;
import com.jaldara.gsfinstaller.util.DexLoder;
import com.jaldara.gsfinstaller.util.InstallCheck;
import com.jaldara.libs.base.datainterface.impl.BasicPostDao;
import com.jaldara.libs.core.logger.Logger;

public class InstallDao<T> extends BasicPostDao{

	/**
	 * String flags sent as "installgsf" and "installplay": "1" asks for the component and "0" does
	 * not.
	 */
	public static final String PARAM_NEED_INSTALL = "1";
	public static final String PARAM_DONOT_INSTALL = "0";
	/**
	 * Kept only so the ROM name can be read through DexLoder when the cached App.ROM cannot be
	 * used.
	 */
	private Context mContext;
	public InstallDao(Context context, String type) {
		super(type);
		mContext = context;
	}
	
	public InstallDao(Context context, String type, Class jsonClass) {
		super(type,jsonClass);
		mContext = context;
	}
	
	public void initParams() {
		JSONObject params = new JSONObject();
		params.put("phonemodel", Build.MODEL);
		params.put("manufacturer", Build.MANUFACTURER);
        String rom;
        // When App.rom_load_exception is set, App.ROM cannot be relied on, so the ROM name is read
        // again through DexLoder with the stored context.
        if (App.rom_load_exception) {
            rom = DexLoder.getInstance().getRom(mContext);
        } else {
            rom = App.ROM;
        }
		// A null or empty ROM name is sent as "", so the "romversion" key is always present.
		if(TextUtils.isEmpty(rom)) {
			params.put("romversion", "");
		} else {
			params.put("romversion", rom);
		}
		// SDK_INT goes in as a JSON number, unlike the string flags.
		params.put("sysversion", Build.VERSION.SDK_INT);
		// Only the NOGSERVICE state asks for the services framework, and only NOPLAY asks for the
		// store; any other state sends "0" for both.
		if(InstallCheck.getInstance().google == InstallCheck.GOOGLE.NOGSERVICE) {
			params.put("installgsf", PARAM_NEED_INSTALL);
		} else {
			params.put("installgsf", PARAM_DONOT_INSTALL);
		}
		if(InstallCheck.getInstance().google == InstallCheck.GOOGLE.NOPLAY) {
			params.put("installplay", PARAM_NEED_INSTALL);
		} else {
			params.put("installplay", PARAM_DONOT_INSTALL);
		}
		// The timestamp is "0" when InstallCheck.gconnect is false and "-1" when it is true.
		if(!InstallCheck.getInstance().gconnect) {
            params.put("timestamp", String.valueOf(0) );
		} else {
            params.put("timestamp", String.valueOf(-1) );
		}
		JSONObject main = new JSONObject();
		main.put("params", params);
		String json = JSON.toJSONString(main);
		putParams("g_post_install", json);
		Logger.getLogger("post").d("##get_install:" + json);
	}

}
