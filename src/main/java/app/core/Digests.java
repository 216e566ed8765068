/*
 * Computes lowercase hex MD5 digests, either of a file's bytes read in 8 KB chunks or of the first
 * entry in a signature array. Failures are logged and return an empty string instead of throwing,
 * so callers must treat "" as no digest.
 */
package app.core;

import android.content.pm.Signature;

import core.sdk.AppLog;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Digests {

    public static String fileDigest(String path) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            InputStream in = new FileInputStream(path);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    digest.update(buffer, 0, read);
                }
            } finally {
                in.close();
            }
            return toHex(digest.digest());
        } catch (IOException | NoSuchAlgorithmException e) {
            AppLog.errorException(e);
            return "";
        }
    }

    public static String signatureDigest(Signature[] signatures) {
        if (signatures == null || signatures.length == 0) {
            return "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // Only signatures[0] is hashed; further signers in the array do not change the result.
            return toHex(digest.digest(signatures[0].toByteArray()));
        } catch (NoSuchAlgorithmException e) {
            AppLog.errorException(e);
            return "";
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 0xff turns a negative byte such as -1 into 255, printed as "ff", and
            // %02x pads 10 to "0a", so 16 digest bytes give 32 characters.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
