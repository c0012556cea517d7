/*
 * Keeps the current repair state of the services as a shared singleton. The state can come from a
 * check JSON, from a local scan in check(), or from setResult. convert reduces the service and
 * Play flags to a GOOGLE value and stores gconnect and gaccount. When all parts are present and an
 * account exists, it forces gconnect to true. repairCount turns the state into the number of
 * problems, from 0 to 3. The fields are public, so other code can change them directly.
 */
package com.jaldara.gsfinstaller.util;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jaldara.gsfinstaller.data.thread.LocalCheckEvent;

public class InstallCheck {

	private volatile static InstallCheck INSTANCE = null;

	/**
	 * Holds the last JSON that was converted, so the same JSON is not converted twice; setResult
	 * clears it so that the next JSON is always applied.
	 */
	private String mCheckJson = "";

	public GOOGLE google = GOOGLE.ALL;
	public boolean gconnect = true;
	public boolean gaccount = true ;
	
	private InstallCheck() {
	}

	public static InstallCheck getInstance() {
		if (INSTANCE == null) {
			synchronized (InstallCheck.class) {
				if (INSTANCE == null) {
					INSTANCE = new InstallCheck();
				}
			}
		}
		return INSTANCE;
	}

	public void setJsonThenConvert2Result(String checkJson) {
		// Empty input, or input equal to the last JSON, changes nothing.
		if (!TextUtils.isEmpty(checkJson) && !checkJson.equals(mCheckJson)) {
			mCheckJson = checkJson;
			convertCheckJson2Boolean(mCheckJson);
		}
	}

	/**
	 * A flag that cannot be read stays true. A parse failure leaves all four true. A failure at
	 * one key keeps the flags already read and leaves the later ones true. The error itself is
	 * swallowed.
	 */
	private void convertCheckJson2Boolean(String json) {
		boolean gservice = true;
		boolean gplay = true;
		boolean gconnect = true;
		boolean gaccount = true;
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONObject jsonObj = JSON.parseObject(json);
				gservice = jsonObj.getBoolean(Constant.KEY_GSERVICE);
				gplay = jsonObj.getBoolean(Constant.KEY_GPLAY);
				gconnect = jsonObj.getBoolean(Constant.KEY_GCONNECT);
				gaccount = jsonObj.getBoolean(Constant.KEY_GACCOUNT);
			} catch (Throwable e) {
			}
		}
		convert(gservice, gplay, gconnect, gaccount);
	}

	/**
	 * Sets the state from the parts found; a null gconnect or gaccount keeps the value it had. The
	 * next check JSON is converted again, whatever the last one was.
	 */
	public void setResult(boolean gservice, boolean gplay, Boolean gconnect, Boolean gaccount) {
		mCheckJson = "";
		convert(gservice, gplay, gconnect, gaccount);
	}

	/**
	 * A null gconnect or gaccount keeps the stored value. gservice and gplay together choose one
	 * of the four GOOGLE values, so google is always set.
	 */
	private void convert(boolean gservice, boolean gplay, Boolean gconnect, Boolean gaccount) {
		if (gconnect == null) {
			gconnect = this.gconnect;
		}
		if (gaccount == null) {
			gaccount = this.gaccount;
		}
		if (gservice && gplay) {
			google =  GOOGLE.ALL;
		} else if (!gservice && gplay) {
			google =  GOOGLE.NOGSERVICE;
		} else if (gservice && !gplay) {
			google =  GOOGLE.NOPLAY;
		} else if (!gservice && !gplay) {
			google =  GOOGLE.NONE;
		}
		this.gconnect = gconnect;
		this.gaccount = gaccount;
		// Example: gservice true, gplay true, gconnect false and gaccount true give ALL with
		// gconnect forced to true. If gaccount were false, gconnect would stay false.
		if(google == GOOGLE.ALL && gaccount){
			this.gconnect = true;
		}
	}

	/**
	 * Local check of the installed parts and the account, without the network: the connection keeps
	 * its last known value. Sets the result and returns it as the check JSON that LocalCheckEvent
	 * posts.
	 */
	public String check(Context context) {
		// The service part counts only if both the framework and login packages are installed.
		boolean gservice = Utils.checkAppInstalled(context, Constant.PACKAGENAME_GSF)
				&& Utils.checkAppInstalled(context, Constant.PACKAGENAME_LOGIN);
		boolean gplay = Utils.checkAppInstalled(context, Constant.PACKAGENAME_PLAY);
		boolean gaccount = LocalCheckEvent.checkAccount(context);
		JSONObject jsonObject = new JSONObject();
		jsonObject.put(Constant.KEY_GSERVICE, gservice);
		jsonObject.put(Constant.KEY_GPLAY, gplay);
		// The JSON carries the stored gconnect as it was before this check. If setResult then
		// forces gconnect to true, the returned JSON and the field can differ.
		jsonObject.put(Constant.KEY_GCONNECT, gconnect);
		jsonObject.put(Constant.KEY_GACCOUNT, gaccount);
		setResult(gservice, gplay, gconnect, gaccount);
		return JSON.toJSONString(jsonObject);
	}

	public enum GOOGLE {
		ALL,
		NOPLAY,
		NOGSERVICE,
		NONE;
	}

	/**
	 * Counts one for any google value other than ALL, one for no connection and one for no
	 * account. Example: NOPLAY with gconnect true and gaccount false gives 2.
	 */
	public int repairCount(){
		int count = 0;
		if(google!= GOOGLE.ALL){
			count++;
		}
		if(!gconnect){
			count++;
		}
		if(!gaccount){
			count++;
		}
		return count;
	}

}
