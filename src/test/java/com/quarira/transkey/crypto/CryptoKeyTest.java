/*
 * Checks Pbkdf2 against fixed expected outputs, and the key handling of IteratedKeyCipher and
 * SaltedKeyCipher through subclasses that name AES/ECB/NoPadding, AES and HmacSHA256. loadKeys
 * splits 64 bytes of key material into a 32-byte encryption key and a 32-byte MAC key. deriveKeys
 * must refuse an empty password and the cycle counts 0, 31, 32 and 63 with
 * IllegalArgumentException.
 */
package com.quarira.transkey.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.quarira.transkey.TransKeyCipher;

import org.junit.Test;

import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;

/**
 * Key derivation: Pbkdf2 (the hosts' 16-byte session key) and the cipher classes' enc + MAC keys.
 * The cipher classes name their algorithms (and the password charset) through hidden strings; the subclasses
 * below name real algorithms the way SaltedKeyCipherVariant and IteratedKeyCipherMac override them.
 */
public class CryptoKeyTest {

	/**
	 * Only the algorithm names are overridden; key loading and derivation are inherited unchanged.
	 */
	static class NamedIteratedKeyCipher extends IteratedKeyCipher {
		@Override protected String getTransformation() { return "AES/ECB/NoPadding"; }
		@Override protected String getKeyAlgorithm() { return "AES"; }
		@Override protected String getMacAlgorithm() { return "HmacSHA256"; }
	}

	static class NamedSaltedKeyCipher extends SaltedKeyCipher {
		@Override protected String getCipherTransformation() { return "AES/ECB/NoPadding"; }
		@Override protected String getKeyAlgorithm() { return "AES"; }
		@Override protected String getMacAlgorithm() { return "HmacSHA256"; }
	}

	@Test
	public void pbkdf2MatchesTheStandardVectors() throws Exception {
		// RFC 6070, HMAC-SHA1
		assertEquals("0C60C80F961F0E71F3A9B524AF6012062FE037A6", hex(Pbkdf2.pbkdf2("HmacSHA1",
				"password".getBytes("UTF-8"), "salt".getBytes("UTF-8"), 1, 20)));
		assertEquals("EA6C014DC72D6F8CCD1ED92ACE1D41F0D8DE8957", hex(Pbkdf2.pbkdf2("HmacSHA1",
				"password".getBytes("UTF-8"), "salt".getBytes("UTF-8"), 2, 20)));
		// more than one block, the last one cut short
		assertEquals("3D2EEC4FE41C849B80C8D83662C0E44A8B291A964CF2F07038",
				hex(Pbkdf2.pbkdf2("HmacSHA1", "passwordPASSWORDpassword".getBytes("UTF-8"),
						"saltSALTsaltSALTsaltSALTsaltSALTsalt".getBytes("UTF-8"), 4096, 25)));

		// the hosts' session key: empty salt, 1024 rounds, 16 bytes = the prefix of a longer output
		byte[] key16 = Pbkdf2.pbkdf2("HmacSHA256", new byte[] { 1, 2, 3 }, new byte[] {}, 1024, 16);
		byte[] key32 = Pbkdf2.pbkdf2("HmacSHA256", new byte[] { 1, 2, 3 }, new byte[] {}, 1024, 32);
		// Output blocks don't depend on the requested length, so 16 bytes must equal the start of
		// 32.
		assertArrayEquals(key16, Arrays.copyOf(key32, 16));
	}

	@Test
	public void loadedKeysSplitIntoEncAndMacKeys() throws Exception {
		// 64 bytes of derived data, used only as key material to split.
		byte[] data = Pbkdf2.pbkdf2("HmacSHA256", "secret".getBytes("UTF-8"), new byte[] {}, 8, 64);

		NamedIteratedKeyCipher iterated = new NamedIteratedKeyCipher();
		iterated.loadKeys(data);
		// Bytes 0 to 31 become the encryption key and bytes 32 to 63 the MAC key.
		assertArrayEquals(Arrays.copyOfRange(data, 0, 32), iterated.encKey.getEncoded());
		assertArrayEquals(Arrays.copyOfRange(data, 32, 64), iterated.macKey.getEncoded());
		// Keys loaded directly report no iteration count, -1, and a key length of 64 bytes.
		assertEquals(-1, iterated.getIterations());
		assertEquals(64, iterated.getKeyLength());

		NamedSaltedKeyCipher salted = new NamedSaltedKeyCipher();
		salted.loadKeys(data);
		assertArrayEquals(Arrays.copyOfRange(data, 0, 32), salted.encKey.getEncoded());
		assertArrayEquals(Arrays.copyOfRange(data, 32, 64), salted.macKey.getEncoded());
		try {
			// 48 bytes fall short of the two 32-byte halves, and the salted class refuses them.
			salted.loadKeys(Arrays.copyOf(data, 48));
			fail();
		} catch (InvalidKeySpecException expected) {
		}
	}

	@Test
	public void cipherClassesRefuseEmptyPasswordsAndCyclesBetween32And63() throws Exception {
		NamedIteratedKeyCipher iterated = new NamedIteratedKeyCipher();
		NamedSaltedKeyCipher salted = new NamedSaltedKeyCipher();
		// Each of these counts is refused by both classes before any key is derived.
		for (int cycles : new int[] { 0, 32, 63 }) {
			try {
				iterated.deriveKeys("secret", cycles);
				fail("cycles " + cycles);
			} catch (IllegalArgumentException expected) {
			}
			try {
				salted.deriveKeys("secret", cycles);
				fail("cycles " + cycles);
			} catch (IllegalArgumentException expected) {
			}
		}
		// An empty password is refused by both classes even with a cycle count of 3.
		try {
			iterated.deriveKeys("", 3);
			fail();
		} catch (IllegalArgumentException expected) {
		}
		try {
			salted.deriveKeys("", 3);
			fail();
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void cipherClassesRefuseCycles31WhoseShiftOverflows() throws Exception {
		// 31 is refused by both classes; as a Java int, 1 << 31 would already be negative.
		for (CipherBase c : new CipherBase[] { new NamedIteratedKeyCipher(), new NamedSaltedKeyCipher() }) {
			try {
				c.deriveKeys("secret", 31);
				fail(c.getClass().getSimpleName());
			} catch (IllegalArgumentException expected) {
			}
		}
	}

	private static String hex(byte[] b) {
		return TransKeyCipher.asHexString(b);
	}
}
