/*
 * Opens WebViewActivity once per WebView item, passing its URL under the "url" extra, between the
 * start/status callbacks and the end callback.
 */
package com.jaldara.gsfinstaller.data.thread;

import android.content.Context;
import android.content.Intent;

import com.jaldara.gsfinstaller.model.WebView;
import com.jaldara.gsfinstaller.ui.WebViewActivity;

import java.util.List;

public class WebViewEvent extends BaseEvent<WebView> {

    /** Set by the event's dagger adapter. */
    SingleThreadExecutor executor;

    private Context mContext;

    public WebViewEvent(List<WebView> lists, Context context) {
        super(lists);
        mContext = context;
    }

    public WebViewEvent(WebView view, Context context) {
        super(view);
        mContext = context;
    }

    @Override
    public void run() {
        // Unlike the other events, this does not check SingleThreadExecutor.execute, so pages
        // still open after a stop.
        if (!isEmpty()) {
            result.setStatus(EventStatus.WEBVIEW);
            startCallback(result);
            statusCallback(result);
            for (WebView view : dtos) {
                String url = view.getUrl();
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("url", url);
                mContext.startActivity(intent);
            }
            endCallback(result);
        }

    }
}
