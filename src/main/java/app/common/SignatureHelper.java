/*
 * Turns text into a deterministic fingerprint by hashing its UTF-8 bytes.
 */
package app.common;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Signature of an invoice upload: the SHA-256 of the raw text as 64 hex digits (null signs as ""). */
public class SignatureHelper {

    public static String sign(String raw) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256")
                    .digest((raw == null ? "" : raw).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                // %02x pads each byte to two lowercase digits and prints negative bytes as
                // unsigned, so (byte) -1 prints as ff.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }
}
