/*
 * Runs a secure popover keypad: it reads options from an Intent, shows a randomized
 * KeypadViewPopover inside a QuickAction popup, and turns each data key into a 16-byte block that
 * TransKeyCipher encrypts and appends to config.cipherData. At the same time the visible input row
 * (container) gets a key image, a password image or a mask view, and it can carry a cursor.
 * Closing through done, cancel or an outside dismiss packs hex cipher data, HMACs, a padded
 * variant, an RSA-wrapped payload and the key into an Intent for ITransKeyActionListener. Callers
 * construct it, call init (which needs the views), then showKeypad. config.dataLength,
 * config.cipherData (16 bytes per entry) and config.dummyData (one char per entry) are kept in
 * step.
 */
package com.quarira.transkey;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;
import java.util.Random;

import javax.crypto.Cipher;

import com.quarira.transkey.crypto.Pbkdf2;

/**
 * Listens for clicks on the clear button (View.OnClickListener) and for key presses from the
 * keypad view (IKeypadActionListener.onKey / onDrawPopup), so every input path ends in this class.
 */
public class TransKeyPopOver implements View.OnClickListener, IKeypadActionListener {
	private static final String LOG_TAG = "TransKeyCtrl";

	private EditText inputField;
	private LinearLayout container;
	private HorizontalScrollView scrollView;

	private final String initialText = "";
	static String inputPasswordResource = "transkey_input_password";
	/**
	 * renderKeyImages builds drawable names from these prefixes: index 0 for lowercase letters, 1
	 * for uppercase, 2 for digits and key indexes 10–20, and 3 for the remaining symbols.
	 */
	static String[] charResourcePrefixes = { Utils.decodeString(""),
			Utils.decodeString(""), Utils.decodeString(""),
			Utils.decodeString(""), Utils.decodeString("") };

	private KeypadViewPopover keypadView;
	private QuickAction quickAction;

	private int keypadType;
	private float density;

	private int animStyle;

	/**
	 * The Handler is bound to the thread that builds this object. hideRunnable masks the last
	 * shown character. Every scheduling site removes it before posting again, so at most one mask
	 * is pending.
	 */
	private Handler handler = new Handler();
	private Runnable hideRunnable = new HideTimerTask(this);

	private SoundPool soundPool;
	private int soundId;

	private Context context;

	ITransKeyActionListenerEx actionListenerEx;
	ITransKeyActionListener actionListener;
	private TransKeyCipher cipher;

	/**
	 * Created anew by every readConfig call. It holds both the options and the live input state
	 * that every other method reads.
	 */
	private KeypadSettings config = null;

	private float textSize;

	/**
	 * shiftLocked decides whether a shift press sticks. With useShiftOption on and this false,
	 * processKey drops back to the unshifted keypad after one key.
	 */
	int buttonEventType = 0;
	int keypadMargin = 0;
	boolean shiftLocked = true;
	Toast toast = null;

	Resources resources;
	ImageButton clearButton = null;
	boolean clearButtonEnabled = true;

	boolean preventCapture = false;
	/**
	 * The delay is in seconds and is multiplied by 1000 when posted. For example, 2 means the last
	 * character is masked after 2000 ms.
	 */
	int hideDelay = 2;
	boolean reArrange = true;
	/**
	 * Set true just before the popup is dismissed on purpose, so DismissListener does not report a
	 * second cancel. showKeypad and changeOrientation reset it after showing.
	 */
	boolean finished = false;

	/**
	 * Both widths are in dp and cap the automatic keypad width: 700 for the full keypads and 200
	 * for keypad type 4.
	 */
	private final int keypadMaxWidth = 700;
	private final int compactWidthLimit = 200;
	private int keypadWidth = 0;
	private String rsaPublicKey = "";
	private boolean sameKeyEncrypt = true;
	private boolean hideInputLabel = false;
	ITransKeyCallbackListener callbackListener;

	/**
	 * When this is non-null and cryptType is 1, readConfig derives the cipher key from it through
	 * generateKey instead of reading it from the Intent.
	 */
	byte[] secureKey = null;
	protected static String dummyString = "";

	String placeholder;
	String hintText;
	String symbolMessage;
	String alertTitle = "";

	/**
	 * scaledDensity is kept so readConfig can turn the margin extras into pixels. The dismiss
	 * listener is attached once here and lives as long as the QuickAction does.
	 */
	public TransKeyPopOver(Context context) throws Exception {
		this.context = context;
		resources = context.getResources();
		density = context.getResources().getDisplayMetrics().scaledDensity;

		quickAction = new QuickAction(context);
		quickAction.setOnDismissListener(new DismissListener(this));

	}

	/**
	 * The context must be an Activity, because every view is looked up through it. The views are
	 * assigned before readConfig because readConfig reads inputField, container and scrollView.
	 * FLAG_SECURE blocks screenshots of the window, and it is applied only on API 14 or later.
	 */
	public void init(Intent intent, int editTextResId, int scrollViewResId,
			int containerResId, int clearBtnResId, int extraDataLengthResId) {
		inputField = (EditText) ((Activity) context)
				.findViewById(editTextResId);
		container = (LinearLayout) ((Activity) context)
				.findViewById(containerResId);
		scrollView = (HorizontalScrollView) ((Activity) context)
				.findViewById(scrollViewResId);
		clearButton = (ImageButton) ((Activity) context)
				.findViewById(clearBtnResId);

		readConfig(intent);

		if (preventCapture) {
			if (Build.VERSION.SDK_INT >= 14) {
				((Activity) context)
						.getWindow()
						.setFlags(
								WindowManager.LayoutParams.FLAG_SECURE,
								WindowManager.LayoutParams.FLAG_SECURE);
			}
		}
	}

	/**
	 * Does the same as the id-based init but takes the views directly. readConfig again must
	 * follow the assignments.
	 */
	public void init(Intent intent, EditText editText,
			HorizontalScrollView scrollView, LinearLayout container,
			ImageButton clearButton) {

		this.inputField = editText;
		this.container = container;
		this.scrollView = scrollView;
		this.clearButton = clearButton;

		readConfig(intent);

		if (preventCapture) {
			if (Build.VERSION.SDK_INT >= 14) {
				((Activity) context)
						.getWindow()
						.setFlags(
								WindowManager.LayoutParams.FLAG_SECURE,
								WindowManager.LayoutParams.FLAG_SECURE);
			}
		}
	}

