// Stand-in for the APK channel reader (not served here), under the obfuscated name its caller
// uses: c(apk) returns the channel JSON a packaging tool wrote into the APK, taken from the zip
// comment or from a META-INF/channel* entry, or null when there is none or it cannot be read.
package d.j.c;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class a {

    private a() {
    }

    public static String c(File apk) {
        try (ZipFile zip = new ZipFile(apk)) {
            String comment = zip.getComment();
            if (comment != null && comment.trim().startsWith("{")) return comment.trim();
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                if (entry.isDirectory() || !entry.getName().startsWith("META-INF/channel")) continue;
                try (InputStream in = zip.getInputStream(entry)) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    int n;
                    while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
                    String text = out.toString(StandardCharsets.UTF_8.name()).trim();
                    if (text.startsWith("{")) return text;
                }
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }
}
