/*
 * Holds the app's view of the g_update answer. setUpdateJson parses the data object's three
 * package codes. The Play code gives play_type, the gsf and login codes give service_type, and the
 * pair decides whether update is ALL, PLAY, SERVICE or NONE. A code of 0, a missing key or bad
 * JSON leaves no update.
 */
package com.jaldara.gsfinstaller.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * Holds the update state that the g_update answer gives for Play and the services.
 */
public class UpdateCheck {

	private volatile static UpdateCheck INSTANCE = null;

	/**
	 * Starts empty, and empty input is skipped, so the first non-empty answer is always parsed.
	 */
	private String mUpdateJson = "";

	/**
	 * Stays NONE until an answer is parsed.
	 */
	public UPDATE update = UPDATE.NONE;

	private UpdateCheck() {
	}

	public static UpdateCheck getInstance() {
		if (INSTANCE == null) {
			synchronized (UpdateCheck.class) {
				if (INSTANCE == null) {
					INSTANCE = new UpdateCheck();
				}
			}
		}
		return INSTANCE;
	}

	public void setUpdateJson(String updateJson) {
		// Only a non-empty answer that differs from the last one is parsed again.
		if (!TextUtils.isEmpty(updateJson) && !updateJson.equals(mUpdateJson)) {
			mUpdateJson = updateJson;
			convertUpdateJson2Int(mUpdateJson);
		}
	}

	/**
	 * Each constant is one shared object, so these fields live on the constant itself and are seen
	 * by everyone holding it.
	 */
	public enum UPDATE {
		ALL,
		PLAY,
		SERVICE,
		NONE;
		private int play_type;
		private int service_type;
		public int getPlay_type() {
			return play_type;
		}
		public void setPlay_type(int play_type) {
			this.play_type = play_type;
		}
		public int getService_type() {
			return service_type;
		}
		public void setService_type(int service_type) {
			this.service_type = service_type;
		}
	}

	private void convertUpdateJson2Int(String mUpdateJson) {
		try {
			// tempUpdate is the ALL constant itself, so the codes are collected on ALL and later
			// copied from it.
			UPDATE tempUpdate =  UPDATE.ALL;
			// the constant keeps the codes of an earlier answer: start from none
			tempUpdate.setPlay_type(0);
			tempUpdate.setService_type(0);
			// The codes are read from the answer's data object, keyed by package name.
			JSONObject obj = (JSONObject) JSON.parseObject(mUpdateJson)
					.get("data");
			// A missing key makes toString throw; the catch below then sets update to NONE.
			String code_vending = obj.get("com.android.vending").toString();
			String code_gsf = obj.get("com.google.android.gsf").toString();
			String code_login = obj.get("com.google.android.gsf.login").toString();
			// Only "1" and "2" are taken; any other text leaves play_type at 0.
			if (code_vending != null && !code_vending.equals("0")) {
				if (code_vending.equals("1")) {
					tempUpdate.setPlay_type(1);
				} else if (code_vending.equals("2")) {
					tempUpdate.setPlay_type(2);
				}
			}
			if (code_gsf != null && !code_gsf.equals("0")) {
				if (code_gsf.equals("1")) {
					tempUpdate.setService_type(1);
				} else if (code_gsf.equals("2")) {
					tempUpdate.setService_type(2);
				}
			}
			
			// Checked after gsf, so a non-zero login code overrides it. For example, gsf "2" with
			// login "1" gives service_type 1.
			if (code_login != null && !code_login.equals("0")) {
				if (code_login.equals("1")) {
					tempUpdate.setService_type(1);
				} else if (code_login.equals("2")) {
					tempUpdate.setService_type(2);
				}
			}
			// For example, vending "2", gsf "0", login "1" gives play 2 and service 1, so update
			// becomes ALL with those codes.
			if(tempUpdate.getPlay_type() == 0 && tempUpdate.getService_type()==0){
				update =  UPDATE.NONE;
			}else if(tempUpdate.getPlay_type() !=  0 && tempUpdate.getService_type() != 0){
				update =  UPDATE.ALL;
				update.setPlay_type(tempUpdate.getPlay_type());
				update.setService_type(tempUpdate.getService_type());
			}else if(tempUpdate.getPlay_type() != 0 && tempUpdate.getService_type() ==  0){
				update =  UPDATE.PLAY;
				update.setPlay_type(tempUpdate.getPlay_type());
			}else if(tempUpdate.getPlay_type() ==  0 && tempUpdate.getService_type() !=0){
				update =  UPDATE.SERVICE;
				update.setService_type(tempUpdate.getService_type());
			}
		} catch (Throwable e) {
			// Any failure, including bad JSON or a missing data object, means no update.
			update = UPDATE.NONE;
		}
	}
}
