/*
 * Opens a web ad in a full-screen WebView, loading the URL passed as the "ads_url" extra, which a
 * banner click sets to the ad's resolved url.
 */
package com.ralrorix.banner;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * 网页广告：在 WebView 中打开 ads_url
 */
public class AdsWapDetailActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra("ads_url"));
	}
}
