/*
 * Computes a lowercase hex MD5 hash of an email after trimming and lowercasing it: getHash
 * normalizes the input and hands it to digest, which encodes it as CP1252, hashes it with one
 * shared MessageDigest and left-pads the hex to 32 characters. Returns null for empty input or
 * when MD5 or the charset is unavailable.
 */
package com.weldator.customer_thyroid.util;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Locale;

public class GravatarUtils {
    private final static MessageDigest MD5;

    private final static int HASH_LENGTH = 32;
    private final static String CHARSET = "CP1252";

    static {
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException ignored) {
        }
        MD5 = digest;
    }

    private static String digest(String key) {
        String digest = null;
        if (MD5 != null) {
            byte[] bytes;
            try {
                bytes = key.getBytes(CHARSET);
            } catch (UnsupportedEncodingException ignored) {
                return digest;
            }
            // MessageDigest keeps internal state, so the shared instance is locked across reset
            // and digest.
            synchronized (MD5) {
                MD5.reset();
                bytes = MD5.digest(bytes);
            }
            digest = new BigInteger(1, bytes).toString(16);

            // Zero-pad the md5
            int padCount = HASH_LENGTH - digest.length();
            // BigInteger drops leading zeros, so a hash whose hex starts with "0a" comes out as 31
            // characters and gets one '0' prepended.
            if (padCount != 0) {
                char c[] = new char[padCount];
                Arrays.fill(c, '0');
                digest = new StringBuilder(HASH_LENGTH).append(c).append(digest).toString();
            }
        }
        return digest;
    }

    public static String getHash(String email) {
        String hash = null;
        if (!TextUtils.isEmpty(email)) {
            email = email.trim().toLowerCase(Locale.US);
            if (email.length() > 0) {
                hash = digest(email);
            }
        }
        return hash;
    }
}