	/**
	 * Validates every Intent option into a fresh KeypadSettings, chooses the cipher key, then
	 * resets the input and the row's views. With cryptType 0, or any value other than 0 or 1, a
	 * new key is generated. With cryptType 1, the key comes from the mTK_secureKey extra, or is
	 * generated if that extra is absent. If the secureKey field is set, the key is derived from it
	 * by PBKDF2 instead, falling back to the extra when derivation throws or returns null.
	 */
	private void readConfig(Intent intent) {
		config = new KeypadSettings();

		int cryptType = intent.getIntExtra("mTK_cryptType", 0);
		if (cryptType != 0 && cryptType != 1) {
			cryptType = 0;
		}

		String cryptAlgorithm = intent.getStringExtra("mTK_cryptAlgorithm");
		String cipherAlgorithm;
		if (cryptAlgorithm == null) {
			cipherAlgorithm = "SEED";
		} else {
			cipherAlgorithm = cryptAlgorithm;
		}
		cipher = new TransKeyCipher(cipherAlgorithm);
		if (cryptType == 0) {
			cipher.generateSecureKey();
		} else {
			if (secureKey == null) {
				byte[] seckey = intent.getByteArrayExtra("mTK_secureKey");
				if (seckey == null) {
					cipher.generateSecureKey();
				} else {
					cipher.setSecureKey(seckey);
				}
			} else {
				byte[] pbkdf2secretKey = null;
				try {
					pbkdf2secretKey = generateKey(secureKey);
				} catch (Exception e1) {
					if (Global.debug) {
						Log.d(Utils.decodeString(""), e1.getStackTrace().toString());
					}
				}
				if (pbkdf2secretKey != null) {
					cipher.setSecureKey(pbkdf2secretKey);
				} else {
					byte[] secretKey = intent.getByteArrayExtra("mTK_secureKey");
					cipher.setSecureKey(secretKey);
				}
			}
		}

		// This keypadType is local and only fills config. The field of the same name is set by
		// showKeypad.
		int keypadType = intent.getIntExtra("mTK_keypadType", 5);
		int inputType = intent.getIntExtra("mTK_inputType", 0);
		int maxDataLength = intent.getIntExtra("mTK_maxLength", 16);
		int minDataLength = intent.getIntExtra("mTK_minLength", 0);
		String hiddenLabel = intent.getStringExtra("mTK_label");
		boolean disableSymbol = intent
				.getBooleanExtra("mTK_disableSymbol", false);
		boolean disableSpace = intent.getBooleanExtra("mTK_disableSpace",
				false);
		boolean useSequentialKeypad = intent.getBooleanExtra(
				"mTK_sequencialkey", false);
		boolean showLastChar = intent.getBooleanExtra("mTK_showCursor", false);

		// Bad lengths are corrected, not rejected. A maxLength of 0 or below becomes 16, a
		// negative minLength becomes 0, and an inputType outside 0–4 becomes 0.
		if (maxDataLength <= 0) {
			maxDataLength = 16;
		}
		if (minDataLength < 0) {
			minDataLength = 0;
		}
		if (inputType != 0 && inputType != 1 && inputType != 2
				&& inputType != 3 && inputType != 4) {
			inputType = 0;
		}
		if (hiddenLabel == null) {
			hiddenLabel = Utils.decodeString("");
		}

		String hint = intent.getStringExtra("mTK_setHint");
		int hintTextSize = intent.getIntExtra("mTK_setHintTextSize", 0);

		String maxLengthMessage = intent.getStringExtra("mTK_maxLengthMessage");
		String minLengthMessage = intent.getStringExtra("mTK_minLengthMessage");

		if (hint == null) {
			hint = Utils.decodeString("");
		}

		// Only 1 is kept, and anything else becomes 0. The value becomes config.labelOption, and
		// when it is 1 fillResultIntent adds a dummy string with its HMAC.
		int cryptDummyLength = intent.getIntExtra("", 0);
		if (cryptDummyLength != 1) {
			cryptDummyLength = 0;
		}
		String symbolMessage = intent.getStringExtra("mTK_disableSymbolMessage");
		int keypadMargin = intent.getIntExtra("mTK_SetKeypadMargin", 0);
		int KeypadTopMargin = intent.getIntExtra("mTK_SetKeypadTopMargin", 0);
		int KeypadHighestTopMargin = intent.getIntExtra(
				"mTK_SetKeypadHighestTopMargin", 0);

		// Margins arrive in scaled units and are converted to pixels. For example, 10 at a
		// scaledDensity of 2.0 gives 20 px.
		keypadMargin = (int) (density * keypadMargin);
		KeypadTopMargin = (int) (density * KeypadTopMargin);
		KeypadHighestTopMargin = (int) (density * KeypadHighestTopMargin);

		int charReduceRate = intent.getIntExtra("mTK_SetEditCharReduceRate", 40);

		// Outside 30–100 the rate is forced to 30, not to the default 40. Views are drawn at (100
		// − rate)% of their size, so a missing extra gives 60% and 120 gives 70%.
		if (charReduceRate < 30 || charReduceRate > 100) {
			charReduceRate = 30;
		}

		boolean playButtonSound = intent.getBooleanExtra(
				"mTK_PlayResButtonSound", false);
		int buttonEventListenerType = intent.getIntExtra(
				"mTK_ButtonEventListenerType", 0);
		boolean useTalkBack = intent.getBooleanExtra("mTK_UseTalkBack", false);
		boolean supportSpeakPassword = intent.getBooleanExtra(
				"mTK_SupportSpeakPassword", false);
		boolean useShiftOption = intent
				.getBooleanExtra("mTK_UseShiftOption", false);
		int keypadLanguage = intent.getIntExtra("mTK_Language", 0);

		boolean useClearButton = intent.getBooleanExtra("mTK_Use_ClearButton", true);
		hideInputLabel = intent.getBooleanExtra("mTK_popover_inputLabel_hide", false);
		preventCapture = intent.getBooleanExtra("mTK_Prevent_Capture", false);
		hideDelay = intent.getIntExtra("mTK_Hide_Timer_Delay", 2);
		sameKeyEncrypt = intent.getBooleanExtra("mTK_SameKeyEncrypt", true); 
		alertTitle = intent.getStringExtra("mTK_alertdialog_title");
		dummyString = intent.getStringExtra("mTK_use_dummy_string");
		rsaPublicKey = intent.getStringExtra("mTK_rsa_public_key");

		config.keypadType = keypadType;
		config.inputType = inputType;
		config.label = hiddenLabel;
		config.currentKeypadType = keypadType;
		config.maxLength = maxDataLength;
		config.minLength = minDataLength;
		config.labelOption = cryptDummyLength;
		config.disableSymbol = disableSymbol;
		config.disableSpace = disableSpace;
		config.sequentialKey = useSequentialKeypad;
		config.hint = hint;
		config.hintTextSize = hintTextSize;
		config.maxLengthMessage = maxLengthMessage;
		config.minLengthMessage = minLengthMessage;
		config.keypadMargin = keypadMargin;
		config.keypadTopMargin = KeypadTopMargin;
		config.keypadHighestTopMargin = KeypadHighestTopMargin;
		config.charReduceRate = charReduceRate;
		config.showCursor = showLastChar;
		config.disableSymbolMessage = symbolMessage;
		config.playButtonSound = playButtonSound;
		config.buttonEventListenerType = buttonEventListenerType;
		config.useTalkBack = useTalkBack;
		config.supportSpeakPassword = supportSpeakPassword;
		config.useShiftOption = useShiftOption;
		config.alertTitle = alertTitle;
		
		config.language = keypadLanguage;

		config.useClearButton = useClearButton;
		clearButtonEnabled = config.useClearButton;
		this.keypadMargin = config.keypadMargin;

		// Empties the row and resets dataLength, cipherData and dummyData before the field is
		// styled. It also refreshes the hint and the clear button.
		ClearAllData();

		// The field's text size is captured before the hint size is applied. Mask views are later
		// scaled from this original size, not from the hint size.
		textSize = inputField.getTextSize();
		if (config.hintTextSize > 0) {
			inputField.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.hintTextSize);
		}

		// Rebuilds the row from any stored entries: decrypted key images for input types 0, 2, 3
		// and 4, or one mask view per entry for type 1.
		if (config.dummyData.length() > 0) {
			if (config.inputType == 0
					|| config.inputType == 2
					|| config.inputType == 3
					|| config.inputType == 4) {
				renderKeyImages();
			} else {
				addMaskViews();
			}
		}

		if (clearButton != null) {
			if (clearButtonEnabled) {
				clearButton.setOnClickListener(this);
			}
		}

