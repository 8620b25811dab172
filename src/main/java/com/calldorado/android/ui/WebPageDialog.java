/*
 * Shows a web address inside a dialog, with a spinner centered over the page until the load
 * finishes or fails. The constructor only stores the context and the address. onCreate builds a
 * FrameLayout that holds a full-size WebView with the spinner on top, and an anonymous
 * WebViewClient hides the spinner in response to load events. Those callbacks share the pageLoaded
 * flag, which limits the hide to once per load.
 */
package com.calldorado.android.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import com.calldorado.android.DiagnosticLog;

/**
 * Dialog that shows a web page with a progress indicator while it loads.
 */
public class WebPageDialog extends Dialog {

    /**
     * Log tag passed to every DiagnosticLog call in the client callbacks.
     */
    final static String TAG = "F67";

    private String url;
    private Context context;
    ProgressBar progressBar;
    /**
     * onPageStarted clears it, and onPageFinished sets it once it has hidden the spinner, so later
     * finish events for the same load skip the hide branch.
     */
    boolean pageLoaded;

    public WebPageDialog(Context context, String url) {
        super(context);
        this.context = context;
        this.url = url;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView at the end of this method, because Android rejects window
        // features requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(true);

        // initialize content view
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);

        String url = this.url;

        // creating new layout
        ViewGroup rl = new FrameLayout(context);

        // creating webview that content will be show on
        WebView webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        progressBar = new ProgressBar(context,null, android.R.attr.progressBarStyle);

        FrameLayout.LayoutParams progressParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        progressParams.gravity = Gravity.CENTER;
        progressBar.setVisibility(View.VISIBLE);

        // creating webview client
        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                DiagnosticLog.debug(TAG, "setWebViewClient shouldOverrideUrlLoading");
                // Links clicked in the page load in this same WebView rather than in an external
                // app, and returning true tells WebView that this method handled the navigation.
                view.loadUrl(url);
                // Marks the page as loaded, and the onPageStarted call for the load just requested
                // clears the flag again.
                pageLoaded = true;
                return true;

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                DiagnosticLog.info(TAG, "setWebViewClient onPageFinished: " + String.valueOf(url));
                if (!pageLoaded && progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                    pageLoaded = true;
                    DiagnosticLog.info(TAG,"setWebViewClient onPageFinished inside");
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                DiagnosticLog.error(TAG, "setWebViewClient onReceivedError: " + String.valueOf(description));

                // Hides the spinner on any load error, whatever pageLoaded holds, so it does not
                // stay over an error page.
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                pageLoaded = false;
                DiagnosticLog.debug(TAG,"setWebViewClient onPageStarted ");
            }


        };

        // setting view Client to the webview and load the URL
        webView.setWebViewClient(webViewClient);
        webView.loadUrl(url);
        rl.addView(webView);
        // Added after the WebView so the FrameLayout draws it on top, centered by progressParams.
        rl.addView(progressBar, progressParams);
        setContentView(rl, params);
    }



}
