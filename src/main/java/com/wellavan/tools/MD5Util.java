/*
 * Computes MD5 digests as 32-character lowercase hex. md5 hashes a string's bytes in the default
 * charset, using one static digest and one static builder. getMD5 streams an InputStream into a
 * digest of its own.
 */
package com.wellavan.tools;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {
    private static final String TAG = "MD5Util";
    private static MessageDigest sMd5MessageDigest;
    private static StringBuilder sStringBuilder;

    static {
        try {
            sMd5MessageDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
        }
        sStringBuilder = new StringBuilder();
    }

    private MD5Util() {

    }

    public static String md5(String text) {
        sMd5MessageDigest.reset();
        sMd5MessageDigest.update(text.getBytes());
        byte messageDigest[] = sMd5MessageDigest.digest();

        sStringBuilder.setLength(0);
        for (int i = 0; i < messageDigest.length; i++) {
            // Masking gives 0..255, and values below 0x10 get a leading zero, so byte 0x0a becomes
            // 0a and each byte adds exactly two characters.
            int v = messageDigest[i] & 0xFF;
            if (v < 0x10) {
                sStringBuilder.append('0');
            }
            sStringBuilder.append(Integer.toHexString(v));
        }

        return sStringBuilder.toString();
    }

    /**
     * Reads 8 KB chunks until end of stream, then closes the stream. %032x pads the unsigned value
     * so leading zero bytes are kept. An I/O error gives an empty string.
     */
    public static String getMD5(InputStream fis) {
		BigInteger bi = null;
		try {
			byte[] buffer = new byte[8192];
			int len = 0;
			MessageDigest md = MessageDigest.getInstance("MD5");
			while ((len = fis.read(buffer)) != -1) {
				md.update(buffer, 0, len);
			}
			fis.close();
			byte[] d = md.digest();
			bi = new BigInteger(1, d);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
        return bi != null ? String.format("%032x", bi) : "";
    } 
}
