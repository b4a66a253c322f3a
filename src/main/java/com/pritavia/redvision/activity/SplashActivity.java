/*
 * Shows a splash screen, decides whether to offer an app update, and then routes to the login or
 * unlock screen. onCreate colours the status bar, loads a saved logo and calls checkAppVersion.
 * checkAppVersion saves the installed version name and, when online, starts
 * CheckPlayStoreVersionTask to read the version shown on the Play Store page. A matching or
 * unreadable store version goes straight to openNextScreen, while a different one asks a server
 * through checkForceUpdate whether to show showUpdateDialog. Most paths end in openNextScreen,
 * whose delay thread picks the next activity from saved preferences and finishes this one.
 */
package com.pritavia.redvision.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;

import com.pritavia.redvision.ApplicationContext;
import com.pritavia.redvision.R;
import com.pritavia.redvision.utils.AppPreferences;
import com.pritavia.redvision.utils.ViewHelper;

import java.io.IOException;

import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

public class SplashActivity extends Activity
{
    /**
     * Set in onCreate to the application context, so this static field does not hold the activity
     * itself.
     */
    static Context appContext;
    private ImageView splashImage;
    /**
     * Splash pause in seconds. SplashDelayThread multiplies it by 1000, so the default 2 sleeps
     * 2000 ms before routing.
     */
    public static int splashDelay = 2;
    AppPreferences prefs;
    /**
     * Filled from the server's force_update flag in checkForceUpdate just before showUpdateDialog
     * reads it to decide whether the Later option is offered.
     */
    private boolean forceUpdate;
    /**
     * Installed version name, set in checkAppVersion before the store check starts and compared
     * with the store version in onPostExecute.
     */
    String currentVersion ;

