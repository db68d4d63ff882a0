/*
 * Hashes text into a hexadecimal MD5 string.
 */
package com.talnora.core.tools;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EfunStringUtil {

	/**
	 * The MD5 digest of the string's UTF-8 bytes in hexadecimal, upper-case when asked.
	 */
	public static String toMd5(String str, boolean upperCase) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff turns a signed byte such as -1 into 255, so it prints as ff,
				// always two digits.
				sb.append(String.format(upperCase ? "%02X" : "%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Both failures are rethrown unchecked, since every Java platform must provide MD5 and
			// UTF-8.
			throw new IllegalStateException(e);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
