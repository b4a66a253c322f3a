/*
 * Checks whether the device can use fingerprint authentication. If it can, it creates an AES key
 * in the Android keystore, binds a cipher to it and hands a CryptoObject wrapping that cipher to
 * FingerprintAuthCallback to start listening. onCreate runs the checks in order and stops at the
 * first one that fails, writing its reason into the error text view. createKey must run before
 * initCipher because it is the only place the keyStore field is assigned, and both use the same
 * key alias. Two tappable layouts open the PIN and pattern screens as alternatives.
 */
package com.pritavia.redvision.activity;

import android.support.v4.content.ContextCompat;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritavia.redvision.R;
import com.pritavia.redvision.utils.FingerprintAuthCallback;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public class FingerPrintActivity extends Activity
{

    private LinearLayout pinLayout;
    private LinearLayout patternLayout;
    private TextView errorTextView;

    /**
     * Assigned by createKey and loaded again by initCipher; it stays null until createKey has run.
     */
    private KeyStore keyStore;
    /**
     * Initialised for encryption by initCipher; onCreate wraps this instance in the CryptoObject
     * given to the callback.
     */
    private Cipher cipher;

    private void initViews() {
        pinLayout = (LinearLayout) findViewById(R.id.layout_set_pin);
        patternLayout = (LinearLayout) findViewById(R.id.layout_set_pattern);
    }

    /**
     * Builds an AES/CBC/PKCS7 cipher and initialises it for encryption with the key stored under
     * the alias that createKey generates. It returns false only when the keystore reports the key
     * as permanently invalidated, which Android does for keys requiring user authentication after
     * the enrolled fingerprints or the lock screen change. Every other keystore or key failure is
     * rethrown unchecked, so the caller gets either a ready cipher, false, or an exception.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public boolean initCipher() {
        try {
            cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/" + KeyProperties.BLOCK_MODE_CBC + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7);
        } catch (NoSuchAlgorithmException |
                NoSuchPaddingException e) {
            throw new RuntimeException("Failed to get Cipher", e);
        }

        try {
            // Loading with a null parameter opens the Android keystore, and it must happen before
            // getKey.
            keyStore.load(null);
            SecretKey key = (SecretKey) keyStore.getKey("androidHive", null);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            //Return true if the cipher has been initialized successfully
            return true;
        } catch (KeyPermanentlyInvalidatedException e) {
            //Return false if the key has been invalidated
            return false;
        } catch (KeyStoreException | CertificateException | UnrecoverableKeyException | IOException
                | NoSuchAlgorithmException | InvalidKeyException e) {
            throw new RuntimeException("Failed to init Cipher", e);
        }
    }

    /**
     * Generates an AES key under the alias that initCipher reads. The key is limited to CBC mode
     * and PKCS7 padding so it matches the cipher transformation used there. Because user
     * authentication is required, the key can only be used in a crypto operation after the user
     * authenticates, which is why the cipher is passed to the fingerprint callback.
     */
    @TargetApi(Build.VERSION_CODES.M)
    protected void createKey() {
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
        }catch (Exception e) {
            e.printStackTrace();
        }

        KeyGenerator keyGenerator;
        try {
            keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        } catch (NoSuchAlgorithmException |
                NoSuchProviderException e) {
            throw new RuntimeException("Failed to get KeyGenerator instance", e);
        }

        try {
            keyStore.load(null);

            keyGenerator.init(new KeyGenParameterSpec.Builder("androidHive",
                    KeyProperties.PURPOSE_ENCRYPT |
                            KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)

                    .setEncryptionPaddings(
                            KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .build());
            keyGenerator.generateKey();

        } catch (NoSuchAlgorithmException |
                InvalidAlgorithmParameterException
                | CertificateException | IOException exc) {
            throw new RuntimeException(exc);
        }
    }

    @SuppressLint("ServiceCast")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finger_print);

        initViews();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();

// clear FLAG_TRANSLUCENT_STATUS flag:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);


// finally change the color
            window.setStatusBarColor(getResources().getColor(R.color.btn_blue_color));
        }

        KeyguardManager keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        FingerprintManager fingerprintManager = (FingerprintManager) getSystemService(FINGERPRINT_SERVICE);

        errorTextView = (TextView) findViewById(R.id.errorText);

        if(fingerprintManager == null || !fingerprintManager.isHardwareDetected()){
            errorTextView.setText("Your Device does not have a Fingerprint Sensor");
        }else {
            // Zero is PackageManager.PERMISSION_GRANTED, so any other result means the permission
            // is not held.
            if (ContextCompat.checkSelfPermission(this, "android.permission.USE_FINGERPRINT") != 0) {
                errorTextView.setText("Fingerprint authentication permission not enabled");
            }else{
                if (!fingerprintManager.hasEnrolledFingerprints()) {
                    errorTextView.setText("Register at least one fingerprint in Settings");
                }else{
                    // The secure lock screen is checked last, just before the key is created,
                    // because generating a key that requires user authentication needs a secure
                    // lock screen.
                    if (!keyguardManager.isKeyguardSecure()) {
                        errorTextView.setText("Lock screen security not enabled in Settings");
                    }else{
                        createKey();
                        // When initCipher returns false, no listening starts and the error text is
                        // left as it was.
                        if (initCipher()) {
                            //If the cipher is initialized successfully, then create a CryptoObject instance
                            FingerprintManager.CryptoObject cryptoObject = new FingerprintManager.CryptoObject(cipher);
                            // The callback receives this activity, and startListening receives the
                            // manager together with the CryptoObject wrapping the cipher.
                            FingerprintAuthCallback fingerprintAuthenticationCallback = new FingerprintAuthCallback(this);

                            fingerprintAuthenticationCallback.startListening(fingerprintManager,cryptoObject);
                        }
                    }
                }
            }
        }

        // These listeners are set whatever the outcome of the fingerprint checks, so the PIN and
        // pattern options stay available when fingerprint is not.
        pinLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Intent intent = PinLockActivity.createIntent(FingerPrintActivity.this, true);
                startActivity(intent);

            }
        });

        patternLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Intent intent = new Intent(FingerPrintActivity.this, DrawPatternActivity.class);
                startActivity(intent);

            }
        });
    }
}
