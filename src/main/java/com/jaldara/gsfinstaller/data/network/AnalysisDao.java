/*
 * Builds the JSON body for a post that reports install results. It stores the body under the key
 * "g_post_install" for the BasicPostDao superclass to send.
 */
package com.jaldara.gsfinstaller.data.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jaldara.libs.base.datainterface.impl.BasicPostDao;
import com.jaldara.libs.core.logger.Logger;

public class AnalysisDao extends BasicPostDao {

	public AnalysisDao(String type) {
		super(type);
	}

	public AnalysisDao(String type, Class jsonClass) {
		super(type, jsonClass);
	}
	/**
	 * Call this before the request is sent. Each boolean becomes the string "1" or "0" under
	 * "success_intsall", "no_add_gmail" and "normal_quit", wrapped as {"params":{...}}; for
	 * example (true, false, false) gives
	 * {"params":{"success_intsall":"1","no_add_gmail":"0","normal_quit":"0"}}.
	 */
	public void initParams(boolean isInstallSuccess, boolean isnoplay,
                           boolean isCrash) {
		JSONObject params = new JSONObject();
		params.put("success_intsall", isInstallSuccess ? "1" : "0");
		params.put("no_add_gmail", isnoplay ? "1" : "0");
		params.put("normal_quit", isCrash ? "1" : "0");
		JSONObject main = new JSONObject();
		main.put("params", params);
		String json = JSON.toJSONString(main);
		putParams("g_post_install", json);
		Logger.getLogger("post").d("##get_hosts:" + json);
	}

}
