/*
 * Exercises TransKeyCipher's 16-byte block encryption used by the keypad hosts: one fixed SEED
 * vector, random-key round trips for SEED, ARIA and AES, and refusal of an unknown algorithm, a
 * length that is not a whole block and a short key. It also checks asHexString and the keyed
 * 16-byte StringLookup.hmac. A key must be set with setSecureKey or generateSecureKey before
 * encryptData or decryptData.
 */
package com.quarira.transkey;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import org.junit.Test;

import java.util.Arrays;

/**
 * The per-key blocks the keypad hosts encrypt: [keypad + 1, key index + 1, 14 filler bytes] under the session key.
 */
public class TransKeyCipherTest {

	private static byte[] hex(String s) {
		return Utils.hexToByteArray(s);
	}

	@Test
	public void seedBlockMatchesTheStandardVectorAndDecryptsBack() {
		// RFC 4269 test vector: key 00..00, plain 00 01 .. 0F
		TransKeyCipher cipher = new TransKeyCipher(null);
		cipher.setSecureKey(new byte[16]);
		byte[] plain = hex("000102030405060708090A0B0C0D0E0F");
		// The length argument 16 covers exactly one block.
		byte[] enc = cipher.encryptData(plain, 16);
		assertEquals("5EBAC6E0054E166819AFF1CC6D346CDB", TransKeyCipher.asHexString(enc));
		assertArrayEquals(plain, cipher.decryptData(enc, 16));
	}

	@Test
	public void keyBlocksWithRandomFillerDifferButDecryptToTheirKey() {
		TransKeyCipher cipher = new TransKeyCipher("SEED");
		cipher.generateSecureKey();
		assertEquals(16, cipher.getSecureKey().length);

		// Keypad 5 and key index 3, each stored plus one as 6 and 4, followed by 14 filler bytes.
		byte[] first = { 6, 4, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14 };
		byte[] second = first.clone();
		// The second block differs from the first only in one filler byte.
		second[2] = 99;
		byte[] two = new byte[32];
		System.arraycopy(cipher.encryptData(first, 16), 0, two, 0, 16);
		System.arraycopy(cipher.encryptData(second, 16), 0, two, 16, 16);
		// Blocks that differ only in filler must encrypt differently, so two presses of one key
		// don't show as equal ciphertext.
		assertFalse(Arrays.equals(Arrays.copyOf(two, 16), Arrays.copyOfRange(two, 16, 32)));

		// the whole run decrypts block by block, as the hosts rebuild the input from cipherData
		byte[] back = cipher.decryptData(two, 32);
		assertArrayEquals(first, Arrays.copyOf(back, 16));
		assertArrayEquals(second, Arrays.copyOfRange(back, 16, 32));
	}

	@Test
	public void otherAlgorithmsRoundTripAndBadInputIsRefused() {
		byte[] block = hex("0625000102030405060708090A0B0C0D");
		for (String alg : new String[] { "ARIA", "AES" }) {
			TransKeyCipher cipher = new TransKeyCipher(alg);
			cipher.generateSecureKey();
			byte[] enc = cipher.encryptData(block, 16);
			assertFalse(Arrays.equals(block, enc));
			assertArrayEquals(block, cipher.decryptData(enc, 16));
		}

		// the hosts catch these and finish with mTK_error
		TransKeyCipher unknown = new TransKeyCipher("DES");
		// Key generation accepts the unknown name; it is refused only when encryptData runs.
		unknown.generateSecureKey();
		try {
			unknown.encryptData(block, 16);
			fail();
		} catch (IllegalArgumentException expected) {
		}
		TransKeyCipher seed = new TransKeyCipher("SEED");
		seed.generateSecureKey();
		try {
			// 10 is not a multiple of the 16-byte block.
			seed.encryptData(block, 10);
			fail();
		} catch (IllegalArgumentException expected) {
		}
		// A 5-byte key is taken without complaint and refused only at encryption.
		seed.setSecureKey(new byte[5]);
		try {
			seed.encryptData(block, 16);
			fail();
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void hexAndHmacOfTheResult() {
		// Upper-case hex with two digits per byte, keeping leading zeros; null gives an empty
		// string.
		assertEquals("00FF10", TransKeyCipher.asHexString(new byte[] { 0, -1, 16 }));
		assertEquals("", TransKeyCipher.asHexString(null));

		// mTK_cipherDataEx = hex(hmac(lower(hex), key, 16)) + hex : 16 bytes, keyed, case-sensitive input
		byte[] key = new byte[16];
		byte[] mac = StringLookup.hmac("00ff10", key, 16);
		assertEquals(16, mac.length);
		// The same input and key always give the same MAC.
		assertArrayEquals(mac, StringLookup.hmac("00ff10", key, 16));
		// Hex that differs only in letter case gives a different MAC, so the hex must be
		// lower-cased before hashing.
		assertFalse(Arrays.equals(mac, StringLookup.hmac("00FF10", key, 16)));
		key[0] = 1;
		assertFalse(Arrays.equals(mac, StringLookup.hmac("00ff10", key, 16)));
	}
}
