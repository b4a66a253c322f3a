/*
 * Loads the address from the intent into a WebView with JavaScript and DOM storage on, covering it
 * with a modal progress dialog until the page reports it has finished.
 */
package com.pritavia.redvision.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.pritavia.redvision.R;
import com.pritavia.redvision.utils.MyWebView;

/**
 * Shows one calculator or MF research page, the address given in the extra "calculator_link".
 */
public class CalculatorWebviewActivity extends Activity {

    private MyWebView webView;
    private ImageView backButton;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_calculator_webview);
        webView = (MyWebView) findViewById(R.id.calculator_web_view);
        backButton = (ImageView) findViewById(R.id.back);
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.btn_blue_color));
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes through onBackPressed rather than finish, so the back icon and the back key
                // behave alike; neither steps back in the WebView's history.
                onBackPressed();
            }
        });

        // The calculators are scripted forms, so JavaScript and DOM storage are on.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // The dialog closes once the page has finished loading, or has failed to.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // onPageFinished can fire more than once, e.g. after redirects; dismissing an
                // already closed dialog does nothing more.
                hideProgress();
            }
        });
        showProgress();
        webView.loadUrl(getIntent().getStringExtra("calculator_link"));
    }

    private void showProgress() {
        // Not cancelable by the back key or an outside touch, so it stays until onPageFinished.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("Please wait");
        progressDialog.show();
    }

    private void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
