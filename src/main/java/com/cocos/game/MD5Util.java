/*
 * Hashes text to a lower-case hex MD5 string, two digits per byte, so the 16-byte digest gives 32
 * characters.
 */
package com.cocos.game;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

    /**
     * Lower-case hex MD5 of the text, its bytes taken in the named charset, or in the platform's
     * default one when the name is empty.
     */
    public static String MD5Encode(String origin, String charsetname) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = "".equals(charsetname) ? origin.getBytes() : origin.getBytes(charsetname);
            StringBuilder hex = new StringBuilder();
            for (byte b : md.digest(bytes)) {
                // %02x keeps a leading zero and prints negative bytes unsigned: 0x0a gives "0a"
                // and -1 gives "ff".
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // Both checked failures become an unchecked IllegalArgumentException; an unknown
            // charset name lands here.
            throw new IllegalArgumentException(e);
        }
    }
}
