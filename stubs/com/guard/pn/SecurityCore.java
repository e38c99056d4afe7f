/*
 * Stand-in for an outside security SDK that can't be had here: the signature token is the
 * SHA-256 of the loaded certificate and encode() is the SHA-256 of its input (JDK only).
 */
package com.guard.pn;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public class SecurityCore {
    private static byte[] certificate;

    /** Keeps the first length bytes of the certificate. */
    public static void loadCertificate(byte[] data, int length) {
        certificate = Arrays.copyOf(data, length);
    }

    /** Lowercase hex SHA-256 of the loaded certificate, or "" before one is loaded. */
    public static String getSg() {
        if (certificate == null) {
            return "";
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : encode(certificate)) {
            hex.append(String.format("%02x", b & 255));
        }
        return hex.toString();
    }

    public static byte[] encode(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
