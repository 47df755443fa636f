/*
 * Encodes with NO_WRAP, so the text has no line breaks and fits in one stored value. Because
 * decode swallows malformed input, callers must treat an empty result as failure.
 */
package com.zenvodor.sdk.library.utils;

import android.util.Base64;

/**
 * Turns the zipped bytes of ZipStringCodec into text and back (Base64); text that is not Base64
 * decodes to no bytes.
 */
public class ByteStringCodec {

	public static String encode(byte[] bytes) {
		return Base64.encodeToString(bytes, Base64.NO_WRAP);
	}

	public static byte[] decode(String text) {
		try {
			return Base64.decode(text, Base64.NO_WRAP);
		} catch (IllegalArgumentException e) {
			return new byte[0];
		}
	}
}
