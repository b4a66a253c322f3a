/*
 * Sends a form-encoded POST off the main thread and hands the reply body, as text, to a
 * ResultListener. execute needs at least three strings: the second is the address posted to, and
 * the parameters come from the RequestParams given to the constructor. The background step stores
 * the reply in a field, and onPostExecute, on the main thread, passes that field to the callback.
 * A failed call therefore still reaches the listener, with an empty string.
 */
package com.pritavia.redvision.utils;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;

public class PostRequestTask extends AsyncTask<String, String, String> {

    // Stays empty when the call fails, so callers read an unreadable reply, never null.
    private String response = "";
    ResultListener callback;
    public RequestParams params;

    public PostRequestTask(Context context, Activity activity, RequestParams params,
                           ResultListener callback) {
        this.params = params;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(String... arg0) {
        // Reading index 2 means that fewer than three arguments throw before any request is made.
        String url = arg0[2];
        sendPost(arg0[0], arg0[1]);
        // The return value goes unread, because the reply travels through the response field
        // instead.
        return "";
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        callback.onResult(response);
    }

    public void sendPost(String action, String url) {
        try {
            HttpPost httppost = new HttpPost(url);

            // With no parameters the POST goes out with no body.
            if (!params.params.isEmpty()) {
                httppost.setEntity(new UrlEncodedFormEntity(params.params, "UTF-8"));
            }
            executeRequest(httppost, url);

        } catch (Exception e) {

        }
    }

    private void executeRequest(HttpUriRequest request, String url) {
        HttpClient client = new DefaultHttpClient();
        try {
            HttpResponse httpResponse = client.execute(request);
            int statusCode = httpResponse.getStatusLine().getStatusCode();
            String reasonPhrase = httpResponse.getStatusLine().getReasonPhrase();

            HttpEntity entity = httpResponse.getEntity();

            // The body is read whatever the status code, so an error page reaches the callback
            // like a normal reply. With no body the field stays empty.
            if (entity != null) {
                InputStream inputStream = entity.getContent();
                response = readStream(inputStream);
                inputStream.close();
            }
        } catch (ClientProtocolException e) {
            client.getConnectionManager().shutdown();
            e.printStackTrace();
        } catch (IOException e) {
            client.getConnectionManager().shutdown();
            e.printStackTrace();
        }
    }

    private static String readStream(InputStream is) {
        BufferedReader rd = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line;
        try {
            while ((line = rd.readLine()) != null) {
                // Every line, the last included, gets a newline, so a two-line reply a and b comes
                // back as a, newline, b, newline, and any \r\n endings become \n.
                sb.append(line + "\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

}
