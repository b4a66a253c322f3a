/*
 * Loads a payment address passed as a fragment argument into a WebView and covers it with a
 * progress dialog for five seconds. The back icon puts backScreen into content_frame; a subclass
 * can override backScreen and change title and linkArgument.
 */
package com.pritavia.redvision.fragments;

import android.app.ProgressDialog;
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

/**
 * Shows the NSE purchase payment link (argument "nse_purchase_payment_link") in a WebView. Back
 * opens a fresh NsePurchaseFragment, as the dashboard's back key does. SipWebViewFragment is the
 * same page for another link.
 */
public class NsePurchaseFragment2 extends Fragment {
    /**
     * Package-visible so a subclass can change the header text and the argument key before
     * onCreateView reads them.
     */
    String title = "NSE Purchase";
    String linkArgument = "nse_purchase_payment_link";

    private View rootView;
    private MyText headerText;
    private ImageView backButton, profileIcon;
    private WebView webView;
    private String paymentUrl;

    private ProgressDialog progressDialog;

    private void bindViews(View v) {
        headerText = (MyText) v.findViewById(R.id.header_text);
        headerText.setText(title);
        backButton = (ImageView) v.findViewById(R.id.back);
        profileIcon = (ImageView) v.findViewById(R.id.profile_icon);
        profileIcon.setVisibility(View.GONE);
        webView = (WebView) v.findViewById(R.id.bse_purchase_web_view);
    }

    private void dismissProgressDialog() {
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    private void showProgressDialog() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("Please wait");
        progressDialog.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_purchase_web_view, container, false);
        bindViews(rootView);
        // Dismissed by the 5000 ms timer below, not by page-load events.
        showProgressDialog();

        // With no arguments paymentUrl stays null.
        if (getArguments() != null) {
            paymentUrl = getArguments().getString(linkArgument);
        }
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // Lets page scripts open new windows without a user gesture.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Links the payment page follows open in this WebView too.
        webView.setWebViewClient(new WebViewClient());
        try {
            Log.e("url==============", paymentUrl);
            webView.loadUrl(paymentUrl);
            // The Handler is bound to the thread running onCreateView, the main thread, so the
            // dismissal runs there after 5000 ms whether or not the page has loaded.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissProgressDialog();
                }
            }, 5000);
        } catch (Exception e) {
            // If loading throws, the dialog closes at once instead of waiting for the timer.
            dismissProgressDialog();
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // popBackStack only schedules the pop; the replace committed next shows backScreen
                // in content_frame and is itself not added to the back stack.
                getActivity().getSupportFragmentManager().popBackStack();
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.content_frame, backScreen());
                transaction.commit();
            }
        });

        return rootView;
    }

    /**
     * Override point for the screen the back icon leads to.
     */
    Fragment backScreen() {
        return new NsePurchaseFragment();
    }
}
