/*
 * Shows a cancelable dialog with no title, filled by a WebView that loads the given url with
 * JavaScript enabled and has a spinner centered over it. The WebViewClient keeps later links
 * inside the same WebView. It hides the spinner when the first page finishes or when any load
 * reports an error, and uses pageFinished so this happens only once per load.
 */
package com.calldorado.android.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.calldorado.android.Logger;

public class UrlDialog extends Dialog {

	static final String TAG = "O3l";
	private String url;
	private Context context;
	ProgressBar progressBar;
	/**
	 * Set back to false in onPageStarted and set to true once onPageFinished has hidden the
	 * spinner, so repeated onPageFinished calls for one load do nothing.
	 */
	boolean pageFinished;

	public UrlDialog(Context context, String url) {
		super(context);
		this.context = context;
		this.url = url;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must be requested before setContentView below, which adds the window content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCancelable(true);
		FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);

		String url = this.url;
		FrameLayout layout = new FrameLayout(context);
		// webView that loads the given url
		WebView webView = new WebView(context);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

		// create a progressbar
		progressBar = new ProgressBar(context,
				null, android.R.attr.progressBarStyle);

		FrameLayout.LayoutParams pbParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		pbParams.gravity = Gravity.CENTER;
		progressBar.setVisibility(View.VISIBLE);

		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				Logger.logDebug(TAG, "setWebViewClient shouldOverrideUrlLoading");

				// Loads the link in this same WebView and returns true so the WebView does not
				// hand it off elsewhere; onPageStarted then clears pageFinished again for the new
				// load.
				view.loadUrl(url);
				pageFinished = true;
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				Logger.logInfo(TAG, "setWebViewClient onPageFinished: " + url);

				if (!pageFinished) {
					if (progressBar != null) {
						progressBar.setVisibility(View.GONE);

						pageFinished = true;

						Logger.logInfo(TAG, "setWebViewClient onPageFinished inside");
					}
				}

			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				Logger.logError(TAG, "setWebViewClient onReceivedError: " + description);

				if (progressBar != null) {
					progressBar.setVisibility(View.GONE);
				}
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				pageFinished = false;

				Logger.logDebug(TAG, "setWebViewClient onPageStarted ");
			}
		});

		webView.loadUrl(url);

		layout.addView(webView);
		// Added after the WebView so the FrameLayout draws the spinner on top of it, centered by
		// pbParams.
		layout.addView(progressBar, pbParams);

		setContentView(layout, rootParams);

	}
}
