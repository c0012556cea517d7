/*
 * Builds the request body for a hosts fetch and stores it under "g_post_install" for BasicPostDao
 * to post. The body is always {"body":{"timestamp":"0"}}.
 */
package com.jaldara.gsfinstaller.data.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jaldara.libs.base.datainterface.impl.BasicPostDao;
import com.jaldara.libs.core.logger.Logger;

public class HostDao<T> extends BasicPostDao<T> {

	public HostDao(String type) {
		super(type);
	}

	public HostDao(String type, Class jsonClass) {
		super(type, jsonClass);
	}

	public void initParams() {
		JSONObject body = new JSONObject();
		// The timestamp is sent as the string "0", not as a number, and it never changes between
		// calls.
		body.put("timestamp", String.valueOf(0) );
		JSONObject main = new JSONObject();
		main.put("body", body);
		String json = JSON.toJSONString(main);
		putParams("g_post_install", json);
		Logger.getLogger("post").d("##get_hosts:" + json);
	}

}
