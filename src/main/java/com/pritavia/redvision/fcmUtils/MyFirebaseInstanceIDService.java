/*
 * Whenever Firebase reports that the instance ID token changed, this service fetches the current
 * token and writes it to the error log; it does not store or send the token.
 */
package com.pritavia.redvision.fcmUtils;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh(){
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.e("MyFirebaseIIDService","Refreshed token:9099090909090909090909 " + refreshedToken);
    }

}
