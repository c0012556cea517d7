/*
 * Reads one promotion parameter from the online configuration when the object is built. It parses
 * the JSON into flag, name and url. inited reports whether that parse succeeded.
 */
package com.jaldara.gsfinstaller.util;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;

/**
 * A promoted app from an online parameter: {"flag":true,"name":"...","url":"apk download"}.
 */
abstract class PromotionParames {

	public boolean inited;
	private boolean flag;
	private String name;
	private String url;

	PromotionParames(Context context, String onlineKey) {
		// Read only once, at construction; call init again with fresh text to refresh.
		init(MobclickAgent.getConfigParams(context, onlineKey));
	}

	/**
	 * Reads the parameter; inited stays false when it is empty or not JSON.
	 */
	public void init(String configParams) {
		// Cleared first, so a failed re-read reports false even after an earlier success.
		inited = false;
		if (TextUtils.isEmpty(configParams)) {
			return;
		}
		try {
			JSONObject obj = JSON.parseObject(configParams);
			// A missing or null flag reads as false.
			flag = obj.getBooleanValue("flag");
			name = obj.getString("name");
			url = obj.getString("url");
			// Set only after all three fields are read without an exception.
			inited = true;
		} catch (Exception e) {
			inited = false;
		}
	}

	public boolean getFlag() {
		return flag;
	}

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}
}
