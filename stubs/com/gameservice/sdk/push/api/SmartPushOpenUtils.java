/* Stand-in for the SmartPush push SDK's helper (a service not rebuilt here): the device token is
 * stored on the device in SharedPreferences file "smartpush", key "devicetoken". */
package com.gameservice.sdk.push.api;

import android.content.Context;

public class SmartPushOpenUtils {
    public static final String PREFS = "smartpush";
    public static final String KEY_DEVICE_TOKEN = "devicetoken";

    private SmartPushOpenUtils() {
    }

    public static void saveDeviceToken(Context context, String deviceToken) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(KEY_DEVICE_TOKEN, deviceToken).apply();
    }
}
