/*
 * Lets the user set an unlock pattern by drawing it twice on two Lock9View grids. The first grid's
 * callback keeps the pattern in a static field and swaps to the confirm grid, whose callback
 * compares against it. On a match the pattern is saved both in the PatternLock preferences file
 * and through AppPreferences, pattern lock is switched on with PIN and fingerprint locks off, and
 * the app moves on to WhyUsActivity on first run or DashboardActivity otherwise. On a mismatch the
 * stored lock pattern becomes an empty string and the confirm grid stays up for another try.
 */
package com.pritavia.redvision.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.pritavia.redvision.R;
import com.pritavia.redvision.utils.AppPreferences;
import com.pritavia.redvision.utils.Lock9View;
import com.pritavia.redvision.utils.TextHeading;

public class DrawPatternActivity extends Activity {
    private FrameLayout enterPatternLayout;
    private FrameLayout confirmPatternLayout;

    private Lock9View firstTryLock;
    private Lock9View confirmLock;

    /**
     * Static, so it is shared by every instance of this activity and outlives any one of them;
     * only the first grid writes it and only the confirm grid reads it.
     */
    private static String firstPattern;
    /**
     * Name of the private preferences file that receives the Pattern key.
     */
    private static String prefsName = "PatternLock";
    private SharedPreferences.Editor prefsEditor;
    AppPreferences appPrefs;

    private TextHeading messageText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_draw_pattern);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.btn_blue_color));
        }
        appPrefs = new AppPreferences(DrawPatternActivity.this);
        SharedPreferences prefs = getSharedPreferences(prefsName, MODE_PRIVATE);
        // One editor is kept for the activity's lifetime; each successful confirmation puts and
        // commits through it.
        prefsEditor = getSharedPreferences(prefsName, MODE_PRIVATE).edit();


        messageText = (TextHeading) findViewById(R.id.tvMsg);

        enterPatternLayout = (FrameLayout) findViewById(R.id.enterPattern);
        confirmPatternLayout = (FrameLayout) findViewById(R.id.confirmPattern);

        firstTryLock = (Lock9View) findViewById(R.id.lock_viewFirstTry);
        confirmLock = (Lock9View) findViewById(R.id.lock_viewConfirm);

        firstTryLock.setCallBack(new Lock9View.PatternCallback() {
            @Override
            public void onPatternDrawn(String p) {
                firstPattern = p;
                // The first grid is hidden after a single draw, so a different first pattern
                // cannot be entered without reopening the screen.
                enterPatternLayout.setVisibility(View.GONE);
                messageText.setText(getResources().getString(R.string.redraw_confirm_pattern_msg));
                confirmPatternLayout.setVisibility(View.VISIBLE);
            }
        });


        confirmLock.setCallBack(new Lock9View.PatternCallback() {
            @Override
            public void onPatternDrawn(String p) {
                // Patterns are compared as exact strings from Lock9View.
                if (p.equals(firstPattern)) {
                    Toast.makeText(getApplicationContext(), "Pattern created successfully!", Toast.LENGTH_SHORT).show();
                    prefsEditor.putString("Pattern", p);
                    // commit writes synchronously, so the pattern is stored before the next screen
                    // starts.
                    prefsEditor.commit();
                    appPrefs.setPinLockEnabled(DrawPatternActivity.this, false);
                    appPrefs.setPatternLockEnabled(DrawPatternActivity.this, true);
                    appPrefs.setFingerPrintLock(DrawPatternActivity.this, false);
                    AppPreferences.setLockPattern(DrawPatternActivity.this, p);
                    // A first-run value equal to Yes, ignoring case, leads to the intro screen;
                    // any other value leads to the dashboard.
                    if(AppPreferences.getFirstRun(DrawPatternActivity.this).equalsIgnoreCase("Yes"))
                    {
                        Intent i = new Intent(DrawPatternActivity.this,WhyUsActivity.class);
                        startActivity(i);
                        finish();
                    }
                    else {
                        Intent i = new Intent(DrawPatternActivity.this, DashboardActivity.class);
                        startActivity(i);
                        finish();
                    }
                } else {
                    // A mismatch clears the stored lock pattern but keeps firstPattern, so the
                    // user redraws only the confirmation.
                    AppPreferences.setLockPattern(DrawPatternActivity.this, "");
                    Toast.makeText(getApplicationContext(), "You have drawn the wrong Pattern", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
