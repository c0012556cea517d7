/* Stand-in for the Umeng analytics SDK (a service not rebuilt here): events are only logged and
 * nothing reaches a server. Online parameters are read from the device: SharedPreferences file
 * "umeng_online_config", key = parameter name, value = String; "" until a value is written there. */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    public static final String PREFS = "umeng_online_config";
    private static final String TAG = "MobclickAgent";

    private MobclickAgent() {
    }

    public static void onEvent(Context context, String eventId) {
        Log.d(TAG, "onEvent " + eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        Log.d(TAG, "onEvent " + eventId + " " + label);
    }

    public static void onResume(Context context) {
        Log.d(TAG, "onResume " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        Log.d(TAG, "onPause " + context.getClass().getName());
    }

    /** No server is reached; the stored parameters stay as they are. */
    public static void updateOnlineConfig(Context context) {
        Log.d(TAG, "updateOnlineConfig: no server, keeping stored parameters");
    }

    public static String getConfigParams(Context context, String key) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, "");
    }
}
