/*
 * Loads the page named by the intent's "url" extra into a WebView with JavaScript enabled, with
 * the title taken from "titleName".
 */
package com.search.kdy.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanvidor.discern.R;
import com.search.kdy.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Shows the page of extra "url" under the title of extra "titleName".
 */
@ContentView(R.layout.webview)
public class WebViewActivity extends BaseActivity {

	@ViewInject(R.id.webview)
	private WebView webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setMyTitle(getIntent().getStringExtra("titleName"));
		webview.getSettings().setJavaScriptEnabled(true);
		// With a plain WebViewClient set, links the page follows load inside this WebView instead
		// of being handed to an external browser.
		webview.setWebViewClient(new WebViewClient());
		webview.loadUrl(getIntent().getStringExtra("url"));
	}
}
