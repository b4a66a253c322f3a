/*
 * On the IntentService worker thread, reads the current FCM token for the default FirebaseApp,
 * stores it through AppPreferences.setRefreshToken, then logs it as read back from preferences.
 * Whatever getToken returns is stored, including null before a token has been issued.
 */
package com.pritavia.redvision.fcmUtils;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.google.firebase.FirebaseApp;

import com.google.firebase.iid.FirebaseInstanceId;
import com.pritavia.redvision.utils.AppPreferences;

public class RegistrationIntentService extends IntentService {

    public RegistrationIntentService() {
        // The string names the worker thread that runs onHandleIntent.
        super("RegistrationIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent){

        String refreshedToken = FirebaseInstanceId.getInstance(FirebaseApp.getInstance()).getToken();
        Log.e("RegService", "FCM Reg Token: " + refreshedToken);


        AppPreferences.setRefreshToken(getApplicationContext(),refreshedToken);

        Log.e("==============================","Refreshed token: " + AppPreferences.getRefreshToken(getApplicationContext()));

    }
}
