package com.tool;

import java.nio.charset.StandardCharsets;

/**
 * Decodes the Base64 text that custom data arrives in.
 */
public class Base64 {
	/**
	 * The decoded bytes as UTF-8 text; text that is not Base64 gives "".
	 */
	public static String decode(String text) {
		try {
			return new String(android.util.Base64.decode(text,android.util.Base64.DEFAULT),StandardCharsets.UTF_8);
		} catch(IllegalArgumentException e) {
			return "";
		}
	}
}
