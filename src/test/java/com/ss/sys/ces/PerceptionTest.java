/*
 * Checks Perception against a made-up package file. packageFile points the Robolectric
 * application's sourceDir at a path, and packageWith writes a temporary zip holding only a
 * manifest and a META-INF/CERT.RSA entry with the given text. The tests expect getRSASignature to
 * return 0 for a readable zip and 2 for a non-zip or missing file. They expect pullSg to change
 * with the certificate bytes, and pullVer to be the lowercase hex of SecurityCore.encode over
 * "p_key1_dev9_" plus the current second.
 */
package com.ss.sys.ces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.guard.pn.SecurityCore;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PerceptionTest {

    static void packageFile(String path) {
        // This mutates the shared ApplicationInfo, so each test sets the path before calling
        // Perception.
        RuntimeEnvironment.getApplication().getApplicationInfo().sourceDir = path;
    }

    static String packageWith(String certificate) throws Exception {
        File file = File.createTempFile("app", ".apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
            zip.write("Manifest-Version: 1.0\n".getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("META-INF/CERT.RSA"));
            // The entry holds plain text, not a real certificate; the tests only need two distinct
            // byte contents.
            zip.write(certificate.getBytes(StandardCharsets.UTF_8));
        }
        return file.getPath();
    }

    @Test
    public void signatureIsReadFromThePackageFile() throws Exception {
        packageFile(packageWith("first certificate"));
        assertEquals(0, Perception.getRSASignature());
        String first = Perception.pullSg();
        packageFile(packageWith("second certificate"));
        assertEquals(0, Perception.getRSASignature());
        assertNotEquals(first, Perception.pullSg());
        packageFile(packageWith("first certificate"));
        // The return value is ignored, but the call is needed: the test expects pullSg to reflect
        // the package file read by the latest getRSASignature call.
        Perception.getRSASignature();
        assertEquals(first, Perception.pullSg());
    }

    @Test
    public void unreadablePackageFileGives2() throws Exception {
        File notAZip = File.createTempFile("app", ".apk");
        Files.write(notAZip.toPath(), "not a zip".getBytes(StandardCharsets.UTF_8));
        packageFile(notAZip.getPath());
        assertEquals(2, Perception.getRSASignature());
        // Covers the second failure path, a file that does not exist, which must also give 2.
        packageFile(notAZip.getPath() + ".missing");
        assertEquals(2, Perception.getRSASignature());
    }

    @Test
    public void verIsTheLowercaseHexOfTheEncodedText() {
        // These are JVM-wide system properties, and they stay set after the test ends.
        System.setProperty("guard.appKey", "key1");
        System.setProperty("guard.deviceId", "dev9");
        // The bounds in whole seconds bracket the call, so the loop tries each second in range.
        // For example, before 1000 and after 1001 try "p_key1_dev9_1000" and "p_key1_dev9_1001".
        long before = System.currentTimeMillis() / 1000;
        String ver = Perception.pullVer("p");
        long after = System.currentTimeMillis() / 1000;
        assertTrue(ver, ver.matches("[0-9a-f]+"));
        boolean matched = false;
        for (long s = before; s <= after; s++) {
            StringBuilder hex = new StringBuilder();
            // For a Byte, %02x formats the unsigned value, so the byte −1 becomes "ff". getBytes()
            // uses the default charset, which does not matter for this ASCII text.
            for (byte b : SecurityCore.encode(("p_key1_dev9_" + s).getBytes())) hex.append(String.format("%02x", b));
            matched |= hex.toString().equals(ver);
        }
        assertTrue(matched);
    }
}
