/*
 * Runs an on-screen keypad for secret input and turns each key press into encrypted data. One of
 * the init overloads reads Intent extras into a fresh KeypadSettings and TransKeyCipher, and it
 * must run before showKeypad, because nearly every other method reads settings and cipher. Each
 * KeypadView reports presses back through onKey. There, character keys become 16-byte blocks that
 * are encrypted and appended to settings.cipherData, while a random printable character goes onto
 * settings.dummyData and a key image, dot or mask view goes into inputLayout. A Handler timer
 * masks the newest key image after hideTimerDelay seconds. Enter or cancel builds a result Intent
 * of hex, HMAC-prefixed and RSA-wrapped strings and hands it to the listener's done or cancel.
 */
package com.quarira.transkey;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.Random;

import javax.crypto.Cipher;

import com.quarira.transkey.crypto.Pbkdf2;

/**
 * Acts as the click listener for the clear button and as the IKeypadActionListener that every
 * KeypadView built in switchKeypad reports key presses and popup requests to.
 */
public class TransKeyCtrl implements View.OnClickListener, IKeypadActionListener {

	/**
	 * Static, so the value set by the latest readIntentExtras applies to every instance. When
	 * true, the enter key clears the field instead of finishing, and reaching maxLength finishes
	 * the session by itself.
	 */
	protected static boolean useAutoFocusing = false;
	private static final String logTag = "TransKeyCtrl";
	// Cursor image for maskOption.
	static String cursorImageName = "transkey_cursor";
	// Image for maskOption.
	static String passwordImageName = "transkey_input_password";

	/**
	 * Resource-name prefixes that addKeyImages joins with an index: index 0 for lowercase letters,
	 * 1 for uppercase, 2 for digits and the digit-range symbols, 3 for other symbols. Index 4 is
	 * not read in this class.
	 */
	static String[] labelPrefixes = {
		StringLookup.decodeString(""),
		Utils.decodeString(""),
		StringLookup.decodeString(""),
		Utils.decodeString(""),
		StringLookup.decodeString("") };
	/**
	 * Stays null until readIntentExtras runs, so any public method called before init fails on its
	 * first settings access.
	 */
	private KeypadSettings settings = null;

	/* Context object */
	Context context;
	/* Resources object */
	Resources resources;
	/**
	 * The last keypad type requested; showKeypad_changeOrientation rebuilds this type after a
	 * rotation.
	 */
	int keypadMode;
	private TransKeyCipher cipher;

	/* Layout. */
	private FrameLayout keypadContainer;
	String dataString;
	ITransKeyActionListener actionListener;
	ITransKeyActionListenerEx actionListenerEx;
	ITransKeyCallbackListener callbackListener;

	/**
	 * Created on the constructing thread's looper; it only carries hideTimer posts.
	 */
	private Handler handler = new Handler();
	/**
	 * Maps hardware DEL and ENTER key-up events to BackSpace and finishTransKey(true); callers
	 * attach it to a view themselves.
	 */
	KeyEventRouter keyRouter = new KeyEventRouter(this);

	private Runnable hideTimer = new HideTimerTask2(this);
	/**
	 * Created only when playButtonSound is set; soundId stays 0 if the click resource is not
	 * found, and playKeySound checks for that.
	 */
	private SoundPool soundPool;
	private int soundId;

	/**
	 * Counter reported alongside actionListenerEx events: raised on each stored key and each
	 * clear, lowered by BackSpace, and overwritten by showKeypad(int, int).
	 */
	private int currentIndex = 0;
	/**
	 * Forces switchKeypad to build new KeypadView objects instead of reusing cached ones. It is
	 * set on start, on symbol-keypad toggles and on rotation, and cleared at the end of each
	 * switch except one to type 4.
	 */
	private Boolean keypadDirty = true;
	/**
	 * Window top inset that measureStatusBar computes once; showPopupPreview subtracts it so
	 * previews line up with keys in window coordinates.
	 */
	int statusBarOffset = 0;
	boolean layoutMeasured = false;
	/** 이미지 명칭 prefix 처리 */
	String naviImagePrefix = "";
	String currentKeyName = "";
	/**
	 * Delay in seconds before the newest key image is masked; it is multiplied by 1000 for
	 * postDelayed.
	 */
	int hideTimerDelay = 2;
	/**
	 * Set by the -1 key so the next KeypadView is built in reset mode, then cleared after the
	 * switch.
	 */
	boolean keypadReset = false;

	String statusText;
	String labelText;
	EditText inputEditText;
	LinearLayout inputLayout;
	private HorizontalScrollView scrollView;
	private ImageView naviImageView;

	/**
	 * Despite its name, readIntentExtras stores the density-scaled keypad margin here, and
	 * switchKeypad passes it to the KeypadView constructors in that position. The input length
	 * limit lives in settings.maxLength.
	 */
	int maxLength = 0;
	int keypadTopMargin = 0;
	int highestTopMargin = 0;
	int unusedCounter = 0;

	boolean talkBackEnabled = false;
	boolean speakPassword = false;
	boolean useClearButton = true;

	private KeypadView currentKeypad;
	Window window = null;
	Toast toast = null;
	RelativeLayout buttonContainer = null;
	ImageButton clearButton = null;

	boolean shiftOn = false;
	/**
	 * Pixel text size of the edit field, taken before any hint size is applied; dot sizes in
	 * addKeyDot and addMaskDots derive from it.
	 */
	private float editTextSize;
	/**
	 * Scale factor reported by the current KeypadView. It is 0 until the first switchKeypad, so
	 * any size computed with it before then comes out 0.
	 */
	float keyScaleRate = 0;
	boolean preventCapture = false;
	boolean useKeypadAnimation = false;

	boolean reArrangeKeypad = true;

	private float scaledDensity;

	boolean keepKeypadVisible = false;
	boolean numpadUseCancel = false;

	/**
	 * When present and cryptType is 1, readIntentExtras derives the cipher key from these bytes
	 * with PBKDF2.
	 */
	byte[] dummyBytes = null;
	String alertTitle = "";
	boolean disableButtonEffect = false;
	boolean useCustomMaxAlert = false;
	boolean useCustomMinAlert = false;

	private boolean useCustomCursor = false;
	/**
	 * True until addCursor has run once; with a custom cursor the wrap-content layout params are
	 * created only on that first call and reused afterwards.
	 */
	private boolean firstCell = true;
	private LinearLayout.LayoutParams cellLayoutParams;
	private Drawable enterKeyBackground;
	private Drawable defaultKeyBackground;
	private Drawable clearKeyBackground;
	private Drawable specialKeyBackground;
	/**
	 * Frozen at the first keyScaleRate seen by maskLastInput or addButtonImage, so later keypad
	 * switches do not resize the input images.
	 */
	private float cellHeight = 0;
	/**
	 * When true, bytes 2 to 15 of every plaintext block are random, so pressing the same key twice
	 * yields different ciphertext; when false those bytes stay zero.
	 */
	boolean sameKeyEncrypt = true;

	private int keypressHeight = 0;
	private int cursorHeight = 0;
	private final String emptyString = "";
	/**
	 * Cache of reusable keypads: index 0 holds type 5, index 1 type 6 and index 4 type 9. Types 4,
	 * 7 and 8 are rebuilt on every switch and are not stored here.
	 */
	private KeypadView[] keypads = new KeypadView[5];
	/**
	 * Base64 X.509 public key used by rsaWrapData to encrypt the cipher key.
	 */
	private String rsaPublicKey = "";

	/**
	 * The context must be an Activity: the cast that fetches the window throws ClassCastException
	 * otherwise, and the id-based init overloads use the same cast.
	 */
	public TransKeyCtrl(Context ctx) throws Exception {
		this.context = ctx;
		this.resources = context.getResources();
		this.window = ((Activity) context).getWindow();
		this.scaledDensity = ctx.getResources().getDisplayMetrics().scaledDensity;
	}

	/**
	 * Looks up every view by id in the Activity. This overload never sets naviImageView, so the
	 * navigation image code stays inactive unless another overload set it earlier.
	 */
	public void init(Intent intent, int keypadContainer, int editText, int imageScrollView,
			int imageWalk, int clearButton, int buttonContainer) {
		this.keypadContainer = (FrameLayout) ((Activity) context).findViewById(keypadContainer);
		this.inputEditText = (EditText) ((Activity) context).findViewById(editText);
		this.inputLayout = (LinearLayout) ((Activity) context).findViewById(imageWalk);
		this.inputLayout.setContentDescription(StringLookup.decodeString(""));

		scrollView = (HorizontalScrollView) ((Activity) context).findViewById(imageScrollView);
		scrollView.setContentDescription(Utils.decodeString(""));

		this.buttonContainer = (RelativeLayout) ((Activity) context).findViewById(buttonContainer);
		this.clearButton = (ImageButton) ((Activity) context).findViewById(clearButton);

		// Must follow the view lookups, because readIntentExtras reads inputEditText, inputLayout,
		// scrollView and clearButton.
		readIntentExtras(intent);

		// 화면캡처 방지 모드
		if (preventCapture) {
			// FLAG_SECURE keeps the window out of screenshots and non-secure displays; it is
			// applied only on API level 14 and above.
			if (Build.VERSION.SDK_INT >= 14) {
				((Activity) context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
						WindowManager.LayoutParams.FLAG_SECURE);
			}
			if (Global.debug) {
				Log.i(logTag, StringLookup.decodeString(""));
			}
		} else {
			if (Global.debug) {
				Log.i(logTag, Utils.decodeString(""));
			}
		}
	}

	/**
	 * Static bridge that lets the Runnable posted by DelayedRedrawThread reach the private
	 * addCursor method.
	 */
	static void access$3200(TransKeyCtrl ctrl, LinearLayout layout, Context context) {
		ctrl.addCursor(layout, context);
	}

	/**
	 * Static bridge to the private removeCursorViews method, returning whether a cursor was
	 * removed.
	 */
	static boolean access$3300(TransKeyCtrl ctrl, LinearLayout layout) {
		return ctrl.removeCursorViews(layout);
	}

	/**
	 * Same setup as the id-based overload, but it takes the views directly and also wires the
	 * navigation image view.
	 */
	public void init(Intent intent, FrameLayout keypadContainer, EditText editText,
			HorizontalScrollView scrollView, LinearLayout walk, ImageButton clearButton,
			RelativeLayout buttonContainer, ImageView navi) {
		this.keypadContainer = keypadContainer;
		this.inputEditText = editText;
		this.inputLayout = walk;
		this.inputLayout.setContentDescription(Utils.decodeString(""));

		this.scrollView = scrollView;
		this.scrollView.setContentDescription(StringLookup.decodeString(""));

		this.buttonContainer = buttonContainer;
		this.clearButton = clearButton;

		naviImageView = navi;

		readIntentExtras(intent);

		// 화면캡처 방지 모드
		if (preventCapture) {
			if (Build.VERSION.SDK_INT >= 14) {
				((Activity) context).getWindow().setFlags(
						WindowManager.LayoutParams.FLAG_SECURE,
						WindowManager.LayoutParams.FLAG_SECURE);
			}
			if (Global.debug) {
				Log.i(logTag, Utils.decodeString(""));
			}
		} else {
			if (Global.debug) {
				Log.i(logTag, StringLookup.decodeString(""));
			}
		}
	}

