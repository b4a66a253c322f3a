package com.pritavia.redvision.fragments;

import android.support.v4.app.Fragment;

/**
 * Shows the BSE SIP payment link (argument "sip_payment_link") in a WebView. Back opens a fresh
 * SipCartFragment, which loads the SIP cart again.
 */
public class SipWebViewFragment extends NsePurchaseFragment2 {

    public SipWebViewFragment() {
        title = "SIP Purchase";
        linkArgument = "sip_payment_link";
    }

    @Override
    Fragment backScreen() {
        return new SipCartFragment();
    }
}
