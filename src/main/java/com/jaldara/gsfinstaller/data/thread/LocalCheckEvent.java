package com.jaldara.gsfinstaller.data.thread;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jaldara.gsfinstaller.ui.MainActivity;
import com.jaldara.gsfinstaller.util.Utils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class LocalCheckEvent implements Runnable {

    private final Context context;
    private final EventBus eventBus;
    /** The reports of the check while it runs; emptied when it has posted its result. */
    public List<Object> results = new ArrayList<Object>();

    public LocalCheckEvent(Context context) {
        this(context, EventBus.getDefault());
    }

    public LocalCheckEvent(Context context, EventBus eventBus) {

        this.context = context;
        this.eventBus = eventBus;
    }

    @Override
    public void run() {

        boolean ret;
        ret = Utils.checkAppInstalled(context, "com.google.android.gms");
        sleep();
        MainActivity.Result result = new MainActivity.Result();
        result.position = 0;
        result.progress = 33;
        post(result);

        ret = Utils.checkAppInstalled(context, "com.google.android.gsf");
        sleep();
        MainActivity.Result result1 = new MainActivity.Result();
        result1.position = 0;
        result1.progress = 66;
        post(result1);

        boolean ret2 = Utils.checkAppInstalled(context, "com.google.android.gsf.login");
        sleep();
        MainActivity.Result resul12 = new MainActivity.Result();
        resul12.position = 0;
        resul12.progress = 100;
        resul12.result = true;
        post(resul12);

        boolean ret3 = Utils.checkAppInstalled(context, "com.android.vending");
        sleep();

        MainActivity.Result resul13 = new MainActivity.Result();
        resul13.position = 1;
        resul13.progress = 100;
        resul13.result = true;
        post(resul13);
        // 计算ip
        MainActivity.Result resul4 = new MainActivity.Result();
        resul4.position =2;
        resul4.progress = 1;
        post(resul4);

        String host = Utils.getIpFromPingUrl("android.l.google.com");
        resul4 = new MainActivity.Result();
        resul4.position = 2;
        resul4.progress = 25;
        post(resul4);

        Utils.pingIp(host);
        resul4 = new MainActivity.Result();
        resul4.position = 2;
        resul4.progress = 50;
        post(resul4);

        Utils.pingIp(host);

        resul4 = new MainActivity.Result();
        resul4.position = 2;
        resul4.progress = 75;
        post(resul4);

        boolean ret5 = Utils.pingIp(host);

        resul4 = new MainActivity.Result();
        resul4.position = 2;
        resul4.progress = 100;
        resul4.result = true;
        post(resul4);

        boolean ret6 = checkAccount(context);
        sleep();

        MainActivity.Result resul14 = new MainActivity.Result();
        resul14.position = 3;
        resul14.progress = 100;
        resul14.result = true;
        post(resul14);

        JSONObject jsonObject = new JSONObject();
        if (ret && ret2) {
            jsonObject.put("key_gservice", true);
        } else {
            jsonObject.put("key_gservice", false);
        }

        jsonObject.put("key_gplay", ret3);
        jsonObject.put("key_gconnect", ret5);
        jsonObject.put("key_gaccount", ret6);

        String result2 = JSON.toJSONString(jsonObject);
        results.clear();
        eventBus.post(result2);
    }

    private void post(MainActivity.Result result) {
        results.add(result);
        eventBus.post(result);
    }

    public static boolean checkAccount(Context activity) {
        AccountManager accountManager = (AccountManager) activity.getSystemService(Context.ACCOUNT_SERVICE);
        Account accounts[] = accountManager.getAccountsByType("com.google");
        if (accounts == null || accounts.length == 0) {
            return false;
        } else {
            return true;
        }
    }

    private void sleep() {

        try {
            Thread.sleep(500L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private void sleep(long time) {
        try {
            Thread.sleep(time);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
