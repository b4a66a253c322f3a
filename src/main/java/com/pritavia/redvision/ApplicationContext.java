package com.pritavia.redvision;

import android.app.ActivityManager;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.arch.lifecycle.ProcessLifecycleOwner;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.pritavia.redvision.utils.AppPreferences;
import com.pritavia.redvision.utils.FontManager;

/**
 * ProcessLifecycleOwner reports the whole process: ON_START when the first activity starts,
 * ON_STOP shortly after the last one stops.
 */
public class ApplicationContext extends MultiDexApplication implements LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private void onAppBackgrounded() {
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
        // Never removed, so the observer lives as long as the process.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

}
