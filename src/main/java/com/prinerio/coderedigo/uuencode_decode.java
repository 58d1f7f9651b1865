package com.prinerio.coderedigo;

import android.util.Base64;

// decodes the base64 text of a binary data file

public class uuencode_decode {

	/**
	 * Returns the bytes of base64 text; line breaks and surrounding white space are allowed.
	 */
	public static byte[] decodeBase64(String data) {
		// Base64.DEFAULT accepts line breaks inside the text; trim removes the surrounding white
		// space.
		return Base64.decode(data.trim(), Base64.DEFAULT);
	}
}
