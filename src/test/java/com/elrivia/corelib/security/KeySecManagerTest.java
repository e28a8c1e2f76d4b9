/*
 * Checks KeySecManager's side of the TransKey keypad. It covers which host activity and request
 * code each caller launches and with which extras, how CSecEditText receives a result routed
 * through procTransKeyEditForm, and how getPlainTransKey rebuilds text from encrypted per-key
 * blocks using KeypadView's static code tables. Because one test overwrites those static tables,
 * the fields capture them and restoreTables puts them back after every test. It also checks
 * SecManager's text encoding round trip.
 */
package com.elrivia.corelib.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.quarira.transkey.KeypadView;
import com.quarira.transkey.TransKeyActivity;
import com.quarira.transkey.TransKeyCipher;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The keypad bridge: KeySecManager opens the keypad host for its callers and reads the host's result.
 */
@RunWith(RobolectricTestRunner.class)
public class KeySecManagerTest {

	/**
	 * JUnit builds a new instance per test, so these capture the static tables before each test
	 * body can replace them.
	 */
	private final int[] m_arrQwerty = KeypadView.qwertyCodes;
	private final int[] m_arrNumpad = KeypadView.numpadCodes;

	@After
	public void restoreTables() {
		KeypadView.qwertyCodes = m_arrQwerty;
		KeypadView.numpadCodes = m_arrNumpad;
	}

	@Test
	public void callersOpenTheDeclaredHostWithTheirRequestCodes() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ShadowActivity shadow = shadowOf(activity);

		KeySecManager.showTransKeyCertScript(activity, 2, "계좌 비밀번호");
		ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
		// showTransKeyCertScript called with 2 is expected to start the host with request code
		// 109.
		assertEquals(109, started.requestCode);
		assertEquals(TransKeyActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals("계좌 비밀번호", started.intent.getStringExtra("mTK_label"));
		// A non-null resolve shows the host activity is declared in the manifest, not only named
		// in the intent.
		assertNotNull(activity.getPackageManager().resolveActivity(started.intent, PackageManager.MATCH_DEFAULT_ONLY));

		KeySecManager.showTransKeyCertPwdEx(activity, 108, "공동인증서 비밀번호 입력");
		started = shadow.getNextStartedActivityForResult();
		assertEquals(108, started.requestCode);
		// showTransKeyCertPwdEx passes its own request code through and asks for keypad type 5.
		assertEquals(5, started.intent.getIntExtra("mTK_keypadType", 0));
	}

	@Test
	public void secureEditOpensTheKeypadAndTakesOnlyItsOwnResult() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		CSecEditText edit = new CSecEditText(activity);
		edit.performClick();
		// Clicking the secure edit opens the keypad itself, with request code 107.
		assertEquals(107, shadowOf(activity).getNextStartedActivityForResult().requestCode);

		Intent result = new Intent().putExtra("mTK_dataLength", 3);
		KeySecManager.procTransKeyEditForm(result);
		// A result with data length 3 fills the field with three masking characters, and the edit
		// keeps the result Intent itself.
		assertEquals("***", edit.getText().toString());
		assertSame(result, edit.getTransKeyResult());

		// a cancelled request leaves the field and forgets it
		edit.performClick();
		// After a cancel the edit no longer takes results: a later length-5 result leaves "***"
		// unchanged.
		KeySecManager.procTransKeyEditCancel();
		KeySecManager.procTransKeyEditForm(new Intent().putExtra("mTK_dataLength", 5));
		assertEquals("***", edit.getText().toString());
	}

	/** One block per key as the hosts build it: [keypad + 1, key index + 1, filler]. */
	private static byte[] block(TransKeyCipher cipher, int nKeypad, int nIndex, int nFill) {
		// For block(cipher, 5, 1, 0) the plain block is 6, 2, then 2..15. The filler differs per
		// call, so equal keys still give different blocks.
		byte[] plain = new byte[16];
		plain[0] = (byte) (nKeypad + 1);
		plain[1] = (byte) (nIndex + 1);
		for (int i = 2; i < 16; i++)
			plain[i] = (byte) (nFill + i);
		// Each key is encrypted on its own as one 16-byte block.
		return cipher.encryptData(plain, 16);
	}

	@Test
	public void plainTextComesFromEachBlocksKeypadTable() {
		// the shipped key tables are empty; these stand in for the qwerty and symbol tables
		KeypadView.qwertyCodes = new int[] { 'q', 'w', 'e', 'r' };
		KeypadView.numpadCodes = new int[] { '!', '@', '#' };

		TransKeyCipher cipher = new TransKeyCipher("SEED");
		// The generated key travels in mTK_secureKey so that getPlainTransKey can decrypt the
		// blocks.
		cipher.generateSecureKey();
		byte[] data = new byte[48];
		// Blocks at offsets 0, 16 and 32 are (5,1), (9,2) and (5,1). The expected "w#w" means
		// keypad 5 reads qwertyCodes[1] = 'w' and keypad 9 reads numpadCodes[2] = '#'.
		System.arraycopy(block(cipher, 5, 1, 0), 0, data, 0, 16);
		System.arraycopy(block(cipher, 9, 2, 1), 0, data, 16, 16);
		System.arraycopy(block(cipher, 5, 1, 2), 0, data, 32, 16);
		String strHex = TransKeyCipher.asHexString(data);

		Intent result = new Intent();
		result.putExtra("mTK_cipherData", strHex);
		result.putExtra("mTK_secureKey", cipher.getSecureKey());
		result.putExtra("mTK_dataLength", 3);
		// getCipherTransKey and getSecureTransData are expected to return these extras unchanged,
		// without decrypting.
		result.putExtra("mTK_cipherDataEx", "MAC" + strHex);
		result.putExtra("mTK_secureData", "K" + strHex);

		assertEquals("w#w", KeySecManager.getPlainTransKey(result));
		assertEquals("MAC" + strHex, KeySecManager.getCipherTransKey(result));
		assertEquals("K" + strHex, KeySecManager.getSecureTransData(result));
		// A null result gives an empty string rather than an exception.
		assertEquals("", KeySecManager.getPlainTransKey(null));
	}

	@Test
	public void storedTextRoundTripsAndForeignTextGivesEmpty() {
		String strEnc = SecManager.getEncodeText("1234-56-789");
		assertNotEquals("1234-56-789", strEnc);
		assertEquals("1234-56-789", SecManager.getDecodeText(strEnc));
		// a fresh IV each time, both decode
		String strEnc2 = SecManager.getEncodeText("1234-56-789");
		// Two encodings of the same text differ, yet both decode.
		assertNotEquals(strEnc, strEnc2);
		assertEquals("1234-56-789", SecManager.getDecodeText(strEnc2));

		// Text that was never encoded, null, and an encoded null all decode to an empty string.
		assertEquals("", SecManager.getDecodeText("plain text"));
		assertEquals("", SecManager.getDecodeText(null));
		assertTrue(SecManager.getDecodeText(SecManager.getEncodeText(null)).isEmpty());
	}
}