	/**
	 * Creates a fresh KeypadSettings and TransKeyCipher on every call, so calling init again
	 * discards any typed data and the previous key.
	 */
	private void readIntentExtras(Intent intent) {
		int el = 0;
		String s;
		settings = new KeypadSettings();
		// Only 0 and 1 are accepted; any other value falls back to 0, which generates a fresh
		// random key below.
		int cryptType = intent.getIntExtra("mTK_cryptType", 0);
		if (cryptType != 0 && cryptType != 1) {
			cryptType = 0;
		}
		String cryptAlgorithm = intent.getStringExtra("mTK_cryptAlgorithm");
		if (cryptAlgorithm == null) {
			// Default crypt algorithm.
			cryptAlgorithm = "SEED";
		}
		byte[] newSecretKey = null;
		cipher = new TransKeyCipher(cryptAlgorithm);

		// The dummy bytes and the salt are read from extras; together with the iteration count
		// they decide how the key is derived when cryptType is 1.
		dummyBytes = intent.getByteArrayExtra("");
		byte[] saltBytes = intent.getByteArrayExtra("");
		int iterationCount = intent.getIntExtra("mTK_Pbkdf_initalVector", 0);

		// With cryptType 0 the key is newly generated on every init; with 1 the caller supplies it
		// or it is derived from dummyBytes.
		if (cryptType == 0) {
			// Temporary crypt: generate a secret key.
			cipher.generateSecureKey();
		} else {
			// Without dummy bytes, the caller's mTK_secureKey is used when present, otherwise a
			// random key is generated.
			if (dummyBytes == null) {
				byte[] secureKey = intent.getByteArrayExtra("mTK_secureKey");
				if (secureKey != null) {
					cipher.setSecureKey(secureKey);
				} else {
					cipher.generateSecureKey();
				}
			} else {
				try {
					// A non-empty salt selects the three-argument PBKDF2 variant with the caller's
					// iteration count; otherwise the one-argument variant runs with 1024
					// iterations and an empty salt. Any exception leaves newSecretKey null.
					if(saltBytes != null && saltBytes.length != 0)
						newSecretKey =  generateKey(dummyBytes, saltBytes, iterationCount);
					else
						newSecretKey = generateKey(dummyBytes);
				} catch (NoSuchAlgorithmException e) {
					if (Global.debug) {
						Log.d(Utils.decodeString(""), e
								.getStackTrace().toString());
					}
				} catch (InvalidKeySpecException e) {
					if (Global.debug) {
						Log.d(Utils.decodeString(""), e
								.getStackTrace().toString());
					}
				} catch (UnsupportedEncodingException ue) {
					if (Global.debug) {
						Log.d(Utils.decodeString(""), ue
								.getStackTrace().toString());
					}
				}catch(Exception ue){
					if (Global.debug) {
						Log.d(StringLookup.decodeString(""), ue
								.getStackTrace().toString());
					}
				}
				// When derivation failed, the key falls back to the mTK_secureKey extra, which is
				// passed on even if it is null.
				if (newSecretKey != null) {
					cipher.setSecureKey(newSecretKey);
				} else {
					byte[] secureKey = intent.getByteArrayExtra("mTK_secureKey");
					cipher.setSecureKey(secureKey);
				}
			}
		}
		int keypadType = intent.getIntExtra("mTK_keypadType", 5);
		int maskOption = intent.getIntExtra("mTK_inputType", 0);
		int maxLength = intent.getIntExtra("mTK_maxLength", 16);
		int minLength = intent.getIntExtra("mTK_minLength", 0);
		String label = intent.getStringExtra("mTK_label");
		boolean disableSymbol = intent.getBooleanExtra("mTK_disableSymbol", false);
		String disableSymbolMessage = intent.getStringExtra("mTK_disableSymbolMessage");
		boolean disableSpace = intent.getBooleanExtra("mTK_disableSpace", false);
		boolean sequencialKey = intent.getBooleanExtra("mTK_sequencialkey", false);
		boolean showCursor = intent.getBooleanExtra("mTK_showCursor", false);
		useCustomMaxAlert = intent.getBooleanExtra(
				"mTK_use_custom_max_alert", false);
		useCustomMinAlert = intent.getBooleanExtra(
				"mTK_use_custom_min_alert", false);
		useAutoFocusing = intent.getBooleanExtra("mTK_use_auto_focusing",
				false);
		useCustomCursor = intent.getBooleanExtra(
				"mTK_use_custom_cursor", false);
		hideTimerDelay = intent.getIntExtra("mTK_Hide_Timer_Delay",
				2);
		// Non-positive lengths fall back to 16, and a negative minimum becomes 0, so a zero
		// minimum disables the minimum check in done and onKey.
		if (maxLength <= 0) {
			maxLength = 16;
		}
		if (minLength < 0) {
			minLength = 0;
		}
		// Only input types 0 to 4 are valid. Types 0, 2, 3 and 4 show key images, while type 1
		// shows dots; anything else becomes 0.
		if (!(maskOption == 0 || maskOption == 1 || maskOption == 2
				|| maskOption == 3 || maskOption == 4)) {
			maskOption = 0;
		}
		if (label == null) {
			label = Utils.decodeString("");
		}
		// The label option is normalized to 0 or 1; 1 makes putResultExtras add two secure-label
		// extras.
		el = intent.getIntExtra("", 0);
		if (el != 1) {
			el = 0;
		}
		s = intent.getStringExtra("mTK_setHint");
		int hintTextSize = intent.getIntExtra("mTK_setHintTextSize", 0);
		String maxLengthMessage = intent.getStringExtra("mTK_maxLengthMessage");
		String minLengthMessage = intent.getStringExtra("mTK_minLengthMessage");
		int keypadMarginValue = intent.getIntExtra("mTK_SetKeypadMargin", 0);
		int keypadTopMarginValue = intent.getIntExtra("mTK_SetKeypadTopMargin", 0);
		int keypadHighestTopMarginValue = intent.getIntExtra("mTK_SetKeypadHighestTopMargin", 0);

		// The compound assignments multiply by scaledDensity and truncate back to int, so a margin
		// of 10 at density 2.0 becomes 20 pixels, and 7 at 1.5 becomes 10.
		keypadMarginValue *= scaledDensity;
		keypadTopMarginValue *= scaledDensity;
		keypadHighestTopMarginValue *= scaledDensity;

		// The rate is a percentage by which input images shrink, as size × (100 − rate) / 100.
		// Values below 30 or above 100 become 30, not the default 40: 20 becomes 30, while 50
		// stays 50.
		int charDensity = intent.getIntExtra("mTK_SetEditCharReduceRate", 40);
		if (charDensity < 30 || charDensity > 100) {
			charDensity = 30;
		}
		float density = context.getResources().getDisplayMetrics().density;
		boolean playSound = intent.getBooleanExtra("mTK_PlayResButtonSound", false);
		int buttonEventType = intent.getIntExtra("mTK_ButtonEventListenerType", 0);
		int xMargin = intent.getIntExtra("mTK_LeftRightMargin", 0);
		boolean talkBack = intent.getBooleanExtra("mTK_UseTalkBack", false);
		boolean speakPassword = intent.getBooleanExtra("mTK_SupportSpeakPassword", false);
		boolean useShiftOption = intent.getBooleanExtra("mTK_UseShiftOption", false);
		keepKeypadVisible = intent.getBooleanExtra("", false);
		int language = intent.getIntExtra("mTK_Language", 0);
		boolean useClearButton = intent.getBooleanExtra("mTK_Use_ClearButton", true);
		preventCapture = intent.getBooleanExtra("mTK_Prevent_Capture", false);
		useKeypadAnimation = intent.getBooleanExtra("mTK_Use_Keypad_Animation", false);
		sameKeyEncrypt = intent.getBooleanExtra("mTK_SameKeyEncrypt", true);
		numpadUseCancel = intent.getBooleanExtra("mTK_NumpadUseCancelBtn", false);

		alertTitle = intent.getStringExtra("mTK_alertdialog_title");
		disableButtonEffect = intent.getBooleanExtra("mTK_DisableButtonEffect", false);
		rsaPublicKey = intent.getStringExtra("mTK_rsa_public_key");

		// These are static fields on TransKeyActivity, so they are shared by every controller in
		// the process and overwritten by the latest init.
		TransKeyActivity.qwertyHeight = intent.getFloatExtra("mTK_qwerty_height", 0);
		TransKeyActivity.numberHeight = intent.getFloatExtra("mTK_number_height", 0);

		TransKeyActivity.useCustomDummy = intent.getBooleanExtra("mTK_use_custom_dummy", false);
		TransKeyActivity.disableDragEffect = intent.getBooleanExtra("mTK_disable_drag_effect", false);
		if (intent.getStringExtra("mTK_use_dummy_string") == null) {
			TransKeyActivity.dummyString = null;
		} else {
			TransKeyActivity.dummyString = intent.getStringExtra("mTK_use_dummy_string");
		}

		// Everything the rest of the class reads is copied into settings here, so later code
		// consults settings rather than the local variables.
		settings.keypadType = keypadType;
		settings.inputType = maskOption;
		settings.label = label;
		settings.currentKeypadType = keypadType;
		settings.maxLength = maxLength;
		settings.minLength = minLength;
		settings.labelOption = el;
		settings.disableSymbol = disableSymbol;
		settings.disableSpace = disableSpace;
		settings.sequentialKey = sequencialKey;
		settings.hint = s;
		settings.hintTextSize = hintTextSize;
		settings.maxLengthMessage = maxLengthMessage;
		settings.minLengthMessage = minLengthMessage;
		settings.keypadMargin = keypadMarginValue;
		settings.keypadTopMargin = keypadTopMarginValue;
		settings.keypadHighestTopMargin = keypadHighestTopMarginValue;
		settings.charReduceRate = charDensity;
		settings.showCursor = showCursor;
		settings.disableSymbolMessage = disableSymbolMessage;
		settings.playButtonSound = playSound;
		settings.buttonEventListenerType = buttonEventType;
		settings.leftRightMargin = xMargin;
		settings.useTalkBack = talkBack;
		settings.supportSpeakPassword = speakPassword;
		settings.useShiftOption = useShiftOption;
		settings.language = language;
		settings.useClearButton = useClearButton;
		settings.alertTitle = alertTitle;

		// A few settings are mirrored into fields, because switchKeypad and refreshUi read the
		// fields directly.
		this.maxLength = settings.keypadMargin;
		this.keypadTopMargin = settings.keypadTopMargin;
		this.highestTopMargin = settings.keypadHighestTopMargin;
		this.talkBackEnabled = settings.useTalkBack;
		this.useClearButton = settings.useClearButton;
		this.speakPassword = settings.supportSpeakPassword;

		/* 삭제 버튼 설정 */
		if (clearButton != null) {
			// Clear-button clicks go to onClick, which only acts when actionListener is set.
			clearButton.setOnClickListener(this);
		}
		// With the clear button disabled, it is removed from layout and the scroll view gets 8 dp
		// side margins instead. The margins are converted from dp with the display metrics.
		if (!this.useClearButton) {
			if (clearButton != null) {
				clearButton.setVisibility(View.GONE);
			}

			ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) scrollView
					.getLayoutParams();
			int px = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 8, context
							.getResources().getDisplayMetrics());
			lp.setMargins(px, 0, px, 0);
		}

		// Resets the cipher buffers, dummy data and input views before any input arrives.
		ClearAllData();
		// Captured before the hint size is applied, so dots keep the field's original text size.
		editTextSize = inputEditText.getTextSize();
		if (settings.hintTextSize > 0) {
			inputEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP,
					settings.hintTextSize);
		}
		inputEditText.setHintTextColor(Color.GRAY);

		// reset text
		Editable textEditable = inputEditText.getText();
		// Removes any text left in the edit field; the typed characters are shown as child views
		// of inputLayout, not as text.
		el = textEditable.length();
		if (el > 0) {
			textEditable.delete(0, el);
		}

		if (settings.dummyData.length() > 0) {
			if (settings.inputType == 0 || settings.inputType == 2
					|| settings.inputType == 4 || settings.inputType == 3) {
				addKeyImages();
			} else {
				addMaskDots();
			}
		}
		// The keypad stays hidden until showKeypad makes it visible.
		if (currentKeypad != null) {
			currentKeypad.setVisibility(View.INVISIBLE);
		}
		if (keypadContainer != null) {
			keypadContainer.setVisibility(View.INVISIBLE);
		}

		if (settings.playButtonSound) {
			initSound(context);
		}
	}

	public void init(Intent intent, int keypadContainer, int editText, int scrollView,
			int inputLayout, int clearButton, int buttonContainer, int navi) {
		this.keypadContainer = (FrameLayout) ((Activity) context).findViewById(keypadContainer);
		this.inputEditText = (EditText) ((Activity) context).findViewById(editText);
		this.inputLayout = (LinearLayout) ((Activity) context).findViewById(inputLayout);
		this.inputLayout.setContentDescription(StringLookup.decodeString(""));

		this.scrollView = (HorizontalScrollView) ((Activity) context).findViewById(scrollView);
		this.scrollView.setContentDescription(Utils.decodeString(""));

		this.buttonContainer = (RelativeLayout) ((Activity) context).findViewById(buttonContainer);
		this.clearButton = (ImageButton) ((Activity) context).findViewById(clearButton);
		naviImageView = (ImageView) ((Activity) context).findViewById(navi);

		readIntentExtras(intent);

		// 화면캡처 방지 모드
		if (preventCapture) {
			if (Build.VERSION.SDK_INT >= 14) {
				((Activity) context).getWindow().setFlags(
						WindowManager.LayoutParams.FLAG_SECURE,
						WindowManager.LayoutParams.FLAG_SECURE);
			}
			if (Global.debug) {
				Log.i(logTag, StringLookup.decodeString(""));
			}
		} else {
			if (Global.debug) {
				Log.i(logTag, Utils.decodeString(""));
			}
		}
	}

	public void init(Intent intent, FrameLayout keypadContainer, EditText editText,
			HorizontalScrollView scrollView, LinearLayout inputLayout,
			ImageButton clearButton, RelativeLayout buttonContainer) {
		this.keypadContainer = keypadContainer;
		this.inputEditText = editText;
		this.inputLayout = inputLayout;
		this.inputLayout.setContentDescription(Utils.decodeString(""));

		this.scrollView = scrollView;
		this.scrollView.setContentDescription(StringLookup.decodeString(""));

		this.buttonContainer = buttonContainer;
		this.clearButton = clearButton;

		readIntentExtras(intent);

		// 화면캡처 방지 모드
		if (preventCapture) {
			if (Build.VERSION.SDK_INT >= 14) {
				((Activity) context).getWindow().setFlags(
						WindowManager.LayoutParams.FLAG_SECURE,
						WindowManager.LayoutParams.FLAG_SECURE);
			}
			if (Global.debug) {
				Log.i(logTag, Utils.decodeString(""));
			}
		} else {
			if (Global.debug) {
				Log.i(logTag, StringLookup.decodeString(""));
			}
		}
	}

	/**
	 * Finishes input from outside the keypad. Below the minimum length it shows a dialog or calls
	 * the callback and keeps the session open; otherwise it hides the keypad and delivers the done
	 * result.
	 */
	public void done() {
		if (settings.minLength > 0 && settings.dataLength < settings.minLength) {
			if (!useCustomMinAlert) {
				showMinLengthDialog();
			} else {
				if (callbackListener != null) {
					callbackListener.minTextSizeCallback();
				}
			}
		} else {
			startHideAnimation(keypadContainer);
			if (settings.showCursor) {
				removeCursorViews(inputLayout);
			}
			finishWithError(null);
		}
		// A throwaway KeyButton with code -5 stands in for the enter key, so the click sound also
		// plays on this path.
		playKeySound(new KeyButton(context, -5));
	}

	/**
	 * Fills the result Intent. With input present it adds hex cipher data, an HMAC-prefixed copy,
	 * an RSA-wrapped copy and a padded copy. With no input only placeholder empty values are
	 * added, and the padded and RSA extras are left out.
	 */
	private void putResultExtras(Intent result) {
		if (settings.dummyData.length() > 0) {
			byte[] cipherData = settings.cipherData;
			// Each stored entry is 16 bytes of ciphertext, so three typed characters give 48
			// bytes, which become 96 hex characters here.
			String s = TransKeyCipher.asHexString(cipherData);
			result.putExtra("mTK_cipherData", s);
			
			byte[] secretKey = cipher.getSecureKey();
			// The HMAC is computed over the lowercase hex string with the cipher key and put in
			// front of it, so the receiver gets the HMAC hex followed by the data hex.
			String hmac = TransKeyCipher.asHexString(StringLookup.hmac(s.toLowerCase(),
					secretKey, 16));
			hmac += s;
			result.putExtra("mTK_cipherDataEx", hmac);
			// Wraps the HMAC-prefixed string together with the RSA-encrypted cipher key; see
			// rsaWrapData for the layout.
			result.putExtra("mTK_rsa_data_format", rsaWrapData(hmac, secretKey));

			if (settings.dataLength > 0) {
				// Pads the string up to maxLength entries, so its length does not reveal how many
				// characters were typed. For example, maxLength 16 with 3 typed characters appends
				// 13 encrypted blocks.
				if (settings.dataLength < settings.maxLength) {
					// Pad the cipher data up to the maximum length.
					int fixLength = settings.maxLength - settings.dataLength;

					for (int j = 0; j < fixLength; j++) {

						// Padding blocks start with two zero bytes, whereas blocks from
						// handleKeyInput start with the keypad type + 1 and key code + 1.
						byte[] fixData = new byte[16];
						fixData[0] = (byte)0;
						fixData[1] = (byte)0;
						
						// With sameKeyEncrypt off, the 14 trailing bytes stay zero, so every
						// padding block has the same plaintext.
						if (sameKeyEncrypt) {
							try {
								SecureRandom generator = SecureRandom
										.getInstance(Utils.decodeString(""));
								byte[] rand = new byte[14];
								generator.nextBytes(rand);

                                System.arraycopy(rand, 0, fixData, 2, rand.length);
							} catch (NoSuchAlgorithmException e) {
								Random rand = new SecureRandom();
								byte[] r = new byte[14];
								rand.nextBytes(r);

                                System.arraycopy(r, 0, fixData, 2, r.length);
								e.printStackTrace();
							}
						} else {
                            System.arraycopy(new byte[fixData.length - 2], 0, fixData, 2, fixData.length - 2);
						}

						byte[] encFixData;
						String temp = "";
						encFixData = cipher.encryptData(fixData, 16);
						temp = Utils.byteArrayToHex(encFixData);
						s = s + temp;
					}
				}
			}
			// A second HMAC is computed over the padded string, so mTK_cipherDataExPadding carries
			// its own HMAC rather than the unpadded one.
			hmac = TransKeyCipher.asHexString(StringLookup.hmac(s.toLowerCase(),
					secretKey, 16));
			hmac += s;
			result.putExtra("mTK_cipherDataExPadding", hmac);
			result.putExtra("mTK_dummyData", settings.dummyData);
			result.putExtra("mTK_secureKey", cipher.getSecureKey());
			result.putExtra("mTK_dataLength", settings.dataLength);

			// mTK_secureData is a decoded prefix followed by the key hex and then the unpadded
			// cipher hex.
			StringBuilder sb = new StringBuilder();
			sb.append(StringLookup.decodeString(""));
			sb.append(TransKeyCipher.asHexString(cipher.getSecureKey()));
			sb.append(TransKeyCipher.asHexString(settings.cipherData));
			result.putExtra("mTK_secureData", sb.toString());
			
			// The secure label is a fresh dummy string from ITranskeyCommon, sent both plain and
			// HMAC-prefixed under the same scheme.
			if (settings.labelOption == 1) {
				String securedLabel = getSecureLabel();
				String maskSecureLabel = TransKeyCipher.asHexString(StringLookup
						.hmac(securedLabel.toLowerCase(), secretKey, 16));
				maskSecureLabel += securedLabel;
				result.putExtra("", securedLabel);
				result.putExtra("", maskSecureLabel);
			}
		} else {
			// Empty input still reports the cipher key, so the receiver can tell an empty entry
			// from a failed session.
			result.putExtra("mTK_cipherData", "");
			result.putExtra("mTK_secureKey", cipher.getSecureKey());
			result.putExtra("mTK_dummyData", "");
			result.putExtra("mTK_dataLength", 0);
			result.putExtra("mTK_secureData", "");
			result.putExtra("mTK_cipherDataEx", "");
			if (settings.labelOption == 1) {
				byte[] secretKey = cipher.getSecureKey();
				String securedLabel = getSecureLabel();
				String maskSecureLabel = TransKeyCipher.asHexString(StringLookup
						.hmac(securedLabel.toLowerCase(), secretKey, 16));
				maskSecureLabel += securedLabel;
				result.putExtra("", securedLabel);
				result.putExtra("", maskSecureLabel);
			}
		}
	}

	/**
	 * Adds a masked dot for the pressed key.
	 * 
	 * @param button
	 */
	private void addKeyDot(KeyButton button) {
		// The cursor is pulled out first so the new dot is appended after existing entries; it is
		// appended again at the end when showCursor is on.
		if (settings.showCursor) {
			removeCursorViews(inputLayout);
		}
		TextView inner = new PasswordDotView(this, context);
		inner.setText("");
        inner.setTextColor(Color.BLACK);

		float textSize = editTextSize;

		// Dot size follows the same shrink rule as the images, plus a 0.75 factor. With
		// editTextSize 48, rate 40 and keyScaleRate 1.0, the result is 48 × 60 / 100 × 1.0 × 0.75
		// = 21.6.
		if (settings.charReduceRate > 0) {
			inner.setTextSize((float) (textSize * (100 - settings.charReduceRate) / 100.0f
					* keyScaleRate * 0.75));
		} else {
			inner.setTextSize(textSize);
		}

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Leaves a gap of three scaled pixels between dots.
		params.rightMargin = (int) (scaledDensity * 3.0f);
		params.gravity = Gravity.CENTER;
		inner.setLayoutParams(params);

		inputLayout.addView(inner);

		// In dot mode the navigation image always shows the mask image, never the key that was
		// pressed.
		int currentImageViewResourceID = context.getResources().getIdentifier(
				"transkey_input_password", Utils.decodeString(""),
				context.getPackageName());
		Drawable drawable = context.getResources().getDrawable(
				currentImageViewResourceID);

		if (naviImageView != null) {
			naviImageView.setImageDrawable(drawable);
			naviImageView.setFocusable(false);
		}
		if (settings.showCursor) {
			addCursor(inputLayout, context);
		}

		// Hides any key preview still on screen, since the press has been handled.
		hideButtons();

		// Restarts the mask timer after each key. Input type 4 never schedules it.
		if (!settings.maskImmediately) {
			handler.removeCallbacks(hideTimer);
			if (settings.inputType != 4) {
				handler.postDelayed(hideTimer, (hideTimerDelay * 1000));
			}
		}

	}

	/**
	 * Disables the space key once the input is full, and re-enables it otherwise; the numeric
	 * keypad type 4 always keeps it enabled.
	 */
	private void updateSpaceKey() {
		if (currentKeypad != null && settings != null) {
			if (currentKeypad.keypadType != 4 && settings.maxLength == settings.dataLength) {
				KeyButton space = currentKeypad.getSpaceKey();
				if (space != null) {
					space.setClickable(false);
				}
			} else {
				KeyButton space = currentKeypad.getSpaceKey();
				if (space != null) {
					space.setClickable(true);
				}
			}
		}
	}

	/**
	 * 인풋라인 담기
	 * 
	 * @param input
	 * @param context
	 */
	private void addCursor(LinearLayout input, Context context) {
		// A height of 0 means the edit field has not been laid out yet; DelayedRedrawThread calls
		// this method again on the main thread after 100 ms, and nothing is added now.
		float editHeight = inputEditText.getHeight();
		if (editHeight == 0) {
			// Retry once the edit text has been laid out.
			new DelayedRedrawThread(this).start();
			return;
		}

		CursorView cursorView = new CursorView(context);
		int w = LinearLayout.LayoutParams.WRAP_CONTENT;
		int h = LinearLayout.LayoutParams.MATCH_PARENT;

		ImageView iv = new ImageView(context);
		Drawable drawable = null;

		// A custom cursor keeps the wrap-content params from its first call. The standard cursor
		// is a 2-pixel-wide full-height line.
		if (firstCell && useCustomCursor) {
			cellLayoutParams = new LinearLayout.LayoutParams(w, h);
		} else if (!useCustomCursor) {
			cellLayoutParams = new LinearLayout.LayoutParams(2, h);
		}

		cursorView.setLayoutParams(cellLayoutParams);
		if (useCustomCursor) {
			cursorView.customCursor = true;

			int currentImageViewResourceID = context
					.getResources().getIdentifier(cursorImageName,
							StringLookup.decodeString(""), context.getPackageName());
			drawable  = context.getResources()
					.getDrawable(currentImageViewResourceID);
			cursorView.setBackgroundDrawable(drawable);

			// The drawable height shrinks by the rate and scale, then is capped against the field
			// height. Intrinsic 60 with rate 40 and scale 1.0 gives 36. With editHeight 50, 36
			// exceeds 30, so the height becomes 50 × 0.65 = 32.
			if (settings.charReduceRate > 0) {
				drawable.getIntrinsicWidth();

				int height = (int) (drawable.getIntrinsicHeight()
						* (100 - settings.charReduceRate) / 100.0f * keyScaleRate);
				if (height > editHeight - 20) {
					if (editHeight != 0) {
						height = (int) ((float) (editHeight * 0.65 / height) * height);
					}
				}
				// Used only when the computed height truncated to 0; the cursor then takes the
				// input layout's current height.
				cursorHeight = input.getHeight();
				LinearLayout.LayoutParams params;
				if (height != 0) {
					params = new LinearLayout.LayoutParams(2, height);
				} else {
					params = new LinearLayout.LayoutParams(2, cursorHeight);
				}
				params.gravity = Gravity.CENTER;
				cursorView.setLayoutParams(params);
			}
		} else {
			// The standard cursor is followed by an invisible mask ImageView. removeCursorViews
			// removes the child after the cursor as well, so the two always leave together.
			cursorView.customCursor = false;

			int maskImageViewResourceID = this.context
					.getResources().getIdentifier(passwordImageName,
							Utils.decodeString(""), this.context.getPackageName());
			drawable = this.context.getResources()
					.getDrawable(maskImageViewResourceID);
			iv.setImageDrawable(drawable);
			if (settings.charReduceRate > 0) {
				drawable.getIntrinsicWidth();
				int height = (int) (drawable.getIntrinsicHeight()
						* (100 - settings.charReduceRate) / 100.0f * keyScaleRate);
				if (height > editHeight - 20) {
					if (editHeight != 0) {
						height = (int) ((float) (editHeight * 0.65 / height) * height);
					}
				}
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						2, height);
				params.gravity = Gravity.CENTER;
				cursorView.setLayoutParams(params);
				iv.setLayoutParams(params);
			}
			iv.setVisibility(View.INVISIBLE);
		}

		// Cursor views are always appended last, so existing entries stay in front of them.
		input.addView(cursorView);
		if (!useCustomCursor) {
			input.addView(iv);
		}
		firstCell = false;
	}
	
	/**
	 * Derives a 16-byte key with PBKDF2.
	 * 
	 * @param key
	 * @return
	 * @throws Exception
	 */
	public byte[] generateKey(byte[] key) throws Exception {
		byte[] pkey = null;
		byte[] initVector = new byte[]{};
		// Derives a 16-byte key with PBKDF2 using 1024 iterations and an empty salt.
		pkey = Pbkdf2.pbkdf2(Utils.decodeString(""), key, initVector, 1024, 16);
		return pkey;
	}

	/**
	 * Key pressed.
	 * 
	 * 키가 눌렸을때 이벤트를 처리한다.
	 * 
	 */
	@Override
	public void onKey(KeyButton button) {
		// Negative codes are control keys: -9 is ignored, -8 deletes, -6 switches keypads, -5 is
		// enter, -10 cancels, -1 resets, -2 opens symbols and -3 leaves them. Codes of 0 and
		// above, and -4 for space, are character input.
		if (button.keyCode == -9) {
			return;
		} else if (button.keyCode == -8) {
			deleteLastChar();

			// The delete event is reported with code 1, but unlike BackSpace this path leaves
			// currentIndex unchanged.
			if (actionListenerEx != null)
				actionListenerEx.input(1);
		} else if (button.keyCode == -6) {
			switchNextKeypad();

		} else if (button.keyCode == -5) {
			// In auto-focusing mode, enter clears everything and reports input code 2 instead of
			// finishing; completion then happens when the input reaches maxLength.
			if (useAutoFocusing) {
				if (naviImageView != null) {
					naviImageView.setImageDrawable(null);
				}
				if (toast != null) {
					toast.cancel();
				}

				handler.removeCallbacks(hideTimer);

				ClearAllData();
				resumeCursor();

				refreshUi();

				if (actionListenerEx != null) {
					currentIndex = currentIndex + 1;
					actionListenerEx.input(2);
				}
			} else {
				// Too short: warn and return after the sound, skipping refreshUi, so the field and
				// keypad stay as they are.
				if (settings.minLength > 0) {
					if (settings.dataLength < settings.minLength) {
						if (!useCustomMinAlert) {
							showMinLengthDialog();
						} else {
							if (callbackListener != null) {
								callbackListener.minTextSizeCallback();
							}
						}
						playKeySound(button);
						return;
					}
				}
				startHideAnimation(keypadContainer);
				if (settings.showCursor) {
					removeCursorViews(inputLayout);
				}
				finishWithError(null);
			}
			playKeySound(button);
			return;
		} else if (button.keyCode == -10) {
			// Cancel delivers the same result extras as done, but through actionListener.cancel.
			if (settings.showCursor) {
				removeCursorViews(inputLayout);
			}
			cancelInput(null);
			return;
		} else if (button.keyCode == -1) {
			// Rebuilds the current keypad in reset mode. In sequential mode it flips between the
			// 5/6 family and the 7/8 family.
			keypadReset = true;
			if (settings.sequentialKey == false) {
				switchKeypad(currentKeypad.keypadType);
			} else {
				if (currentKeypad.keypadType == 5 || currentKeypad.keypadType == 6) {
					switchKeypad(7);
				} else if((currentKeypad.keypadType == 7 || currentKeypad.keypadType == 8)) {
					switchKeypad(5);
				}
			}
		} else if (button.keyCode == -2) {
			// The previous type is remembered so the -3 key can return to it. Pressing -2 while
			// already on the symbol keypad does nothing.
			keypadDirty = true;
			if (settings.disableSymbol == false) {
				if (currentKeypad.keypadType != 9) {
					settings.previousKeypadType = currentKeypad.keypadType;
					switchKeypad(9);
				}
			} else {
				// Symbols are disabled: a dialog shows the caller's message if one was given,
				// otherwise a built-in one. Its button title depends on settings.language, with
				// values 0 and 2 overriding the default.
				String param = StringLookup.decodeString("");
				if (settings.disableSymbolMessage != null && settings.disableSymbolMessage.length() > 0) {
					param = settings.disableSymbolMessage;
				}

				String title = Utils.decodeString("");
				switch (settings.language) {
				case 0:
					title = Utils.decodeString("");
					break;
				case 2:
					title = StringLookup.decodeString("");
					break;
				}

				// With a caller-supplied title the message goes in the body; otherwise the message
				// itself becomes the dialog title.
				if (alertTitle != null && alertTitle.length() > 0) {
					new AlertDialog.Builder(context)
							.setTitle(alertTitle)
							.setMessage(param)
							.setPositiveButton(title, new TitledDialogOkListener(this))
							.show();
				} else {
					new AlertDialog.Builder(context)
							.setTitle(param)
							.setPositiveButton(title, new DialogOkListener(this))
							.show();
				}
			}
		} else if (button.keyCode == -3) {
			keypadDirty = true;
			// A previous type of 0 means the symbol keypad was reached without one recorded, so it
			// falls back to the qwerty type 5.
			if (settings.previousKeypadType == 0)
				settings.previousKeypadType = 5;
			switchKeypad(settings.previousKeypadType);
		} else {
			// With spaces disabled, the space key is swallowed without sound or refresh.
			if (settings.disableSpace && button.keyCode == -4) {
				return;
			}

			// handleKeyInput returns false only when the input is full or encryption failed, so
			// every stored character increments currentIndex and reports code 0.
			boolean isRefresh = handleKeyInput(button);

			if (isRefresh) {
				// 입력갯수가 증가되야 하는 타이밍
				if (actionListenerEx != null) {
					currentIndex = currentIndex + 1;
					actionListenerEx.input(0);
				}
			}
		}
		// Every branch that did not return early plays the sound and refreshes the hint, clear
		// button and space key.
		playKeySound(button);

		refreshUi();

		// In auto-focusing mode the session ends as soon as the last allowed character is stored.
		if (useAutoFocusing) {
			if (settings.maxLength == settings.dataLength) {
				startHideAnimation(keypadContainer);
				if (settings.showCursor) {
					removeCursorViews(inputLayout);
				}
				finishWithError(null);
			}
		}
	}

	/**
	 * View clicked.
	 * 
	 * 기타 view를 클릭하면
	 * 
	 */
	@Override
	public void onClick(View v) {
		// The clear button works only when actionListener is set. It resets all input and the mask
		// timer, and reports input code 2.
		if (actionListener != null && clearButton != null && v.getId() == clearButton.getId()) {

			if (naviImageView != null) {
				naviImageView.setImageDrawable(null);
			}
			if (toast != null) {
				toast.cancel();
			}

			handler.removeCallbacks(hideTimer);

			ClearAllData();
			resumeCursor();

			refreshUi();

			if (actionListenerEx != null) {
				currentIndex = currentIndex + 1;
				actionListenerEx.input(2);
			}
		}
	}

	/**
	 * Rebuilds the input images from settings.cipherData by decrypting each 16-byte block and
	 * mapping it back to a key image.
	 */
	private void addKeyImages() {
		byte[] tempData = new byte[16];
		if (settings.dataLength > 0) {
			for (int i = 0; i < settings.dataLength; i++) {
				Drawable buttonImage = null;

				// For masked types 1 to 4 only the last entry is decoded and shown as its key;
				// earlier entries get the mask image. Type 0 shows every entry as its key.
				if ((settings.inputType != 2 && settings.inputType != 3
						&& settings.inputType != 4 && settings.inputType != 1)
						|| i == settings.dataLength - 1) {
					System.arraycopy(settings.cipherData, 16 * i,
							tempData, 0, 16);
					byte secKeyArray[] = cipher
							.decryptData(tempData, 16);
					// Undoes the +1 offsets written by handleKeyInput: byte 0 gives the keypad
					// type and byte 1 the key index. For example, bytes 6 and 3 select
					// qwertyCodes[2].
					int x = (int) secKeyArray[0] - 1;
					int y = (int) secKeyArray[1] - 1;
					int keyCode = 0;
					// Keypad types outside 4 to 9 leave keyCode at 0 before DEC_WORD.
					switch (x) {
					case 4:
						keyCode = KeypadView.numberCodes[y];
						break;
					case 5:
						keyCode = KeypadView.qwertyCodes[y];
						break;
					case 6:
						keyCode = KeypadView.upperCodes[y];
						break;
					case 7:
						keyCode = KeypadView.lowerCodes[y];
						break;
					case 8:
						keyCode = KeypadView.specialCodes[y];
						break;
					case 9:
						keyCode = KeypadView.numpadCodes[y];
						break;
					}
					// The table entries are stored in encoded form; DEC_WORD turns them back into
					// the character code.
					keyCode = (char) TransKeyCipher.DEC_WORD(keyCode);
					char curChar = (char) keyCode;
					int currentImageViewResourceID = 0;

					// Letters are named by their offset from 'a' or 'A', so 'c' and 'C' both use
					// index 2 with different prefixes. Digits use the key index y instead.
					if (Character.isLowerCase(curChar)) {
						keyCode -= 97;
						currentKeyName = labelPrefixes[0] + keyCode;
					} else if (Character.isUpperCase(curChar)) {
						keyCode -= 65;
						currentKeyName = labelPrefixes[1] + keyCode;
					} else if (Character.isDigit(curChar)) {
						currentKeyName = labelPrefixes[2] + y;
					} else if (Character.isWhitespace(curChar)) {
						currentKeyName = Utils.decodeString("");
					} else {
						// Symbols on key indices 10 to 20 share the digit prefix. Indices from 21
						// up are shifted down by 11, so index 25 maps to symbol image 14.
						if (y >= 10 && y < 21) {
							// 숫자인경우.
							currentKeyName = labelPrefixes[2] + y;
						} else {
							if (y >= 21) {
								y -= 11;
							}
							currentKeyName = labelPrefixes[3] + y;
						}
					}

					currentImageViewResourceID = context.getResources().getIdentifier(
							currentKeyName, StringLookup.decodeString(""),
							context.getPackageName());
					buttonImage = context.getResources().getDrawable(
							currentImageViewResourceID);
				} else {
					int currentImageViewResourceID = context.getResources().getIdentifier(passwordImageName,
							StringLookup.decodeString(""), context.getPackageName());
					buttonImage = context.getResources().getDrawable(
							currentImageViewResourceID);
				}

				KeyImageView inner = new KeyImageView(this, context);
				// Only very old platforms at API level 3 or below get a fixed 7-pixel top margin.
				if (Build.VERSION.SDK_INT <= 3) {
					LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					param.topMargin = 7;
					inner.setLayoutParams(param);
				}

				// Width and height shrink by the same rule as the dots: intrinsic 80 with rate 40
				// and scale 1.5 gives 80 × 0.6 × 1.5 = 72.
				if (settings.charReduceRate > 0) {
					int width = (int) (buttonImage.getIntrinsicWidth()
							* (100 - settings.charReduceRate) / 100.0f * keyScaleRate);
					int height = (int) (buttonImage.getIntrinsicHeight()
							* (100 - settings.charReduceRate) / 100.0f * keyScaleRate);

					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							width, height);
					inner.setLayoutParams(params);
				}

				inner.setImageDrawable(buttonImage);
				inputLayout.addView(inner);

				if (naviImageView != null) {
					// This name is built only for the debug log; the image shown comes from
					// naviImagePrefix plus currentKeyName below.
					String currentImageName = Utils.decodeString("")
							+ naviImagePrefix
							+ ""
							+ StringLookup.decodeString("")
							+ Utils.decodeString("")
							+ StringLookup.decodeString("")
							+ context.getPackageName();
					if (Global.debug) {
						Log.d(Utils.decodeString(""), currentImageName);
					}
					int currentImageViewResourceID = context
							.getResources().getIdentifier(naviImagePrefix
									+ currentKeyName, StringLookup.decodeString(""),
									context.getPackageName());

					Drawable drawable = context.getResources()
							.getDrawable(currentImageViewResourceID);
					naviImageView.setImageDrawable(drawable);
					naviImageView.setFocusable(false);
				}
			}
		}
	}

	/**
	 * Loads the preview backgrounds on every keypad switch: one for the numeric keypad and one
	 * each for the left edge, right edge and middle columns.
	 */
	private void loadKeyDrawables() {
		String packageName = context.getPackageName();
		int resId = resources
				.getIdentifier(StringLookup.decodeString(""), Utils
						.decodeString(""), packageName);
		enterKeyBackground = resources.getDrawable(resId);
		// Outside landscape, and when the caller set a number height, the numeric-keypad
		// background is stretched vertically by that factor.
		if (resources.getConfiguration().orientation != 2
				&& TransKeyActivity.numberHeight != 0) {
			enterKeyBackground = scaleDrawable(enterKeyBackground);
		}

		resId = resources.getIdentifier(StringLookup.decodeString(""),
				Utils.decodeString(""), packageName);
		defaultKeyBackground = resources.getDrawable(resId);

		resId = resources.getIdentifier(StringLookup.decodeString(""),
				Utils.decodeString(""), packageName);
		// A lookup result of 0 means the first resource name does not exist, so a second name is
		// tried.
		if (resId == 0) {
			resId = resources.getIdentifier(
					StringLookup.decodeString(""),
					Utils.decodeString(""), packageName);
		}
		specialKeyBackground = resources.getDrawable(resId);

		resId = resources.getIdentifier(StringLookup.decodeString(""),
				Utils.decodeString(""), packageName);
		clearKeyBackground = resources.getDrawable(resId);
	}

	/**
	 * Delete last char.
	 * 
	 * 마지막 문자를 삭제하다.
	 * 
	 */
	private void deleteLastChar() {
		// Both branches remove the last input view with the cursor taken out first and put back
		// after. Input types 1 and 4 also request garbage collection.
		if (settings.inputType != 0 && settings.inputType != 2 && settings.inputType != 3) {
			handler.removeCallbacks(hideTimer);
			if (settings.showCursor) {
				removeCursorViews(inputLayout);
			}
			// With the cursor gone, the last child is the newest entry, whether that is an image,
			// a dot or a mask.
			int cell = inputLayout.getChildCount();
			if (cell > 0) {
				inputLayout.removeViewAt(cell - 1);
				if (settings.showCursor) {
					addCursor(inputLayout, context);
				}
				scrollToEnd();
			} else if (cell == 0 && settings.showCursor) {
				addCursor(inputLayout, context);
			}
			System.gc();
		} else {
			handler.removeCallbacks(hideTimer);
			if (settings.showCursor){
				removeCursorViews(inputLayout);
			}
			int cell = inputLayout.getChildCount();
			if (cell > 0) {
				inputLayout.removeViewAt(cell - 1);
				if (settings.showCursor) {
					addCursor(inputLayout, context);
				}
				scrollToEnd();
			} else if (cell == 0 && settings.showCursor) {
				addCursor(inputLayout, context);
			}
		}

		// Drops the last 16-byte block: with dataLength 3 the first 32 bytes are kept and the
		// length becomes 2. A single entry resets the buffer to null.
		if (settings.dummyData.length() > 0) {
			try {
				if (settings.dataLength > 1) {
					byte[] replacementArray = new byte[16 * (settings.dataLength - 1)];
					System.arraycopy(settings.cipherData, 0,
							replacementArray, 0, 16 * (settings.dataLength - 1));
					settings.cipherData = replacementArray;
					settings.dataLength--;
				} else {
					settings.cipherData = null;
					settings.dataLength = 0;
				}
			} catch (Exception e) {
				// A failure here ends the session through the done path, with the exception
				// message added as mTK_errorMessage.
				finishWithError(e.getMessage());
				if (Global.debug)
					Log.d(StringLookup.decodeString(""), e.getStackTrace()
							.toString());
				return;
			}
			// dummyData loses one character, so its length keeps matching dataLength.
			settings.dummyData = settings.dummyData.substring(0, settings.dummyData.length() - 1);
		}
		
		if (naviImageView != null) {
			naviImageView.setImageDrawable(null);
		}
	}

	/**
	 * Handle some key.
	 * 
	 * 키를 처리하다.
	 * 
	 */
	private boolean handleKeyInput(KeyButton button) throws NullPointerException {
		// Only character keys and space store anything; other negative codes skip the block and
		// still return true.
		if (button.keyCode >= 0 || button.keyCode == -4) {// space 키
			// When the input is full the key is refused. There is no notice if maxLengthMessage is
			// null or empty; otherwise a toast or the custom callback is used.
			if (settings.maxLength <= settings.dataLength) {

				if (settings.maxLengthMessage == null)
					return false;
				if (settings.maxLengthMessage.length() == 0)
					return false;

				if (!useCustomMaxAlert) {
					if (toast != null) {
						toast.setText(settings.maxLengthMessage);
					} else {
						toast = Toast.makeText(context,
								settings.maxLengthMessage, Toast.LENGTH_LONG);
					}
					// The toast is offset by a tenth of the device height, so a 1920-pixel screen
					// gives a y offset of −192.
					int gap = 0 - currentKeypad.deviceInfo.height / 10;
					toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, gap);
					toast.show();
				} else {
					if (callbackListener != null) {
						callbackListener.maxTextSizeCallback();
					}
				}

				hideButtons();

				return false;
			}

			byte[] tmp;
			tmp = new byte[16];
			// Plaintext layout: byte 0 is the keypad type + 1, byte 1 is the key code + 1, and the
			// remaining 14 bytes are random or zero. A qwerty type 5 key at code 2 gives 6 and 3.
			tmp[0] = (byte) (currentKeypad.keypadType + 1);
			tmp[1] = (byte) (button.keyCode + 1);

			if (sameKeyEncrypt) {
				try {
					SecureRandom generator = SecureRandom
							.getInstance(StringLookup.decodeString(""));

					byte[] rand = new byte[14];
					generator.nextBytes(rand);

                    System.arraycopy(rand, 0, tmp, 2, rand.length);
				} catch (NoSuchAlgorithmException e) {
					Random rand = new SecureRandom();
					byte[] r = new byte[14];
					rand.nextBytes(r);

                    System.arraycopy(r, 0, tmp, 2, r.length);
					e.printStackTrace();
				}
			}

			// Space is always written as 6 and 37, whatever keypad is shown, so addKeyImages
			// decodes it as qwerty index 36.
			if (button.keyCode == -4) {
				tmp[0] = 6;
				tmp[1] = 37;
			}
			
			try {
				byte[] encrypted = null;
				encrypted = cipher.encryptData(tmp, 16);
				
				// The new array is sized 16 × (dataLength + 1), which holds because cipherData
				// always holds 16 bytes per stored entry.
				if (settings.dataLength > 0) {
					byte[] tmpArray = new byte[16 * (settings.dataLength + 1)];
					System.arraycopy(settings.cipherData, 0, tmpArray, 0, settings.cipherData.length);
					System.arraycopy(encrypted, 0, tmpArray, settings.cipherData.length, encrypted.length);
					
					settings.cipherData = tmpArray;
				} else
					settings.cipherData = encrypted;
				settings.dataLength++;
			} catch (Exception e) {
				// Encryption failure ends the session through the done path with the error
				// message, and the key is not counted.
				finishWithError(e.getMessage());
				if (Global.debug) {
					Log.d(Utils.decodeString(""), e.getStackTrace().toString());
				}
				return false;
			}

			// Plays the system click only when the custom sound is off, so a key never gets both
			// sounds.
			playSound(button);
			// Each stored key adds one random printable character, and dummyData.length() is what
			// the rest of the class tests to see whether any input exists.
			char result = randomChar(button.keyCode);
			settings.dummyData += result;

			// Input type 1 gets a dot; the other valid types get a key image that is masked later.
			if (settings.inputType != 0 && settings.inputType != 2
					&& settings.inputType != 4 && settings.inputType != 3) {
				addKeyDot(button);
			} else {
				addButtonImage(button);
			}
			// One-shot shift: after one character on the shifted keypad 6 or 8, the keypad returns
			// to its base 5 or 7, unless shift lock was turned on in switchNextKeypad.
			if (settings.useShiftOption) {
				if (shiftOn == false) {
					if (currentKeypad.keypadType == 6) {
						switchKeypad(5);
					} else if (currentKeypad.keypadType == 8) {
						switchKeypad(7);
					}
				}
			}
		}
		return true;
	}

	/**
	 * Switch specified keypad.
	 * 
	 * 지정된 키패드로 전환한다.
	 * 
	 * @param keypadType
	 */
	private void switchKeypad(int keypadType) {
		// Records the requested type so a rotation can rebuild the same keypad.
		keypadMode = keypadType;
		loadKeyDrawables();
		KeypadView kv;
		// The old keypad is hidden before its replacement is added, so two keypads are never
		// visible at once.
		if (currentKeypad != null) {
			currentKeypad.setVisibility(View.INVISIBLE);
		}
		// Pushes the re-arrange flag to Utils before any KeypadView is built or re-arranged.
		Utils.setReArrangeKeypad(context, reArrangeKeypad);
		if (keypadType == 5) {
			// The qwerty keypad is reused unless it is dirty or sequential mode is on. Reuse only
			// shuffles its keys with reArrangeKey, while a new build also records its key order in
			// settings.keyOrders[0].
			if (keypads[0] == null || keypadDirty || settings.sequentialKey) {
				keypads[0] = new KeypadView(context, 5,
						5, settings.dataLength, settings.sequentialKey, maxLength,
						keypadTopMargin, highestTopMargin, settings.disableSymbol,
						settings.playButtonSound, settings.buttonEventListenerType, settings.leftRightMargin,
						settings.useTalkBack, settings.supportSpeakPassword,
						shiftOn, settings.language, keypadReset,
						keepKeypadVisible, numpadUseCancel, disableButtonEffect);
				keypads[0].setKeypadActionListener(this);
				keyScaleRate = keypads[0].getScaleRate();
				settings.keyOrders[0] = keypads[0].keyText;
			} else {
				keyScaleRate = keypads[0].getScaleRate();
				keypads[0].reArrangeKey(5);
			}
			kv = currentKeypad = keypads[0];
			keypadContainer.removeAllViews();
			keypadContainer.addView(kv);
		} else if (keypadType == 6) {
			if (keypads[1] == null || keypadDirty || settings.sequentialKey) {
				keypads[1] = new KeypadView(context,
						6, 5, settings.dataLength,
						settings.sequentialKey, maxLength, keypadTopMargin,
						highestTopMargin, settings.disableSymbol,
						settings.playButtonSound, settings.buttonEventListenerType, settings.leftRightMargin,
						settings.useTalkBack, settings.supportSpeakPassword,
						shiftOn, settings.language, keypadReset,
						keepKeypadVisible, numpadUseCancel, disableButtonEffect);
				keypads[1].setKeypadActionListener(this);
				keyScaleRate = keypads[1].getScaleRate();
			} else {
				keyScaleRate = keypads[1].getScaleRate();
				// A reused shifted keypad gets its shift key (button 33) redrawn to show whether
				// shift lock is on.
				if (settings.useShiftOption) {
					// shift on/off
					String currentImageName = "";
					if (shiftOn == false) {
						currentImageName = Utils.decodeString("");
					} else {
						currentImageName = StringLookup.decodeString("");
					}
					keypads[1].setKeyImage(
							keypads[1].keyButtons[33],
							currentImageName, currentImageName + StringLookup.decodeString(""));
				}
				keypads[1].reArrangeKey(5);
			}
			kv = currentKeypad = keypads[1];
			keypadContainer.removeAllViews();
			keypadContainer.addView(kv);
		} else if (keypadType == 7) {
			// Types 7 and 8 are always built new. The outgoing view is recycled only after the new
			// one is in the container.
			kv = currentKeypad;
			keyScaleRate = (currentKeypad = new KeypadView(context,
					7, 5,
					settings.dataLength, settings.sequentialKey, maxLength, keypadTopMargin,
					highestTopMargin, settings.disableSymbol,
					settings.playButtonSound, settings.buttonEventListenerType, settings.leftRightMargin,
					settings.useTalkBack, settings.supportSpeakPassword,
					shiftOn, settings.language, keypadReset,
					keepKeypadVisible, numpadUseCancel, disableButtonEffect)).getScaleRate();
			currentKeypad.setKeypadActionListener(this);
			keypadContainer.removeAllViews();
			keypadContainer.addView(currentKeypad);

			recycleView(kv);
		} else if (keypadType == 8) {
			kv = currentKeypad;
			keyScaleRate = (currentKeypad = new KeypadView(context,
					8, 5,
					settings.dataLength, settings.sequentialKey, maxLength, keypadTopMargin,
					highestTopMargin, settings.disableSymbol,
					settings.playButtonSound, settings.buttonEventListenerType, settings.leftRightMargin,
					settings.useTalkBack, settings.supportSpeakPassword,
					shiftOn, settings.language, keypadReset,
					keepKeypadVisible, numpadUseCancel, disableButtonEffect)).getScaleRate();
			currentKeypad.setKeypadActionListener(this);
			keypadContainer.removeAllViews();
			keypadContainer.addView(currentKeypad);
			recycleView(kv);
		} else if (keypadType == 9) {
			// The symbol keypad is cached like type 5 but ignores sequential mode.
			if (keypads[4] == null || keypadDirty) {
				keypads[4] = new KeypadView(context, 9,
						5, settings.dataLength, settings.sequentialKey, maxLength,
						keypadTopMargin, highestTopMargin,
						settings.disableSymbol, settings.playButtonSound, settings.buttonEventListenerType,
						settings.leftRightMargin, settings.useTalkBack, settings.supportSpeakPassword,
						shiftOn, settings.language, keypadReset,
						keepKeypadVisible, numpadUseCancel, disableButtonEffect);
				keyScaleRate = keypads[4].getScaleRate();
				keypads[4].setKeypadActionListener(this);
			} else {
				keyScaleRate = keypads[4].getScaleRate();
				keypads[4].reArrangeKey(9);
			}
			kv = currentKeypad = keypads[4];
			keypadContainer.removeAllViews();
			keypadContainer.addView(kv);
		} else if (keypadType == 4) {
			// The numeric keypad uses a different constructor whose parameter order differs from
			// the others.
			kv = currentKeypad;
			keyScaleRate = (currentKeypad = new KeypadView(context,
					4, 2,
					settings.dataLength, settings.sequentialKey, settings.playButtonSound,
					settings.buttonEventListenerType, keypadTopMargin, highestTopMargin,
					settings.useTalkBack,
					settings.supportSpeakPassword, settings.language, shiftOn,
					keypadReset, keepKeypadVisible, numpadUseCancel, disableButtonEffect)).getScaleRate();
			currentKeypad.getScaleRate();
			currentKeypad.setKeypadActionListener(this);
			keypadContainer.removeAllViews();
			keypadContainer.addView(currentKeypad);
			recycleView(kv);
			// Returning here skips the shared tail, so keypadDirty, keypadReset, visibility and
			// settings.currentKeypadType keep their previous values after a switch to type 4.
			return;
		}

		// Both flags are cleared only after a successful switch, so a later switch reuses cached
		// keypads.
		keypadDirty = false;
		keypadReset = false;
		currentKeypad.setVisibility(View.VISIBLE);
		settings.currentKeypadType = currentKeypad.keypadType;
	}

	/**
	 * Rebuilds the keypad after a rotation without clearing input, unlike showKeypad. It does
	 * nothing unless the keypad is on screen.
	 */
	public void showKeypad_changeOrientation() {
		keypadDirty = true;
		if (isShown()) {
			/* 전체 방향전환했을때 키패드를 새롭게 정렬한다. */
			byte[] secureKey = cipher.getSecureKey();

			// A key left empty, for example cryptType 1 with none supplied, is replaced by a
			// generated one before keys are laid out.
			if (secureKey == null || secureKey.length == 0) {
				cipher.generateSecureKey();
			}

			if (keypadContainer != null) {
				keypadContainer.setVisibility(View.VISIBLE);
			}
			/* 방금생성한 키배열로 키패드 정렬 */
			switchKeypad(keypadMode);

			refreshUi();
		}
	}

	/**
	 * Refreshes the hint, the clear button and the space key.
	 */
	private void refreshUi() {
		// The hint shows only while nothing is typed. The clear button appears once the first
		// character is stored, when it is enabled.
		if (settings.dataLength == 0) {
			if (inputEditText != null) {
				inputEditText.setHint(settings.hint);
                inputEditText.setContentDescription(settings.hint);
			}
			if (clearButton != null && useClearButton) {
				clearButton.setVisibility(View.INVISIBLE);
			}
		} else {
			if (inputEditText != null) {
				inputEditText.setHint("");
                inputEditText.setContentDescription(settings.hint);
			}
			if (clearButton != null && useClearButton) {
				clearButton.setVisibility(View.VISIBLE);
			}
		}

		// When full, this returns before updateSpaceKey, so the space key's clickable state is
		// only updated while below the limit.
		if (settings.maxLength <= settings.dataLength) {
			return;
		}

		updateSpaceKey();
	}

	/**
	 * Shows key previews.
	 */
	private void showPopupPreview(int drawableResId, KeyButton button) {
		// With a keypress height set, the numeric keypad shows no previews.
		if (getKeypressHeight() != 0 && currentKeypad.keypadType == 4) {
			return;
		}

		int xStart = button.centerX;
		int yStart = button.top;
		// columnIndex picks the background and alignment: 0 is the left edge, 10 the right edge,
		// and anything else is centred over the key.
		int keyCode = button.columnIndex;

		Drawable bg = null;
		final int PREVIEW_NORMAL = 0;
		final int PREVIEW_LABEL = 1;

		// The numeric keypad always uses the numeric background, whatever column was pressed.
		if (currentKeypad.keypadType == 4) {
			bg = enterKeyBackground;
		} else if (keyCode == 0) {
			bg = defaultKeyBackground;
		} else if (keyCode == 10) {
			bg = clearKeyBackground;
		} else {
			bg = specialKeyBackground;
		}
		// Preview buttons are reused by tag: 0 for the background and 1 for the label. A new
		// button is created only when none carries the tag.
		int cnt = buttonContainer.getChildCount();
		Button preview = null;
		if (cnt > 0) {
			for (int i = 0; i < cnt; i++) {
				View v = buttonContainer.getChildAt(i);
				Object tag = v.getTag();
				if (tag != null && ((Integer) tag).intValue() == PREVIEW_NORMAL) {
					preview = (Button) v;
					preview.setVisibility(View.VISIBLE);
				}
			}
		}

		if (preview == null) {
			preview = new Button(context);
			preview.setTag(Integer.valueOf(PREVIEW_NORMAL));
		}
		// Without a background there is nothing to draw, and a newly created preview is never
		// added.
		if (bg == null) {
			return;
		}

		preview.setBackgroundDrawable(bg);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The preview is the background's intrinsic size times keyScaleRate.
		int tr = bg.getIntrinsicWidth();
		int bl = bg.getIntrinsicHeight();
		int width = (int) (tr * keyScaleRate);
		int height = (int) (bl * keyScaleRate);

		if (Global.debug) {
				Log.d(StringLookup.decodeString(""),
						Utils.decodeString("") + getKeypressHeight() + StringLookup.decodeString("") + this);
		}

		// The top sits 80% of the preview height above the key. With the key top at 800, height
		// 150, statusBarOffset 50 and keypressHeight 0, it is 800 − 120 − 50 + 0 = 630.
		int top = yStart - (int) (height * 0.8) - statusBarOffset
				+ getKeypressHeight();
		// For example, a middle key with centerX 300 and preview width 120 starts at x = 240.
		if (keyCode == 0) {
			xStart = button.left;
		} else if (keyCode == 10) {
			xStart = button.right - width;
		} else {
			xStart = xStart - width / 2;
		}

		// Numeric previews sit directly on the key at its left and top edges, with no label image.
		if (currentKeypad.keypadType == 4) {
			params.width = width;
			params.height = height;
			params.setMargins(button.left, yStart - statusBarOffset, 0, 0);

			// A child count of 0 means the preview is new and must be added; otherwise it is
			// already in the container and only its params change.
			if (cnt == 0) {
				buttonContainer.addView(preview, params);
			} else {
				preview.setLayoutParams(params);
			}
			return;
		}

		params.width = width;
		params.height = height;
		params.setMargins(xStart, top, 0, 0);

		if (cnt == 0) {
			buttonContainer.addView(preview, params);
		} else {
			preview.setLayoutParams(params);
		}

		// The count is re-read, so the check below can tell whether the label preview already
		// exists.
		cnt = buttonContainer.getChildCount();

		preview = null;
		if (cnt > 0) {
			for (int i = 0; i < cnt; i++) {
				View v = buttonContainer.getChildAt(i);
				Object tag = v.getTag();
				if (tag != null && ((Integer) tag).intValue() == PREVIEW_LABEL) {
					preview = (Button) v;
					preview.setVisibility(View.VISIBLE);
				}
			}
		}
		if (preview == null) {
			preview = new Button(context);
			preview.setTag(Integer.valueOf(PREVIEW_LABEL));
		}
		params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		Drawable drawable = resources.getDrawable(drawableResId);
		preview.setBackgroundDrawable(drawable);

		double labelWidth = drawable.getIntrinsicWidth();
		double labelHeight = drawable.getIntrinsicHeight();

		// The label image is 1.5 times its intrinsic size, truncated, then scaled by keyScaleRate.
		int width2 = (int) ((int) (labelWidth * 1.5) * keyScaleRate);
		params.width = width2;
		params.height = (int) ((int) (labelHeight * 1.5) * keyScaleRate);

		double widthRate, heightRate, sizeRate;
		int rotation = context.getResources().getConfiguration().orientation;

		// Landscape and portrait use different placement ratios for the label inside the
		// background.
		if (rotation == Configuration.ORIENTATION_LANDSCAPE) {
			widthRate = 0.7;
			heightRate = 0.3;
			sizeRate = 1.1;
		} else {
			widthRate = 0.65;
			heightRate = 0.38;
			sizeRate = 1.5;
		}

		int offsetX;
		// Middle keys centre the label horizontally; edge keys centre it within widthRate of the
		// background width.
		if (bg != defaultKeyBackground && bg != clearKeyBackground) {
			offsetX = (width - width2) / 2;
		} else {
			offsetX = (int) (width * widthRate - width2) / 2;
		}

		// The vertical offset is also taken from the widths: width 120 and label width 80 give 20,
		// which is multiplied by sizeRate when placed.
		int offsetY = (width - width2) / 2;

		// On the right-edge key the centring offset is folded into xStart, and the offset becomes
		// heightRate of the background width.
		if (bg == clearKeyBackground) {
			xStart += offsetX;
			offsetX = (int) (width * heightRate);
		}

		params.setMargins(xStart + offsetX, top + (int) (offsetY * sizeRate), 0, 0);
		// A count of 1 means only the background preview existed, so the new label button is added
		// now.
		if (cnt == 1) {
			buttonContainer.addView(preview, params);
		} else {
			preview.setLayoutParams(params);
		}
	}

	/**
	 * The custom click plays only when the ringer mode is normal, the custom sound is enabled and
	 * it loaded.
	 */
	private void playKeySound(KeyButton button) {
		AudioManager audioManager = (AudioManager) context.getSystemService(Utils.decodeString(""));

		if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
			if (settings.playButtonSound) {
				if (Global.debug) {
					Log.d(StringLookup.decodeString(""), Utils.decodeString(""));
				}
				if(soundId != 0){
					soundPool.play(soundId, 1, 1, 0, 0, 1);
				}
			}
		}
	}

	/**
	 * Builds the same string as mTK_cipherDataExPadding, but its padding is always random whatever
	 * sameKeyEncrypt says, so each call returns a different string. It returns an empty string
	 * when nothing is typed.
	 */
	public String getCipherDataExWithPadding() {
		StringBuffer sb = new StringBuffer();
		if (settings.dummyData.length() > 0) {
			StringBuffer data = new StringBuffer();
			data.append(TransKeyCipher.asHexString(settings.cipherData));
			byte[] secretKey = cipher.getSecureKey();
			if (settings.dataLength > 0 && settings.dataLength < settings.maxLength) {
				int fixLength = settings.maxLength - settings.dataLength;
				for (int j = 0; j < fixLength; j++) {
					byte[] fixData = new byte[16];
					fixData[0] = (byte) 0;
					fixData[1] = (byte) 0;
					try {
						SecureRandom generator = SecureRandom
								.getInstance(Utils.decodeString(""));
						byte[] rand = new byte[14];
						generator.nextBytes(rand);
						System.arraycopy(rand, 0, fixData, 2, rand.length);
					} catch (NoSuchAlgorithmException e) {
						Random rand = new SecureRandom();
						byte[] r = new byte[14];
						rand.nextBytes(r);
						System.arraycopy(r, 0, fixData, 2, r.length);
						e.printStackTrace();
					}
					String temp = Utils.byteArrayToHex(cipher.encryptData(fixData, 16));
					data.append(temp);
				}
			}
			sb.append(TransKeyCipher.asHexString(StringLookup.hmac(data.toString().toLowerCase(),
					secretKey, 16)));
			sb.append(data);
		}
		return sb.toString();
	}

	/**
	 * Replaces the last shown key image with the mask image.
	 */
	final void maskLastInput() {
		// Only types 2, 3 and 4 show a key image that needs masking; for other types this only
		// hides previews.
		if (settings.inputType == 2 || settings.inputType == 3 || settings.inputType == 4) {
			// The cursor comes out first so the last child is the newest entry; it goes back only
			// if one was actually removed.
			boolean hadCursor = settings.showCursor ? removeCursorViews(inputLayout) : false;
			int childCount = inputLayout.getChildCount();
			if (childCount > 0) {
				if (settings.inputType == 4) {
					if (childCount >= 1) {
						inputLayout.removeViewAt(childCount - 1);
					}
				} else {
					inputLayout.removeViewAt(childCount - 1);
				}
				int resId = context.getResources().getIdentifier(passwordImageName,
						Utils.decodeString(""), context.getPackageName());
				Drawable drawable = context.getResources().getDrawable(resId);
				ImageView inner = new MaskImageView(this, context);
				// The scale is latched on first use, so every mask image has the same size.
				if (cellHeight == 0) {
					cellHeight = keyScaleRate;
				}
				if (settings.charReduceRate > 0) {
					int width = (int) (drawable.getIntrinsicWidth()
							* (100 - settings.charReduceRate) / 100.0f * cellHeight);
					int height = (int) (drawable.getIntrinsicHeight()
							* (100 - settings.charReduceRate) / 100.0f * cellHeight);
					float editHeight = inputEditText.getHeight();
					float imageHeight = height;
					// An image taller than the field is shrunk to 75% of the field height, keeping
					// its aspect ratio. Intrinsic 100 × 120 at rate 40 and scale 1.0 gives 60 ×
					// 72. With editHeight 60 the ratio is 0.625, giving 37 × 45.
					if (imageHeight > editHeight) {
						float rate = (float) (editHeight * 0.75 / height);
						width = (int) (width * rate);
						height = (int) (rate * imageHeight);
					}
					inner.setLayoutParams(new LinearLayout.LayoutParams(width, height));
				}
				if (Build.VERSION.SDK_INT <= 3) {
					LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					param.topMargin = 7;
					inner.setLayoutParams(param);
				}
				inner.setImageDrawable(drawable);
				if (settings.inputType == 4) {
					if (childCount >= 1) {
						inputLayout.addView(inner, childCount - 1);
					}
				} else {
					inputLayout.addView(inner);
				}
				if (settings.showCursor && hadCursor) {
					addCursor(inputLayout, context);
				}
			}
		}
		// Hiding previews also runs for input types that have nothing to mask.
		hideButtons();
	}

	/**
	 * Shows the newest key as an image while earlier entries are shown masked.
	 */
	private void addButtonImage(KeyButton button) {
		// The previous entry is masked first, so at most one entry shows its real key.
		maskLastInput();
		int keyCode = button.keyCode;
		String keyName = ITranskeyCommon.getKeyImageName(currentKeypad.keypadType, keyCode);
		currentKeyName = keyName;
		int resId = context.getResources().getIdentifier(keyName,
				Utils.decodeString(""), context.getPackageName());
		Drawable drawable = context.getResources().getDrawable(resId);
		// Type 3 shows the mask image even for the newest key, while the navigation image below
		// still shows the real key.
		if (settings.inputType == 3) {
			int maskResId = context.getResources().getIdentifier(passwordImageName,
					StringLookup.decodeString(""), context.getPackageName());
			drawable = context.getResources().getDrawable(maskResId);
		}
		if (settings.showCursor) {
			removeCursorViews(inputLayout);
		}
		ImageView inner = new KeyButtonImageView(this, context);
		if (Build.VERSION.SDK_INT <= 3) {
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			param.topMargin = 7;
			inner.setLayoutParams(param);
		}
		if (settings.charReduceRate > 0) {
			if (cellHeight == 0) {
				cellHeight = keyScaleRate;
			}
			int width = (int) (drawable.getIntrinsicWidth()
					* (100 - settings.charReduceRate) / 100.0f * cellHeight);
			int height = (int) (drawable.getIntrinsicHeight()
					* (100 - settings.charReduceRate) / 100.0f * cellHeight);
			float editHeight = inputEditText.getHeight();
			float imageHeight = height;
			if (imageHeight > editHeight) {
				float rate = (float) (editHeight * 0.75 / height);
				width = (int) (width * rate);
				height = (int) (rate * imageHeight);
			}
			inner.setLayoutParams(new LinearLayout.LayoutParams(width, height));
		}
		inner.setImageDrawable(drawable);
		inputLayout.addView(inner);
		if (naviImageView != null) {
			int naviResId = context.getResources().getIdentifier(naviImagePrefix + keyName,
					Utils.decodeString(""), context.getPackageName());
			Drawable naviDrawable = context.getResources().getDrawable(naviResId);
			naviImageView.setImageDrawable(naviDrawable);
			naviImageView.setFocusable(false);
		}
		// In immediate mode the key image is masked at once. Otherwise the timer masks it after
		// hideTimerDelay seconds, except for type 4, which keeps the newest key visible until the
		// next press.
		if (settings.maskImmediately) {
			maskLastInput();
		} else {
			handler.removeCallbacks(hideTimer);
			if (settings.inputType != 4) {
				handler.postDelayed(hideTimer, (hideTimerDelay * 1000));
			}
		}
		if (settings.showCursor) {
			addCursor(inputLayout, context);
		}
	}

	/**
	 * Ends the session through the done path. The hide animation starts, and the container is set
	 * to GONE straight away unless keepKeypadVisible is on.
	 */
	private void finishWithError(String errorMessage) {
		startHideAnimation(keypadContainer);
		if (!keepKeypadVisible) {
			keypadContainer.setVisibility(View.GONE);
		}
		if (naviImageView != null) {
			naviImageView.setImageDrawable(null);
		}
		if (clearButton != null && useClearButton) {
			clearButton.setVisibility(View.INVISIBLE);
		}
		// Without an actionListener no result is built, so the typed data is simply left in
		// settings.
		if (actionListener != null) {
			Intent result = new Intent();
			// Any non-empty message adds mTK_error with value 0 plus the message text.
			if (errorMessage != null && errorMessage.length() > 0) {
				result.putExtra("mTK_error", 0);
				result.putExtra("mTK_errorMessage", errorMessage);
			}
			putResultExtras(result);
			actionListener.done(result);
		}
	}

	/**
	 * Runs only once per controller; after that the stored offset is reused even if the window
	 * moves.
	 */
	private void measureStatusBar() {
		if (layoutMeasured) {
			return;
		}
		layoutMeasured = true;
		Rect rect = new Rect();
		window.getDecorView().getWindowVisibleDisplayFrame(rect);
		int top = rect.top;
		// A horizontally shifted frame keeps only small top offsets.
		if (rect.left != 0) {
			// A frame shifted to the right keeps its top as the offset only when it is 50 or less:
			// with a left of 10, a top of 40 gives 40 and a top of 60 gives 0.
			if (top > 50) {
				statusBarOffset = 0;
				return;
			}
			statusBarOffset = top;
			return;
		}
		statusBarOffset = top;
	}

	/**
	 * Keeps the newest entry and the cursor in view after the input row changes.
	 */
	final void scrollToEnd() {
		scrollView.fullScroll(View.FOCUS_RIGHT);
	}

	/**
	 * Removes and recycles every input view, then resets the cipher data, length and dummy data.
	 * The keypad and cipher key are kept.
	 */
	public void ClearAllData() {
		if (inputLayout.getChildCount() > 0) {
			inputLayout.removeAllViews();
			recycleView(inputLayout);
		}
		settings.cipherData = null;
		settings.dataLength = 0;
		settings.dummyData = "";
		refreshUi();
	}

	/**
	 * Parses a hex string two characters per byte, so "0aff" becomes {0x0a, (byte) 0xff}. An odd
	 * length throws on the last missing character.
	 */
	public byte[] toByteArray(String s) {
		int length = s.length();
		byte[] data = new byte[length / 2];
		for (int i = 0; i < length; i += 2) {
			data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
					+ Character.digit(s.charAt(i + 1), 16));
		}
		return data;
	}
	
	/* 키패드 보이기 VIEW set and keypad type */
	public void showKeypad(int keypadType, int cnt) {
		// Sets currentIndex to the caller's count before the field is cleared.
		keypadMode = keypadType;
		currentIndex = cnt;
		// Generates a key if none exists yet, so encryption in handleKeyInput always has one.
		byte[] secureKey = cipher.getSecureKey();
		if (secureKey == null || secureKey.length == 0) {
			cipher.generateSecureKey();
		}
		// The slide-in animation starts before the container becomes visible.
		startShowAnimation(keypadContainer);
		if (keypadContainer != null) {
			keypadContainer.setVisibility(View.VISIBLE);
		}
		if (currentKeypad != null) {
			currentKeypad.setVisibility(View.VISIBLE);
		}
		// Every show starts with empty input, and the keypad is rebuilt from the requested type.
		ClearAllData();
		switchKeypad(keypadType);
		refreshUi();

		resumeCursor();
	}

	public void setTransKeyListenerCallback(
			ITransKeyCallbackListener callback) {
		this.callbackListener = callback;
	}
	
	/**
	 * Extra vertical offset set by setHeightOnKeypress; it is added to each preview's top and
	 * turns off previews on the numeric keypad when non-zero.
	 */
	private int getKeypressHeight() {
		return keypressHeight;
	}

	/**
	 * Encrypts the secure key with the RSA public key and builds
	 * length-prefixed output: key length, key, padding, data length, data.
	 */
	private String rsaWrapData(String data, byte[] secureKey) {
		// Output layout: 4-character key length, RSA-encrypted key in Base64, random filler up to
		// 256 characters, 4-character data length, then the data itself.
		String wrappedString = "";
		try {
			// The key factory, cipher transformation and format strings all come from decoded
			// strings.
			KeyFactory factory = KeyFactory.getInstance(Utils.decodeString(""));
			PublicKey key = factory.generatePublic(new X509EncodedKeySpec(Base64
					.decode(rsaPublicKey, Base64.DEFAULT)));
			Cipher cipher = Cipher.getInstance(StringLookup.decodeString(""));
			cipher.init(Cipher.ENCRYPT_MODE, key);
			// Only the symmetric cipher key is RSA-encrypted; the data stays in its HMAC-prefixed
			// hex form.
			byte[] encrypted = cipher.doFinal(secureKey);
			String encryptedKeyB64 = String.format(Utils.decodeString(""),
					Base64.encodeToString(encrypted, Base64.DEFAULT));
			encryptedKeyB64 = encryptedKeyB64.replace(StringLookup.decodeString(""), "");
			// Fills the key field to 256 characters: a 172-character Base64 key gets 84 random
			// characters. A key longer than 256 gives a negative count, and then no filler is
			// added.
			String padding = randomLetters(256 - encryptedKeyB64.length());

			String rsaLength = String.valueOf(encryptedKeyB64.length());
			String textLength = String.valueOf(data.length());
			// Length fields are left-padded to 4 characters, with one decoded pad string prepended
			// per missing digit: 172 gets one prepend and 96 gets two.
			int zeroCount = 4 - rsaLength.length();
			for (int i = 0; i < zeroCount; i++) {
				rsaLength = Utils.decodeString("") + rsaLength;
			}
			zeroCount = 4 - textLength.length();
			for (int i = 0; i < zeroCount; i++) {
				textLength = StringLookup.decodeString("") + textLength;
			}
			wrappedString = rsaLength + encryptedKeyB64 + padding
					+ textLength + data;
		} catch (Exception nsae) {
			nsae.printStackTrace();
			wrappedString = nsae.getMessage();
		}
		return wrappedString;
	}
	
	/**
	 * Draws one dot per dummyData character, with the same size rule as addKeyDot, and appends the
	 * cursor after the last dot.
	 */
	private void addMaskDots() {
		if (settings.dummyData.length() > 0) {
			for (int i = 0; i < settings.dummyData.length(); i++) {
				TextView inner = new MaskedCharView(this, context);
				inner.setText("");
				inner.setTextColor(Color.BLACK);

				float textSize = editTextSize;

				if (settings.charReduceRate > 0) {
					inner.setTextSize((float) (textSize * (100 - settings.charReduceRate) / 100.0f
							* keyScaleRate * 0.75));
				} else {
					inner.setTextSize(textSize);
				}

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				params.rightMargin = (int) (scaledDensity * 3.0f);
				params.gravity = Gravity.CENTER;
				inner.setLayoutParams(params);

				inputLayout.addView(inner);
				int currentImageViewResourceID = context
						.getResources().getIdentifier("transkey_input_password",
								StringLookup.decodeString(""), context.getPackageName());

				Drawable drawable = context.getResources().getDrawable(
						currentImageViewResourceID);

				if (naviImageView != null) {
					naviImageView.setImageDrawable(drawable);
					naviImageView.setFocusable(false);
				}
			}
			if (settings.showCursor) {
				addCursor(inputLayout, context);
			}
		}
	}
	
	/**
	 * Mirrors finishWithError, but the result goes to actionListener.cancel.
	 */
	private void cancelInput(String errorMessage) {
		startHideAnimation(keypadContainer);
		if (!keepKeypadVisible) {
			keypadContainer.setVisibility(View.GONE);
		}
		if (naviImageView != null) {
			naviImageView.setImageDrawable(null);
		}
		if (clearButton != null && useClearButton) {
			clearButton.setVisibility(View.INVISIBLE);
		}
		if (actionListener != null) {
			Intent result = new Intent();
			if (errorMessage != null && errorMessage.length() > 0) {
				result.putExtra("mTK_error", 0);
				result.putExtra("mTK_errorMessage", errorMessage);
			}
			putResultExtras(result);
			actionListener.cancel(result);
		}
	}

	/**
	 * Switches to the next keypad.
	 */
	private void switchNextKeypad() {
		// Type 5 goes to 6 and 7 goes to 8. Other keypad types ignore the key.
		switch (currentKeypad.keypadType) {
			case 5:
				switchKeypad(6);
				break;
			case 6:
				// With the shift option, pressing the key on type 6 while shift is off locks shift
				// and stays on 6; pressing it again unlocks and returns to 5. Without the option
				// it simply returns to 5.
				if (settings.useShiftOption) {
					if (shiftOn == false) {
						shiftOn  = true;
						settings.shiftOn = true;
						switchKeypad(6);
					} else {
						shiftOn  = false;
						settings.shiftOn = false;
						switchKeypad(5);
					}
				} else {
					switchKeypad(5);
				}
				break;
			case 7:
				switchKeypad(8);
				break;
			case 8:
				// Same shift-lock cycle for the 7/8 pair, except that settings.shiftOn is not
				// updated here.
				if (settings.useShiftOption) {
					if (shiftOn == false) {
						shiftOn  = true;
						switchKeypad(8);
					} else {
						shiftOn  = false;
						switchKeypad(7);
					}
				} else {
					switchKeypad(7);
				}
				break;
			default:
		}
	}

	/**
	 * The system click effect plays only when the custom sound is off.
	 */
	private void playSound(KeyButton button) {
		if (!settings.playButtonSound) {
			if (Global.debug) {
				Log.d(StringLookup.decodeString(""), Utils.decodeString(""));
			}
			button.playSoundEffect(SoundEffectConstants.CLICK);
		}
	}

	/**
	 * Each position is a lowercase letter or a decimal digit with equal chance. It uses
	 * java.util.Random and fills the RSA key field.
	 */
	private String randomLetters(int length) {
		Random r = new Random();
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < length; i++) {
			if (r.nextBoolean()) {
				char c = (char) ('a' + r.nextInt(26));
				buf.append(c);
			} else {
				int n = r.nextInt(10);
				buf.append(n);
			}
		}
		return buf.toString();
	}

	/**
	 * Same as showKeypad(int, int), but leaves currentIndex unchanged.
	 */
	public void showKeypad(int keypadType) {
		keypadMode = keypadType;
		byte[] secureKey = cipher.getSecureKey();
		if (secureKey == null || secureKey.length == 0) {
			cipher.generateSecureKey();
		}
		startShowAnimation(keypadContainer);
		if (keypadContainer != null) {
			keypadContainer.setVisibility(View.VISIBLE);
		}
		if (currentKeypad != null) {
			currentKeypad.setVisibility(View.VISIBLE);
		}
		ClearAllData();
		switchKeypad(keypadType);
		refreshUi();

		resumeCursor();
	}

	/**
	 * Slides the layer up from one full height below its place over 300 ms. There is no animation
	 * when animations are off or the keypad stays visible.
	 */
	private void startShowAnimation(ViewGroup layer) {
		if (useKeypadAnimation && !keepKeypadVisible) {
			AnimationSet set = new AnimationSet(true);

			Animation animation = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
					0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
					Animation.RELATIVE_TO_SELF, 0.0f);
			animation.setDuration(300);
			set.addAnimation(animation);
			layer.startAnimation(set);
		}
	}

	/**
	 * Expects a BitmapDrawable, and the cast fails for other drawables. Only the height is scaled:
	 * 100 × 80 with a number height of 1.25 becomes 100 × 100.
	 */
	private Drawable scaleDrawable(Drawable drawable) {
		Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(),
				Math.round(bitmap.getHeight() * TransKeyActivity.numberHeight), false);
		return new BitmapDrawable(resources, scaled);
	}
	
	/**
	 * Shows the minimum-length warning. The caller's message replaces the default text built from
	 * the minimum length.
	 */
	private void showMinLengthDialog() {
		String param = settings.minLength + Utils.decodeString("");
		if (settings.minLengthMessage != null && settings.minLengthMessage.length() > 0) {
			param = settings.minLengthMessage;
		}

		String title = StringLookup.decodeString("");
		// The button title follows settings.language, with values 0 and 2 overriding the default.
		switch (settings.language) {
		case 0:
			title = StringLookup.decodeString("");
			break;
		case 2:
			title = Utils.decodeString("");
			break;
		}
		if (alertTitle != null && alertTitle.length() > 0) {
			new AlertDialog.Builder(context).setTitle(alertTitle)
					.setMessage(param)
					.setPositiveButton(title, new MinLengthTitledListener(this)).show();
		} else {
			new AlertDialog.Builder(context).setTitle(param)
					.setPositiveButton(title, new MinLengthDialogListener(this)).show();
		}

	}

	/**
	 * Clears shift state and the cursor before ending the session, through done when complete is
	 * true and through cancel otherwise.
	 */
	public void finishTransKey(boolean complete) {
		shiftOn = false;
		if (settings.showCursor) {
			removeCursorViews(inputLayout);
		}
		refreshUi();
		if (complete) {
			finishWithError(null);
		} else {
			cancelInput(null);
		}
		// Turns key shuffling back on for the next session, even if setReArrangeKeapad had turned
		// it off.
		Utils.setReArrangeKeypad(context, true);
	}

	/**
	 * False until the first switchKeypad has created a keypad.
	 */
	public boolean isShown() {
		if (currentKeypad != null) {
			return currentKeypad.isShown();
		}
		return false;
	}

	public void setTransKeyListener(ITransKeyActionListener listener) {
		this.actionListener = listener;
	}
	
	/**
	 * Slides the layer down by its own height over 300 ms. finishWithError and cancelInput then
	 * set it to GONE without waiting for the animation.
	 */
	private void startHideAnimation(ViewGroup layer) {
		if (useKeypadAnimation && !keepKeypadVisible) {
			AnimationSet set = new AnimationSet(true);

			Animation animation = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
					0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 1.0f);
			animation.setDuration(300);
			set.addAnimation(animation);
			layer.startAnimation(set);
		}
	}

	/**
	 * The offset is added to preview tops in showPopupPreview. Any non-zero value also turns off
	 * numeric-keypad previews.
	 */
	public void setHeightOnKeypress(int height) {
		if(Global.debug){
			Log.d(Utils.decodeString(""), 
					StringLookup.decodeString("") + height + Utils.decodeString("") + this);
		}
		this.keypressHeight = height;
	}
	
	/**
	 * Throws if no keypad has been built yet, because currentKeypad is still null.
	 */
	public int getCurrentKeypadHeight() {
		return currentKeypad.layoutView.getHeight();
	}

	/**
	 * Called by KeypadView when a key is pressed and needs a preview; a null key only hides the
	 * current previews.
	 */
	@Override
	public void onDrawPopup(KeyButton key) {
		// The status bar inset is measured lazily on the first popup, when the window layout is
		// known.
		this.measureStatusBar();
		hideButtons();
		if (key == null) {
			return;
		} 
		// No preview appears when the input is full, because the key would be refused anyway.
		if (settings.maxLength <= settings.dataLength) {
			return;
		}

		// The preview image is named the same way addButtonImage names the input image, and
		// currentKeyName is updated here as well.
		int keyCode = key.keyCode;
		currentKeyName = ITranskeyCommon.getKeyImageName(currentKeypad.keypadType, keyCode);
		int resId = resources.getIdentifier(currentKeyName, StringLookup.decodeString(""),
				context.getPackageName());
		showPopupPreview(resId, key);
	}

	/**
	 * Recursively releases the view tree's resources through RecycleUtils, then requests garbage
	 * collection.
	 */
	private void recycleView(View rootView) {
		RecycleUtils.recursiveRecycle(rootView);
		System.gc();
	}
	
	/**
	 * Layout에서 커서를 제거한다.
	 * 
	 * @param layout
	 * 			the source layout
	 * @return
	 */
	private boolean removeCursorViews(LinearLayout layout) {
		// childCount is read once, which is correct only because the method returns right after
		// the first removal.
		int childCount = layout.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View cl = layout.getChildAt(i);
			// The child after a cursor is taken along with it and must be an ImageView. This
			// matches the standard cursor, which addCursor always follows with its hidden mask
			// image.
			View maskButton = layout.getChildAt(i + 1);
			if (cl instanceof CursorView) {
				layout.removeView(cl);
				if (Global.debug) {
					Log.d(StringLookup.decodeString(""), Utils.decodeString(""));
				}
				// A custom cursor is normally the last child, so there is no following view and
				// only the cursor is removed.
				if (maskButton != null) {
					layout.removeView(maskButton);
					((ImageView) maskButton).setImageDrawable(null);
					if (Global.debug) {
						Log.d(StringLookup.decodeString(""), Utils.decodeString(""));
					}
				}
				// Only the first cursor is removed; callers rely on addCursor never leaving more
				// than one.
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Removes the cursor while the field is paused; resumeCursor puts it back.
	 */
	public void pauseCursor() {
		if (settings.showCursor) {
			removeCursorViews(inputLayout);
		}
	}

	public void setTransKeyListenerEx(ITransKeyActionListenerEx listener) {
		this.actionListenerEx = listener;
	}
	
	/**
	 * Builds a pool of up to 5 streams on the music stream and loads the click resource only if it
	 * exists.
	 */
	private void initSound(Context context) {
		soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
		int mKeyClick = this.context
				.getResources().getIdentifier(StringLookup.decodeString("")
						, Utils.decodeString(""), context.getPackageName());
		if(mKeyClick != 0)
			soundId = soundPool.load(context, mKeyClick, 1);
	}
	
	/**
	 * HMAC-prefixed hex of the unpadded cipher data; returns null, not an empty string, when
	 * nothing is typed.
	 */
	public String getCipherDataEx() {
		StringBuffer sb = null;
		if (settings.dummyData.length() > 0) {
			byte[] cipherData = settings.cipherData;
			String x = TransKeyCipher.asHexString(cipherData);
			byte[] secretKey = cipher.getSecureKey();
			String hmac = TransKeyCipher.asHexString(StringLookup.hmac(x
					.toLowerCase(), secretKey, 16));
			sb = new StringBuffer();
			sb.append(hmac);
			sb.append(x);
		}
		return sb != null ? sb.toString() : null;
	}

	/**
	 * Returns the counter kept in step with actionListenerEx events.
	 */
	public int getCurrentIdx() {
		return currentIndex;
	}

	/**
	 * 
	 * UI, POPUP 관련 설정
	 * 
	 * @param hint
	 * @param message
	 */
	public void setOption(String hint, String message) {
		// Updates the hint and full-input message and shows the new hint at once if the field is
		// empty.
		settings.hint = hint;
		settings.maxLengthMessage = message;
		refreshUi();
	}
	
	/**
	 * Stores the flag and pushes it to Utils right away; switchKeypad pushes it again on every
	 * switch.
	 */
	public void setReArrangeKeapad(boolean b) {
		reArrangeKeypad = b;
		Utils.setReArrangeKeypad(context, reArrangeKeypad);
	}

	/**
	 * Make random character.
	 * 
	 * 랜덤한 문자렬을 만든다.
	 * 
	 * @param keyIdx
	 * @return random char by keypress.
	 */
	private char randomChar(int keyIdx) {
		int in;
		try {
			// 93 possible values shifted by 33 give characters from '!' to '}', all printable
			// ASCII.
			SecureRandom rand = SecureRandom.getInstance(Utils.decodeString(""));
			in = rand.nextInt(93);
		} catch (NoSuchAlgorithmException e) {
			if (Global.debug) {
				Log.d(StringLookup.decodeString(""), e.getStackTrace().toString());
			}
			// If the algorithm is unavailable, a NUL character is returned and still appended, so
			// dummyData keeps its length in step with dataLength.
			return '\0';
		}
		in += 33;
		return (char) in;
	}
	
	/**
	 * Hides every child of the preview container without removing it, so showPopupPreview can
	 * reuse it.
	 */
	private void hideButtons() {
		int childCount = buttonContainer.getChildCount();
		for (int i = 0; i < childCount; i++) {
			buttonContainer.getChildAt(i).setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Plain hex of the unpadded cipher data, or null when nothing is typed.
	 */
	public String getCipherData() {
		String cipherDataString = null;
		if (settings.dummyData.length() > 0) {
			byte[] cipherData = settings.cipherData;
			cipherDataString = TransKeyCipher.asHexString(cipherData);
		}
		return cipherDataString;
	}

	/**
	 * Deletes one entry, as the keypad delete key does, but also lowers currentIndex, even when
	 * the field was already empty.
	 */
	public void BackSpace() {
		deleteLastChar();

		if (actionListenerEx != null) {
			currentIndex = currentIndex - 1;
			actionListenerEx.input(1);
		}
	}

	/**
	 * Reports whether any cursor view is present in the layout.
	 */
	private boolean hasCursorView(LinearLayout layout) {
		int cc = layout.getChildCount();
		for (int i = 0; i < cc; i++) {
			View cl = layout.getChildAt(i);
			if (cl instanceof CursorView) {
				return true;
			}
		}
		return false;
	}

	/**
	 * For Cancel event.
	 * 
	 */
	public void cancel() {
		// The cursor is removed before the cancel result is delivered, so the input row is left
		// without one.
		if (settings.showCursor) {
			removeCursorViews(inputLayout);
		}
		cancelInput(null);
	}
	
	public void setCustumNaviImagePrefix(String naviImagePrefix) {
		if (naviImagePrefix == null || naviImagePrefix.length() == 0) {
			this.naviImagePrefix = "";
		} else {
			// A non-empty prefix gets a decoded separator appended; an empty or null prefix makes
			// navigation images use the plain key names.
			this.naviImagePrefix = naviImagePrefix + Utils.decodeString("");
		}
	}

	/**
	 * Returns the key held by the cipher, the same key that putResultExtras reports.
	 */
	public byte[] getSecureKey() {
		return cipher.getSecureKey();
	}

	public void resumeCursor() {
		if (settings.showCursor) {
			addCursor(inputLayout, context);
		}
	}
	
	/**
	 * Number of stored 16-byte entries, which is always equal to the length of dummyData.
	 */
	public int getInputLength() {
		return settings.dataLength;
	}

	private String getSecureLabel() {
		String securetLabel = ITranskeyCommon.createDummyData(context);
		return securetLabel;
	}

	/**
	 * Replaces the cipher key. Data already stored was encrypted with the old key.
	 */
	public void setSecureKey(byte[] key) {
		cipher.setSecureKey(key);
	}
	
	/**
	 * Derives a 16-byte PBKDF2 key from the dummy bytes, using the caller's salt and iteration
	 * count.
	 */
	public byte[] generateKey(byte[] dummy, byte[] initVector, int dummyCount)
			throws Exception {
		byte[] pkey = null;
		pkey = Pbkdf2.pbkdf2(StringLookup.decodeString(""), dummy, initVector, dummyCount, 16);
		return pkey;
	}
	
	/**
	 * Releases the current keypad's resources; the keypad is not rebuilt until the next
	 * switchKeypad.
	 */
	public void clearKeypad() {
		recycleView(currentKeypad);
	}

	/** 하드웨어 키를 키패드 동작으로 돌린다 : 지우기 키는 한 글자 삭제, 엔터는 완료. */
	static class KeyEventRouter implements View.OnKeyListener {
		final TransKeyCtrl ctrl;

		KeyEventRouter(TransKeyCtrl ctrl) {
			this.ctrl = ctrl;
		}

		@Override
		public boolean onKey(View v, int keyCode, android.view.KeyEvent event) {
			// Only key-up events act. Key-down returns false, so other listeners still receive it.
			if (event.getAction() != android.view.KeyEvent.ACTION_UP) {
				return false;
			}
			// Delete reports code 1 through BackSpace and consumes the event.
			if (keyCode == android.view.KeyEvent.KEYCODE_DEL) {
				ctrl.BackSpace();
				return true;
			}
			// Enter ends the session through the done path without the minimum-length check that
			// onKey and done apply.
			if (keyCode == android.view.KeyEvent.KEYCODE_ENTER) {
				ctrl.finishTransKey(true);
				return true;
			}
			return false;
		}
	}

	/** 입력 후 hideTimerDelay 초가 지나면 마지막 글자를 가린다. */
	static class HideTimerTask2 implements Runnable {
		final TransKeyCtrl ctrl;

		HideTimerTask2(TransKeyCtrl ctrl) {
			this.ctrl = ctrl;
		}

		@Override
		public void run() {
			// Runs on the Handler's thread once the delay expires; addKeyDot and addButtonImage
			// cancel any pending run before posting a new one.
			ctrl.maskLastInput();
		}
	}

	/** 입력란 높이가 정해지기 전이면 조금 뒤 화면 스레드에서 커서를 다시 붙인다. */
	static class DelayedRedrawThread extends Thread {
		/**
		 * Wait in milliseconds before retrying, long enough for a layout pass to give the edit
		 * field a height.
		 */
		static final long DELAY = 100;
		final TransKeyCtrl ctrl;

		DelayedRedrawThread(TransKeyCtrl ctrl) {
			this.ctrl = ctrl;
		}

		@Override
		public void run() {
			try {
				// An interrupt drops the retry, and the cursor then stays off until the next add.
				Thread.sleep(DELAY);
			} catch (InterruptedException e) {
				return;
			}
			// addCursor touches views, so it is posted to the main looper rather than run on this
			// thread.
			new Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					// If the field still has no height, addCursor starts another thread, so
					// retries repeat until layout completes.
					access$3200(ctrl, ctrl.inputLayout, ctrl.context);
				}
			});
		}
	}

	/** 기호 입력 막음 안내(제목 있음) : 확인을 누르면 창을 닫는다. */
	static class TitledDialogOkListener implements android.content.DialogInterface.OnClickListener {
		/**
		 * The host reference is not kept; pressing the button only dismisses the dialog.
		 */
		TitledDialogOkListener(TransKeyCtrl host) {
		}

		@Override
		public void onClick(android.content.DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}

	/** 기호 입력 막음 안내 : 확인을 누르면 창을 닫는다. */
	static class DialogOkListener implements android.content.DialogInterface.OnClickListener {
		DialogOkListener(TransKeyCtrl host) {
		}

		@Override
		public void onClick(android.content.DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}

	/** 최소 길이 안내(제목 있음) : 확인을 누르면 창을 닫는다. */
	static class MinLengthTitledListener implements android.content.DialogInterface.OnClickListener {
		MinLengthTitledListener(TransKeyCtrl host) {
		}

		@Override
		public void onClick(android.content.DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}

	/** 최소 길이 안내 : 확인을 누르면 창을 닫는다. */
	static class MinLengthDialogListener implements android.content.DialogInterface.OnClickListener {
		MinLengthDialogListener(TransKeyCtrl host) {
		}

		@Override
		public void onClick(android.content.DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}
}
