/*
 * Shows a web page inside a WebView with JavaScript enabled. onCreate binds the view, installs
 * MyWebViewClient and passes the launch extras to initView, which picks the URL from the
 * STATIC_TYPE number or, for type 6, from the CHALLENGE_QUESTION_LINK extra. The client sends
 * mailto links to an email chooser and keeps a progress indicator visible while a page loads.
 */
package com.zallanor.android.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zallanor.android.R;
import com.zallanor.android.activities.base.GroupQueueAppCompatActivity;

public class StaticPageActivity extends GroupQueueAppCompatActivity {

	/**
	 * Last URL chosen by initView and passed to loadUrl.
	 */
	String urlString;
	@BindView(R.id.web_view)
	WebView mWebview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_static_page);
		ButterKnife.bind(this);

		// Installed before initView loads anything, so the first page already gets the progress
		// and mailto handling.
		mWebview.setWebViewClient(new MyWebViewClient());
		mWebview.getSettings().setJavaScriptEnabled(true);

		// Without extras, initView does nothing and no page is loaded.
		initView(getIntent().getExtras());

	}


	private void initView(Bundle bundle) {

		if (bundle != null) {

			bundle.getString("STATIC_NAME");
			String link = bundle.getString("CHALLENGE_QUESTION_LINK");

			// getInt returns 0 when STATIC_TYPE is absent; 0, 5 or any other number with no case
			// leaves urlString as it was, which is null on the first call.
			switch (bundle.getInt("STATIC_TYPE")) {

				case 1:
					urlString = getResources().getString(R.string.terms_url);
					break;

				case 2:
					urlString = getResources().getString(R.string.privacy_policy_url);
					break;

				case 3:
					urlString = getResources().getString(R.string.rules_url);
					break;

				case 4:
					urlString = getResources().getString(R.string.privacy_policy_url);
					break;

				case 6:
					// Type 6 is the only case whose URL comes from the caller rather than from
					// string resources.
					urlString = link;
					break;

				case 7:
					urlString = getResources().getString(R.string.website_url);
					break;

				case 8:
					urlString = getResources().getString(R.string.golden_artist_url);
					break;

			}

			mWebview.loadUrl(urlString);
		}
	}

	private class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// A "mailto:" URL is treated as an email address. The prefix is stripped and a
			// chooser opens. Returning true stops the WebView from loading it.
			if (url.startsWith("mailto:")) {
				Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
						"mailto", url.replace("mailto:", ""), null));
				startActivity(Intent.createChooser(intent, "Send email..."));
				return true;
			}
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {

			// Called for each page start, including redirects, and matched by hideProgress in
			// onPageFinished.
			showProgress();
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {

			hideProgress();
			super.onPageFinished(view, url);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The action bar's home button acts as Back; super still receives every item.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onGoodLuckBtnClicked() {

	}

	@Override
	public void onPopupShowed(AlertDialog alertDialog) {

	}
}
