/*
 * Lets the user pick a lock method from three buttons, each opening the screen that sets that
 * method up. The PIN button opens PinLockActivity in forced set mode, the pattern button opens
 * DrawPatternActivity and the fingerprint button opens FingerPrintActivity. The fingerprint button
 * is visible only when the device check reports usable fingerprint hardware.
 */
package com.pritavia.redvision.activity;

import android.support.v4.content.ContextCompat;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.pritavia.redvision.R;

public class SetLockActivity extends Activity
{
    private Button pinButton,patternButton,fingerprintButton;

    /**
     * Called after setContentView so the IDs resolve against this layout.
     */
    private void initViews()
    {
        pinButton=findViewById(R.id.btn_use_pin);
        patternButton=findViewById(R.id.btn_use_Pettern);
        fingerprintButton=findViewById(R.id.btn_use_FingerPrint);
    }

    /**
     * On API 23 and up, fingerprint needs both the USE_FINGERPRINT permission and detected
     * hardware. Older versions, or any exception on that path, fall back to the FingerprintManagerCompat check.
     */
    private boolean isFingerprintAvailable() {
        try {
            if (Build.VERSION.SDK_INT >= 23) {
                // && short-circuits, so the hardware is queried only once the permission has been
                // granted.
                return ContextCompat.checkSelfPermission(this, Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED && getSystemService(FingerprintManager.class).isHardwareDetected();
            } else {

                FingerprintManagerCompat fidManager = FingerprintManagerCompat.from(getApplicationContext());
                return (fidManager.isHardwareDetected());
            }
        } catch (Exception e) {

            FingerprintManagerCompat fidManager = FingerprintManagerCompat.from(getApplicationContext());
            return (fidManager.isHardwareDetected());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_lock);
        initViews();
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.btn_blue_color));
        }

        Intent intent=getIntent();

        Bundle bundle=intent.getExtras();

        // getExtras returns null when the intent carries no extras, so the null check must come
        // before containsKey.
        if(bundle != null && bundle.containsKey("forgot_pattern")) {
            String value = intent.getExtras().getString("forgot_pattern");
        }

        // GONE removes the button from the layout, not just from view.
        if(isFingerprintAvailable()) {
            fingerprintButton.setVisibility(View.VISIBLE);
        }
        else
            fingerprintButton.setVisibility(View.GONE);

        pinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // true makes PinLockActivity ask for a new PIN twice and hide its forgot-PIN link,
                // even if a PIN is already stored.
                Intent intent=PinLockActivity.createIntent(SetLockActivity.this,true);
                startActivity(intent);
            }
        });

        // The pattern and fingerprint screens are started without finishing this one, so it stays
        // beneath them on the back stack.
        patternButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(SetLockActivity.this,DrawPatternActivity.class);
                startActivity(intent);
            }
        });

        fingerprintButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(SetLockActivity.this,FingerPrintActivity.class);
                startActivity(intent);
            }
        });
    }
}
