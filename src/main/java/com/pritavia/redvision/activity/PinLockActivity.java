/*
 * Creates and checks a four-digit PIN through a PinLockView. A launch extra, or having no stored
 * PIN, puts the screen in set mode. In that mode the PIN must be typed the same way twice, then it
 * is encoded with PinEncoder and written to private preferences. Otherwise each completed entry is
 * encoded and compared with the stored value. Both success paths set RESULT_OK and move on to
 * WhyUsActivity or DashboardActivity depending on the first-run flag, while failures shake the pad
 * and clear it for another try.
 */
package com.pritavia.redvision.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.amirarcane.lockscreen.andrognito.pinlockview.IndicatorDots;
import com.amirarcane.lockscreen.andrognito.pinlockview.PinLockListener;
import com.amirarcane.lockscreen.andrognito.pinlockview.PinLockView;
import com.pritavia.redvision.R;
import com.pritavia.redvision.utils.AppPreferences;

import pinlock.core.security.util.PinEncoder;

public class PinLockActivity extends Activity {
    private PinLockView pinLockView;
    private IndicatorDots indicatorDots;
    /**
     * Chooses which branch onComplete takes; onCreate can switch it to true when no PIN is stored
     * yet.
     */
    private boolean settingPin = false;
    private TextView attemptsText, titleText;
    /**
     * Holds the raw first entry during set mode; while it is empty, the next completed PIN counts
     * as the first of the pair.
     */
    private String firstPinEntry = "";
    AppPreferences prefs;
    private TextView forgotPinText;

    private void openForgotPatternScreen()
    {
        Intent intent=new Intent(this, LoginActivity.class);
        intent.putExtra("forgot_pattern","ForgotPattern");
        startActivity(intent);
    }

    /**
     * Passing true forces set mode even when a PIN is already saved, as SetLockActivity does.
     */
    public static Intent createIntent(Context context, boolean isSetPin) {
        Intent intent = new Intent(context, PinLockActivity.class);
        intent.putExtra("set_pin", isSetPin);
        return intent;
    }

