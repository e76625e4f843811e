/*
 * NO_WRAP keeps the result on one line with no trailing newline.
 */
package app.network.signing;

import android.util.Base64;

/**
 * Encodes bytes as standard Base64 text without line breaks.
 */
public final class Base64Encoder {

    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
