/*
 * Small helpers: a short toast, and an MD5 checksum of a file, read from disk in 8 KB chunks and
 * formatted as hex.
 */
package com.vb.nongjia.utils;

import android.content.Context;
import android.widget.Toast;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CustomUtils {

    public static void toast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * MD5 of the file's bytes as 32 lower-case hex digits.
     */
    public static String getMd5ByFile(String path) throws IOException {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Turns the missing-algorithm error into an IOException, so callers handle a single
            // checked exception type.
            throw new IOException(e);
        }
        InputStream in = new FileInputStream(path);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
        } finally {
            // Closing in finally releases the file handle even when a read throws.
            in.close();
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : digest.digest()) {
            // Masking with 0xff turns a signed byte such as -1 into 255, so "%02x" prints "ff";
            // the 16 digest bytes give 32 digits.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
