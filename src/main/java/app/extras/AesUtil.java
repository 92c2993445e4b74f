/*
 * Encrypts and decrypts UTF-8 text with AES in ECB mode with PKCS5 padding, and turns the
 * ciphertext into an upper-case hex string and back. Every key string goes through buildAesKey,
 * which pads or cuts it to 32 characters and then to 32 bytes. Any key text therefore yields a
 * 256-bit key. Errors are printed and come back as null results rather than being thrown.
 */
package app.extras;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil {
    /**
     * 生成 AES 加密秘鑰（補齊或截斷為 32 bytes）
     */
    static public SecretKeySpec buildAesKey(String inputKey) {

        // A null key is handled like an empty one instead of throwing.
        String key = (inputKey == null) ? "" : inputKey;
        StringBuffer sb = new StringBuffer(32);
        sb.append(key);

        // Example: a 10-character key gains 22 '0' characters, and a 40-character key is cut to
        // its first 32.
        while (sb.length() < 32) {
            sb.append("0");
        }
        if (sb.length() > 32) {
            sb.setLength(32);
        }

        byte[] keyBytes = null;
        try {
            keyBytes = sb.toString().getBytes("UTF-8");
            // Characters beyond ASCII take more than one byte each; the key keeps its first 32.
            if (keyBytes.length > 32) {
                keyBytes = Arrays.copyOf(keyBytes, 32);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return new SecretKeySpec(keyBytes, "AES");
    }

    static public byte[] aesEncrypt(byte[] plainBytes, String key) {
        byte[] encryptedBytes = null;

        try {
            SecretKeySpec secretKeySpec = buildAesKey(key);
            // Each call builds a new Cipher, and aesDecrypt uses the same transformation string,
            // so the two sides match.
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");

            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);

            // The output is padded to whole 16-byte blocks: 5 plain bytes become 16, and 16 become
            // 32.
            encryptedBytes = cipher.doFinal(plainBytes);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return encryptedBytes;
    }


    /**
     * AES 加密 UTF-8 字串，回傳十六進位字串
     */
    static public String encryptToHex(String plainText, String key) {
        byte[] encryptText = null;
        byte[] plainBytes = null;

        try {
            plainBytes = plainText.getBytes("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        encryptText = aesEncrypt(plainBytes, key);
        // A failed encryption gives null, as aesEncrypt does.
        return (encryptText == null) ? null : bytesToHex(encryptText);
    }


    static public byte[] aesDecrypt(byte[] encryptBytes, String key) {
        byte[] decryptedBytes = null;

        try {
            SecretKeySpec secretKeySpec = buildAesKey(key);
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            //設定解密Key
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);

            decryptedBytes = cipher.doFinal(encryptBytes);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return decryptedBytes;
    }


    static public byte[] hexToBytes(String hexString) {

        // Null input, or input shorter than two characters, gives an empty array.
        if (hexString == null || hexString.length() < 2)
            return (new byte[0]);

        String hex = hexString.toLowerCase();

        // An odd length drops the last character: "abc" gives one byte.
        byte[] bytes = new byte[hex.length() / 2];

        int index;
        for (int i = 0; i < bytes.length; i++) {
            index = i * 2;
            // A non-hex pair throws NumberFormatException; decryptFromHex catches it and ends up
            // returning null.
            int v = Integer.parseInt(hex.substring(index, index + 2), 16);
            bytes[i] = (byte) (v & 0xFF);
        }

        return bytes;
    }


    static public String decryptFromHex(String encryptHex, String key) {
        byte[] encryptBytes = null;
        byte[] decryptBytes = null;
        String decryptText = null;

        try {
            encryptBytes = hexToBytes(encryptHex);
        } catch (Exception e) {
            e.printStackTrace();
        }

        decryptBytes = aesDecrypt(encryptBytes, key);

        // When doFinal fails, for example on bad padding from a wrong key, decryptBytes is null
        // and the method returns null.
        if (decryptBytes != null) {

            try {
                decryptText = new String(decryptBytes, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return decryptText;
    }


    static public String bytesToHex(byte[] data) {
        StringBuffer sb = new StringBuffer(data.length * 2);
        String hex = "";

        for (int i = 0; i < data.length; i++) {

            // Masking with 0xFF maps a negative byte into 0–255: (byte)-1 gives "ff", and 0x0A
            // gives "a", which is then padded to "0a".
            hex = Integer.toHexString(0xFF & data[i]);

            if (hex.length() == 1) {
                sb.append("0");
            }
            sb.append(hex);
        }

        // hexToBytes lowercases its input before parsing, so this upper-case output reads back
        // unchanged.
        return sb.toString().toUpperCase();
    }
}
