/*
 * Loads the url from the "url" extra into the activity's WebView.
 */
package com.jaldara.gsfinstaller.ui;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jaldara.gsfinstaller.R;

/**
 * Shows the page a WebViewEvent hands it in its "url" extra.
 */
public class WebViewActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		WebView webView = (WebView) findViewById(R.id.webview);
		// A plain WebViewClient keeps followed links inside this WebView instead of passing them
		// to a browser app.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getStringExtra("url"));
	}
}
