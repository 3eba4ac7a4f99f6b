/*
 * Static helpers that turn a string into text: a lowercase hex SHA-1 digest, a Base64 encoding, or
 * an MD5 hex string. The methods share no state and can be called in any order. SHA1 passes its
 * checked exceptions to the caller, while md5 catches a missing algorithm and returns an empty
 * string.
 */
package cn.lorreren.android.sdk.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CipherUtil {
	public static String SHA1(String text) throws UnsupportedEncodingException, NoSuchAlgorithmException {
		MessageDigest md;
		md = MessageDigest.getInstance("SHA-1");
		byte[] sha1hash;
		// ISO-8859-1 encodes each character as one byte (unmappable ones, including a surrogate
		// pair, become a single '?'), so the byte count can be below text.length(); the whole array is hashed.
		byte[] data = text.getBytes("iso-8859-1");
		md.update(data, 0, data.length);
		sha1hash = md.digest();
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < sha1hash.length; i++) {
			// The signed byte widens to int, and the unsigned shift plus the 0xf mask keep each
			// nibble in 0..15, so the byte 0xAB (-85) gives high 10 and low 11.
			int digital = sha1hash[i];
			int high = (digital >>> 4) & 0xf;
			int low = digital & 0xf;
			int point = 0;
			// writes the high nibble first, then the low nibble
			while (true) {
				int each = point == 0 ? high : low;
                // Nibbles 0..9 map to '0'..'9' and 10..15 map to 'a'..'f', so 11 becomes 'b'; each
                // byte yields two characters, which makes 40 for the 20-byte digest.
                if (each >= 0 && each <= 9) {
                    buffer.append((char) (each + '0'));
                } else {
                    buffer.append((char) (each - 10 + 'a'));
                }
				if (point > 0) {
					break;
				}
				point++;
			}
		}
		return buffer.toString();
	}
	
	public static String getBase64(String base64Str) {
		// A null input returns null; otherwise the bytes come from the default charset, and
		// Base64.DEFAULT output wraps long lines and ends with a line break.
		return base64Str == null ? null : Base64.encodeToString(base64Str.getBytes(), Base64.DEFAULT);
	}

    public static String md5(String md5Str) {
        // Stays empty if MD5 is unavailable, because the exception is only printed.
        String result = "";
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // md5Str must be non-null, and its bytes come from the platform default charset.
            messageDigest.update(md5Str.getBytes());
            byte[] bytes = messageDigest.digest();
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < bytes.length; i++){
                stringBuffer.append(Integer.toHexString(bytes[i] & 0xFF));
            }
            result = stringBuffer.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;
    }
}
