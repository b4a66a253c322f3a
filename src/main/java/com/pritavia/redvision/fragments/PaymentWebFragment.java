/*
 * Shows a payment page in an embedded WebView, loading the link passed in the fragment arguments
 * under the key "purchase_payment_link". onCreateView binds the header views and shows a blocking
 * progress dialog. It then configures the WebView with JavaScript and DOM storage enabled, and
 * mixed content refused on Lollipop and later, and starts the load. The dialog is closed by a
 * timer, not by page events. The back button returns to a fresh PurchaseCartFragment.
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

public class PaymentWebFragment extends Fragment {
    private View rootView;
    private MyText headerText;
    private ImageView backButton, profileIcon;
    private WebView webView;
    private String paymentUrl;

    private ProgressDialog progressDialog;
    /**
     * Looks up the shared header views, titles the header "Purchase" and hides the profile icon;
     * it must run before onCreateView touches any of these fields.
     */
    private void bindViews(View v){
        headerText = (MyText)v.findViewById(R.id.header_text);
        headerText.setText("Purchase");
        backButton = (ImageView)v.findViewById(R.id.back);
        profileIcon = (ImageView)v.findViewById(R.id.profile_icon);
        profileIcon.setVisibility(View.GONE);
        webView = (WebView)v.findViewById(R.id.bse_purchase_web_view);
    }
    private void dismissProgressDialog() {
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    /**
     * Shows progress dialog
     */
    private void showProgressDialog() {
        // A new dialog is built on every call and the field keeps only the latest one. Because it
        // cannot be cancelled by the back key or an outside touch, one of the dismissal paths
        // below has to run.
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
        showProgressDialog();

        // Without arguments or without the key, paymentUrl stays null, and null is what is logged
        // and loaded below.
        if(getArguments() != null){
            if(getArguments().containsKey("purchase_payment_link")){
                paymentUrl = getArguments().getString("purchase_payment_link");

            }
        }
        webView.setWebViewClient(new PaymentWebFragment.LinkWebViewClient());
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webSettings.setDisplayZoomControls(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        webView.getSettings().setDomStorageEnabled(true);
        webView.setVerticalScrollBarEnabled(false);
        // A WebView holds a single client, so this plain WebViewClient takes the place of the
        // LinkWebViewClient set above before the page is loaded.
        webView.setWebViewClient(new WebViewClient() {
        });
        webView.setHorizontalScrollBarEnabled(true);
        try{
            Log.e("url==============", paymentUrl);
            webView.loadUrl(paymentUrl);
            // The dialog stays up for the full 5000 ms even if the page finishes sooner, and it
            // closes on time even if the page has not finished.
            new Handler().postDelayed(new Runnable(){
                @Override
                public void run(){
                    dismissProgressDialog();
                }
            }, 5000);

        }catch (Exception e){
            // The timer is posted only after loadUrl returns, so if logging or starting the load
            // throws, the dialog must be closed here at once.
            dismissProgressDialog();
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops the back stack and then puts a new PurchaseCartFragment in the content
                // frame, which fetches the cart again in its own onCreateView.
                getActivity().getSupportFragmentManager().popBackStack();

                PurchaseCartFragment purchaseFragment = new PurchaseCartFragment();
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.content_frame, purchaseFragment);
                transaction.commit();
            }
        });

        return rootView;
    }

    private class LinkWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, String url) {
            Uri uri = Uri.parse(url);
            final String host = uri.getHost();
            if ( host.equals(url) )
            {
                // Load inside the WebView
                view.loadUrl(url);
                return true;
            }
            return false;
        }
    }
}
