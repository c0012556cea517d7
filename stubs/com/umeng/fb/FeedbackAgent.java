/* Stand-in for the Umeng feedback SDK (a service not rebuilt here): opening feedback only shows
 * a Toast saying the feedback service is not available. */
package com.umeng.fb;

import android.content.Context;
import android.widget.Toast;

public class FeedbackAgent {
    private final Context context;

    public FeedbackAgent(Context context) {
        this.context = context;
    }

    public void startFeedbackActivity() {
        Toast.makeText(context, "反馈服务暂不可用", Toast.LENGTH_SHORT).show();
    }
}
