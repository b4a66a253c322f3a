/*
 * Robolectric tests of FingerPrintActivity that change the shadowed sensor, permission and
 * keyguard one at a time and read the message the screen shows on each fresh build. checked builds
 * a new activity, keeps it in screen so that clicks and started intents can be read afterwards,
 * and returns its errorText. For the enrolment test, DeviceKeyStore is installed as a security
 * provider so that key generation and lookups under the AndroidKeyStore name run on the JVM. Its
 * generator and store share one static map. The shadow sensor then reports a failed and a
 * successful authentication.
 */
package com.pritavia.redvision.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.security.keystore.KeyGenParameterSpec;
import android.widget.TextView;

import com.pritavia.redvision.AppHost;
import com.pritavia.redvision.R;
import com.pritavia.redvision.utils.AppPreferences;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

/** J19: the device checks, then the finger that sets the fingerprint lock and unlocks. */
@RunWith(RobolectricTestRunner.class)
public class FingerPrintActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Extracted from the FingerprintManager service in setUp; the activity asks the same service,
     * so changes made through this shadow reach it.
     */
    private ShadowFingerprintManager sensor;
    /**
     * Holds the most recently built screen; each call to checked replaces it.
     */
    private FingerPrintActivity screen;

    @Before
    public void setUp() {
        AppHost.start();
        sensor = Shadow.extract(context.getSystemService(FingerprintManager.class));
    }

    private String checked() {
        // A new activity is built on each call, so each check reads the message for the device
        // state at that moment.
        screen = Robolectric.buildActivity(FingerPrintActivity.class).setup().get();
        return ((TextView) screen.findViewById(R.id.errorText)).getText().toString();
    }

    @Test
    public void eachMissingPieceOfTheDeviceIsNamedAndTheOtherLocksOffered() throws Exception {
        // Nothing is set up yet, so the hardware check fails first. Each later step meets one more
        // condition, in the order hardware, permission, enrolled finger, secure lock screen, so
        // the next message appears.
        assertEquals("Your Device does not have a Fingerprint Sensor", checked());
        sensor.setIsHardwareDetected(true);
        assertEquals("Fingerprint authentication permission not enabled", checked());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        assertEquals("Register at least one fingerprint in Settings", checked());
        sensor.setDefaultFingerprints(1);
        assertEquals("Lock screen security not enabled in Settings", checked());
        // The last screen, still failing the lock-screen check, offers the other two locks.
        screen.findViewById(R.id.layout_set_pin).performClick();
        Intent pin = AppHost.nextStarted(screen);
        assertEquals(".activity.PinLockActivity", pin.getComponent().getShortClassName());
        // The PIN screen is opened in setting mode, which the set_pin extra marks as true.
        assertTrue(pin.getBooleanExtra("set_pin", false));
        screen.findViewById(R.id.layout_set_pattern).performClick();
        assertEquals(".activity.DrawPatternActivity", AppHost.nextStarted(screen).getComponent().getShortClassName());
    }

    @Test
    public void anEnrolledFingerSetsTheLockAndUnlocks() throws Exception {
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        // From here on all four device checks pass, so the screen reaches authentication instead
        // of an error.
        shadowOf(context.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        // Security.addProvider returns -1 and changes nothing when a provider of that name is
        // already installed, so later runs in the same JVM keep the first instance.
        Security.addProvider(new DeviceKeyStore());
        // The PIN lock starts on, so the success path can be seen to turn it off.
        new AppPreferences(context).setPinLockEnabled(context, true);
        screen = Robolectric.buildActivity(FingerPrintActivity.class).setup().get();
        // A failed read only changes the message; no screen is started.
        sensor.authenticationFails();
        assertEquals("Fingerprint Authentication failed.", ((TextView) screen.findViewById(R.id.errorText)).getText().toString());
        // A success starts the next screen and stores the fingerprint lock as the enabled one.
        sensor.authenticationSucceeds();
        assertEquals(".activity.WhyUsActivity", AppHost.nextStarted(screen).getComponent().getShortClassName());
        assertTrue(new AppPreferences(context).isFingerPrintLockEnabled(context));
        assertFalse(new AppPreferences(context).isPinLockEnabled(context));
    }

    /** The device's key store, which the JVM lacks: it keeps the AES keys the app generates, by alias. */
    public static final class DeviceKeyStore extends Provider {
        /**
         * Shared by Generator and Store: generated keys are put here by alias, and Store reads,
         * lists and deletes them. Being static, the keys outlive a test and are seen by later
         * tests in the same JVM.
         */
        static final Map<String, Key> KEYS = new HashMap<>();

        /**
         * Registered as "AndroidKeyStore" version 1.0, with KeyStore and KeyGenerator.AES entries
         * naming the nested classes. The JCA creates them by reflection, so they must be public
         * static with no-argument constructors.
         */
        DeviceKeyStore() {
            super("AndroidKeyStore", 1.0, "the device's key store");
            put("KeyStore.AndroidKeyStore", Store.class.getName());
            put("KeyGenerator.AES", Generator.class.getName());
        }

        /**
         * Takes its alias from the KeyGenParameterSpec given to init. The other init forms leave
         * alias unset, so a key generated after them is filed under null.
         */
        public static final class Generator extends KeyGeneratorSpi {
            private String alias;

            @Override protected void engineInit(AlgorithmParameterSpec spec, SecureRandom random) {
                // Any spec that is not a KeyGenParameterSpec fails here with a ClassCastException.
                alias = ((KeyGenParameterSpec) spec).getKeystoreAlias();
            }
            @Override protected void engineInit(SecureRandom random) { }
            @Override protected void engineInit(int keySize, SecureRandom random) { }
            @Override protected SecretKey engineGenerateKey() {
                // Builds a 16-byte AES key and files it under the alias, replacing any earlier key
                // with that alias.
                SecretKey key = new SecretKeySpec(new byte[16], "AES");
                KEYS.put(alias, key);
                return key;
            }
        }

        /**
         * Backs the AndroidKeyStore key store with the shared map. Only key entries are kept, so
         * certificate lookups return null and isCertificateEntry is always false.
         */
        public static final class Store extends KeyStoreSpi {
            @Override public Key engineGetKey(String alias, char[] password) { return KEYS.get(alias); }
            @Override public Certificate[] engineGetCertificateChain(String alias) { return null; }
            @Override public Certificate engineGetCertificate(String alias) { return null; }
            @Override public Date engineGetCreationDate(String alias) { return null; }
            @Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) { KEYS.put(alias, key); }
            @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) { }
            @Override public void engineSetCertificateEntry(String alias, Certificate cert) { }
            @Override public void engineDeleteEntry(String alias) { KEYS.remove(alias); }
            @Override public Enumeration<String> engineAliases() { return Collections.enumeration(KEYS.keySet()); }
            @Override public boolean engineContainsAlias(String alias) { return KEYS.containsKey(alias); }
            @Override public int engineSize() { return KEYS.size(); }
            @Override public boolean engineIsKeyEntry(String alias) { return KEYS.containsKey(alias); }
            @Override public boolean engineIsCertificateEntry(String alias) { return false; }
            @Override public String engineGetCertificateAlias(Certificate cert) { return null; }
            /**
             * Store and load do nothing, since the keys live only in the map.
             */
            @Override public void engineStore(OutputStream stream, char[] password) { }
            @Override public void engineLoad(InputStream stream, char[] password) { }
        }
    }
}
