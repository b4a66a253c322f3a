/*
 * Collects name and value pairs, in insertion order, for a form-encoded request body; a repeated
 * name is kept as a separate pair.
 */
package com.pritavia.redvision.utils;

import android.util.Log;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RequestParams {

    public ArrayList<NameValuePair> params =
            new ArrayList<NameValuePair>();

    public void addParam(String key, String value) {
        params.add(new BasicNameValuePair(key, value));
        // Only the key is logged, not the value.
        Log.e("key: "+key,"value set");
    }

    public void add(String key, String value) {
        addParam(key, value);
    }
}