    @Override
    public void onBackPressed()
    {
        // RESULT_FIRST_USER lets a caller that started this screen for a result tell a back-out
        // apart from RESULT_OK, which only the success paths set.
        setResult(Activity.RESULT_FIRST_USER);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_pin_lock);
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.btn_blue_color));
        }

        prefs=new AppPreferences(this);
        attemptsText=findViewById(R.id.attempts);
        titleText=findViewById(R.id.title);
        indicatorDots = findViewById(R.id.indicator_dots);
        forgotPinText=findViewById(R.id.tv_forgot_pin);

        if(Build.VERSION.SDK_INT >= 23){

            AnimatedVectorDrawable touchFingerAnimation = (AnimatedVectorDrawable) getDrawable(R.drawable.show_fingerprint);
            AnimatedVectorDrawable tickAnimation = (AnimatedVectorDrawable) getDrawable(R.drawable.fingerprint_to_tick);
            AnimatedVectorDrawable crossAnimation = (AnimatedVectorDrawable) getDrawable(R.drawable.fingerprint_to_cross);
        }


        // Defaults to false, so a plain launch verifies unless no PIN is saved.
        settingPin = getIntent().getBooleanExtra("set_pin", false);
        if (settingPin) {
            // The forgot-PIN link is hidden only for an explicit set request; when set mode starts
            // because no PIN is stored, the link stays visible.
            forgotPinText.setVisibility(View.GONE);
            resetTitle();
        } else if (getSavedPin().equals("")) {
            resetTitle();
            settingPin = true;
        }

        PinLockListener pinLockListener = new PinLockListener() {
            @Override
            public void onComplete(String pin) {

                if (settingPin) {
                    handleSetPinInput(pin);
                    return;
                }

                verifyPin(pin);
            }

            @Override
            public void onEmpty() {
                Log.d("EnterPinActivity", "Pin empty");
            }

            @Override
            public void onPinChange(int intermediatePinLength, String intermediatePin) {
                Log.d("EnterPinActivity", "Pin changed, new length " + intermediatePinLength);
            }
        };

        pinLockView = (PinLockView) findViewById(R.id.pinlockView);
        indicatorDots = (IndicatorDots) findViewById(R.id.indicator_dots);
        pinLockView.attachIndicatorDots(indicatorDots);
        pinLockView.setPinLockListener(pinLockListener);

        // you can use you custom length
        pinLockView.setPinLength(4);
        indicatorDots.setIndicatorType(2);

        // Runs after pinLockView is assigned, because applyNumberFont sets the typeface on it.
        applyFontsFromIntent();

        forgotPinText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openForgotPatternScreen();
            }
        });
    }

    private void applyFontsFromIntent() {
        Intent intent = getIntent();
        if (intent.hasExtra("textFont")) {
            applyTextFont(intent.getStringExtra("textFont"));
        }
        if (intent.hasExtra("numFont")) {
            applyNumberFont(intent.getStringExtra("numFont"));
        }
    }

    /**
     * The keyframes swing the pad 25 px each way, then 15 and 6, and end at 0, so the view settles
     * back in place after the 1000 ms run.
     */
    private void shakePinView() {
        ObjectAnimator objectAnimator = new ObjectAnimator();
        objectAnimator
                .ofFloat(pinLockView, "translationX", 0, 25, -25, 25, -25, 15, -15, 6, -6, 0)
                .setDuration(1000)
                .start();
    }

    /**
     * For example, entering 1234 and then 1234 saves the PIN. Entering 1234 and then 4321 shakes
     * the pad, shows the try-again title and clears firstPinEntry, so the user starts over from
     * the first entry. The pair is compared raw and is encoded only when saved.
     */
    private void handleSetPinInput(String pin) {
        if (firstPinEntry.equals("")) {
            firstPinEntry = pin;
            titleText.setText(getString(R.string.pinlock_secondPin));
            pinLockView.resetPinLockView();
        } else if (pin.equals(firstPinEntry)) {
            savePin(pin);
            setResult(RESULT_OK);
            // Turning PIN lock on also switches the pattern and fingerprint flags off, so of these
            // three lock flags only the PIN one ends up true.
            prefs.setPinLockEnabled(PinLockActivity.this, true);
            prefs.setPatternLockEnabled(PinLockActivity.this, false);
            prefs.setFingerPrintLock(PinLockActivity.this, false);

            if(AppPreferences.getFirstRun(this).equalsIgnoreCase("Yes"))
            {
                Intent intent = new Intent(PinLockActivity.this, WhyUsActivity.class);
                startActivity(intent);
                finish();
            }
            else {
                Intent intent = new Intent(PinLockActivity.this, DashboardActivity.class);
                startActivity(intent);
                finish();
            }
            finish();
        } else {
            shakePinView();
            titleText.setText(getString(R.string.pinlock_tryagain));
            pinLockView.resetPinLockView();
            firstPinEntry = "";
        }
    }

    private void verifyPin(String pin) {
        // The stored value is encoded, so the entry is encoded the same way before comparing. An
        // empty stored value cannot reach this point, because onCreate forces set mode when
        // nothing is saved.
        if (PinEncoder.encode(pin).equals(getSavedPin())) {
            setResult(RESULT_OK);
            if(AppPreferences.getFirstRun(this).equalsIgnoreCase("Yes"))
            {
                Intent intent = new Intent(PinLockActivity.this, WhyUsActivity.class);
                startActivity(intent);
                finish();
            }
            else {
                Intent intent = new Intent(PinLockActivity.this, DashboardActivity.class);
                startActivity(intent);
                finish();
            }
            finish();
        } else {
            shakePinView();
            // A wrong PIN keeps verify mode and only clears the dots; no attempt count is kept, so
            // retries go on without limit.
            attemptsText.setText(getString(R.string.pinlock_wrongpin));
            pinLockView.resetPinLockView();
        }
    }

    private void savePin(String pin) {
        // apply writes in the background, and the stored value is always the PinEncoder output,
        // never the raw PIN.
        getSharedPreferences("com.amirarcane.lockscreen", MODE_PRIVATE).edit().putString("pin", PinEncoder.encode(pin))
                .apply();
    }

    /**
     * Reads the same preferences file and key that savePin writes.
     */
    private String getSavedPin() {
        return getSharedPreferences("com.amirarcane.lockscreen", MODE_PRIVATE).getString("pin", "");
    }

    private void resetTitle() {
        attemptsText.setVisibility(View.GONE);
        titleText.setText(getString(R.string.pinlock_settitle));
    }

    /**
     * The argument is an asset path. If loading fails, the exception is printed and the pad keeps
     * its current typeface.
     */
    private void applyNumberFont(String numberFont) {
        try {
            Typeface typefaceNum = Typeface.createFromAsset(getAssets(), numberFont);
            pinLockView.setTypeFace(typefaceNum);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same fallback as applyNumberFont, here applied to the title and attempts texts.
     */
    private void applyTextFont(String textFont) {
        try {
            Typeface faceText = Typeface.createFromAsset(getAssets(), textFont);
            titleText.setTypeface(faceText);
            attemptsText.setTypeface(faceText);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
