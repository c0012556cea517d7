/*
 * Runs a fixed sequence of device checks and publishes progress to the EventBus as
 * MainActivity.Result rows, then posts a JSON string with the four outcomes. Row 0 covers the
 * Google service packages, row 1 the Play store, row 2 network reach to a Google host and row 3 a
 * Google account. Each check is followed by a half-second pause so progress moves visibly. Every
 * posted row is also kept in results until the JSON goes out.
 */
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

        boolean serviceInstalled;
        serviceInstalled = Utils.checkAppInstalled(context, "com.google.android.gms");
        sleep();
        MainActivity.Result gmsResult = new MainActivity.Result();
        gmsResult.position = 0;
        gmsResult.progress = 33;
        post(gmsResult);

        // This replaces the gms check's value, so key_gservice below depends only on the gsf and
        // login packages.
        serviceInstalled = Utils.checkAppInstalled(context, "com.google.android.gsf");
        sleep();
        MainActivity.Result gsfResult = new MainActivity.Result();
        gsfResult.position = 0;
        gsfResult.progress = 66;
        post(gsfResult);

        boolean loginInstalled = Utils.checkAppInstalled(context, "com.google.android.gsf.login");
        sleep();
        MainActivity.Result loginResult = new MainActivity.Result();
        loginResult.position = 0;
        loginResult.progress = 100;
        // The last post for each row sets result to true whatever its check returned; the real
        // outcomes travel only in the final JSON.
        loginResult.result = true;
        post(loginResult);

        boolean playInstalled = Utils.checkAppInstalled(context, "com.android.vending");
        sleep();

        MainActivity.Result playResult = new MainActivity.Result();
        playResult.position = 1;
        playResult.progress = 100;
        playResult.result = true;
        post(playResult);
        // 计算ip
        MainActivity.Result connectResult = new MainActivity.Result();
        connectResult.position =2;
        connectResult.progress = 1;
        post(connectResult);

        // The host is resolved once and pinged three times, with progress going 1, 25, 50, 75 and
        // 100; only the third ping's answer becomes key_gconnect.
        String host = Utils.getIpFromPingUrl("android.l.google.com");
        connectResult = new MainActivity.Result();
        connectResult.position = 2;
        connectResult.progress = 25;
        post(connectResult);

        Utils.pingIp(host);
        connectResult = new MainActivity.Result();
        connectResult.position = 2;
        connectResult.progress = 50;
        post(connectResult);

        Utils.pingIp(host);

        connectResult = new MainActivity.Result();
        connectResult.position = 2;
        connectResult.progress = 75;
        post(connectResult);

        boolean connected = Utils.pingIp(host);

        connectResult = new MainActivity.Result();
        connectResult.position = 2;
        connectResult.progress = 100;
        connectResult.result = true;
        post(connectResult);

        boolean hasAccount = checkAccount(context);
        sleep();

        MainActivity.Result accountResult = new MainActivity.Result();
        accountResult.position = 3;
        accountResult.progress = 100;
        accountResult.result = true;
        post(accountResult);

        JSONObject jsonObject = new JSONObject();
        // key_gservice is true only when both serviceInstalled and loginInstalled are true.
        if (serviceInstalled && loginInstalled) {
            jsonObject.put("key_gservice", true);
        } else {
            jsonObject.put("key_gservice", false);
        }

        jsonObject.put("key_gplay", playInstalled);
        jsonObject.put("key_gconnect", connected);
        jsonObject.put("key_gaccount", hasAccount);

        String json = JSON.toJSONString(jsonObject);
        // results is emptied before the JSON is posted, so it never holds the final string.
        results.clear();
        eventBus.post(json);
    }

    /**
     * Records the row and posts it, so results stays in the order subscribers received the rows.
     */
    private void post(MainActivity.Result result) {
        results.add(result);
        eventBus.post(result);
    }

    /**
     * Returns true when the AccountManager reports at least one account of type com.google; a null
     * or empty array gives false.
     */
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