    /**
     * Builds an update popup that touches outside cannot close. The update option opens the store
     * listing for this package and dismisses the dialog without continuing to another screen. The
     * later option dismisses it and continues through openNextScreen.
     */
    private void showUpdateDialog() {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_app_update);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        TextView textUpdate = (TextView) dialog.findViewById(R.id.textv_update);
        TextView later=(TextView)dialog.findViewById(R.id.textv_later);
        // A forced update hides and disables Later, leaving the update option as the only choice
        // in the dialog.
        if (forceUpdate){

            later.setVisibility(View.INVISIBLE);
            later.setEnabled(false);
        }else
        {
            later.setVisibility(View.VISIBLE);
            later.setEnabled(true);
        }
        try
        {
            textUpdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("=========================", "update tv");
                    Log.e("=========================", "market://details?id=" + getPackageName());
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                    dialog.dismiss();
                }
            });
            later.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("=========================", "later tv");
                    dialog.dismiss();
                    openNextScreen();
                }
            });

            dialog.show();
            // Cancelability is set again after show(). Back can dismiss an optional update but not
            // a forced one. Cancelling an optional update continues to the next screen.
            if (forceUpdate){
                dialog.setCancelable(false);
            }else
            {
                dialog.setCancelable(true);
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        openNextScreen();
                    }
                });
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Log.e("Splash Bilder Exception", e.toString() );
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 123 together with result code 1 shows a toast; any other result is
        // ignored.
        if ((requestCode == 123)&&resultCode==1)
        {
            Toast.makeText(this, "back pressed", Toast.LENGTH_LONG).show();
        }

    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash);
        // The status bar colour can only be set from API 21, so older devices keep their default
        // bar.
        if (Build.VERSION.SDK_INT >= 21)
        {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.btn_blue_color));
        }
        splashImage = findViewById(R.id.img_splash);
        if (getIntent().getExtras()!=null&&getIntent().getExtras().containsKey("tokan"))
        {
            Log.e("tokan==============", getIntent().getExtras().getString("tokan"));
        }
        // Static reference to the application context, not this activity, used right below to
        // build the preferences.
        appContext=getApplicationContext();

        prefs = new AppPreferences(appContext);
        getSharedPreferences(getPackageName(),MODE_PRIVATE);
        isPackageInstalled(getPackageName());

        // The logo address comes from saved preferences, and any error while loading it is
        // swallowed so the splash carries on.
        if (AppPreferences.getAgentLogo(SplashActivity.this)!=null)
            try {
                // only load a real logo address, not an empty or "null" one
                if (!AppPreferences.getAgentLogo(SplashActivity.this).equalsIgnoreCase("") && !AppPreferences.getAgentLogo(SplashActivity.this).equalsIgnoreCase("null"))
                    Glide.with(SplashActivity.this).load(AppPreferences.getAgentLogo(SplashActivity.this)).into(splashImage);
            }catch (Exception e){
                //do nothing
            }
        // Runs last, after the views and preferences are ready, because it drives the rest of this
        // screen's flow.
        checkAppVersion();

    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    private void checkAppVersion(){
        PackageManager packageManager = this.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(this.getPackageName(),0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        currentVersion = packageInfo.versionName;
        Log.e("currentVersion", currentVersion + "" );
        // Saved so other screens can read the installed version. The empty-string prefix turns a
        // null version name into the text "null".
        AppPreferences.setCurrentVersion(SplashActivity.this,"" + currentVersion);
        // When offline, the store check is skipped and the user is told, then routing goes ahead
        // after the usual delay.
        if (ViewHelper.isNetworkAvailable(SplashActivity.this)) {
            new CheckPlayStoreVersionTask().execute();
        }else
        {
            Toast.makeText(SplashActivity.this,"Sorry! Not connected to internet",Toast.LENGTH_SHORT).show();
            openNextScreen();
        }
    }
    private boolean isPackageInstalled(String packagename)
    {
        PackageManager pm = getPackageManager();
        try
        {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        }
        catch (PackageManager.NameNotFoundException exception)
        {
            return false;
        }
    }
    /**
     * Each call starts a new delay thread. The no-network path, the store check, the server check
     * and the dialog's later and cancel actions all continue through here.
     */
    private void openNextScreen() {

        SplashDelayThread splashDelayThread = new  SplashDelayThread();
        splashDelayThread.start();
    }

    /**
     * Routes after the splash delay. A first-run flag of Yes goes to login. A saved login status
     * of Login opens the unlock screen for the enabled lock, checking PIN, then pattern, then
     * fingerprint, and falls back to SetLockActivity when none is enabled. Anything else goes to
     * login. For example, with PIN and pattern both enabled, PinLockActivity opens. Each branch
     * finishes this activity so that back does not return to the splash.
     */
    public class SplashDelayThread extends Thread
    {
        @Override
        public void run()
        {
            try
            {
                // Runs on this background thread, so the sleep does not block the UI thread.
                sleep(splashDelay*1000);
                Log.e("getFirstRun", AppPreferences.getFirstRun(SplashActivity.this));
                if(AppPreferences.getFirstRun(SplashActivity.this).equalsIgnoreCase("Yes"))
                {
                    Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
                    else if(AppPreferences.getLoginStatus(SplashActivity.this).equalsIgnoreCase("Login"))
                    {
                        // open the unlock screen for whichever lock the user has set
                        if(prefs.isPinLockEnabled(SplashActivity.this)) {
                            Log.e("aaaaaaaaaaa", prefs.isPinLockEnabled(SplashActivity.this) + "");
                            Intent in = new Intent(SplashActivity.this, PinLockActivity.class);
                            startActivity(in);
                            finish();
                        }
                        else
                            if(prefs.isPatternLockEnabled(SplashActivity.this)){
                                Intent intent =new Intent(SplashActivity.this,PatternLockActivty.class);
                                startActivity(intent);
                                finish();
                            }
                        else
                            if(prefs.isFingerPrintLockEnabled(SplashActivity.this)){
                                Intent intent =new Intent(SplashActivity.this,FingerPrintActivity.class);
                                startActivity(intent);
                                finish();
                            }
                            else{
                            Intent intent =new Intent(SplashActivity.this,SetLockActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                    else
                    {
                        Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
            }
            catch (Exception e)
            {
                // An interrupted sleep or any other failure still routes, repeating the same
                // choice so the user is not left on the splash.
                Log.e("Exception", e.toString() );
                Log.e("getFirstRun", AppPreferences.getFirstRun(SplashActivity.this));
                if(AppPreferences.getFirstRun(SplashActivity.this).equalsIgnoreCase("Yes"))
                {
                    Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
                    else if(AppPreferences.getLoginStatus(SplashActivity.this).equalsIgnoreCase("Login"))                    {

                                    if(prefs.isPinLockEnabled(SplashActivity.this)) {
                                        Log.e("aaaaaaaaaaa", prefs.isPinLockEnabled(SplashActivity.this) + "");
                                        Intent in = new Intent(SplashActivity.this, PinLockActivity.class);
                                        startActivity(in);
                                        finish();
                                    }
                                    else
                                        if(prefs.isPatternLockEnabled(SplashActivity.this)){
                                            Intent intent =new Intent(SplashActivity.this,PatternLockActivty.class);
                                            startActivity(intent);
                                            finish();
                                        }
                                    else
                                        if(prefs.isFingerPrintLockEnabled(SplashActivity.this)){
                                            Intent intent =new Intent(SplashActivity.this,FingerPrintActivity.class);
                                            startActivity(intent);
                                            finish();
                                        }
                                        else{
                                        Intent intent =new Intent(SplashActivity.this,SetLockActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }

                    }
                    else
                    {
                        Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
            }
        }
    }
    /**
     * Does nothing offline. Only a response with "status" true and a "success.data" object shows
     * the dialog. Any other response, a parse error or a request error continues to the next screen.
     */
    private void checkForceUpdate(String URL) {

        if (ViewHelper.isNetworkAvailable(SplashActivity.this)) {
            RequestQueue requestQueue = ApplicationContext.getRequestQueue(this);
            Log.e("AppUpdate URL : ", URL);

            // 0 is the GET method
            StringRequest stringRequest = new StringRequest(0, URL,  new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("AppUpdate response : ", response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // optBoolean yields false when status is missing or is not a boolean, and
                        // that leads to the next screen.
                        boolean status = jsonObject.optBoolean("status");
                        if (status) {
                            // getJSONObject throws when success or data is missing, and the catch
                            // below then continues to the next screen.
                            JSONObject jsonObjectAPI = jsonObject.getJSONObject("success");
                            Log.e("AppUpdate response1", jsonObjectAPI.toString());
                            jsonObjectAPI.optString("message");
                            JSONObject jsonObject_data = jsonObjectAPI.getJSONObject("data");
                            // A missing force_update reads as false, so the dialog is shown as
                            // optional.
                            forceUpdate = jsonObject_data.optBoolean("force_update");
                            showUpdateDialog();
                        } else {
                            openNextScreen();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        openNextScreen();
                    }
                }


            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("AppUpdate volley error : ", error.toString());
                    openNextScreen();
                }
            })
            {

            };

            // Volley retry policy with a 3000 ms first timeout and up to 3 retries, each adding
            // twice the current timeout, giving attempts of 3000, 9000, 27000 and 81000 ms.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(3000, 3, 2));

            Log.e("OTP req. 1 : ", "");
            requestQueue.add(stringRequest);
        }
    }
   /**
    * Fetches the store listing off the UI thread and passes the version text to onPostExecute,
    * which runs on the UI thread.
    */
   class CheckPlayStoreVersionTask extends AsyncTask<Void,String,String> {

        // reads the version shown on the Play Store page of this app
        @Override
        protected String doInBackground(Void... voids) {
            String newVersion = null;
            try {
                // Uses a 30-second timeout. An IOException leaves newVersion null.
                Element document = Jsoup.connect("https://play.google.com/store/apps/details?id="+getPackageName()+"&hl=en")
                        .timeout(30000).userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                        .referrer("http://www.google.com")
                        .get();
                if (document != null) {
                    // newVersion ends up as the text of the last sibling of the last element whose
                    // own text contains Current Version. No match leaves it null.
                    for (Element ele : document.getElementsContainingOwnText("Current Version")) {
                        if (ele.siblingElements() != null) {
                            for (Element ele1 : ele.siblingElements()){
                                newVersion = ele1.text();

                            }
                        }
                    }
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
            return newVersion;
        }

        @Override
        protected void onPostExecute(String newVersion) {
            super.onPostExecute(newVersion);
            if (newVersion != null && !newVersion.isEmpty()) {
                // The comparison is textual and ignores case, so any difference, including a store
                // version lower than the installed one, triggers the server check. For example,
                // "1.2" against "1.3" calls checkForceUpdate, while "1.2" against "1.2" goes to
                // the next screen.
                if (currentVersion.equalsIgnoreCase(newVersion)) {
                    openNextScreen();
                } else {
                    checkForceUpdate("https://updates.example/API/CommonAPI/ForceUpdate");
                }
            }else {
                // A null or empty result, from a failed fetch or no match, skips the update check
                // altogether.
                openNextScreen();
            }
            Log.e("update", "Current version " + currentVersion + "playstore version " + newVersion);
        }
    }
}
