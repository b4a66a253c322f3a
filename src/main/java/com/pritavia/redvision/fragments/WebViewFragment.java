/*
 * Opens the URL passed as "nfoPurchaseUrl" in a WebView with JavaScript and DOM storage on,
 * covered by a modal progress dialog. The dialog is closed by a timer 5 seconds after loadUrl, not
 * by any page event, so the page may still be loading when it goes. onDestroyView cancels that
 * timer and closes the dialog, so leaving the screen early does not leave the spinner up. The back
 * button returns to a new NfoPurchaseFragment.
 */
package com.pritavia.redvision.fragments;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.pritavia.redvision.R;
import com.pritavia.redvision.utils.MyText;

public class WebViewFragment extends Fragment {
    private View rootView;
    private WebView webView;
    private MyText headerText;
    private ImageView backButton, profileIcon;
    private ProgressDialog progressDialog;
    private String url;
    private Handler handler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_nfo_webview, container, false);
        initViews(rootView);
        showProgress();
        // Without the "nfoPurchaseUrl" argument, url stays null.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            if (bundle.containsKey("nfoPurchaseUrl")) {
                url = getArguments().getString("nfoPurchaseUrl");

            }
        }
        // Enable Javascript

        webView.setWebViewClient(new UrlOverrideClient());
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDisplayZoomControls(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        // Mixed-content settings exist only from API 21; compatibility mode lets an https page
        // load some insecure http content, as mainstream browsers do.
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.getSettings().setDomStorageEnabled(true);
        webView.setVerticalScrollBarEnabled(false);
        // Having a client set keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setHorizontalScrollBarEnabled(true);

        try {
            Log.e("url==============", url);
            webView.loadUrl(url);
            handler = new Handler();
            // The 5000 ms delay is the only thing that ends the spinner on success; the catch
            // closes it at once if the log or loadUrl throws.
            handler.postDelayed(new Runnable() {
                public void run() {
                    hideProgress();
                }
            }, 5000);
        } catch (Exception e) {
            hideProgress();
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pop the top entry, then replace without recording this transaction on the back
                // stack.
                getActivity().getSupportFragmentManager().popBackStack();
                NfoPurchaseFragment frag = new NfoPurchaseFragment();
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.content_frame, frag);
                transaction.commit();

            }
        });
        return rootView;

    }

    @Override
    public void onDestroyView() {
        if (handler != null) {
            // A null token removes every pending callback, so the delayed hideProgress cannot run
            // after the view is gone.
            handler.removeCallbacksAndMessages(null);
        }
        hideProgress();
        // Nulling the field turns any later hideProgress call into a no-op.
        progressDialog = null;
        super.onDestroyView();
    }

    private void initViews(View requestView) {

        headerText = (MyText) requestView.findViewById(R.id.header_text);
        headerText.setText("NFO Purchase");
        backButton = (ImageView) requestView.findViewById(R.id.back);
        profileIcon = (ImageView) requestView.findViewById(R.id.profile_icon);
        profileIcon.setVisibility(View.GONE);
        webView = (WebView) requestView.findViewById(R.id.nfo_purchase_web_view);
    }

    private void showProgress() {
        progressDialog = new ProgressDialog(getActivity());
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

    private class UrlOverrideClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (Uri.parse(url).getHost().equals(url)) {
                view.loadUrl(url);
                return true;
            }
            return false;
        }
    }
}
