package com.jaldara.gsfinstaller.data.network;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jaldara.gsfinstaller.App;
import com.jaldara.gsfinstaller.util.DexLoder;
import com.jaldara.gsfinstaller.util.Utils;
import com.jaldara.libs.base.datainterface.impl.BasicPostDao;
import com.jaldara.libs.core.logger.Logger;

/**
 * Builds an update-check body for BasicPostDao to post under "g_post_install". It holds device
 * fields under "params", and under "body" one entry for each of three Google package names,
 * produced by Utils.convert2JsonObject.
 */
public class UpdateDao extends BasicPostDao{

	public UpdateDao(String type) {
		super(type);
	}

	public UpdateDao(String type, Class jsonClass) {
		super(type,jsonClass);
	}
	
	/**
	 * The result is {"params":{phonemodel, romversion, sysversion}, "body":{package name:
	 * converted info}}. The context is used both for the ROM fallback and to look up each package.
	 */
	public void initParams(Context context) {
		JSONObject params = new JSONObject();
		params.put("phonemodel", Build.MODEL);
        String rom;
        // This uses the same ROM choice as InstallDao: read through DexLoder when
        // App.rom_load_exception is set, otherwise use the cached App.ROM. Null or empty becomes
        // "".
        if (App.rom_load_exception) {
            rom = DexLoder.getInstance().getRom(context);
        } else {
            rom = App.ROM;
        }
		if(TextUtils.isEmpty(rom)) {
			params.put("romversion", "");
		} else {
			params.put("romversion", rom);
		}
		params.put("sysversion", Build.VERSION.SDK_INT);
		JSONObject body = new JSONObject();
		// The package names are the JSON keys, so each value sits under a key containing dots
		// rather than in nested objects.
		body.put("com.google.android.gsf", Utils.convert2JsonObject(context,"com.google.android.gsf"));
		body.put("com.google.android.gsf.login", Utils.convert2JsonObject(context,"com.google.android.gsf.login"));
		body.put("com.android.vending", Utils.convert2JsonObject(context,"com.android.vending"));
		JSONObject main = new JSONObject();
		main.put("params", params);
		main.put("body", body);
		String json = JSON.toJSONString(main);
		putParams("g_post_install", json);
		Logger.getLogger("post").d("##check_update:" + json);
	}

}
