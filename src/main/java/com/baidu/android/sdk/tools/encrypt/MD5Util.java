/*
 * Hashes a file with MD5 in 8 KB chunks and renders the digest as hex.
 */
package com.baidu.android.sdk.tools.encrypt;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

    /** The file's MD5 in lower-case hex; "" when the file cannot be read. */
    public static String getFileMd5(String filePath) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            InputStream in = new FileInputStream(filePath);
            try {
                byte[] buf = new byte[8192];
                int n;
                // read returns -1 at end of file, which ends the loop.
                while ((n = in.read(buf)) > 0) {
                    md.update(buf, 0, n);
                }
            } finally {
                // Closing in finally releases the file even when a read throws.
                in.close();
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) {
                // Masking with 0xff keeps a negative byte such as -1 as "ff" rather than
                // "ffffffff"; the 16 digest bytes give 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (IOException e) {
            // A missing file also lands here, since FileNotFoundException is an IOException.
            return "";
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}
