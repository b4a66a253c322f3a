/*
 * Application subclass that sets up shared state once per process: it constructs AppPreferences,
 * registers the "Clan Pro News" font and subscribes to process lifecycle events. Those events set
 * AppPreferences.sessionActive to true when the app goes to the background and false when it comes
 * back. getRequestQueue stores one Volley queue on this instance, and callers share it.
 */
package com.pritavia.redvision;

import android.app.ActivityManager;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.arch.lifecycle.ProcessLifecycleOwner;
import android.content.Context;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.pritavia.redvision.utils.AppPreferences;
import com.pritavia.redvision.utils.FontManager;

public class ApplicationContext extends MultiDexApplication implements LifecycleObserver {

    private RequestQueue requestQueue;

    /**
     * The app's one request queue, made on first use and kept as long as the process, so
     * screens no longer start a queue of worker threads per request.
     */
    public static RequestQueue getRequestQueue(Context context) {
        // Any Context works, such as an Activity, because the queue is taken from its Application;
        // the cast throws ClassCastException if that object is not an ApplicationContext.
        ApplicationContext app = (ApplicationContext) context.getApplicationContext();
        if (app.requestQueue == null) {
            app.requestQueue = Volley.newRequestQueue(app);
        }
        return app.requestQueue;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private void onAppBackgrounded() {
        // ProcessLifecycleOwner sends ON_STOP once the last activity has stopped, not on each
        // screen change, so this runs only when the whole app leaves the foreground.
        Log.d("MyApp", "App in background");
        AppPreferences.sessionActive = true;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private void onAppForegrounded() {
        Log.d("MyApp", "App in foreground");
        AppPreferences.sessionActive = false;
        ActivityManager activityManager = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
    }

    @Override
    public void onCreate() {
        new AppPreferences(this);
        super.onCreate();
        FontManager.registerFont(getApplicationContext(),"Clan Pro News", "ClanPro-News.otf");
        // Registering here makes the two annotated private methods receive ON_START and ON_STOP
        // for the whole process.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

}
