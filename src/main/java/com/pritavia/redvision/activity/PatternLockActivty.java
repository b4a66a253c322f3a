/*
 * Unlocks the app with a drawn pattern: the pattern view hands each finished pattern to a
 * callback, which compares it with the pattern stored through AppPreferences. A match opens
 * WhyUsActivity while the first-run flag reads "Yes" in any letter case, and DashboardActivity
 * otherwise, then closes this screen. A mismatch only shows a toast and leaves the screen waiting
 * for another try. The forgot-pattern link opens LoginActivity with a "forgot_pattern" extra
 * attached.
 */
package com.pritavia.redvision.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.pritavia.redvision.R;
import com.pritavia.redvision.utils.AppPreferences;
import com.pritavia.redvision.utils.LightRegularText;
import com.pritavia.redvision.utils.Lock9View;

public class PatternLockActivty extends Activity {
    private static String prefsName = "PatternLock";
    private Lock9View lockView;
    private LightRegularText forgotPatternText;
    String savedPattern;

    /**
     * Must run after setContentView, because both views are looked up in the inflated layout.
     */
    private void initViews() {
        lockView=findViewById(R.id.lock_9_view);
        forgotPatternText=findViewById(R.id.tv_forgot_pattern);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, which is why the title bar is
        // removed first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_pattern_lock_activty);
        initViews();
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.btn_blue_color));
        }

        getSharedPreferences(prefsName, 0);

        forgotPatternText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(PatternLockActivty.this,LoginActivity.class);
                intent.putExtra("forgot_pattern","ForgotPattern");
                startActivity(intent);
            }
        });

        lockView.setCallBack(new Lock9View.PatternCallback() {
            @Override
            public void onPatternDrawn(String passcode)
            {
                // The stored pattern is read again on every attempt, so a pattern changed
                // elsewhere is picked up without recreating this screen.
                savedPattern = AppPreferences.getLockPattern(PatternLockActivty.this);
                // String.equals returns false when the stored value is null, so with no pattern
                // saved every attempt ends in the toast.
                if (passcode.equals(savedPattern)) {
                    if(AppPreferences.getFirstRun(PatternLockActivty.this).equalsIgnoreCase("Yes"))
                    {
                        Intent intent = new Intent(PatternLockActivty.this, WhyUsActivity.class);
                        startActivity(intent);
                        finish();
                    }
                    else {
                        Intent intent = new Intent(PatternLockActivty.this, DashboardActivity.class);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    Toast.makeText(PatternLockActivty.this, "Pattern incorrect!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
