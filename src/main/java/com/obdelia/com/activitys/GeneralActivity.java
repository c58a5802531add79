/*
 * Builds its screen in code: the inflated top bar is stacked over a WebView that fills the rest.
 * It then sets the title, shows the back button and loads the url, and the back button only
 * finishes the activity.
 */
package com.obdelia.com.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdelia.com.R;

/**
 * A web page: the extra "title" in the top bar, the extra "url" in a WebView.
 */
public class GeneralActivity extends Activity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		// Inflating with layout as the root attaches the top bar as its first child, above the
		// WebView.
		getLayoutInflater().inflate(R.layout.topbar, layout);
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		// With a client set, links clicked in the page load in this WebView instead of being
		// handed to another app.
		webView.setWebViewClient(new WebViewClient());
		// Zero height with weight 1 gives the WebView all the height left under the top bar.
		layout.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(layout);
		((TextView) findViewById(R.id.topbar)).setText(getIntent().getStringExtra("title"));
		View back = findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
