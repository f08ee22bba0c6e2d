/*
 * Decodes standard Base64 text to bytes with java.util.Base64's basic decoder.
 */
package com.kx.androidsdk;

public class Base64 {

	public static byte[] decode(String str) {
		return java.util.Base64.getDecoder().decode(str);
	}
}