		// Without a clear button, the button is hidden and the scroll view gets 8 dp side margins,
		// so the row no longer leaves space for it.
		if (!clearButtonEnabled) {
			if (clearButton != null) {
				clearButton.setVisibility(View.GONE);
			}
			ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) scrollView
					.getLayoutParams();
			int converted_pixel = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 8,
					context.getResources().getDisplayMetrics());

			mlp.setMargins(converted_pixel, 0, converted_pixel, 0);
		}

		if (keypadView != null) {
			keypadView.setVisibility(View.INVISIBLE);
		}

		if (config.playButtonSound) {
			loadSounds(context);
		}
	}

	/**
	 * Rebuilds and re-shows the keypad after a display change, using the keypadType and animStyle
	 * that showKeypad stored. A missing or empty key is regenerated first. A width of 0 means
	 * automatic: 90% of the display width in dp, capped at 700 (or 200 for type 4). For example, a
	 * 360 dp display gives 324 dp, which is then converted back to pixels.
	 */
	public void changeOrientation(View anchor, int anchorGravity,
			int keypadWidth) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Utils.decodeString(""));
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		if (Global.debug) {
			Log.d(Utils.decodeString(""), Utils.decodeString("") + width
					+ Utils.decodeString("") + height);
		}

		byte[] k = cipher.getSecureKey();
		if (k == null || k.length == 0) {
			cipher.generateSecureKey();
		}

		if (keypadView != null) {
			keypadView.setVisibility(View.VISIBLE);
		}
		final WindowManager windowManager = (WindowManager) context
				.getSystemService(Utils.decodeString(""));
		Display display = windowManager.getDefaultDisplay();
		int currentkeypadWidth = keypadMaxWidth;
		this.keypadWidth = keypadWidth;

		if (keypadType == 4)
			currentkeypadWidth = compactWidthLimit;

		if (keypadWidth == 0) {
			float displayWidth = Utils.convertPixelsToDp(display.getWidth(),
					context);
			int adjustedKeypadWidth = (int) (displayWidth * 0.9f);
			int resultWidth = (adjustedKeypadWidth > currentkeypadWidth) ? currentkeypadWidth
					: adjustedKeypadWidth;
			this.keypadWidth = (int) Utils.convertDpToPixel(resultWidth,
					context);
		}

		setupKeypad(this.keypadType, this.keypadWidth);

		resumeCursor();
		updateUiState();

		if (animStyle >= 1 && animStyle <= 5) {
			quickAction.setAnimStyle(animStyle);
		}

		// An unsupported keypad wipes all input and returns without showing the popup.
		if (!keypadView.isSupported()) {
			ClearAllData();
			return;
		}

		int quickViewTextResId = resources.getIdentifier(Utils.decodeString(""),
				Utils.decodeString(""), context.getPackageName());
		TextView textView = ((TextView) quickAction.getRootView().findViewById(
				quickViewTextResId));
		textView.setText(config.label);

		quickAction.show(anchor, anchorGravity, this.keypadWidth);
		finished = false;
	}

	public void setReArrangeKeapad(boolean reArrange) {
		this.reArrange = reArrange;
		Utils.setReArrangeKeypad(context, reArrange);
	}

	/**
	 * Key codes of 0 or above, and −4 (space), are data keys. They are encrypted and shown. Any
	 * other code only goes through the shift-release check at the end. It returns false when the
	 * key was refused because of max length, or when encryption failed. The caller then skips the
	 * listener's input(0) call.
	 */
	private boolean processKey(KeyButton button) {
		if (button.keyCode >= 0 || button.keyCode == -4) {
			// At max length the key is dropped. A toast appears only if a max-length message is
			// set. It reuses the previous toast and is offset upward by a tenth of the screen
			// height, e.g. −192 on a 1920-pixel screen.
			if (config.maxLength <= config.dataLength) {

				if (config.maxLengthMessage == null) {
					return false;
				}

				if (config.maxLengthMessage.length() == 0) {
					return false;
				}

				if (toast != null) {

					toast.setText(config.maxLengthMessage);
				} else {
					toast = Toast.makeText(context, config.maxLengthMessage, Toast.LENGTH_LONG);
				}
				int screenHeight = keypadView.screenInfo.height;
				int adjustY = 0 - (screenHeight / 10);

				toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, adjustY);
				toast.show();

				return false;
			}

			// block layout: keypad type + 1, key index + 1, then 14 filler bytes
			byte[] plainData = new byte[16];

			// Both values are stored plus one, so real blocks never start with 0, 0 like the
			// padding blocks in fillResultIntent. For example, keypad type 5 and key 3 give bytes
			// 6 and 4.
			plainData[0] = (byte) (keypadView.keypadType + 1);
			plainData[1] = ((byte) (button.keyCode + 1));

			// With sameKeyEncrypt off, bytes 2–15 stay zero, so the same key on the same keypad
			// always gives an identical plaintext block. With it on, 14 random bytes make every
			// block differ.
			if (sameKeyEncrypt) {
				try {
					final SecureRandom random = SecureRandom.getInstance(Utils.decodeString(""));
					byte filler[] = new byte[14];
					random.nextBytes(filler);
					System.arraycopy(filler, 0, plainData,2, 14);
				} catch(NoSuchAlgorithmException e) {
					Random r = new Random();
					byte filler[] = new byte[14];
					r.nextBytes(filler);
					System.arraycopy(filler, 0, plainData,2, 14);
					e.printStackTrace();
				}
			}

			// Space is written as a fixed block, keypad type 5 and index 36 after the minus-one,
			// whichever keypad is showing.
			if( button.keyCode == -4 )
			{
				plainData[0] = (byte)(6);
				plainData[1] = (byte)(37);
			}

			byte[] encryptedData = null;
			try {
				encryptedData = cipher.encryptData(plainData, 16);

				if (config.dataLength > 0) {

					// Grows the store by exactly one 16-byte block. For example, with two entries
					// already stored a 48-byte array is built, the 32 old bytes are copied, and
					// the new block is appended at offset 32.
					byte[] tmpData = new byte[(config.dataLength + 1) * 16];
					System.arraycopy(config.cipherData, 0, tmpData, 0, config.cipherData.length);
					System.arraycopy(encryptedData, 0, tmpData,
							config.cipherData.length, encryptedData.length);
					config.cipherData = tmpData;

				} else {
					config.cipherData = encryptedData;
				}
				config.dataLength++;
			} catch (Exception e) {
				// On a cipher failure nothing is recorded. The listener receives done with the
				// error message and whatever data was stored before.
				completeWithError(e.getMessage());
				if (Global.debug) {
					Log.d(Utils.decodeString(""), e.getStackTrace().toString());
				}
				return false;
			}

			playClickSound(button);
			// The dummy character is in the range 33–125 and carries no information about the key
			// pressed. It only keeps dummyData as long as the entry count.
			char ch = randomPrintableChar(button.keyCode);
			config.dummyData += ch;

			if (config.inputType == 0
					|| config.inputType == 2
					|| config.inputType == 3
					|| config.inputType == 4) {
				addKeyImage(button);
			} else {
				addMaskChar(button);
			}
		}
		// Releases a one-shot shift after each key. Type 6 returns to 5 and 8 returns to 7, but
		// only when useShiftOption is on and shift is not locked.
		if (config.useShiftOption && shiftLocked != true) {
			if (keypadView.keypadType == 6) {
				setKeypadType(5);
			} else if (keypadView.keypadType == 8) {
				setKeypadType(7);
			}
		}
		return true;
	}

	public void pauseCursor() {
		if (config.showCursor) {
			removeSeparator(container);
		}
	}

	public boolean isShown() {
		if (keypadView != null) {
			return keypadView.isShown();
		}
		return false;
	}

	public void resumeCursor() {
		if (config.showCursor) {
			addSeparator(container, context);
		}
	}

	public void setTransKeyListener(ITransKeyActionListener listener) {
		actionListener = listener;
	}

	public void setTransKeyListenerEx(ITransKeyActionListenerEx listener) {
		actionListenerEx = listener;
	}

	public void setTransKeyListenerCallback(ITransKeyCallbackListener listener) {
		callbackListener = listener;
	}

	public byte[] getSecureKey() {
		return cipher.getSecureKey();
	}

	public void setSecureKey(byte[] key) {
		cipher.setSecureKey(key);
	}

	// replaces the most recently shown character with the password image
	final void refreshLastCharView() {
		if (config.inputType == 2
				|| config.inputType == 3
				|| config.inputType == 4) {
			boolean foundCursor = false;
			if (config.showCursor) {
				foundCursor = removeSeparator(container);
			}
			int childCount = container.getChildCount();

			if (childCount > 0) {
				if (config.inputType == 4) {
					
					if (childCount >= 1) {
						container.removeViewAt(childCount - 1);
					}
					
				} else {
					container.removeViewAt(childCount - 1);
				}

				int imageResId = context.getResources().getIdentifier(
						inputPasswordResource, Utils.decodeString(""),
						context.getPackageName());
				Drawable drawable = context.getResources()
						.getDrawable(imageResId);

				ImageView iv = new LastCharImageView(this, context);

				if (config.charReduceRate > 0) {
					int imgWidth = (int) (drawable.getIntrinsicWidth()
							* (100 - config.charReduceRate) / 100.0F * keypadView
								.getEditCharScaleRate());
					int imgHeight = (int) (drawable.getIntrinsicHeight()
							* (100 - config.charReduceRate) / 100.0F * keypadView
								.getEditCharScaleRate());

					float textHeight = inputField.getHeight();
					if (imgHeight > textHeight) {
						float scale = (float) (textHeight * 0.75 / (float) imgHeight);
						imgWidth *= scale;
						imgHeight *= scale;
					}
					iv.setLayoutParams(new LinearLayout.LayoutParams(imgWidth,
							imgHeight));
				}

				if (Build.VERSION.SDK_INT <= 3) {
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					lp.topMargin = 7;
					iv.setLayoutParams(lp);
				}
				iv.setImageDrawable(drawable);

				// With one child removed, index childCount − 1 is the end of the row, so for type
				// 4 the image also lands last.
				if (config.inputType == 4) {
					if (childCount >= 1) {
						container.addView(iv, childCount - 1);
					}
				} else {
					container.addView(iv);
				}
				if (config.showCursor && foundCursor) {
					addSeparator(container, context);
				}

			}
		}

	}

	/**
	 * Masks the previous character first, so at most one real key image is visible at a time.
	 * Input type 3 shows the password image straight away. The cursor pair is removed before the
	 * add and re-added after, which keeps it at the end of the row. Unless maskImmediately is set,
	 * masking is delayed by hideDelay seconds, except for type 4, which sets no timer.
	 */
	private void addKeyImage(KeyButton button) {
		refreshLastCharView();
		int keyCode = button.keyCode;

		String resName = ITranskeyCommon.getKeyImageName(keypadView.keypadType, keyCode);
		int imageId = context.getResources().getIdentifier(resName, Utils.decodeString(""),
				context.getPackageName());
		Drawable drawable = context.getResources().getDrawable(imageId);
		if (config.inputType == 3) {
			imageId = context.getResources().getIdentifier(inputPasswordResource,
					Utils.decodeString(""), context.getPackageName());
			drawable = context.getResources().getDrawable(imageId);
		}

		if (config.showCursor) {
			removeSeparator(container);
		}

		ImageView iv = new KeyImageView2(this, context);

		if (Build.VERSION.SDK_INT <= 3) {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.topMargin = 7;
			iv.setLayoutParams(lp);
		}

		if (config.charReduceRate > 0) {
			int imgWidth = (int) (drawable.getIntrinsicWidth()
					* (100 - config.charReduceRate) / 100.0F * keypadView
						.getEditCharScaleRate());
			int imgHeight = (int) (drawable.getIntrinsicHeight()
					* (100 - config.charReduceRate) / 100.0F * keypadView
						.getEditCharScaleRate());

			float textHeight = inputField.getHeight();
			if (imgHeight > textHeight) {
				float scale = (float) (textHeight * 0.75 / (float) imgHeight);
				imgWidth *= scale;
				imgHeight *= scale;
			}
			iv.setLayoutParams(new LinearLayout.LayoutParams(imgWidth, imgHeight));
		}

		iv.setImageDrawable(drawable);

		container.addView(iv);

		if (config.maskImmediately) {
			refreshLastCharView();
		} else {
			handler.removeCallbacks(hideRunnable);
			if (config.inputType != 4){
				handler.postDelayed(hideRunnable, hideDelay * 1000);
			}
		}

		if (config.showCursor) {
			addSeparator(container, context);
		}
	}

	/**
	 * Returns a character from 33 to 125 (33 plus 0–92), or '\0' if the random source cannot be
	 * created.
	 */
	private char randomPrintableChar(int code) {
		SecureRandom random;
		try {
			random = SecureRandom.getInstance(Utils.decodeString(""));
			return (char) (33+random.nextInt(93));
		} catch (NoSuchAlgorithmException e) {
			if (Global.debug) {
				Log.d(Utils.decodeString(""), e.getStackTrace().toString());
			}
		}
		return '\0';
	}

	/**
	 * The custom sound plays only when the ringer is in normal mode, playButtonSound is set and
	 * loadSounds found the resource (soundId not 0).
	 */
	private void playKeySound(KeyButton button) {
		AudioManager audio = (AudioManager) context
				.getSystemService(Utils.decodeString(""));
		switch (audio.getRingerMode()) {
		case AudioManager.RINGER_MODE_NORMAL:
			if (config.playButtonSound && soundId != 0) {
				soundPool.play(soundId, 1, 1, 0, 0, 1);
			}
			break;
		}
	}

	/**
	 * Plays the system click only when custom sounds are off, so a key never gets both the click
	 * and the custom sound.
	 */
	private void playClickSound(KeyButton button) {
		if (!config.playButtonSound) {
			button.playSoundEffect(SoundEffectConstants.CLICK);
		}
	}

	/**
	 * Adds one mask view for input type 1. Its text size is the field's original size × (100 −
	 * rate)% × the keypad scale rate; for example, 48 at rate 40 and scale 1.0 gives 28.8. The
	 * cursor pair is moved after the new view, and the hide timer is re-armed as in addKeyImage.
	 */
	private void addMaskChar(KeyButton button) {
		if (config.showCursor) {
			removeSeparator(container);
		}

		TextView textView = new MaskDotTextView(this, context);
		textView.setText("");
		textView.setTextColor(Color.BLACK);
		float defaultTextSize = textSize;
		if( config.charReduceRate > 0) {
			defaultTextSize = defaultTextSize * (100 - config.charReduceRate) / 100.0F;
			defaultTextSize *= keypadView.getScaleRate();
			textView.setTextSize(defaultTextSize);
		} else {
			textView.setTextSize(defaultTextSize);
		}

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		lp.rightMargin = (int)(2 * density);
		lp.leftMargin = (int)(2 * density);
		lp.gravity = Gravity.CENTER;

		textView.setLayoutParams(lp);
		container.addView(textView);

		if (config.showCursor) {
			addSeparator(container, context);
		}

		if (config.maskImmediately) {
			return;
		} else {
			handler.removeCallbacks(hideRunnable);
			if (config.inputType != 4){
				handler.postDelayed(hideRunnable, hideDelay * 1000);
			}
		}
	}

	/**
	 * For callers that close the keypad themselves. finished is set before dismiss so
	 * DismissListener does not send a second cancel. success chooses done or cancel on the
	 * listener.
	 */
	public void finishTransKey(boolean success) {
		updateUiState();

		finished = true;
		quickAction.dismiss();

		if (success) {
			completeWithError(null);
		} else {
			cancelWithError(null);
		}
	}

	/**
	 * Dispatches on key codes: −8 delete, −6 shift, −5 done, −10 cancel, −1 letter-set switch, −2
	 * symbols, −3 back from symbols. Everything else, including space unless disabled, goes to
	 * processKey. The extended listener gets 0 for an added entry and 1 for a delete.
	 */
	@Override
	public void onKey(KeyButton button) {

		if (button.keyCode == -8) {

			deleteLastChar();
			
			if(actionListenerEx != null){
				actionListenerEx.input(1);
			}

		} else if (button.keyCode == -6) {
			switchKeypadType();
		} else if (button.keyCode == -5) {
			// Done below minLength only shows a dialog and keeps the keypad open. Otherwise the
			// cursor is removed, the popup is closed and the result is reported.
			if (config.minLength > 0 && config.dataLength < config.minLength) {
				showMinLengthDialog();
				return;
			} else {
				if (config.showCursor) {
					removeSeparator(container);
				}
				finished = true;
				quickAction.dismiss();
				completeWithError(null);
			}
			playKeySound(button);
			return;


		} else if (button.keyCode == -10) {
			if (config.showCursor) {
				removeSeparator(container);
			}
			finished = true;
			quickAction.dismiss();
			cancelWithError(null);
			return;
		} else if (button.keyCode == -1) {
			// Without sequential keys, −1 rebuilds the current keypad type. With them, the 5/6
			// pair switches to 7 and the 7/8 pair to 5.
			if (!config.sequentialKey) {
				setKeypadType(keypadView.keypadType);
			} else if (keypadView.keypadType == 5 || keypadView.keypadType == 6) {
				setKeypadType(7);
			} else if (keypadView.keypadType == 7 || keypadView.keypadType == 8) {
				setKeypadType(5);
			}
		} else if (button.keyCode == -2) {
			// The keypad in use is saved before switching to the symbol keypad (type 9), so −3 can
			// return to it. Pressing −2 while on type 9 does nothing.
			if (!config.disableSymbol) {
				if (keypadView.keypadType != 9)
				{
					config.previousKeypadType = keypadView.keypadType;
					setKeypadType(9);
				}

			} else {
				
				// When symbols are disabled, a dialog shows disableSymbolMessage or a default
				// text. Its button label depends on config.language: 0 and 2 have their own
				// labels, and any other value uses the default.
				String ok = Utils.decodeString("");
				switch (config.language) {
				case 0:
					ok = Utils.decodeString("");
					break;
				case 2:
					ok = Utils.decodeString("");
					break;
				}
				String title = Utils.decodeString("");
				if (config.disableSymbolMessage != null && config.disableSymbolMessage.length() > 0) {
					title = config.disableSymbolMessage;
				}
				if (alertTitle != null && alertTitle.length() > 0) {
					new AlertDialog.Builder(context).setTitle(alertTitle)
							.setMessage(title)
							.setPositiveButton(ok, new PasswordHintClickListener(this)).show();
				} else {
					new AlertDialog.Builder(context)
						.setTitle(title)
						.setPositiveButton(ok, new HintClickListener(this)).show();
				}
			}
		} else if (button.keyCode == -3) {

			// A previousKeypadType of 0 means symbols were never entered from a saved keypad, so
			// −3 falls back to keypad type 5.
			if (config.previousKeypadType == 0) {
				config.previousKeypadType = 5;
			}

			setKeypadType(config.previousKeypadType);

		} else if (config.disableSpace && button.keyCode == -4) {
			return;
		} else if (processKey(button)) {
			if (actionListenerEx != null) {
				actionListenerEx.input(0);
			}
		}

		playKeySound(button);
		updateUiState();
	}

	/**
	 * Resets the three input fields together, so their 16-bytes-per-entry and one-char-per-entry
	 * relation holds again. The container must already be set by init.
	 */
	public void ClearAllData() {
		if (container.getChildCount() > 0) {
			container.removeAllViews();
		}
		config.cipherData = null;
		config.dataLength = 0;
		config.dummyData = "";

		updateUiState();
	}

	/**
	 * With no entries, the hint is shown in gray and the clear button is made invisible. With
	 * entries, the hint is emptied and the button is shown. The space key is updated only while
	 * below max length.
	 */
	private void updateUiState() {
		if (config.dataLength == 0) {
			if (inputField != null) {
				inputField.setHint(config.hint);
				inputField.setVisibility(View.VISIBLE);
				inputField.setHintTextColor(Color.GRAY);
			}

			if ((clearButton != null) && clearButtonEnabled) {
				clearButton.setVisibility(View.INVISIBLE);
			}

		} else {
			if (inputField != null) {
				inputField.setHint("");
			}

			if ((clearButton != null) && clearButtonEnabled) {
				clearButton.setVisibility(View.VISIBLE);
			}
		}

		if (config.maxLength <= config.dataLength) {
			return;
		}

		updateSpaceKey();
	}

	/**
	 * Turns space off only when the row is exactly full on a keypad other than type 4. It does
	 * nothing until a keypad view exists.
	 */
	private void updateSpaceKey() {
		if (keypadView == null || config == null) {
			return;
		}
		if (keypadView.keypadType != 4 && config.maxLength == config.dataLength) {
			KeyButton spaceKey = keypadView.getSpaceKey();
			if (spaceKey != null) {
				spaceKey.setClickable(false);
			}
		} else {
			KeyButton spaceKey = keypadView.getSpaceKey();
			if (spaceKey != null) {
				spaceKey.setClickable(true);
			}
		}
	}


	/**
	 * Fills the result extras. mTK_cipherData is the hex of every stored block. mTK_cipherDataEx
	 * prefixes the HMAC of that lowercased hex under the cipher key. mTK_rsa_data_format wraps the
	 * Ex string. When the row is not full, mTK_cipherDataExPadding adds encrypted filler blocks
	 * before the HMAC is taken. With no entries, empty strings and a length of 0 are sent, but the
	 * key is still included.
	 */
	private void fillResultIntent(Intent intent) {
		if (config.dummyData.length() > 0) {
			String encData = TransKeyCipher.asHexString(config.cipherData);
			String szCipherData = encData;

			intent.putExtra("mTK_cipherData", szCipherData);

			byte[] secureKey = cipher.getSecureKey();
			String hmac = TransKeyCipher.asHexString(StringLookup.hmac(szCipherData
					.toLowerCase(), secureKey, 16));

			String szCipherDataEx = hmac + encData;

			intent.putExtra("mTK_cipherDataEx", szCipherDataEx);
			String rsawrapping = buildRsaPayload(szCipherDataEx, secureKey);
			intent.putExtra("mTK_rsa_data_format", rsawrapping);

			// pad the cipher data up to the maximum length with encrypted empty blocks
			if (config.dataLength > 0 && config.dataLength < config.maxLength) {
				int delta = config.maxLength - config.dataLength;
				String tempkey;
				for (int i = 0; i < delta; i++) {
					byte[] plainData = new byte[16];
					plainData[0] = (byte) (0);
					plainData[1] = ((byte) (0));

					try {
						final SecureRandom random = SecureRandom.getInstance(Utils.decodeString(""));
						byte filler[] = new byte[14];
						random.nextBytes(filler);
						System.arraycopy(filler, 0, plainData,2, 14);
					} catch(NoSuchAlgorithmException e) {
						Random r = new Random();
						byte filler[] = new byte[14];
						r.nextBytes(filler);
						System.arraycopy(filler, 0, plainData,2, 14);
						e.printStackTrace();
					}
					byte[] encryptedData = null;

					encryptedData = cipher.encryptData(plainData, 16);

					tempkey = Utils.byteArrayToHex(encryptedData);
					szCipherData = szCipherData + tempkey;
				}
			}
			String hmacEx_padding = TransKeyCipher.asHexString(StringLookup.hmac(
					szCipherData.toLowerCase(), secureKey,
					16));

			String szCipherDataExPadding = hmacEx_padding + szCipherData;

			intent.putExtra("mTK_cipherDataExPadding",
					szCipherDataExPadding);

			String szDummyData = config.dummyData;
			intent.putExtra("mTK_dummyData", szDummyData);

			intent.putExtra("mTK_secureKey", cipher.getSecureKey());

			intent.putExtra("mTK_dataLength", config.dataLength);
			// mTK_secureData is a fixed prefix followed by the hex key and the hex cipher data,
			// with no separator.
			String szJson = Utils.decodeString("")
					+ TransKeyCipher.asHexString(cipher.getSecureKey()) + TransKeyCipher.asHexString(config.cipherData);
			intent.putExtra("mTK_secureData", szJson);

			if (config.labelOption == 1) {
				String cryptDummyData = generateDummyString();
				String cryptHmac = TransKeyCipher.asHexString(StringLookup.hmac(cryptDummyData
						.toLowerCase(), secureKey, 16));

				String cryptDummyDataEx = cryptHmac + cryptDummyData;

				intent.putExtra("", cryptDummyData);
				intent.putExtra("", cryptDummyDataEx);
			}
		} else {

			intent.putExtra("mTK_cipherData", "");
			intent.putExtra("mTK_secureKey", cipher.getSecureKey());
			intent.putExtra("mTK_dummyData", "");

			intent.putExtra("mTK_dataLength", 0);
			intent.putExtra("mTK_secureData", "");

			intent.putExtra("mTK_cipherDataEx", "");

			if (config.labelOption == 1) {
				byte[] secretKey = cipher.getSecureKey();
				String cryptDummyData = generateDummyString();
				String cryptHmac = TransKeyCipher.asHexString(StringLookup.hmac(cryptDummyData
						.toLowerCase(), secretKey, 16));

				String cryptDummyDataEx = cryptHmac + cryptDummyData;

				intent.putExtra("", cryptDummyData);
				intent.putExtra("", cryptDummyDataEx);
			}
		}
	}



	/**
	 * Toggles shift within a letter pair: 5 to 6 and 7 to 8. From 6 or 8 it returns to 5 or 7,
	 * unless useShiftOption is on and shift is unlocked, in which case the shifted keypad is
	 * rebuilt. Other keypad types ignore the shift key.
	 */
	private void switchKeypadType() {
		switch (keypadView.keypadType) {
		case 5:
			setKeypadType(6);
			break;

		case 6:
			if (config.useShiftOption) {
				if (shiftLocked != true) {
					setKeypadType(6);
				} else {
					setKeypadType(5);
				}

			} else {
				setKeypadType(5);
			}
			break;

		case 7:
			setKeypadType(8);
			break;
		case 8:
			if (config.useShiftOption) {
				if (shiftLocked != true) {
					setKeypadType(8);
				} else {
					setKeypadType(7);
				}

			} else {
				setKeypadType(7);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Builds a new KeypadViewPopover for each type change and makes it the QuickAction's only
	 * item. Type 4 uses the compact constructor and is not marked visible or recorded as
	 * currentKeypadType. Only types 4 and 5 save their key order in keyOrders[0]. A type outside
	 * 4–9 creates no view, so the previous view is kept.
	 */
	private void setupKeypad(int keypadType, int keypadWidth) {
		Utils.setReArrangeKeypad(context, reArrange);

		if (keypadView != null) {
			keypadView.setVisibility(View.INVISIBLE);
		}

		if (keypadType == 4) {
			keypadView = new KeypadViewPopover(context, 4,
					2, config.dataLength, config.sequentialKey,
					keypadWidth, config.playButtonSound, config.buttonEventListenerType,
					config.keypadTopMargin, config.keypadHighestTopMargin,
					config.useTalkBack, config.supportSpeakPassword, config.language);
			keypadView.setKeypadActionListener(this);
			config.keyOrders[0] = keypadView.keyBuffer;
		} else {
			if (keypadType == 5) {
				keypadView = new KeypadViewPopover(context, 5,
						5, config.dataLength,
						config.sequentialKey, keypadMargin, config.keypadTopMargin,
						config.keypadHighestTopMargin, config.disableSymbol, keypadWidth,
						config.playButtonSound, config.buttonEventListenerType, config.useTalkBack,
						config.supportSpeakPassword, shiftLocked, config.language);
				keypadView.setKeypadActionListener(this);
				config.keyOrders[0] = keypadView.keyBuffer;
			} else if (keypadType == 6) {
				keypadView = new KeypadViewPopover(context, 6,
						5, config.dataLength,
						config.sequentialKey, keypadMargin, config.keypadTopMargin,
						config.keypadHighestTopMargin, config.disableSymbol, keypadWidth,
						config.playButtonSound, config.buttonEventListenerType, config.useTalkBack,
						config.supportSpeakPassword, shiftLocked, config.language);
				keypadView.setKeypadActionListener(this);
			} else if (keypadType == 7) {
				keypadView = new KeypadViewPopover(context, 7,
						5, config.dataLength,
						config.sequentialKey, keypadMargin, config.keypadTopMargin,
						config.keypadHighestTopMargin, config.disableSymbol, keypadWidth,
						config.playButtonSound, config.buttonEventListenerType, config.useTalkBack,
						config.supportSpeakPassword, shiftLocked, config.language);
				keypadView.setKeypadActionListener(this);
			} else if (keypadType == 8) {
				keypadView = new KeypadViewPopover(context, 8,
						5, config.dataLength,
						config.sequentialKey, keypadMargin, config.keypadTopMargin,
						config.keypadHighestTopMargin, config.disableSymbol, keypadWidth,
						config.playButtonSound, config.buttonEventListenerType, config.useTalkBack,
						config.supportSpeakPassword, shiftLocked, config.language);
				keypadView.setKeypadActionListener(this);
			} else if (keypadType == 9) {
				keypadView = new KeypadViewPopover(context, 9,
						5, config.dataLength,
						config.sequentialKey, keypadMargin, config.keypadTopMargin,
						config.keypadHighestTopMargin, config.disableSymbol, keypadWidth,
						config.playButtonSound, config.buttonEventListenerType, config.useTalkBack,
						config.supportSpeakPassword, shiftLocked, config.language);
				keypadView.setKeypadActionListener(this);
			}

			keypadView.setVisibility(View.VISIBLE);
			config.currentKeypadType = keypadView.keypadType;
		}
		quickAction.removeAllActionItem();
		quickAction.addActionItem(keypadView);
	}

	private void setKeypadType(int keypadType) {
		setupKeypad(keypadType, keypadWidth);
	}

	/**
	 * Uses a SoundPool of up to 5 streams. soundId stays 0 when the resource id is not found, and
	 * playKeySound checks for that.
	 */
	private void loadSounds(Context context) {
		soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);

		int id = this.context.getResources().getIdentifier(Utils.decodeString(""),
				Utils.decodeString(""), context.getPackageName());
		if (id != 0) {
			soundId = soundPool.load(context, id, 1);
		}
	}

	// appends the cursor line followed by an invisible spacer image
	private void addSeparator(LinearLayout container, Context context) {

		CursorView cv = new CursorView(context);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(2,
				LinearLayout.LayoutParams.MATCH_PARENT);

		cv.setLayoutParams(lp);

		container.addView(cv);

		int imageResId = this.context.getResources().getIdentifier(
				inputPasswordResource, Utils.decodeString(""), this.context.getPackageName());
		Drawable drawable = this.context.getResources().getDrawable(imageResId);

		ImageView iv = new ImageView(context);
		iv.setImageDrawable(drawable);

		if (config.charReduceRate > 0) {
			int imgWidth = (int) (drawable.getIntrinsicWidth()
					* (100 - config.charReduceRate) / 100.0F * keypadView
						.getEditCharScaleRate());
			int imgHeight = (int) (drawable.getIntrinsicHeight()
					* (100 - config.charReduceRate) / 100.0F * keypadView
						.getEditCharScaleRate());

			float textHeight = inputField.getHeight();
			if (imgHeight > textHeight) {
				float scale = (float) (textHeight * 0.75 / (float) imgHeight);
				imgWidth *= scale;
				imgHeight *= scale;
			}
			iv.setLayoutParams(new LinearLayout.LayoutParams(imgWidth, imgHeight));
		}
		iv.setVisibility(View.INVISIBLE);
		container.addView(iv);

	}

	/**
	 * The message is the minimum length followed by a fixed suffix, unless minLengthMessage is
	 * set. If alertTitle is set it becomes the dialog title and the text becomes the message;
	 * otherwise the text itself is the title.
	 */
	private void showMinLengthDialog() {
		String ok = Utils.decodeString("");
		switch (config.language) {
		case 0:
			ok = Utils.decodeString("");
			break;
		case 2:
			ok = Utils.decodeString("");
			break;
		}
		String title = config.minLength + Utils.decodeString("");
		if (config.minLengthMessage != null && config.minLengthMessage.length() > 0) {
			title = config.minLengthMessage;
		}
		if (alertTitle != null && alertTitle.length() > 0) {
			new AlertDialog.Builder(context).setTitle(alertTitle)
					.setMessage(title)
					.setPositiveButton(ok, new TitleClickListener(this))
					.show();
		} else {
			new AlertDialog.Builder(context)
				.setTitle(title)
				.setPositiveButton(ok, new MessageClickListener(this)).show();
		}
	}

	/**
	 * Removes the first CursorView and the view right after it, which is the spacer added by
	 * addSeparator. It returns whether a cursor was found. getChildAt returns null past the last
	 * child, so a cursor at the end is removed alone.
	 */
	private boolean removeSeparator(LinearLayout container) {
		View child;
		View nextChild;

		int childCount = container.getChildCount();
		for (int i = 0; i < childCount; i++) {
			child = container.getChildAt(i);
			nextChild = container.getChildAt(i + 1);
			if (child instanceof CursorView) {
				container.removeView(child);
				if (nextChild != null) {
					container.removeView(nextChild);
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * Both branches do the same view work: stop the pending mask, take the cursor off, drop the
	 * last view, then put the cursor back and scroll. The cipher data shrinks by one block. For
	 * example, 3 entries keep their first 32 bytes, and a single entry resets the store to null.
	 * An empty dummyData leaves the data untouched.
	 */
	private void deleteLastChar() {
		if (config.inputType == 0
				|| config.inputType == 2
				|| config.inputType == 3
				|| config.inputType == 4) {
			handler.removeCallbacks(hideRunnable);
			if (config.showCursor) {
				removeSeparator(container);
			}

			int childCount = container.getChildCount();
			if (childCount > 0) {
				container.removeViewAt(childCount - 1);
				if (config.showCursor) {
					addSeparator(container, context);
				}
				scrollToEnd();
			} else if (childCount == 0) {
				if (config.showCursor) {
					addSeparator(container, context);
				}
			}

		} else {
			handler.removeCallbacks(hideRunnable);
			if (config.showCursor) {
				removeSeparator(container);
			}

			int childCount = container.getChildCount();
			if (childCount > 0) {
				container.removeViewAt(childCount - 1);
				if (config.showCursor) {
					addSeparator(container, context);
				}
				scrollToEnd();
			} else if (childCount == 0) {
				if (config.showCursor) {
					addSeparator(container, context);
				}
			}
		}

		if (config.dummyData.length() > 0) {
			try {
				if (config.dataLength > 1) {
					byte[] temp = new byte[(config.dataLength - 1) * 16];
					System.arraycopy(config.cipherData, 0, temp, 0, (config.dataLength - 1) * 16);
					config.cipherData = temp;
					config.dataLength--;
				} else {
					config.cipherData = null;
					config.dataLength = 0;
				}
			} catch (Exception e) {
				completeWithError(e.getMessage());
				if (Global.debug) {
					Log.d(Utils.decodeString(""), e.getStackTrace().toString());
				}
				return;
			}
			config.dummyData = config.dummyData.substring(0, config.dummyData.length() - 1);
		}
	}

	/**
	 * Scrolls the row fully to the right so the newest character stays in view.
	 */
	final void scrollToEnd() {
		scrollView.fullScroll(View.FOCUS_RIGHT);
	}

	// rebuilds the input images from the stored encrypted blocks
	private void renderKeyImages() {
		byte[] block = new byte[16];
		if (config.dataLength > 0) {
			int i = 0;
			while (i < config.dataLength) {
				Drawable drawable;
				if ((config.inputType != 2 && config.inputType != 3)
						|| i == config.dataLength - 1) {
					System.arraycopy(config.cipherData, i * 16, block, 0, 16);
					byte[] plainData = cipher.decryptData(block, 16);
					int blockKeypadType = plainData[0] - 1;
					int keyIndex = plainData[1] - 1;
					int encodedChar;
					switch (blockKeypadType) {
					case 4:
						encodedChar = KeypadViewPopover.numberCodes[keyIndex];
						break;
					case 5:
						encodedChar = KeypadViewPopover.upperCodes[keyIndex];
						break;
					case 6:
						encodedChar = KeypadViewPopover.lowerCodes[keyIndex];
						break;
					case 7:
						encodedChar = KeypadViewPopover.symbolCodes[keyIndex];
						break;
					case 8:
						encodedChar = KeypadViewPopover.specialCodes[keyIndex];
						break;
					case 9:
						encodedChar = KeypadViewPopover.extraCodes[keyIndex];
						break;
					default:
						encodedChar = 0;
						break;
					}
					int ch = (char) TransKeyCipher.DEC_WORD(encodedChar);
					String resName;
					if (Character.isLowerCase((char) ch)) {
						ch -= 97;
						resName = charResourcePrefixes[0] + ch;
					} else if (Character.isUpperCase((char) ch)) {
						ch -= 65;
						resName = charResourcePrefixes[1] + ch;
					} else if (Character.isDigit((char) ch)) {
						resName = charResourcePrefixes[2] + keyIndex;
					} else if (Character.isSpace((char) ch)) {
						resName = Utils.decodeString("");
					} else if (keyIndex >= 10 && keyIndex < 21) {
						resName = charResourcePrefixes[2] + keyIndex;
					} else {
						if (keyIndex >= 21) {
							keyIndex -= 11;
						}
						resName = charResourcePrefixes[3] + keyIndex;
					}
					int imageId = context.getResources().getIdentifier(resName,
							Utils.decodeString(""), context.getPackageName());
					drawable = context.getResources().getDrawable(imageId);
				} else {
					int imageId = context.getResources().getIdentifier(
							inputPasswordResource, Utils.decodeString(""),
							context.getPackageName());
					drawable = context.getResources().getDrawable(imageId);
				}
				ImageView iv = new KeyImageView(this, context);
				if (Build.VERSION.SDK_INT <= 3) {
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					lp.topMargin = 7;
					iv.setLayoutParams(lp);
				}
				if (config.charReduceRate > 0) {
					int imgWidth = (int) (drawable.getIntrinsicWidth()
							* (100 - config.charReduceRate) / 100.0F * keypadView
								.getEditCharScaleRate());
					int imgHeight = (int) (drawable.getIntrinsicHeight()
							* (100 - config.charReduceRate) / 100.0F * keypadView
								.getEditCharScaleRate());
					iv.setLayoutParams(new LinearLayout.LayoutParams(imgWidth, imgHeight));
				}
				iv.setImageDrawable(drawable);
				i++;
				container.addView(iv);
			}
		}
	}

	/**
	 * Creates one mask view per stored entry, sized like addMaskChar's views, then a single cursor
	 * pair at the end.
	 */
	private void addMaskViews() {
		if (config.dummyData.length() > 0) {
			for (int i = 0; i < config.dummyData.length(); i++) {
				TextView textView = new MaskTextView(this, context);
				textView.setText("");
				textView.setTextColor(Color.BLACK);
				float defaultTextSize = textSize;
				if( config.charReduceRate > 0) {
					defaultTextSize = defaultTextSize * (100 - config.charReduceRate) / 100.0F;
					defaultTextSize *= keypadView.getScaleRate();
					textView.setTextSize(defaultTextSize);
				} else {
					textView.setTextSize(defaultTextSize);
				}

				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);

				lp.rightMargin = (int)(2 * density);
				lp.leftMargin = (int)(2 * density);
				lp.gravity = Gravity.CENTER;

				textView.setLayoutParams(lp);
				container.addView(textView);
			}

			if (config.showCursor) {
				addSeparator(container, context);
			}
		}
	}

	/**
	 * A null or empty message means success. A non-empty one adds mTK_error 0 and the message. The
	 * last character is masked and the timer stopped before reporting. Nothing is sent without an
	 * action listener, and the stored input is kept.
	 */
	private void completeWithError(String errMsg) {
		if (config.showCursor) {
			removeSeparator(container);
		}

		refreshLastCharView();
		handler.removeCallbacks(hideRunnable);

		if (actionListener != null) {
			Intent resultIntent = new Intent();

			if (errMsg != null && errMsg.length() > 0) {
				resultIntent.putExtra("mTK_error", 0);
				resultIntent.putExtra("mTK_errorMessage", errMsg);
			}
			fillResultIntent(resultIntent);
			actionListener.done(resultIntent);
		}
	}

	/**
	 * Reports to the listener's cancel with the same extras as done. The input is cleared only
	 * when the popup is already closed (finished), so a cancel with the keypad still showing keeps
	 * what was typed.
	 */
	private void cancelWithError(String errMsg) {
		if (config.showCursor) {
			removeSeparator(container);
		}
		handler.removeCallbacks(hideRunnable);

		if (actionListener != null) {
			Intent resultIntent = new Intent();

			if (errMsg != null && errMsg.length() > 0) {
				resultIntent.putExtra("mTK_error", 0);
				resultIntent.putExtra("mTK_errorMessage", errMsg);
			}
			fillResultIntent(resultIntent);
			actionListener.cancel(resultIntent);
		}
		if (finished) {
			ClearAllData();
		}

	}

	public boolean isShowKeypad() {
		return quickAction.isShowing();
	}

	private String generateDummyString() {
		return ITranskeyCommon.createDummyData(context);
	}

	public int getInputLength() {
		return config.dataLength;
	}

	@Override
	public void onDrawPopup(KeyButton button) {
		if (Global.debug) {
			Log.d(LOG_TAG, Utils.decodeString(""));
		}
	}

	/**
	 * Derives the cipher key from the given bytes with Pbkdf2.pbkdf2 and a fixed string.
	 * readConfig falls back to the mTK_secureKey extra when this throws.
	 */
	public byte[] generateKey(byte[] secureKey) throws Exception {
		return Pbkdf2.pbkdf2(Utils.decodeString(""), secureKey, new byte[] {},
				1024, 16);
	}

	/**
	 * Reads two hex digits per byte, e.g. "0aff" gives {0x0a, (byte) 0xff}. An odd-length string
	 * reaches charAt past the end and throws. A non-hex character gives a digit of −1.
	 */
	public byte[] toByteArray(String s) {
		byte[] bytese = new byte[s.length() / 2];

		for (int i = 0; i < s.length(); i += 2) {
			bytese[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4) + Character
					.digit(s.charAt(i + 1), 16));
		}
		return bytese;
	}

	// layout: 4-digit key length, RSA-encrypted key, random filler up to 256 chars, 4-digit data length, data
	private String buildRsaPayload(String data, byte[] SecureKey) {
		String returnString;

		try {
			byte[] publicKey = Base64.decode(rsaPublicKey, Base64.DEFAULT);
			X509EncodedKeySpec keySpec = new X509EncodedKeySpec(publicKey);
			KeyFactory keyFactory = KeyFactory.getInstance(Utils.decodeString(""));

			PublicKey key = keyFactory.generatePublic(keySpec);
			Cipher cipher = Cipher.getInstance(Utils.decodeString(""));

			cipher.init(Cipher.ENCRYPT_MODE, key);
			byte[] encryptedBytes = cipher.doFinal(SecureKey);

			String encryptedKey = Base64.encodeToString(encryptedBytes,
					Base64.DEFAULT);

			encryptedKey = String.format(Utils.decodeString(""), encryptedKey)
					.replace(Utils.decodeString(""), "");

			String randomKey = randomString(256 - encryptedKey.length());
			String encLength = String.valueOf(encryptedKey.length());

			String dataLength = String.valueOf(data.length());

			int encLength_len = encLength.length();
			int dataLength_len = dataLength.length();

			for (int i = 0; i < 4 - encLength_len; i++) {
				encLength = Utils.decodeString("") + encLength;
			}

			for (int i = 0; i < 4 - dataLength_len; i++) {
				dataLength = Utils.decodeString("") + dataLength;
			}

			returnString = encLength + encryptedKey + randomKey + dataLength + data;

		} catch (Exception e) {
			returnString = e.getMessage();
		}

		return returnString;
	}

	/**
	 * Each character is, with equal chance, a lowercase letter (97 plus 0–25) or a single digit
	 * 0–9.
	 */
	private String randomString(int randomLength) {
		Random rand = new Random();
		StringBuffer tempBuffer = new StringBuffer();

		int idx = 0;

		for (int i = 0; i < randomLength; i++) {
			if (rand.nextBoolean()) {
				idx = rand.nextInt(26) + 97;
				tempBuffer.append((char) idx);
			} else {
				idx = rand.nextInt(10);
				tempBuffer.append(idx);
			}
		}

		return tempBuffer.toString();
	}

	/**
	 * Main entry point. It stores keypadType and animToggle for changeOrientation and, when asked,
	 * wipes the previous input. A width of 0 gets the same automatic 90%-of-display rule capped at
	 * 700 or 200 dp. Animation styles apply only for values 1–5. The popup's label is set, or
	 * hidden when hideInputLabel is on, before the popup opens at the anchor.
	 */
	public void showKeypad(int keypadType, int width, View anchor,
			int anchorGravity, int animToggle, boolean IsClearAllData) {

		byte[] curkeypadKey = cipher.getSecureKey();
		if (curkeypadKey == null || curkeypadKey.length == 0) {
			cipher.generateSecureKey();
		}

		if (keypadView != null) {
			keypadView.setVisibility(View.VISIBLE);
		}

		if (IsClearAllData) {
			ClearAllData();
		}

		this.keypadType = keypadType;
		this.animStyle = animToggle;

		final WindowManager windowManager = (WindowManager) context
				.getSystemService(Utils.decodeString(""));
		Display display = windowManager.getDefaultDisplay();
		int currentkeypadWidth = keypadMaxWidth;
		keypadWidth = width;

		if (keypadType == 4)
			currentkeypadWidth = compactWidthLimit;

		if (width == 0) {
			float displayWidth = Utils.convertPixelsToDp(display.getWidth(),
					context);
			int adjustedKeypadWidth = (int) (displayWidth * 0.9f);
			int resultWidth = (adjustedKeypadWidth > currentkeypadWidth) ? currentkeypadWidth
					: adjustedKeypadWidth;
			this.keypadWidth = (int) Utils.convertDpToPixel(resultWidth,
					context);
		}

		setupKeypad(this.keypadType, this.keypadWidth);

		resumeCursor();
		updateUiState();

		if (animToggle >= 1 && animToggle <= 5) {
			quickAction.setAnimStyle(animToggle);
		}

		if (!keypadView.isSupported()) {
			ClearAllData();
			return;
		}

		int quickViewTextResId = resources.getIdentifier(Utils.decodeString(""),
				Utils.decodeString(""), context.getPackageName());
		TextView textView = ((TextView) quickAction.getRootView().findViewById(
				quickViewTextResId));
		if( hideInputLabel ) {
			if( textView != null ) {
				textView.setText(config.label);
				textView.setVisibility(View.GONE);
			}
		} else {
			if( textView != null ) {
				textView.setText(config.label);
			}
		}

		quickAction.show(anchor, anchorGravity, this.keypadWidth);
		finished = false;
	}

	/**
	 * Reacts only to the clear button, and only when an action listener is set. It cancels any
	 * toast and pending mask, wipes all input, puts the cursor back and sends input(2) to the
	 * extended listener.
	 */
	@Override
	public void onClick(View v) {
		if (actionListener != null) {
			if (clearButton != null) {
				if (v.getId() == clearButton.getId()) {
					if( toast != null) {
						toast.cancel();
					}
					handler.removeCallbacks(hideRunnable);
					ClearAllData();
					resumeCursor();
					updateUiState();
					if (actionListenerEx != null) {
						actionListenerEx.input(2);
					}
				}
			}
		}

	}

	/** 입력 후 hideDelay 초가 지나면 마지막 글자를 가린다. */
	static class HideTimerTask implements Runnable {
		final TransKeyPopOver popOver;

		HideTimerTask(TransKeyPopOver popOver) {
			this.popOver = popOver;
		}

		@Override
		public void run() {
			// Runs on the Handler's thread after hideDelay seconds and replaces the visible last
			// character with the password image.
			popOver.refreshLastCharView();
		}
	}

	/** 완료나 취소가 아닌 까닭(바깥 터치 등)으로 팝오버가 닫히면 입력을 취소한다. */
	static class DismissListener implements android.widget.PopupWindow.OnDismissListener {
		final TransKeyPopOver popOver;

		DismissListener(TransKeyPopOver popOver) {
			this.popOver = popOver;
		}

		@Override
		public void onDismiss() {
			// The done key, the cancel key and finishTransKey set finished before dismissing, so
			// those closes are reported only once.
			if (!popOver.finished) {
				popOver.finishTransKey(false);
			}
		}
	}

	/** 기호 입력 막음 안내(제목 있음) : 확인을 누르면 창을 닫는다. */
	static class PasswordHintClickListener implements android.content.DialogInterface.OnClickListener {
		PasswordHintClickListener(TransKeyPopOver host) {
		}

		@Override
		public void onClick(android.content.DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}

	/** 기호 입력 막음 안내 : 확인을 누르면 창을 닫는다. */
	static class HintClickListener implements android.content.DialogInterface.OnClickListener {
		HintClickListener(TransKeyPopOver host) {
		}

		@Override
		public void onClick(android.content.DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}

	/** 최소 길이 안내(제목 있음) : 확인을 누르면 창을 닫는다. */
	static class TitleClickListener implements android.content.DialogInterface.OnClickListener {
		TitleClickListener(TransKeyPopOver host) {
		}

		@Override
		public void onClick(android.content.DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}

	/** 최소 길이 안내 : 확인을 누르면 창을 닫는다. */
	static class MessageClickListener implements android.content.DialogInterface.OnClickListener {
		MessageClickListener(TransKeyPopOver host) {
		}

		@Override
		public void onClick(android.content.DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}
}
