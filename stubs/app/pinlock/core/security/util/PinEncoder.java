// Stand-in for the lock-screen library's PinEncoder (not that code): a one-way encoding of a PIN.
package pinlock.core.security.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class PinEncoder {

    /** The SHA-256 digest of the PIN's UTF-8 bytes, as lower-case hex. The same PIN always gives the same string. */
    public static String encode(String pin) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(pin.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
