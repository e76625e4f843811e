/*
 * Helpers for request signing. One builds a current-time string in HTTP-date form, with English
 * day and month names and a fixed GMT zone. The other returns a raw HMAC-SHA1 digest of a value
 * under a key, with both strings encoded as UTF-8.
 */
package app.network.signing;

import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class HmacSigner {

    public static final String formatGmtDate() {

        Date date = new Date();
        // Locale.US keeps day and month abbreviations in English whatever the device locale is.
        DateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);

        // Without this the time would be in the device's default zone while the pattern still
        // prints the literal GMT.
        format.setTimeZone(TimeZone.getTimeZone("GMT"));

        return format.format(date);

    }

    public static final byte[] hmacSha1(String value, String key) throws InvalidKeyException, NoSuchAlgorithmException {

        SecretKeySpec signingKey = new SecretKeySpec(key.getBytes(Charset.forName("UTF-8")), "HmacSHA1");

        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(signingKey);
        byte[] bytes = value.getBytes(Charset.forName("UTF-8"));
        // Returns the 20-byte digest as raw bytes with no text encoding applied.
        return mac.doFinal(bytes);

    }

}
