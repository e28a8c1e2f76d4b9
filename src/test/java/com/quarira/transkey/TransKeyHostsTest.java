/*
 * Builds each keypad host (TransKeyCtrl embedded in views, TransKeyDialog, TransKeyPopOver) from
 * the same request intent and finishes it with no keys typed, checking what reaches an
 * ITransKeyActionListener. Each host reads crypt type, key and label from the intent in init, then
 * gives done or cancel intents to the listener set with setTransKeyListener. An empty result must
 * read as empty strings through all three KeySecManager readers. Crypt type 1 returns the caller's
 * key unchanged, while types 0 and 7 make a new 16-byte key.
 */
package com.quarira.transkey;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.elrivia.corelib.security.KeySecManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The three keypad hosts hand their result to the caller's listener (done / cancel) with the session key,
 * and KeySecManager reads it. The keys themselves can't be typed here: the keypad views load their layouts
 * and key art through hidden names.
 */
@RunWith(RobolectricTestRunner.class)
public class TransKeyHostsTest {

	/**
	 * Keeps the last intent each callback received; null means the callback never ran.
	 */
	static class Caller implements ITransKeyActionListener {
		Intent done;
		Intent cancel;

		@Override
		public void done(Intent data) {
			done = data;
		}

		@Override
		public void cancel(Intent data) {
			cancel = data;
		}
	}

	private Activity activity;
	/**
	 * A fixed, recognisable 16-byte key, so a test can tell whether a host kept it or replaced it.
	 */
	private final byte[] key = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16 };

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * The extras every host's init reads: crypt type, the caller's key and a label.
	 */
	private Intent request(int cryptType) {
		Intent intent = new Intent();
		intent.putExtra("mTK_cryptType", cryptType);
		intent.putExtra("mTK_secureKey", key);
		intent.putExtra("mTK_label", "pin");
		return intent;
	}

	/**
	 * What a finish with nothing typed must return: empty cipher data, a length of 0 and empty
	 * strings from the plain, cipher and secure-data readers.
	 */
	private void assertEmptyResult(Intent result) {
		assertNotNull(result);
		assertEquals("", result.getStringExtra("mTK_cipherData"));
		assertEquals(0, result.getIntExtra("mTK_dataLength", -1));
		assertEquals("", KeySecManager.getPlainTransKey(result));
		assertEquals("", KeySecManager.getCipherTransKey(result));
		assertEquals("", KeySecManager.getSecureTransData(result));
	}

	@Test
	public void keypadInAnActivityReturnsToItsCaller() throws Exception {
		LinearLayout parent = new LinearLayout(activity);
		HorizontalScrollView scroll = new HorizontalScrollView(activity);
		// The scroll view is given a parent, as it would have inside a layout, before it is handed
		// to init.
		parent.addView(scroll);
		TransKeyCtrl ctrl = new TransKeyCtrl(activity);
		ctrl.init(request(1), new FrameLayout(activity), new EditText(activity), scroll, new LinearLayout(activity),
				new ImageButton(activity), new RelativeLayout(activity), new ImageView(activity));
		Caller caller = new Caller();
		ctrl.setTransKeyListener(caller);

		// true reports through done; false reports through cancel.
		ctrl.finishTransKey(true);
		assertEmptyResult(caller.done);
		// crypt type 1 keeps the caller's key
		assertArrayEquals(key, caller.done.getByteArrayExtra("mTK_secureKey"));

		ctrl.finishTransKey(false);
		assertNotNull(caller.cancel);
		// After a cancel the host still holds the caller's key.
		assertArrayEquals(key, ctrl.getSecureKey());
	}

	@Test
	public void otherCryptTypesMakeAFreshSessionKey() throws Exception {
		for (int cryptType : new int[] { 0, 7 }) {
			LinearLayout parent = new LinearLayout(activity);
			HorizontalScrollView scroll = new HorizontalScrollView(activity);
			parent.addView(scroll);
			TransKeyCtrl ctrl = new TransKeyCtrl(activity);
			ctrl.init(request(cryptType), new FrameLayout(activity), new EditText(activity), scroll,
					new LinearLayout(activity), new ImageButton(activity), new RelativeLayout(activity));
			// With these crypt types the key is replaced in init, before anything is typed.
			byte[] session = ctrl.getSecureKey();
			assertEquals(16, session.length);
			assertEquals(false, java.util.Arrays.equals(key, session));
		}
	}

	@Test
	public void keypadInADialogReturnsToItsCaller() {
		TransKeyDialog dialog = new TransKeyDialog(activity);
		dialog.init(request(1));
		Caller caller = new Caller();
		dialog.setTransKeyListener(caller);

		dialog.finishTransKey(true);
		assertEmptyResult(caller.done);
		assertArrayEquals(key, caller.done.getByteArrayExtra("mTK_secureKey"));
		// A finish with true must not also fire cancel.
		assertNull(caller.cancel);

		dialog.finishTransKey(false);
		assertNotNull(caller.cancel);
	}

	@Test
	public void keypadInAPopoverReturnsToItsCaller() throws Exception {
		LinearLayout parent = new LinearLayout(activity);
		HorizontalScrollView scroll = new HorizontalScrollView(activity);
		parent.addView(scroll);
		TransKeyPopOver popOver = new TransKeyPopOver(activity);
		popOver.init(request(1), new EditText(activity), scroll, new LinearLayout(activity), new ImageButton(activity));
		Caller caller = new Caller();
		popOver.setTransKeyListener(caller);

		popOver.finishTransKey(true);
		assertEmptyResult(caller.done);
		assertArrayEquals(key, caller.done.getByteArrayExtra("mTK_secureKey"));

		popOver.finishTransKey(false);
		// The popover's cancel carries the same empty result as done and closes the keypad.
		assertEmptyResult(caller.cancel);
		assertEquals(false, popOver.isShowKeypad());
	}
}
