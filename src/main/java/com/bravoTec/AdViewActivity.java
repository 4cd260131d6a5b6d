/*
 * Shows a web page full screen in a WebView, taking its address from the "url" string extra of the
 * starting intent.
 */
package com.bravoTec;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class AdViewActivity extends Activity {

	WebView myWebView;
	String url;

	Boolean firstClickBack = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.ad_view);

		Bundle objetbunble = this.getIntent().getExtras();
		if ((objetbunble != null) && objetbunble.containsKey("url")) {
			url = objetbunble.getString("url");
		}

		myWebView = (WebView) findViewById(R.id.adwebView);
		// A plain WebViewClient keeps link clicks loading inside this WebView instead of handing
		// them to another app.
		myWebView.setWebViewClient(new WebViewClient());

		myWebView.loadUrl(url);
	}

}
