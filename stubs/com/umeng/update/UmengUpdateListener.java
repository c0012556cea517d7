/* Stand-in for the Umeng update SDK's result callback (a service not rebuilt here). */
package com.umeng.update;

public interface UmengUpdateListener {
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
