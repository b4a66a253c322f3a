/*
 * Listens for a fingerprint scan and, on a match, switches the stored lock choice to fingerprint
 * and moves on to the next screen. A caller builds it with an Activity as context and then calls
 * startListening, after which the system calls back on success, failure, help or error. Each
 * non-success callback writes its message into that Activity's errorText view, so the context must
 * be an Activity whose layout has that view.
 */
package com.pritavia.redvision.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.pritavia.redvision.R;
import com.pritavia.redvision.activity.DashboardActivity;
import com.pritavia.redvision.activity.WhyUsActivity;

public class FingerprintAuthCallback extends FingerprintManager.AuthenticationCallback{


    private Context context;

    RedvisionPreferences session;

    // Constructor
    public FingerprintAuthCallback(Context context) {
        this.context = context;
        session = new RedvisionPreferences(context);
    }

    public void startListening(FingerprintManager fingerprintManager, FingerprintManager.CryptoObject cryptoObject) {

        // The signal is local and not kept, so nothing outside this method can cancel the scan it
        // starts.
        CancellationSignal cancellationSignal = new CancellationSignal();
        // Without the permission the method returns quietly: no scan starts and no message is
        // shown.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        fingerprintManager.authenticate(cryptoObject, cancellationSignal, 0, this, null);

    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        this.showError("Fingerprint Authentication error\n" + errString);
    }

    @Override
    public void onAuthenticationFailed() {
        this.showError("Fingerprint Authentication failed.");
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        this.showError("Fingerprint Authentication help\n" + helpString);
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {

        ((Activity) context).finish();
        // Only one lock type is left on, because pin and pattern are cleared before the
        // fingerprint flag is set.
        session.setPinLockEnabled(context, false);
        session.setPatternLockEnabled(context, false);
        session.setFingerPrintLock(context,true);

        String isFirstLogin = RedvisionPreferences.getFirstRun(context);
        // Only the text Yes, in any letter case, leads to the first-run screen, and any other
        // value goes to the dashboard.
        if(isFirstLogin.equalsIgnoreCase("Yes")){
            Intent i = new Intent(context, WhyUsActivity.class);
            context.startActivity(i);
            ((Activity) context).finish();

        }else{
            Intent i = new Intent(context, DashboardActivity.class);
            context.startActivity(i);
            ((Activity) context).finish();
        }

    }

    private void showError(String error) {
        TextView errorText = (TextView) ((Activity) context).findViewById(R.id.errorText);
        errorText.setText(error);
    }
}
