/*
 * Holds a fixed key/value string pair and offers a static XOR string decoder.
 */
package com.elrivia.corelib.view.dialog;

public class InfoData {
	private String key;
	private String value;

	public InfoData(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getValue() {
		return this.value;
	}

	public String getKey() {
		return this.key;
	}

	public static String xorDecode(String Value) {
		char[] c = new char[Value.length()];

		int idx = Value.length() - 1;

		// Walks backwards, alternating the XOR key between 0x0f and 0x21
		while (idx >= 0) {
			c[idx] = (char) (Value.charAt(idx) ^ 0x0f);
			idx--;

			// With an odd length, the first character uses 0x0f; applying the decoder twice
			// restores the input.
			if (idx < 0) break;

			c[idx] = (char) (Value.charAt(idx) ^ 0x21);
			idx--;
		}

		return new String(c);
	}
}
