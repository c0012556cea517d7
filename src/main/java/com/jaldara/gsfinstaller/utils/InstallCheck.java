package com.jaldara.gsfinstaller.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class InstallCheck {

	private volatile static InstallCheck INSTANCE = null;

	private String mCheckJson = "";
	private String mUpdateJson = "";

	
	public UPDATE update = UPDATE.NONE;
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

	public void setCheckJson(String checkJson) {
		if (!TextUtils.isEmpty(checkJson) && !checkJson.equals(mCheckJson)) {
			mCheckJson = checkJson;
			convertCheckJson2Boolean(mCheckJson);
		}
	}

	public void setUpdateJson(String updateJson) {
		if (!TextUtils.isEmpty(updateJson) && !updateJson.equals(mUpdateJson)) {
			mUpdateJson = updateJson;
			convertUpdateJson2Int(mUpdateJson);
		}
	}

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
			UPDATE tempUpdate =  UPDATE.ALL;
			JSONObject obj = (JSONObject) JSON.parseObject(mUpdateJson)
					.get("data");
			String code_vending = obj.get("com.android.vending").toString();
			String code_gsf = obj.get("com.google.android.gsf").toString();
			String code_login = obj.get("com.google.android.gsf.login").toString();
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
			
			if (code_login != null && !code_login.equals("0")) {
				if (code_login.equals("1")) {
					tempUpdate.setService_type(1);
				} else if (code_login.equals("2")) {
					tempUpdate.setService_type(2);
				}
			}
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
			update = UPDATE.NONE;
		}
	}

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
		if(google == GOOGLE.ALL && gaccount){
			this.gconnect = true;
		}
	}

	public enum GOOGLE {
		ALL,
		NOPLAY,
		NOGSERVICE,
		NONE;
	}

	public int needRepairCount(){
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
