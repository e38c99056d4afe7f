/*
 * Hands the app's own signing-certificate entry to SecurityCore and turns SecurityCore output into
 * hex text. getRSASignature gets the current Application by reflection, so it needs no Context
 * argument. It opens the installed package file as a zip and loads the first non-directory entry
 * under META-INF/ whose name ends in RSA. It reports status codes instead of throwing. pullVer
 * joins a prefix, the configured app key, the device ID and the current Unix seconds, encodes that
 * text through SecurityCore and hex-encodes the result with toHex.
 */
package com.ss.sys.ces;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.guard.pn.SecurityCore;
import com.guard.pn.config.AppConfig;
import com.guard.pn.config.ConfigProvider;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class Perception {

    /**
     * Lower-case hex digit table, indexed by a 4-bit value from 0 to 15.
     */
    final static char[] HEX_DIGITS = {
        '0', '1', '2', '3'
        , '4', '5', '6', '7'
        , '8', '9', 'a', 'b'
        , 'c', 'd', 'e', 'f'
    };

    private static String toHex(byte[] bytes) {
        if (bytes == null) {
            throw new NullPointerException("bytes is null");
        } else {
            return toHexRange(bytes, 0, bytes.length);
        }
    }

    /**
     * Writes two characters per byte, high nibble first; byte 0xA5 (-91 as a Java byte) gives 165,
     * then 165 >> 4 = 10 gives 'a' and 165 & 15 = 5 gives '5', so "a5". A negative offset or a
     * range past the end throws IndexOutOfBoundsException.
     */
    private static String toHexRange(byte[] bytes, int offset, int length) {
        if (bytes == null) {
            throw new NullPointerException("bytes is null");
        } else if (offset >= 0 && offset + length <= bytes.length) {
            char[] chars = new char[length * 2];
            int charIndex = 0;

            for(int index = 0; index < length; ++index) {
                // Masking with 255 undoes sign extension, so negative bytes map to 128–255 and the
                // shift stays within the table.
                int value = bytes[index + offset] & 255;
                chars[charIndex++] = HEX_DIGITS[value >> 4];
                chars[charIndex++] = HEX_DIGITS[value & 15];
            }

            return new String(chars, 0, length * 2);
        } else {
            throw new IndexOutOfBoundsException();
        }
    }

    /**
     * currentApplication is a static method, so it is invoked with a null receiver; lookup or call
     * failures surface as the declared exceptions.
     */
    public static Application getApplicationUsingReflection() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        return (Application)Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null, (Object[]) null);
    }

    /**
     * Status codes are 0 when the entry was loaded or no entry matched, 1 on a short read, 2 on an
     * IOException, 3 when the reflection lookup fails and 4 when no Application is available.
     */
    public static int getRSASignature() {
        Application application = null;
        byte result = 0;

        try {
            application = getApplicationUsingReflection();
        } catch (Exception e) {
            e.printStackTrace();
            return 3;
        }

        if (application == null) {
            return 4;
        } else {
            ApplicationInfo applicationInfo = application.getApplicationContext().getApplicationInfo();
            String sourceDir = applicationInfo.sourceDir;
            String dataDir = applicationInfo.dataDir;
            ZipFile zipFile = null;

            short errorResult;
            try {
                zipFile = new ZipFile(sourceDir);
                Enumeration entries = zipFile.entries();

                while(entries.hasMoreElements()) {
                    ZipEntry entry = (ZipEntry)entries.nextElement();
                    String name = entry.getName();
                    // Only the first matching entry is read, because of the break after it.
                    if (name.startsWith("META-INF/") && name.endsWith("RSA") && !entry.isDirectory()) {
                        BufferedInputStream stream = new BufferedInputStream(zipFile.getInputStream(entry));
                        long readTotal = 0L;
                        long size = entry.getSize();
                        byte[] buffer = new byte[(int)size];

                        int read;
                        do {
                            // A read may return fewer bytes than asked, so the loop resumes at
                            // readTotal until the declared size is reached or the stream ends;
                            // size 1500 read as 1024 then 476 ends with readTotal 1500.
                            read = stream.read(buffer, (int)readTotal, (int)(size - readTotal));
                        } while(read != -1 && (readTotal += (long)read) < size);

                        // A total below the declared size means the stream ended early, and the
                        // certificate is not loaded.
                        if (readTotal != size) {
                            result = 1;
                        } else {
                            SecurityCore.loadCertificate(buffer, (int)readTotal);
                            result = 0;
                        }

                        stream.close();
                        break;
                    }
                }

                short signatureResult = result;
                return signatureResult;
            } catch (IOException e) {
                errorResult = 2;
                e.printStackTrace();
            } finally {
                // Runs on both the normal return and the IOException path; a failure while closing
                // is only printed.
                if (zipFile != null) {
                    try {
                        zipFile.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }

            return errorResult;
        }
    }

    public static String pullSg() {
        return SecurityCore.getSg();
    }

    public static String pullVer(String prefix) {
        Calendar calendar = Calendar.getInstance();
        // Milliseconds divided by 1000 give whole Unix seconds, then narrowed to int.
        int seconds = (int)(calendar.getTimeInMillis() / 1000L);
        AppConfig config = ConfigProvider.getConfig();
        String source = prefix + "_" + config.getAppKey() + "_" + config.getDeviceID() + "_" + seconds;
        // getBytes uses the platform default charset.
        byte[] encoded = SecurityCore.encode(source.getBytes());
        return toHex(encoded);
    }
}
