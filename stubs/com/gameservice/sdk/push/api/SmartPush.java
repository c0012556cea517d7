/* Stand-in for the SmartPush push SDK (a service not rebuilt here): no server is reached.
 * registerService hands the registered receiver a random 32-hex device token (extras
 * "type"="devicetoken", "devicetoken"=token), delivered on the main thread. */
package com.gameservice.sdk.push.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.security.SecureRandom;

public class SmartPush {
    private static volatile BroadcastReceiver receiver;

    private SmartPush() {
    }

    public static void registerReceiver(BroadcastReceiver r) {
        receiver = r;
    }

    public static void registerService(final Context context) {
        final BroadcastReceiver r = receiver;
        if (r == null) {
            return;
        }
        final Intent intent = new Intent();
        intent.putExtra("type", "devicetoken");
        intent.putExtra("devicetoken", randomToken());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                r.onReceive(context, intent);
            }
        });
    }

    private static String randomToken() {
        byte[] b = new byte[16];
        new SecureRandom().nextBytes(b);
        StringBuilder sb = new StringBuilder(32);
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }
}
