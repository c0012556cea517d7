/* Stand-in for the Umeng update SDK (a service not rebuilt here): no server is reached, so every
 * check answers as an unreachable server does: the listener, if set, gets UpdateStatus.Timeout
 * with a null response, posted to the main thread. */
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class UmengUpdateAgent {
    private static final String TAG = "UmengUpdateAgent";
    private static volatile UmengUpdateListener listener;

    private UmengUpdateAgent() {
    }

    public static void update(Context context) {
        check();
    }

    public static void forceUpdate(Context context) {
        check();
    }

    /** Restores the default settings: no listener. */
    public static void setDefault() {
        listener = null;
    }

    public static void setUpdateListener(UmengUpdateListener l) {
        listener = l;
    }

    private static void check() {
        Log.d(TAG, "update check: server unreachable");
        final UmengUpdateListener l = listener;
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onUpdateReturned(UpdateStatus.Timeout, null);
            }
        });
    }
}
