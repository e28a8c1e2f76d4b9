/*
 * Shows a dialog keypad in which each accepted key becomes a 16-byte block, encrypted with
 * TransKeyCipher and appended to state.cipherData, while the input row shows only dot views or key
 * images. init(intent) must run before the dialog is shown, because parseIntent creates the state
 * and cipher that later steps dereference. showKeypad sets the width and calls show(), which leads
 * to onCreate (views, navigation bar) and then onStart (createKeypad, sizing). onKey dispatches
 * key codes: completion reaches actionListener.done through finishWithError and putResultExtras,
 * cancel reaches actionListener.cancel through notifyCancel, and hideRunnable masks the newest
 * character after a delay.
 */
package com.quarira.transkey;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.SoundEffectConstants;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

public class TransKeyDialog extends Dialog implements View.OnClickListener, IKeypadActionListener
{
	private static final String logTag = "TransKeyCtrl";
	
	/**
	 * Resource name of the mask drawable. addCursor, restoreCharViews, refreshLastChar and
	 * addKeyImage each look it up with getIdentifier, so renaming the resource affects all four.
	 */
	static String inputPasswordResName = "transkey_input_password";
	/**
	 * Name prefixes for the per-character images built in restoreCharViews. Entry 0 is followed by
	 * a lowercase letter's offset from 'a', entry 1 by an uppercase letter's offset from 'A',
	 * entry 2 by the key index for digits and indexes 10 to 20, and entry 3 by the other symbol
	 * indexes.
	 */
	static String[] _resNames = { RecycleUtils.decode(""), RecycleUtils.decode(""),
			RecycleUtils.decode(""), RecycleUtils.decode(""),
			RecycleUtils.decode("")};
	/**
	 * Static, so a value set by one dialog's parseIntent is seen by every instance. It is
	 * overwritten from the mTK_use_dummy_string extra on each init and becomes null when that
	 * extra is absent.
	 */
	protected static String use_dummy_string = "";	

	/**
	 * The keypad view currently placed in keypad_container. createKeypad replaces it on every
	 * keypad switch, so its keypadType field names the layout now on screen.
	 */
	private KeypadViewDialog keypadDialog;
	private EditText inputEditText;
	private int soundId;
	ITransKeyCallbackListener callbackListener;
	private LinearLayout inputLayout;
	private FrameLayout keypad_container;
	private HorizontalScrollView inputScrollView;
	/**
	 * Text size of the input EditText in pixels, read before the hint size from the intent is
	 * applied. addCharView and addMaskedCharViews scale the dot views from it.
	 */
	private float originalTextSize;
	ITransKeyActionListener actionListener;
	/**
	 * Keypad type chosen by showKeypad. onCreate uses it to choose between two layouts (type 4 or
	 * any other), and onStart passes it to createKeypad. It is separate from state.keypadType,
	 * which is read from the intent.
	 */
	int keypadType;
	/**
	 * Created in parseIntent from mTK_cryptAlgorithm. It holds the secure key that encrypts each
	 * key block and keys the HMACs in putResultExtras.
	 */
	private TransKeyCipher cipher;
	ITransKeyActionListenerEx actionListenerEx;
	private SoundPool soundPool;
	DialogListener dialogListener;
	private Handler handler = new Handler();
	/**
	 * Posted on handler after each character shown unmasked. Removing it before each new post
	 * keeps a single pending mask. finishWithError, notifyCancel, deleteLast and the clear button
	 * cancel it.
	 */
	private Runnable hideRunnable = new HideRunnable(this);
	String cachedString = null;
	String cachedText = null;
	String cachedLabel = null;
	/**
	 * Settings and entered data (cipherData, dataLength, dummyData). It stays null until
	 * parseIntent runs, so methods that read it must not be called before init.
	 */
	private KeypadSettings state = null;
	int pendingValue = 0;
	int keypadMargin = 0;
	Toast toast = null;
	ImageButton clearButton = null;
	/**
	 * Set just before every dismiss() this class makes itself. notifyCancel clears the entered
	 * data only when it is set, and both showKeypad methods reset it after show().
	 */
	private boolean dismissing = false;
	/**
	 * Keypad width in pixels, computed by showKeypad. onStart and switchKeypad pass it to
	 * createKeypad, and onStart also uses it as the container width when the keypad reports no
	 * width.
	 */
	private int keypadWidth = 0;
	private final String emptyString = "";
	/**
	 * Passed to each keypad view. When useShiftOption is on and this flag is false, shift acts
	 * once: handleKey returns from keypad 6 to 5, or from 8 to 7, after a key, and
	 * handleDirectionKey keeps 6 or 8 on a repeated press.
	 */
	boolean alternateKeyMode = true;
	boolean useClearButton = true;
	boolean preventCapture = false;
	/**
	 * Seconds before the newest unmasked character is masked. It is posted as hideDelaySeconds *
	 * 1000 ms, so the default of 2 gives 2000 ms.
	 */
	int hideDelaySeconds = 2;
	/**
	 * Pushed to Utils.setReArrangeKeypad before each keypad view is built, so a change made
	 * through setReArrangeKeapad also applies to later keypad switches.
	 */
	boolean reArrangeKeypad = true;
	
	private View cancelNaviButton = null;
	private boolean cancelNaviEnabled = false;
	private View completeNaviButton = null;
	private boolean completeNaviEnabled = false;
	/**
	 * Default dp widths for mTK_Dialog_Keypad_Width: 600 in general and 300 for keypad type 4. The
	 * showKeypad methods use the same two caps as literals.
	 */
	private final int defaultKeypadWidth = 600;
	private final int tabletKeypadWidth = 300;
	private int dialogKeypadWidth = 0;
	
	/**
	 * When true, handleKey fills bytes 2 to 15 of each block with random bytes, so two presses of
	 * the same key give different plain blocks. When false, those bytes stay zero.
	 */
	boolean sameKeyEncrypt = true;
	
	/**
	 * Bytes from an intent extra. With cryptType 1, parseIntent derives the secure key from them
	 * through generateKey.
	 */
	byte[] inputExtraBytes = null;
	/**
	 * Base64 X.509 public key from mTK_rsa_public_key. encryptWithRsa reads it when building
	 * mTK_rsa_data_format.
	 */
	private String rsaPublicKey = "";
	
	private View.OnClickListener cancelNaviClickListener = new DismissListener(this);
	private View.OnClickListener completeNaviClickListener = new CompleteNaviClickListener(this);
	private Context context;
	Resources resources;
	/**
	 * Scaled density of the display. Intent margins are multiplied by it to get pixels, and
	 * character views get a right margin of 3 * density, e.g. 9 px at density 3.0.
	 */
	private float density;
	
	/**
	 * Builds the content on the first show(): layout, views, state restore, navigation bar and
	 * language backgrounds, and then hands the content view to dialogListener. It relies on init
	 * having set state and cipher, and on showKeypad having set keypadType.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// Keypad type 4 selects one layout and every other type selects the second. Identifiers
		// are looked up by name at run time, and getIdentifier returns 0 for a name it cannot
		// find.
		setContentView(keypadType == 4
				? resources.getIdentifier(RecycleUtils.decode(""), RecycleUtils.decode(""), context.getPackageName())
				: resources.getIdentifier(RecycleUtils.decode(""), RecycleUtils.decode(""), context.getPackageName()));
		
		int background = resources.getIdentifier(RecycleUtils.decode(""), RecycleUtils.decode(""), context.getPackageName());
		findViewById(resources.getIdentifier(RecycleUtils.decode(""), RecycleUtils.decode(""), context.getPackageName()))
				.setBackgroundResource(background);
		
		// initViews has to come before restoreState, which reads inputEditText's text size and
		// would fail on a null view.
		initViews(); 
		restoreState(); 
		
		// A key that is missing or empty at this point is replaced with a new one, so handleKey
		// always has a key. One way this happens is parseIntent passing a null mTK_secureKey extra
		// to setSecureKey.
		byte[] key = cipher.getSecureKey();
		if(key == null || key.length==0)
		{
			cipher.generateSecureKey();
		}
		
		cancelNaviButton = this.findViewById(resources.getIdentifier(RecycleUtils.decode(""), RecycleUtils.decode(""), context.getPackageName()));
		// Enabled state and visibility come from the flags set through setCancelNaviBtnEnable
		// before the first show. Calling the setter later changes only the enabled state, not the
		// visibility.
		if (cancelNaviButton != null) {
			cancelNaviButton.setEnabled(cancelNaviEnabled);
			if(!cancelNaviEnabled) {
				cancelNaviButton.setVisibility(View.INVISIBLE);
			} else {
				cancelNaviButton.setVisibility(View.VISIBLE);
			}
			cancelNaviButton.setOnClickListener(cancelNaviClickListener);
		}
		
		completeNaviButton = this.findViewById(resources.getIdentifier(RecycleUtils.decode(""), RecycleUtils.decode(""), context.getPackageName()));
		if (completeNaviButton != null) {
			completeNaviButton.setEnabled(completeNaviEnabled);
			if(!completeNaviEnabled) {
				completeNaviButton.setVisibility(View.INVISIBLE);
			} else {
				completeNaviButton.setVisibility(View.VISIBLE);
			}			
			completeNaviButton.setOnClickListener(completeNaviClickListener);
		}

		// With both navigation buttons off, the whole bar is set to GONE so it takes no space.
		if(completeNaviEnabled == false && cancelNaviEnabled == false) {
			RelativeLayout naviLayout = (RelativeLayout)this.findViewById(resources.getIdentifier(RecycleUtils.decode(""), RecycleUtils.decode(""), context.getPackageName()));
			if(naviLayout != null) naviLayout.setVisibility(View.GONE);
		}

		// navigation button backgrounds per language setting
		switch (state.language) {
		case 1:
			if (completeNaviButton != null) {
				int resBackgroundId = resources.getIdentifier(RecycleUtils.decode(""), RecycleUtils.decode(""), context.getPackageName());
				completeNaviButton.setBackgroundResource(resBackgroundId);
			}
			if (cancelNaviButton != null) {
				int resBackgroundId = resources.getIdentifier(RecycleUtils.decode(""), RecycleUtils.decode(""), context.getPackageName());
				cancelNaviButton.setBackgroundResource(resBackgroundId);
			}
			break;
		case 2:
			if (completeNaviButton != null) {
				int resBackgroundId = resources.getIdentifier(RecycleUtils.decode(""), RecycleUtils.decode(""), context.getPackageName());
				completeNaviButton.setBackgroundResource(resBackgroundId);
			}
			if (cancelNaviButton != null) {
				int resBackgroundId = resources.getIdentifier(RecycleUtils.decode(""), RecycleUtils.decode(""), context.getPackageName());
				cancelNaviButton.setBackgroundResource(resBackgroundId);
			}
			break;
		case 3:
			if (completeNaviButton != null) {
				int resBackgroundId = resources.getIdentifier(RecycleUtils.decode(""), RecycleUtils.decode(""), context.getPackageName());
				completeNaviButton.setBackgroundResource(resBackgroundId);
			}
			if (cancelNaviButton != null) {
				int resBackgroundId = resources.getIdentifier(RecycleUtils.decode(""), RecycleUtils.decode(""), context.getPackageName());
				cancelNaviButton.setBackgroundResource(resBackgroundId);
			}
			break;
		case 4:
			if (completeNaviButton != null) {
				int resBackgroundId = resources.getIdentifier(RecycleUtils.decode(""), RecycleUtils.decode(""), context.getPackageName());
				completeNaviButton.setBackgroundResource(resBackgroundId);
			}
			if (cancelNaviButton != null) {
				int resBackgroundId = resources.getIdentifier(RecycleUtils.decode(""), RecycleUtils.decode(""), context.getPackageName());
				cancelNaviButton.setBackgroundResource(resBackgroundId);
			}
			break;
		case 5:
			if (completeNaviButton != null) {
				int resBackgroundId = resources.getIdentifier(RecycleUtils.decode(""), RecycleUtils.decode(""), context.getPackageName());
				completeNaviButton.setBackgroundResource(resBackgroundId);
			}
			if (cancelNaviButton != null) {
				int resBackgroundId = resources.getIdentifier(RecycleUtils.decode(""), RecycleUtils.decode(""), context.getPackageName());
				cancelNaviButton.setBackgroundResource(resBackgroundId);
			}
			break;
		case 6:
			if (completeNaviButton != null) {
				int resBackgroundId = resources.getIdentifier(RecycleUtils.decode(""), RecycleUtils.decode(""), context.getPackageName());
				completeNaviButton.setBackgroundResource(resBackgroundId);
			}
			if (cancelNaviButton != null) {
				int resBackgroundId = resources.getIdentifier(RecycleUtils.decode(""), RecycleUtils.decode(""), context.getPackageName());
				cancelNaviButton.setBackgroundResource(resBackgroundId);
			}
			break;
		case 7:
			if (completeNaviButton != null) {
				int resBackgroundId = resources.getIdentifier(RecycleUtils.decode(""), RecycleUtils.decode(""), context.getPackageName());
				completeNaviButton.setBackgroundResource(resBackgroundId);
			}
			if (cancelNaviButton != null) {
				int resBackgroundId = resources.getIdentifier(RecycleUtils.decode(""), RecycleUtils.decode(""), context.getPackageName());
				cancelNaviButton.setBackgroundResource(resBackgroundId);
			}
			break;
		default:
			break;
		}
		
		// dialogListener is called last, after the views, navigation bar and backgrounds are set,
		// so it receives the finished content view.
		int contentId = resources.getIdentifier(RecycleUtils.decode(""), RecycleUtils.decode(""), context.getPackageName());
		if(dialogListener != null) {
			dialogListener.onDialogCreated(this, findViewById(contentId));
		}
	}

	/**
	 * Only stores the context, resources and scaled density. state and cipher stay null until
	 * init(Intent) runs.
	 */
	public TransKeyDialog(Context context) {
		super(context);
		this.context = context;
		resources = context.getResources();
		density = context.getResources().getDisplayMetrics().scaledDensity;		
	}

	/**
	 * Runs on each show(). It clears the entered data, builds a new keypad view, sizes the content
	 * to it and sets the title, so data entered before a dismissal is not shown again.
	 */
	@Override
	protected void onStart() {
		super.onStart();
	
		if(keypadDialog != null)
		{
			keypadDialog.setVisibility(View.VISIBLE);
		}
				
		ClearAllData();
			
		// The keypad has to exist before sizing, because its own width decides the container
		// width. For example, a 600 px keypad with a 12 px padding dimension gives 600 + 2 * 12 =
		// 624 px.
		createKeypad(keypadType, keypadWidth);
		if((int)keypadDialog.getKeypadWidth() > 0) {
			int paddingId = resources.getIdentifier(RecycleUtils.decode(""), RecycleUtils.decode(""), context.getPackageName());
			int padding = (int)resources.getDimension(paddingId);
				
			findViewById(resources.getIdentifier(RecycleUtils.decode(""), RecycleUtils.decode(""), context.getPackageName())).setLayoutParams(new FrameLayout.LayoutParams((int)keypadDialog.getKeypadWidth() + padding * 2, ViewGroup.LayoutParams.WRAP_CONTENT));
		} else {
			// When the keypad reports no width, the width from showKeypad is used unchanged.
			findViewById(resources.getIdentifier(RecycleUtils.decode(""), RecycleUtils.decode(""), context.getPackageName())).setLayoutParams(new FrameLayout.LayoutParams(keypadWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
			
		TextView titleTextView = (TextView)findViewById(resources.getIdentifier(RecycleUtils.decode(""), RecycleUtils.decode(""), context.getPackageName()));
		if(titleTextView != null) titleTextView.setText(state.label);
			
		// The cursor is added after ClearAllData removed every child, so the row then holds only
		// the cursor pair.
		resumeCursor();
		updateHint();
		// If the keypad view reports that it is not supported, the entered data is cleared a
		// second time.
		if(!keypadDialog.isSupported())
		{
			ClearAllData();
		}
	}

	/**
	 * Looks up the input row, the EditText, the scroll view and the optional clear button.
	 * keypad_container is where createKeypad places each keypad view.
	 */
	private void initViews() {
		inputLayout = (LinearLayout) findViewById(resources.getIdentifier(RecycleUtils.decode(""), RecycleUtils.decode(""), context.getPackageName()));
		inputEditText = (EditText)findViewById(resources.getIdentifier(RecycleUtils.decode(""), RecycleUtils.decode(""), context.getPackageName()));
		inputScrollView = (HorizontalScrollView) findViewById(resources.getIdentifier(RecycleUtils.decode(""), RecycleUtils.decode(""), context.getPackageName()));

		final int resClear = resources.getIdentifier(RecycleUtils.decode(""), RecycleUtils.decode(""), context.getPackageName());
		clearButton = (ImageButton)findViewById(resClear);
		// A zero id means the layout has no clear button resource, so this setup is skipped. When
		// the button exists but is turned off, it is set to GONE and the scroll view gets 8 dp
		// side margins instead, e.g. 24 px at density 3.
		if(resClear != 0)
		{
			if(clearButton != null && useClearButton) {
				clearButton.setOnClickListener(this);
			}

			if(useClearButton == false) 
			{
				if(clearButton != null) clearButton.setVisibility(View.GONE);
				ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)inputScrollView.getLayoutParams();
				int eightDp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8.0f, context.getResources().getDisplayMetrics());
				params.setMargins(eightDp, 0, eightDp, 0);
			}
		}
		
		keypad_container = (FrameLayout)findViewById(resources.getIdentifier(RecycleUtils.decode(""), RecycleUtils.decode(""), context.getPackageName()) );
	}

	/**
	 * Must run before the first show. With mTK_Prevent_Capture set on API 14 or later, FLAG_SECURE
	 * is set on the host window; the cast requires context to be an Activity, and any other
	 * context throws ClassCastException.
	 */
	public void init(Intent intent) {
		parseIntent(intent);
		if(preventCapture && Build.VERSION.SDK_INT >= 14) {
			((Activity)context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);				
		}
	}
	
	/**
	 * Reads the keypad options from the intent and prepares the cipher and the secure key.
	 */
	private void parseIntent(Intent intent) {
		// A new settings object replaces any previous one, so data entered under an earlier init
		// is dropped.
		state = new KeypadSettings();
		
		int cryptType = intent.getIntExtra("mTK_cryptType", 0);
		// Only 0 and 1 are accepted crypt types. Any other value is treated as 0, which generates
		// a new key on every init.
		if(cryptType != 0 && cryptType != 1)
		{
			cryptType = 0;
		}
	
		String cryptAlgorithm = intent.getStringExtra("mTK_cryptAlgorithm");
		if(cryptAlgorithm == null)
		{
			// Without mTK_cryptAlgorithm, the cipher is created for "SEED".
			cryptAlgorithm = "SEED";
		}
		cipher = new TransKeyCipher(cryptAlgorithm); 
		
		inputExtraBytes = intent.getByteArrayExtra("");
		
		/*
		 * Secure key options:
		 * 1. Generate secure key, 2. Re-use secure key from previous instance
		 * When the extra bytes are set, the secure key is derived from them.
		 */
		if(cryptType == 0)
		{
			cipher.generateSecureKey();
		}
		else if(inputExtraBytes != null)
		{
			// With cryptType 1 and extra bytes present, the key is derived from them with PBKDF2.
			// An exception or a null result falls back to the mTK_secureKey extra, which may
			// itself be null.
			byte[] generatedKey = null;
			try {
				generatedKey = generateKey(inputExtraBytes);
			} catch (Exception e1) {
				if(Global.debug) {
					Log.d(RecycleUtils.decode(""), e1.getStackTrace().toString());
				}
			}
			if(generatedKey != null) {
				cipher.setSecureKey(generatedKey);
			} else {
				byte[] secureKey = intent.getByteArrayExtra("mTK_secureKey");	
				cipher.setSecureKey(secureKey);				
			}
		}
		else 
		{
			// With cryptType 1 and no extra bytes, a key passed in mTK_secureKey is reused. A new
			// key is generated only when that extra is missing.
			byte[] secureKey = intent.getByteArrayExtra("mTK_secureKey");			
			if(secureKey != null)
			{
				cipher.setSecureKey(secureKey);
			}
			else
			{
				cipher.generateSecureKey();
			}
		}
		
		int keypadType = intent.getIntExtra("mTK_keypadType", 5);
		int inputType = intent.getIntExtra("mTK_inputType", 0);
		int maxLength = intent.getIntExtra("mTK_maxLength", 16);
		int minLength = intent.getIntExtra("mTK_minLength", 0);
		String label = intent.getStringExtra("mTK_label");
		boolean disableSymbol = intent.getBooleanExtra("mTK_disableSymbol", false);
		String symbolLengthExceedMessage = intent.getStringExtra("mTK_disableSymbolMessage");
		boolean disableSpace = intent.getBooleanExtra("mTK_disableSpace", false);
		boolean sequencialkey = intent.getBooleanExtra("mTK_sequencialkey", false);
		boolean showCursor = intent.getBooleanExtra("mTK_showCursor", false);
		rsaPublicKey = intent.getStringExtra("mTK_rsa_public_key");
		
		// A zero or negative maximum length becomes 16, and a negative minimum length becomes 0.
		if(maxLength <= 0)
		{
			maxLength = 16;
		}
		
		if(minLength < 0)
		{
			minLength = 0;
		}
		
		// Input types 0 to 4 are kept; any other value becomes 0. Type 1 shows dot text views. The
		// others show key images: 0 leaves them unmasked, 2 masks the newest after the delay and
		// the previous one when the next key arrives, 3 shows the mask image at once, and 4 masks
		// only through refreshLastChar calls, with no timer.
		if(inputType != 0 && inputType != 1 && inputType != 2 && inputType != 3 && inputType != 4)
		{
			inputType = 0;
		}
		
		if(label == null)
		{
			label = RecycleUtils.decode("");
		}
		
		// Only the value 1 turns on the label option. It makes putResultExtras add a noise string
		// and its HMAC to the result.
		int splitMenu = intent.getIntExtra("", 0);
		if(splitMenu != 1) splitMenu = 0;
		
		String hint = intent.getStringExtra("mTK_setHint");		
		int hintTextSize = intent.getIntExtra("mTK_setHintTextSize", 0);		
		String maxLengthExceedMessage = intent.getStringExtra("mTK_maxLengthMessage");
		String minLengthProceedMessage = intent.getStringExtra("mTK_minLengthMessage");
		if(hint == null)
		{
			hint = RecycleUtils.decode("");
		}
		
		int minMargin = intent.getIntExtra("mTK_SetKeypadMargin", 0);		
		int rTopMargin = intent.getIntExtra("mTK_SetKeypadTopMargin", 0);		
		int highestTopMargin = intent.getIntExtra("mTK_SetKeypadHighestTopMargin", 0);
		// Margins from the intent are scaled by density and truncated. For example, 5 at density
		// 2.625 gives 13.125, stored as 13 px.
		int scaledMinMargin = (int)(minMargin * density);
		int scaledTopMargin = (int)(rTopMargin * density);
		int scaledHighestTopMargin = (int)(highestTopMargin * density);
		
		// Percentage by which entered characters shrink: sizes become size * (100 - rate) / 100.
		// The default is 40. Values below 30 or above 100 are reset to 30, so 20 and 120 both
		// become 30, while 100 is kept and gives size 0.
		int reduceCharRate = intent.getIntExtra("mTK_SetEditCharReduceRate", 40);
		if(reduceCharRate < 30 || reduceCharRate > 100)
		{
			reduceCharRate = 30;
		}
		
		boolean playButtonSound = intent.getBooleanExtra("mTK_PlayResButtonSound", false);
		int listenerType = intent.getIntExtra("mTK_ButtonEventListenerType", 0);
		boolean isUseTalkBack = intent.getBooleanExtra("mTK_UseTalkBack", false);
		boolean supportSpeakPassword = intent.getBooleanExtra("mTK_SupportSpeakPassword", false);
		boolean isUseChangeKeypad = intent.getBooleanExtra("mTK_UseShiftOption", false);
		int languageSetting = intent.getIntExtra("mTK_Language", 0);
		boolean useClearBtn = intent.getBooleanExtra("mTK_Use_ClearButton", true);

		preventCapture = intent.getBooleanExtra("mTK_Prevent_Capture", false);
		hideDelaySeconds = intent.getIntExtra("mTK_Hide_Timer_Delay", 2);
		// The default intent width is 300 dp for keypad type 4 and 600 dp otherwise.
		if(keypadType == 4) {
			dialogKeypadWidth = intent.getIntExtra("mTK_Dialog_Keypad_Width", tabletKeypadWidth);
		} else {
			dialogKeypadWidth = intent.getIntExtra("mTK_Dialog_Keypad_Width", defaultKeypadWidth);
		}
		
		//Same key encryption option
		sameKeyEncrypt = intent.getBooleanExtra("mTK_SameKeyEncrypt", true);		
		
		use_dummy_string = intent.getStringExtra("mTK_use_dummy_string");
		
		state.keypadType = keypadType;
		state.inputType = inputType;
		state.label = label;	
		state.currentKeypadType = keypadType;
		state.maxLength = maxLength;
		state.minLength = minLength;
		state.labelOption = splitMenu;
		state.disableSymbol = disableSymbol;
		state.disableSpace = disableSpace;
		state.sequentialKey = sequencialkey;
		state.hint = hint; 
		state.hintTextSize = hintTextSize; 
		state.maxLengthMessage = maxLengthExceedMessage;  
		state.minLengthMessage = minLengthProceedMessage;
		state.keypadMargin = scaledMinMargin;
		state.keypadTopMargin = scaledTopMargin;
		state.keypadHighestTopMargin = scaledHighestTopMargin;
		state.charReduceRate = reduceCharRate;
		state.showCursor = showCursor;
		state.disableSymbolMessage = symbolLengthExceedMessage; 
		state.playButtonSound = playButtonSound;
		state.buttonEventListenerType = listenerType;
		state.useTalkBack = isUseTalkBack;
		state.supportSpeakPassword = supportSpeakPassword;
		state.useShiftOption = isUseChangeKeypad;
		state.language = languageSetting;
		state.useClearButton = useClearBtn;
		
		// Copied out of state because createKeypad and initViews read these fields directly.
		keypadMargin = state.keypadMargin;
		useClearButton = state.useClearButton;
		
		// Resets cipherData, dataLength and dummyData in the new state and refreshes the hint.
		ClearAllData();
		
		// On an init before the first show the views do not exist yet, since onCreate finds them,
		// so this step and the clear-button setup below have no effect. restoreState repeats the
		// text-size step inside onCreate.
		if(inputEditText != null) {
			originalTextSize = inputEditText.getTextSize();
			if(state.hintTextSize > 0) inputEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, state.hintTextSize);
		}
				
		if(state.dummyData.length() > 0) {
			if(state.inputType != 0 && state.inputType != 2 && state.inputType != 3 && state.inputType != 4) {
				addMaskedCharViews();
			} else {
				restoreCharViews();
			}
		}
		
		if(clearButton != null && useClearButton) {
			clearButton.setOnClickListener(this);
		}

		if(useClearButton == false) {
			if(clearButton != null) clearButton.setVisibility(View.GONE);
		}
		
		// An existing keypad is hidden until onStart builds and shows a new one.
		if(keypadDialog != null) 
		{
			keypadDialog.setVisibility(View.INVISIBLE);
		}
		// When mTK_PlayResButtonSound is set, a SoundPool is prepared for playButtonSound.
		if(state.playButtonSound) {
			loadSound(context);
		}
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}
	
	/**
	 * Clears the entered data and the input views.
	 */
	public void ClearAllData() 
	{
		// Removing every child also removes the cursor pair and all character views. Callers that
		// need a cursor add it afterwards through resumeCursor. This requires state to be set.
		if(inputLayout != null && inputLayout.getChildCount() > 0)
		{
			inputLayout.removeAllViews();
		}
		state.cipherData = null;
		state.dataLength = 0;
		state.dummyData = "";
		// Because dataLength is now 0, updateHint shows the hint and hides the clear button.
		updateHint();
	}

	/**
	 * Appends a 2 px CursorView followed by an invisible mask image. INVISIBLE keeps its layout
	 * space, so the row keeps a character's height while the cursor shows. removeCursor takes out
	 * both views together.
	 */
	private void addCursor(LinearLayout layout, Context context) {
		CursorView cursorView = new CursorView(context);
		cursorView.setLayoutParams(new LinearLayout.LayoutParams(2, LinearLayout.LayoutParams.MATCH_PARENT));
		layout.addView(cursorView);

		int id = this.context.getResources().getIdentifier(inputPasswordResName, RecycleUtils.decode(""), this.context.getPackageName());
		Drawable drawable = this.context.getResources().getDrawable(id);
		ImageView imageView = new ImageView(context);
		imageView.setImageDrawable(drawable);

		// The image shrinks by charReduceRate and the keypad's scale rate, then is capped at three
		// quarters of the EditText height. For example, a 30x40 image at rate 40 and scale 1.0
		// gives 18x24; with a 20 px EditText, sizeRate = 20 * 0.75 / 24 = 0.625, giving 11x15.
		if(state.charReduceRate > 0) {
			int scaleWidth = (int) (drawable.getIntrinsicWidth() * (100 - state.charReduceRate) / 100.0f * keypadDialog.getEditCharScaleRate());
			int scaleHeight = (int) (drawable.getIntrinsicHeight() * (100 - state.charReduceRate) / 100.0f * keypadDialog.getEditCharScaleRate());

			float maxHeight = inputEditText.getHeight();
			float height = scaleHeight;
			
			if(height > maxHeight) {
				float sizeRate = (float) ((double)maxHeight * 0.75 / (double)scaleHeight);
				scaleWidth = (int)(scaleWidth * sizeRate);
				scaleHeight = (int)(sizeRate * height);
			}
			
			imageView.setLayoutParams(new LinearLayout.LayoutParams(scaleWidth, scaleHeight));
		}
		
		imageView.setVisibility(View.INVISIBLE);
		layout.addView(imageView);
	}

	/**
	 * Used for input type 1. It appends an empty MaskTextView in front of the cursor, so the
	 * cursor is taken out first and added back after the new view.
	 */
	private void addCharView(KeyButton keyButton) {
		if(state.showCursor) {
			removeCursor(inputLayout);
		}
		
		TextView charView = new MaskTextView(this, context);
		charView.setText("");
		charView.setTextColor(Color.BLACK);
		float size = originalTextSize;
		// For example, an original size of 48 at rate 40 and scale 1.0 gives 48 * 60 / 100 = 28.8.
		if(state.charReduceRate > 0) {
			charView.setTextSize(size * (100 - state.charReduceRate) / 100.0f * keypadDialog.getScaleRate());
		} else {
			charView.setTextSize(size);
		}			
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);		
		params.rightMargin = (int)(density * 3.0f);
		charView.setLayoutParams(params);
		inputLayout.addView(charView);
		
		if(state.showCursor) {
			addCursor(inputLayout, context);
		}
		
		// Unless maskImmediately is set, the mask timer restarts from this entry. Input type 4
		// gets no timer.
		if(!state.maskImmediately) {
			handler.removeCallbacks(hideRunnable);
			if(state.inputType != 4) {
				handler.postDelayed(hideRunnable, hideDelaySeconds * 1000);
			}
		}
	}

	/**
	 * Shows the hint when nothing is entered and toggles the clear button.
	 */
	private void updateHint() 
	{		
		// When nothing is entered, the hint is grey and the clear button is hidden. Once data
		// exists, the hint is emptied and the button is shown.
		if(state.dataLength == 0)
		{
			if(inputEditText != null)
			{
				inputEditText.setHint(state.hint);
				inputEditText.setVisibility(View.VISIBLE);	
				inputEditText.setHintTextColor(Color.GRAY);
			}
			if(clearButton != null  && useClearButton)
			{
				clearButton.setVisibility(View.INVISIBLE);
			}
		}
		else
		{
			if(inputEditText != null)
			{
				inputEditText.setHint("");	
			}
			
			if(clearButton != null && useClearButton)
			{
				clearButton.setVisibility(View.VISIBLE);
			}
		}
		
		if(state.maxLength <= state.dataLength) {
			return;
		}
		updateSpaceKey();
	}

	/**
	 * Shows the keypad. valueType 1: width in dp, 0: width in px, otherwise a default width.
	 */
	public void showKeypad(int keypadType, float dp, int valueType) {
		// An empty key is replaced before showing, as in onCreate, so encryption has a key.
		byte[] key = cipher.getSecureKey();
		if(key == null || key.length==0)
		{
			cipher.generateSecureKey();	
		}
		
		Display d = ((WindowManager)context.getSystemService(RecycleUtils.decode(""))).getDefaultDisplay();
		
		this.keypadType= keypadType;
		// For valueType 2 or any other value, the width is computed only while keypadWidth is
		// still 0, so a width from an earlier call is kept. For example, a 1080 px screen at
		// density 3 is 360 dp; 90 % of that is 324 dp, giving 972 px, while keypad type 4 is
		// capped at 300 dp, giving 900 px.
		if(valueType == 1) {
			this.keypadWidth = (int) Utils.convertDpToPixel(dp, context);
		} else if(valueType == 0) {
			this.keypadWidth = (int) dp;
		} else {
			int keypadWidthMax = 600;
			if(keypadType == 4) {
				keypadWidthMax = 300;
			}
			if(keypadWidth == 0) {			
				float widthDp = Utils.convertPixelsToDp(d.getWidth(), context) * 0.9f;			
				float maxDp = keypadWidthMax;
				this.keypadWidth = (int) Utils.convertDpToPixel((widthDp > maxDp) ? maxDp : widthDp, context);
			}
		}
		// show() calls onCreate on the first use and onStart every time, and both build from the
		// width set here.
		show();
		dismissing = false;
	}
	
	/**
	 * Encrypts a pressed key as a 16 byte block and appends it to the cipher data.
	 */
	private boolean handleKey(KeyButton keyButton) {
		
		// Only character keys (code 0 or above) and space (-4) add input. Other codes that reach
		// this method skip straight to the shift handling.
		if(keyButton.keyCode >= 0 || keyButton.keyCode == -4) {
			// At the maximum length the key is refused. A toast appears only when
			// mTK_maxLengthMessage is non-empty; its y offset is minus a tenth of the screen
			// height (e.g. -192 for 1920 px), and the same Toast object is reused.
			if(state.maxLength <= state.dataLength) {
				if(state.maxLengthMessage == null) {
					return false;
				}
				if(state.maxLengthMessage.length() == 0) {
					return false;
				}
			
				if(toast != null) {
					toast.setText(state.maxLengthMessage);
				} else {
					toast = Toast.makeText(context, state.maxLengthMessage, Toast.LENGTH_LONG);	
				}
				int yOffset = 0 - keypadDialog.screenMetrics.height / 10;
				toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, yOffset);
				toast.show();
				return false;
			}
			
			// Plain block layout: byte 0 is the keypad type plus one, byte 1 is the key code plus
			// one, and bytes 2 to 15 are filler. For example, code 12 on keypad 5 gives 6, 13.
			// Adding one keeps byte 1 nonzero, unlike the padding blocks in putResultExtras, which
			// start with two zero bytes.
			byte[] padded = new byte[16];
			padded[0] = (byte)(keypadDialog.keypadType+1);
			padded[1] = (byte)(keyButton.keyCode+1);
			if(sameKeyEncrypt) {
				// random filler so equal keys give different blocks
				byte[] paddedtemp = new byte[14];
				try {
					SecureRandom sr = SecureRandom.getInstance(RecycleUtils.decode(""));
					sr.nextBytes(paddedtemp);
				} catch (NoSuchAlgorithmException e1) {
					SecureRandom rnd = new SecureRandom();
					rnd.nextBytes(paddedtemp);
					e1.printStackTrace();
				}
				System.arraycopy(paddedtemp, 0, padded, 2, paddedtemp.length);
			}
			// Space is stored as 6, 37 whatever keypad is shown, and restoreCharViews reads that
			// as keypad 5, key index 36.
			if(keyButton.keyCode == -4) {
				// space key
				padded[0] = (byte)(6);
				padded[1] = (byte)(37);
			}

			// The new array is (dataLength + 1) * 16 bytes, e.g. 3 entries (48 bytes) grow to 64,
			// so each encrypted block must be exactly 16 bytes. dataLength grows only after
			// encryption succeeds. On failure, the result is reported with the exception message
			// and nothing is appended.
			try {
				byte[] encrypted = cipher.encryptData(padded, 16);
				if(state.dataLength > 0) {
					byte[] temp = new byte[(state.dataLength + 1) * 16];
					System.arraycopy(state.cipherData, 0, temp, 0, state.cipherData.length);
					System.arraycopy(encrypted, 0, temp, state.cipherData.length, encrypted.length);
					state.cipherData = temp;
				} else {
					state.cipherData = encrypted;
				}
				state.dataLength++;
			} catch (Exception e) {
				finishWithError(e.getMessage());
				if(Global.debug) {
					Log.d(RecycleUtils.decode(""), e.getStackTrace().toString());
				}
				return false;
			}

			playKeySound(keyButton);
			// A random printable character stands for the key in dummyData. Its length tracks
			// dataLength, and deleteLast trims it in step.
			char dummy = randomChar(keyButton.keyCode);			
			state.dummyData = state.dummyData + dummy;	
			if(state.inputType != 0 && state.inputType != 2 && state.inputType != 3 && state.inputType != 4) {
				addCharView(keyButton);
			} else {
				addKeyImage(keyButton);
			}
		}		

		// One-shot shift: with useShiftOption on and alternateKeyMode off, any key that reaches
		// here on keypad 6 or 8 switches back to 5 or 7. The method returns true for every key
		// that was not refused above.
		if(state.useShiftOption && !alternateKeyMode) {
			if(keypadDialog.keypadType == 6) {
				switchKeypad(5);
			} else if(keypadDialog.keypadType == 8) {
				switchKeypad(7);
			}
		}
		
		return true;
	}
	
	/**
	 * Dispatches by key code. -8 deletes, -6 toggles 5/6 or 7/8, -5 completes, -10 cancels, -1
	 * switches keypad set, -2 opens symbols, -3 returns from symbols, and any other code goes to
	 * handleKey. actionListenerEx receives 1 for a delete and 0 for accepted input.
	 */
	@Override
	public void onKey(KeyButton keyButton) {
		if(keyButton.keyCode == -8) {
			// backspace
			deleteLast();
			if(actionListenerEx != null) {
				actionListenerEx.input(1);
			}
		}
		else if(keyButton.keyCode == -6) {			
			handleDirectionKey();
		}
		else {
			if(keyButton.keyCode == -5) {
				// complete
				if(state.minLength > 0 && state.dataLength < state.minLength) {				
					showLengthAlert();
					return;
				}
				if(state.showCursor) {
					removeCursor(inputLayout);
				}
				dismissing = true;
				dismiss();
				finishWithError((String)null);	
				playButtonSound(keyButton);
				return;
			}
			// Cancel returns before the button sound plays, unlike completion.
			if(keyButton.keyCode == -10) {
				// cancel
				if(state.showCursor) {
					removeCursor(inputLayout);
				}
				dismissing = true;
				dismiss();
				notifyCancel((String)null);
				return;
			}
			// Without sequentialKey, the same keypad type is rebuilt. With it, keypads 5 and 6 go
			// to 7, keypads 7 and 8 go to 5, and other types stay as they are.
			if(keyButton.keyCode == -1) { 
				if(!state.sequentialKey) {
					switchKeypad(keypadDialog.keypadType);
				} else if(keypadDialog.keypadType != 5 && keypadDialog.keypadType != 6) {
					if(keypadDialog.keypadType == 7 || keypadDialog.keypadType == 8) {
						switchKeypad(5);
					}
				} else {
					switchKeypad(7);
				}
			}
			else if(keyButton.keyCode == -2) {
				// symbol keypad
				if(!state.disableSymbol) {
					// Keypad 9 is the symbol keypad. The current type is saved so that -3 can
					// return to it, and pressing -2 again on 9 does nothing. With symbols
					// disabled, an alert shows mTK_disableSymbolMessage or a default text.
					if(keypadDialog.keypadType != 9) {
						state.previousKeypadType = keypadDialog.keypadType;
						switchKeypad(9);
					}
				}
				else {
					String buttonString = RecycleUtils.decode("");
					int language = state.language;
					if(language == 0) {
						buttonString = RecycleUtils.decode("");
					} else if(language == 2) {
						buttonString = RecycleUtils.decode("");
					}
					String defaultMessage = RecycleUtils.decode("");
					String message = state.disableSymbolMessage != null && state.disableSymbolMessage.length() > 0 ? state.disableSymbolMessage : defaultMessage;
					new AlertDialog.Builder(context)
					.setTitle(message)
					.setPositiveButton(buttonString, new ModeClickListener(this))
					.show();
				}
			}
			else if(keyButton.keyCode == -3) {
				// back from the symbol keypad
				if(state.previousKeypadType == 0)
				{
					state.previousKeypadType = 5;
				}
				switchKeypad(state.previousKeypadType);
			}
			else {
				// With mTK_disableSpace set, space returns here without a sound or a hint update.
				if(state.disableSpace && keyButton.keyCode == -4) {
					return;
				}

				if(handleKey(keyButton)) {
					if(actionListenerEx != null) {
						actionListenerEx.input(0);
					}
				} 
			}
		}

		// Reached by every key that did not return above, which excludes complete, cancel, a
		// blocked space and the minimum-length alert.
		playButtonSound(keyButton);
		updateHint();
	}

	/**
	 * Picks 0 to 92 and adds 33, giving printable ASCII from 33 '!' to 125 '}'. If the algorithm
	 * is missing, '\0' is returned and still appended, so the dummy length stays in step with the
	 * entries.
	 */
	private char randomChar(int index)
	{	
		int nextInt;
		try {
			nextInt = SecureRandom.getInstance(RecycleUtils.decode("")).nextInt(93);
		} catch (NoSuchAlgorithmException e) {
			if(Global.debug) {
				Log.d(RecycleUtils.decode(""), e.getStackTrace().toString());
			}
			return '\0';
		}
		return (char)(nextInt + 33);
	}

	/**
	 * Rebuilds the entered characters as images from the stored cipher data.
	 */
	private void restoreCharViews() {
		// For input types 2 and 3, only the last entry is decrypted and drawn as its key image,
		// and earlier entries get the mask image. Other types decrypt every entry. Each block is
		// copied out at offset i * 16.
		byte[] temp = new byte[16];
		if (state.dataLength > 0) {
			int i = 0;
			while (i < state.dataLength) {
				Drawable drawable;
				if ((state.inputType != 2 && state.inputType != 3) || i == state.dataLength - 1) {
					System.arraycopy(state.cipherData, i * 16, temp, 0, 16);
					byte[] dec = cipher.decryptData(temp, 16);
						
					// Undoes handleKey's plus-one coding: byte 0 minus one is the keypad type, and
					// byte 1 minus one is the index into that keypad's KEY_CODES table. Types
					// outside 4 to 9 give key code 0.
					int savedKeypadType = dec[0] - 1;
					int keyIndex = dec[1] - 1;
					int keycode;
						
					switch(savedKeypadType) {
					case 4:
						keycode = KeypadViewDialog.KEY_CODES_TYPE4[keyIndex];
						break;
					case 5:
						keycode = KeypadViewDialog.KEY_CODES_TYPE5[keyIndex];
						break;
					case 6:
						keycode = KeypadViewDialog.KEY_CODES_TYPE6[keyIndex];
						break;
					case 7:
						keycode = KeypadViewDialog.KEY_CODES_TYPE7[keyIndex];
						break;
					case 8:
						keycode = KeypadViewDialog.KEY_CODES_TYPE8[keyIndex];
						break;
					case 9:
						keycode = KeypadViewDialog.KEY_CODES_TYPE9[keyIndex];
						break;
					default:
						keycode = 0;
						break;
					}
					// DEC_WORD maps the key code to a character. Letters use their offset from 'a'
					// or 'A' (e.g. 'c' gives 2); digits and indexes 10 to 20 use the key index;
					// other indexes of 21 or more drop by 11, so 25 becomes 14.
					int ch = (char) TransKeyCipher.DEC_WORD(keycode);
					String resName;
					if (Character.isLowerCase((char)ch)) {
						ch -= 97;			
						resName = new StringBuilder().append(_resNames[0]).append(ch).toString();
					} else if (Character.isUpperCase((char)ch)) {
						ch -= 65;
						resName = new StringBuilder().append(_resNames[1]).append(ch).toString();
					} else if (Character.isDigit((char)ch)) {
						resName = new StringBuilder().append(_resNames[2]).append(keyIndex).toString();
					} else if(Character.isSpace((char)ch)) {
						resName = RecycleUtils.decode("");
					} else if(keyIndex >= 10 && keyIndex < 21) {
						resName = new StringBuilder().append(_resNames[2]).append(keyIndex).toString();
					} else {
						if(keyIndex >= 21) keyIndex -= 11;
						resName = new StringBuilder().append(_resNames[3]).append(keyIndex).toString();
					}
					int resId = context.getResources().getIdentifier(resName, RecycleUtils.decode(""), context.getPackageName());
					drawable = context.getResources().getDrawable(resId);
				} else {
					int resId = context.getResources().getIdentifier(inputPasswordResName, RecycleUtils.decode(""), context.getPackageName());	
					drawable = context.getResources().getDrawable(resId);
				}
				
				ImageView charViewNew = new CharImageView(this, context);
				// On API 3 or below, a 7 px top margin is set; the scaled size below replaces it
				// when a reduce rate is set.
				if (Build.VERSION.SDK_INT <= 3) {
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);		
					params.topMargin = 7;
					charViewNew.setLayoutParams(params);
				}
						
				// Scales like addKeyImage, but without the EditText height cap.
				if(state.charReduceRate > 0) {
					int scaleWidth = (int) (drawable.getIntrinsicWidth() * (100 - state.charReduceRate) / 100.0f * keypadDialog.getEditCharScaleRate());
					int scaleHeight = (int) (drawable.getIntrinsicHeight() * (100 - state.charReduceRate) / 100.0f * keypadDialog.getEditCharScaleRate());
					charViewNew.setLayoutParams(new LinearLayout.LayoutParams(scaleWidth, scaleHeight));
				}
						
				charViewNew.setImageDrawable(drawable);
				i++;
				inputLayout.addView(charViewNew);
			}
		}
	}
	
	/**
	 * Fills the result intent. With entries present, it carries the hex cipher data, the same data
	 * prefixed by its HMAC under the secure key, the RSA form, a padded form, the dummy data, the
	 * key, the count and mTK_secureData.
	 */
	private void putResultExtras(Intent intent) {
		if(state.dummyData.length() > 0) {	
			String cipherData = TransKeyCipher.asHexString(state.cipherData);
			intent.putExtra("mTK_cipherData", cipherData);
			byte[] secureKey = cipher.getSecureKey();
			// The HMAC is taken over the lowercased hex string and is put in front of that string
			// as hex.
			String hmac = TransKeyCipher.asHexString(StringLookup.hmac(cipherData.toLowerCase(), secureKey, 16));
			String cipherDataEx = hmac + cipherData;
			intent.putExtra("mTK_cipherDataEx", cipherDataEx);
			intent.putExtra("mTK_rsa_data_format", encryptWithRsa(cipherDataEx, secureKey));
			// Pads up to maxLength with encrypted blocks that begin with two zero bytes and random
			// filler, so the padded string has the same length for any count from 1 to maxLength.
			// For example, maxLength 16 with 4 entries adds 12 blocks. A new HMAC then covers the
			// padded hex.
			if (state.dataLength > 0 && state.dataLength < state.maxLength) {
				// pad up to the maximum length with encrypted empty blocks
				int cnt = state.maxLength - state.dataLength;
				for (int i = 0; i < cnt; i++) {
					byte[] tmp = new byte[16];
					tmp[0] = 0;
					tmp[1] = 0;
					try {
						SecureRandom sr = SecureRandom.getInstance(RecycleUtils.decode(""));
						byte[] paddedtemp = new byte[14];
						sr.nextBytes(paddedtemp);
						System.arraycopy(paddedtemp, 0, tmp, 2, paddedtemp.length);
					} catch (NoSuchAlgorithmException e1) {
						SecureRandom rnd = new SecureRandom();
						byte[] paddedtemp = new byte[14];
						rnd.nextBytes(paddedtemp);
						System.arraycopy(paddedtemp, 0, tmp, 2, paddedtemp.length);
						e1.printStackTrace();
					}
					
					String encryptedHex = Utils.byteArrayToHex(cipher.encryptData(tmp, 16));
					cipherData = cipherData + encryptedHex;
				}
			}
			String paddedHmac = TransKeyCipher.asHexString(StringLookup.hmac(cipherData.toLowerCase(), secureKey, 16));
			intent.putExtra("mTK_cipherDataExPadding", paddedHmac + cipherData);
			intent.putExtra("mTK_dummyData", state.dummyData);
			intent.putExtra("mTK_secureKey", cipher.getSecureKey());
			intent.putExtra("mTK_dataLength", state.dataLength);
			// mTK_secureData joins a prefix from RecycleUtils.decode, the key in hex and the
			// cipher data in hex.
			intent.putExtra("mTK_secureData", RecycleUtils.decode("") + TransKeyCipher.asHexString(cipher.getSecureKey()) + TransKeyCipher.asHexString(state.cipherData));
			
			// The label option adds a noise string from ITranskeyCommon.createDummyData, plus the
			// same string prefixed by its HMAC.
			if(state.labelOption == 1)
			{
				String noiseSource = buildNoiseString();
				String noiseTemp = TransKeyCipher.asHexString(StringLookup.hmac(noiseSource.toLowerCase(), secureKey, 16));
				noiseTemp = noiseTemp + noiseSource;
				intent.putExtra("", noiseSource);
				intent.putExtra("", noiseTemp);
			}
		}
		else {
			intent.putExtra("mTK_cipherData", "");
			intent.putExtra("mTK_secureKey", cipher.getSecureKey());					
			intent.putExtra("mTK_dummyData", "");		
			intent.putExtra("mTK_dataLength", 0);
			intent.putExtra("mTK_secureData", "");
			intent.putExtra("mTK_cipherDataEx", "");
			if(state.labelOption == 1)
			{
				byte[] secureKey = cipher.getSecureKey();
				String noiseSource = buildNoiseString();
				String rawString = TransKeyCipher.asHexString(StringLookup.hmac(noiseSource.toLowerCase(), secureKey, 16));
				String csv = rawString + noiseSource;
				intent.putExtra("", noiseSource);
				intent.putExtra("", csv);
			}
		}
	}
	
	/**
	 * Reports results for both success (null message) and failure. A non-empty message also adds
	 * mTK_error 0 and mTK_errorMessage. The newest character is masked and the timer cancelled
	 * before results go to actionListener.done; without an actionListener nothing is reported.
	 */
	private void finishWithError(String errMessage) {
		if(state.showCursor) {
			removeCursor(inputLayout);
		}
		refreshLastChar();
		handler.removeCallbacks(hideRunnable);
		if(clearButton != null && useClearButton)
		{
			clearButton.setVisibility(View.INVISIBLE);
		}
		if(actionListener != null)
		{
			Intent resultIntent = new Intent();
			if (errMessage != null && errMessage.length() > 0) {
				resultIntent.putExtra("mTK_error", 0);
				resultIntent.putExtra("mTK_errorMessage", errMessage);
			}
			putResultExtras(resultIntent);
			actionListener.done(resultIntent);	
		}
	}

	@Override
	public void onClick(View view) {
		// Handles only the clear button, and only while actionListener is set. It cancels the
		// toast and timer, clears all input, restores the cursor and reports 2 to
		// actionListenerEx.
		if(actionListener != null) {
			if(clearButton != null && view.getId() == clearButton.getId()) {
				if(toast != null) {
					toast.cancel();
				}
				handler.removeCallbacks(hideRunnable);
				ClearAllData();
				resumeCursor();
				updateHint();
				if(actionListenerEx != null) {
					actionListenerEx.input(2);
				}
			}
		}
	}

	private void deleteLast() {
		if(state.inputType != 0 && state.inputType != 2 && state.inputType != 3 && state.inputType != 4) {
			handler.removeCallbacks(hideRunnable);
		
			if(state.showCursor) {
				removeCursor(inputLayout);
			}
			// With the cursor pair removed, the last child is the last character view. It is
			// removed before the cursor is added back and the row scrolls to the end.
			int count = inputLayout.getChildCount();
			if(count > 0) {
				inputLayout.removeViewAt(count - 1);
				
				if(state.showCursor) {
					addCursor(inputLayout, context);
				}
				scrollToEnd();				
			} else if(count == 0) {
				if(state.showCursor) {
					addCursor(inputLayout, context);
				}
			}
		} else {
			handler.removeCallbacks(hideRunnable);
			if(state.showCursor) {
				removeCursor(inputLayout);
			}
			int count = inputLayout.getChildCount();
			if(count > 0) {
				inputLayout.removeViewAt(count - 1);
				if(state.showCursor) {
					addCursor(inputLayout, context);
				}
				scrollToEnd();				
			} else if(count == 0) {
				if(state.showCursor) {
					addCursor(inputLayout, context);
				}
			}
		}
		
		// The data is left unchanged when dummyData is empty. Otherwise cipherData shrinks to
		// (dataLength - 1) * 16 bytes, e.g. 3 entries (48 bytes) to 32, dropping the newest block
		// without decrypting it. Removing the last entry sets cipherData to null.
		if(state.dummyData.length() > 0) {
			try {
				if(state.dataLength > 1) {
					byte[] temp = new byte[(state.dataLength - 1) * 16];
					System.arraycopy(state.cipherData, 0, temp, 0, (state.dataLength - 1) * 16);			
					state.cipherData = temp;
					state.dataLength--;
				} else {
					state.cipherData = null;
					state.dataLength = 0;
				}
			} catch (Exception e) {
				finishWithError(e.getMessage());
				if(Global.debug) {
					Log.d(RecycleUtils.decode(""), e.getStackTrace().toString());
				}
				return;
			}
			state.dummyData = state.dummyData.substring(0, state.dummyData.length() - 1);
		}
	}

	/**
	 * Used by the navigation buttons. true sends the result through actionListener.done, and false
	 * reports a cancel.
	 */
	public void finishTransKey(boolean success) {
		updateHint();
		dismissing = true;
		dismiss();
		if(success) {
			finishWithError((String)null);	
			return;
		}
		notifyCancel((String)null);
	}
	
	/**
	 * Adds a cursor pair without checking for one already present. Pair it with pauseCursor or a
	 * clear so the row holds only one cursor.
	 */
	public void resumeCursor()
	{
		if(state.showCursor)
		{
			addCursor(inputLayout, context);
		}
	}

	/**
	 * Runs in onCreate once the views exist. It clears the data, records the EditText's original
	 * text size before applying mTK_setHintTextSize, hides any old keypad and loads the sound.
	 */
	private void restoreState()
	{		
		ClearAllData();
		originalTextSize = inputEditText.getTextSize();
		if(state.hintTextSize > 0) inputEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, state.hintTextSize);
		
		if(state.dummyData.length() > 0) {
			if(state.inputType != 0 && state.inputType != 2 && state.inputType != 3 && state.inputType != 4) {
				addMaskedCharViews();
			} else {
				restoreCharViews();
			}
		}
		
		if(keypadDialog != null) 
		{
			keypadDialog.setVisibility(View.INVISIBLE);
		}
		if(state.playButtonSound) loadSound(context);
	}

	/**
	 * Before the first show, the flag also decides visibility in onCreate. Afterwards, only the
	 * enabled state changes.
	 */
	public void setCompleteNaviBtnEnable(boolean enable) {
		this.completeNaviEnabled = enable;
		if(completeNaviButton != null) {
			completeNaviButton.setEnabled(enable);
		}
	}
	
	/**
	 * Replaces the last entered character image with the masked image.
	 */
	final void refreshLastChar() {
		// Only image input types 2, 3 and 4 are masked. The cursor pair is taken out so the last
		// child is the newest character, which is replaced by a mask image. The cursor is put back
		// only if it was there before.
		if (state.inputType == 2 || state.inputType == 3 || state.inputType == 4) {
			boolean removed = state.showCursor ? removeCursor(inputLayout) : false;
			int count = inputLayout.getChildCount();
			if (count > 0) {
				if(state.inputType == 4) {
					if(count >= 1) {
						inputLayout.removeViewAt(count - 1);
					}
				} else {
					inputLayout.removeViewAt(count - 1);
				}
				
				int id = context.getResources().getIdentifier(inputPasswordResName, RecycleUtils.decode(""), context.getPackageName());
				Drawable drawable = context.getResources().getDrawable(id);
				ImageView imageViewNew = new LastCharImageView(this, context);
				// Uses the same scaling and 75 % height cap as addCursor.
				if(state.charReduceRate > 0) {
					int scaleWidth = (int) (drawable.getIntrinsicWidth() * (100 - state.charReduceRate) / 100.0f * keypadDialog.getEditCharScaleRate());
					int scaleHeight = (int) (drawable.getIntrinsicHeight() * (100 - state.charReduceRate) / 100.0f * keypadDialog.getEditCharScaleRate());

					float maxHeight = inputEditText.getHeight();
					float height = scaleHeight;
					
					if(height > maxHeight) {
						float sizeRate = (float) ((double)maxHeight * 0.75 / (double)scaleHeight);
						scaleWidth = (int)(scaleWidth * sizeRate);
						scaleHeight = (int)(sizeRate * height);
					}

					imageViewNew.setLayoutParams(new LinearLayout.LayoutParams(scaleWidth, scaleHeight));
				}
				if (Build.VERSION.SDK_INT <= 3) {
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);		
					params.topMargin = 7;
					imageViewNew.setLayoutParams(params);
				}
				
				imageViewNew.setImageDrawable(drawable);
				// After the removal, index count - 1 is the end of the row, so type 4 also
				// appends.
				if(state.inputType == 4) {
					if(count >= 1) {
						inputLayout.addView(imageViewNew, count - 1);
					}
				} else {
					inputLayout.addView(imageViewNew);
				}
				
				if (state.showCursor && removed) {
					addCursor(inputLayout, context);
				}
			}
		}
	}

	/**
	 * The button label depends on language 0 or 2, with a separate default for all other
	 * languages. The default title starts with the minimum length number.
	 */
	private void showLengthAlert() {
		String buttonString = RecycleUtils.decode("");
		int language = state.language;
		if(language == 0) {
			buttonString = RecycleUtils.decode("");
		} else if(language == 2) {
			buttonString = RecycleUtils.decode("");
		}
		String defaultMessage = state.minLength + RecycleUtils.decode("");
		String message = state.minLengthMessage != null && state.minLengthMessage.length() > 0 ? state.minLengthMessage : defaultMessage;
		new AlertDialog.Builder(context).setTitle(message)
				.setPositiveButton(buttonString, new LengthClickListener(this)).show();
	}

	/**
	 * Adds one dot view per dummyData character, then one cursor pair at the end.
	 */
	private void addMaskedCharViews() {
		if(state.dummyData.length() > 0) {
			int i = 0;
			while(i < state.dummyData.length()) 
			{
				TextView charView = new MaskDotTextView(this, context);
				charView.setText("");
				charView.setTextColor(Color.BLACK);
				float size = originalTextSize;
				if(state.charReduceRate > 0) {
					charView.setTextSize(size * (100 - state.charReduceRate) / 100.0f * keypadDialog.getScaleRate());
				} else {
					charView.setTextSize(size);
				}			
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);		
				params.rightMargin = (int)(density * 3.0f);
				charView.setLayoutParams(params);
				i++;
				inputLayout.addView(charView);
			}
			
			if(state.showCursor) {
				addCursor(inputLayout, context);
			}
		}
	}

	/**
	 * Builds a new keypad view for types 4 to 9 and makes it the only child of keypad_container.
	 * Type 4 passes the width but not keypadMargin or disableSymbol, and records its key order as
	 * type 5 does. For other types, the view is made visible and currentKeypadType is updated. A
	 * type outside 4 to 9 builds nothing and reinstalls the existing view.
	 */
	private void createKeypad(int type, int width) {
		Utils.setReArrangeKeypad(this.context, reArrangeKeypad);
		
		if(keypadDialog != null)
		{
			keypadDialog.setVisibility(View.INVISIBLE);
		}

		if(type == 4)
		{
			keypadDialog = new KeypadViewDialog(this.context, 4, 2, state.dataLength, state.sequentialKey, width, state.playButtonSound, state.buttonEventListenerType, state.keypadTopMargin, state.keypadHighestTopMargin, state.useTalkBack, state.supportSpeakPassword, state.language);
			keypadDialog.setKeypadActionListener(this);	
			state.keyOrders[0] = keypadDialog.keyOrder;	
		}
		else
		{
			if(type == 5)
			{
				keypadDialog = new KeypadViewDialog(this.context, 5, 5, state.dataLength, state.sequentialKey, keypadMargin, state.keypadTopMargin, state.keypadHighestTopMargin, state.disableSymbol, width, state.playButtonSound, state.buttonEventListenerType, state.useTalkBack, state.supportSpeakPassword, alternateKeyMode, state.language);
				keypadDialog.setKeypadActionListener(this);	
				state.keyOrders[0] = keypadDialog.keyOrder;
			}
			else if(type == 6)
			{
				keypadDialog = new KeypadViewDialog(this.context, 6, 5, state.dataLength, state.sequentialKey, keypadMargin, state.keypadTopMargin, state.keypadHighestTopMargin, state.disableSymbol, width, state.playButtonSound, state.buttonEventListenerType, state.useTalkBack, state.supportSpeakPassword, alternateKeyMode, state.language);
				keypadDialog.setKeypadActionListener(this);	
			}
			else if(type == 7)
			{
				keypadDialog = new KeypadViewDialog(this.context, 7, 5, state.dataLength, state.sequentialKey, keypadMargin, state.keypadTopMargin, state.keypadHighestTopMargin, state.disableSymbol, width, state.playButtonSound, state.buttonEventListenerType, state.useTalkBack, state.supportSpeakPassword, alternateKeyMode, state.language);
				keypadDialog.setKeypadActionListener(this);	
			}
			else if(type == 8)
			{
				keypadDialog = new KeypadViewDialog(this.context, 8, 5, state.dataLength, state.sequentialKey, keypadMargin, state.keypadTopMargin, state.keypadHighestTopMargin, state.disableSymbol, width, state.playButtonSound, state.buttonEventListenerType, state.useTalkBack, state.supportSpeakPassword, alternateKeyMode, state.language);
				keypadDialog.setKeypadActionListener(this);	
			}
			else if(type == 9)
			{
				keypadDialog = new KeypadViewDialog(this.context, 9, 5, state.dataLength, state.sequentialKey, keypadMargin, state.keypadTopMargin, state.keypadHighestTopMargin, state.disableSymbol, width, state.playButtonSound, state.buttonEventListenerType, state.useTalkBack, state.supportSpeakPassword, alternateKeyMode, state.language);
				keypadDialog.setKeypadActionListener(this);	
			}
			keypadDialog.setVisibility(View.VISIBLE);
			state.currentKeypadType = keypadDialog.keypadType;
		}
		
		if(keypad_container != null) {
			keypad_container.removeAllViews();
			keypad_container.addView(keypadDialog);
		}
	}

	/**
	 * Removes the cursor view and the spacer image that follows it.
	 */
	private boolean removeCursor(LinearLayout inputLayout2) {
		// nextView is read after i is advanced, so it is the child right after v, or null past the
		// end. Only the first CursorView is removed, together with its spacer.
		int count = inputLayout2.getChildCount();
		int i = 0;
		while(i < count) {
			View v = inputLayout2.getChildAt(i);
			i++;
			View nextView = inputLayout2.getChildAt(i);
			if(v instanceof CursorView) {
				inputLayout2.removeView(v);
				if(nextView != null) inputLayout2.removeView(nextView);
				return true;
			}
		}
		return false;
	}

	private void addKeyImage(final KeyButton keyButton) {
		// The previous character is masked first, so for types 2 to 4 at most the newest key image
		// shows unmasked. The image comes from ITranskeyCommon.getKeyImageName for the current
		// keypad and key, and type 3 uses the mask image instead.
		refreshLastChar();
		int key = keyButton.keyCode;
		String resName = ITranskeyCommon.getKeyImageName(keypadDialog.keypadType, key);

		int resId = context.getResources().getIdentifier(resName, RecycleUtils.decode(""), context.getPackageName());
		Drawable drawable = context.getResources().getDrawable(resId);
		if(state.inputType == 3) {
			int maskId = context.getResources().getIdentifier(inputPasswordResName, RecycleUtils.decode(""), context.getPackageName());
			drawable = context.getResources().getDrawable(maskId);
		}
		if(state.showCursor) {
			removeCursor(inputLayout);
		}
		
		ImageView keyImageView = new KeyImageView(this, context);

		if (Build.VERSION.SDK_INT <= 3) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);		
			params.topMargin = 7;
			keyImageView.setLayoutParams(params);
		}
		
		if(state.charReduceRate > 0) {
			int scaleWidth = (int) (drawable.getIntrinsicWidth() * (100 - state.charReduceRate) / 100.0f * keypadDialog.getEditCharScaleRate());
			int scaleHeight = (int) (drawable.getIntrinsicHeight() * (100 - state.charReduceRate) / 100.0f * keypadDialog.getEditCharScaleRate());

			float maxHeight = inputEditText.getHeight();
			float height = scaleHeight;
			
			if(height > maxHeight) {
				float sizeRate = (float) ((double)maxHeight * 0.75 / (double)scaleHeight);
				scaleWidth = (int)(scaleWidth * sizeRate);
				scaleHeight = (int)(sizeRate * height);
			}

			keyImageView.setLayoutParams(new LinearLayout.LayoutParams(scaleWidth, scaleHeight));
		}
		
		keyImageView.setImageDrawable(drawable);
		inputLayout.addView(keyImageView);
		
		// With maskImmediately, the image is masked at once. Otherwise the delayed mask restarts,
		// except for type 4.
		if(state.maskImmediately) {
			refreshLastChar();
		} else {
			handler.removeCallbacks(this.hideRunnable);
			if(state.inputType != 4) {
				handler.postDelayed(this.hideRunnable, this.hideDelaySeconds * 1000);
			}
		}
		
		if(state.showCursor) {
			addCursor(inputLayout, context);
		}
	}
	
	/**
	 * The cancel path: it hides the clear button, passes any error extras to
	 * actionListener.cancel, and clears the input only when this class dismissed the dialog.
	 */
	private void notifyCancel(String errMessage) {
		if(state.showCursor) {
			removeCursor(inputLayout);
		}
		handler.removeCallbacks(hideRunnable);
		if(clearButton != null && useClearButton)
		{
			clearButton.setVisibility(View.INVISIBLE);
		}
		if(actionListener != null)
		{
			Intent resultIntent = new Intent();
			if (errMessage != null && errMessage.length() > 0) {
				resultIntent.putExtra("mTK_error", 0);
				resultIntent.putExtra("mTK_errorMessage", errMessage);
			}
			actionListener.cancel(resultIntent);
		}
		if(dismissing)
		{
			ClearAllData();
		}
	}

	/**
	 * Converts a hex string into a byte array.
	 */
	public byte[] toByteArray(String hexString) {	 
	    int len = hexString.length();
	    byte[] bytes = new byte[len / 2];
	    for (int i = 0; i < len; i += 2)
	    {
	    	bytes[i / 2] = (byte) ((Character.digit(hexString.charAt(i), 16) << 4) + Character.digit(hexString.charAt(i+1), 16));
	    }
	    return bytes;
	}

	/**
	 * Shows the keypad with the given width in px; 0 picks a width from the screen size.
	 */
	public void showKeypad(int keypadType, int keypadWidth) {		
		byte[] key = cipher.getSecureKey();
		if(key == null || key.length==0)
		{
			cipher.generateSecureKey();	
		}
		
		Display d = ((WindowManager)context.getSystemService(RecycleUtils.decode(""))).getDefaultDisplay();
		
		int keypadWidthMax = 600;
		this.keypadType= keypadType;
		this.keypadWidth = keypadWidth;
		if(keypadType == 4) {
			keypadWidthMax = 300;
		}
		if(keypadWidth == 0) {
			int rotation = ((WindowManager)context.getSystemService(RecycleUtils.decode(""))).getDefaultDisplay().getRotation();
			float keypadWidth_DP = Utils.convertPixelsToDp(d.getWidth(), context) * 0.9f;			
			DisplayMetrics dm = resources.getDisplayMetrics();
			
			// landscape: limit the width by the screen aspect ratio
			if(this.keypadType == 4 && (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270)){
				double ratio = (float)dm.heightPixels/dm.widthPixels;
				keypadWidthMax = (int) (ratio * 0.64 * (double)keypadWidth_DP);
			} 

			float maxDp = keypadWidthMax;
			this.keypadWidth = (int) Utils.convertDpToPixel((keypadWidth_DP > maxDp) ? maxDp : keypadWidth_DP, context);
		}
		show();
		dismissing = false;
	}
	
	/**
	 * Creates a random string of lowercase letters and digits of the given length.
	 */
	private String randomString(int length) {
		Random random = new Random();
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < length; i++) {
			if (random.nextBoolean()) {
				buf.append((char) (random.nextInt(26) + 97));
			} 
			else {
				buf.append(random.nextInt(10));
			}
		}
		return buf.toString();
	}

	/**
	 * When the input is full, the space key stops taking clicks, except on keypad 4. Otherwise it
	 * is made clickable again.
	 */
	private void updateSpaceKey() {
		if(keypadDialog != null && state != null) {
			if(keypadDialog.keypadType != 4 && state.maxLength == state.dataLength)
			{
				KeyButton spaceButton = keypadDialog.getSpaceKey();
				if(spaceButton != null) {
					spaceButton.setClickable(false);
					return;
				}
			} 
			else
			{
				KeyButton spaceButton = keypadDialog.getSpaceKey();
				if(spaceButton != null) spaceButton.setClickable(true);
			}
		}
	}

	/**
	 * Encrypts the secure key with the RSA public key and builds
	 * length + cipher + padding + length + value.
	 */
	private String encryptWithRsa(String value, byte[] aesKey){
		// Encrypts the secure key with RSA, then Base64-encodes, formats and strips the result,
		// and pads it with random characters up to 256 characters. Each length field gets the
		// prefix string once per missing digit below four, so a value length of 98 gets it twice.
		// The value itself is appended unchanged. On any exception, the message is returned in
		// place of the data.
		try {
			PublicKey publicKey = KeyFactory.getInstance(RecycleUtils.decode(""))
					.generatePublic(new X509EncodedKeySpec(Base64.decode(rsaPublicKey, Base64.DEFAULT)));
			Cipher rsaCipher = Cipher.getInstance(RecycleUtils.decode(""));
			rsaCipher.init(Cipher.ENCRYPT_MODE, publicKey);
			byte[] encrypted = rsaCipher.doFinal(aesKey);
			
			String formedCipherData = String.format(RecycleUtils.decode(""), Base64.encodeToString(encrypted, Base64.DEFAULT))
					.replace(RecycleUtils.decode(""), "");
			String padding = randomString(256 - formedCipherData.length());
			String paddingLength = String.valueOf(formedCipherData.length());
			String valueLength = String.valueOf(value.length());
			int paddingLen = paddingLength.length();
			int valueLen = valueLength.length();
			
			for(int i=0; i<4-paddingLen; i++){
				paddingLength = RecycleUtils.decode("") + paddingLength;
			}
			for(int i=0; i<4-valueLen; i++){
				valueLength = RecycleUtils.decode("") + valueLength;
			}
			return paddingLength+formedCipherData+padding+valueLength+value;
		} catch (Exception e)
		{
			return e.getMessage();
		}
	}
	
	/**
	 * Stores and applies the flag. createKeypad applies it again before each build.
	 */
	public void setReArrangeKeapad(boolean rearrange) {
		this.reArrangeKeypad = rearrange;
		Utils.setReArrangeKeypad(this.context, rearrange);
	}

	/**
	 * Toggles between 5 and 6 or between 7 and 8. With useShiftOption on and alternateKeyMode off,
	 * pressing on 6 or 8 rebuilds the same keypad, and handleKey's one-shot return switches back
	 * instead. Other types ignore the key.
	 */
	private void handleDirectionKey() {
		switch(keypadDialog.keypadType) {
		case 5:
			switchKeypad(6);
			break;
		case 6:
			if(state.useShiftOption) 
			{
				if(!alternateKeyMode) 
				{
					switchKeypad(6);		
				} else {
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
			if(state.useShiftOption) 
			{
				if(!alternateKeyMode) 
				{
					switchKeypad(8); 
				} else {
					switchKeypad(7);
				}
			} else {
				switchKeypad(7);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Plays only when the ringer is in normal mode, the sound option is on and soundId is loaded.
	 */
	private void playButtonSound(KeyButton keyButton) {
		AudioManager audioManager = (AudioManager)context.getSystemService(RecycleUtils.decode(""));
		if(audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL && state.playButtonSound) {
			if(soundId != 0) {
				soundPool.play(soundId, 1.0f, 1.0f, 0, 0, 1.0f);
			}
		}
	}

	public void setCancelNaviBtnEnable(boolean enable) {
		this.cancelNaviEnabled = enable;
		if(cancelNaviButton != null) {
			cancelNaviButton.setEnabled(enable);
		}
	}

	/**
	 * PBKDF2 over the given bytes with an empty salt, 1024 iterations and length 16, so the same
	 * bytes give the same key every time.
	 */
	public byte[] generateKey(byte[] dataBytes) throws Exception {
		byte[] salt = new byte[] {};
		return Pbkdf2.pbkdf2(RecycleUtils.decode(""), dataBytes, salt, 1024, 16);
	}
	
	/**
	 * Back closes the dialog as a cancel. The cursor is removed, actionListener.cancel is called,
	 * and the input is then cleared because dismissing is set.
	 */
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		if(state.showCursor) {
			removeCursor(inputLayout);
		}
		dismissing = true;
		dismiss();
		notifyCancel((String)null);			
	}

	/**
	 * Reflects the dialog's showing state, whereas isShown reflects the keypad view.
	 */
	public boolean isShowKeypad() {
		return isShowing();
	}
	
	/**
	 * Needs init to have run, since cipher is created in parseIntent.
	 */
	public void setSecureKey(byte[] secureKey)
	{
		cipher.setSecureKey(secureKey);
	}

	final void scrollToEnd() {
		inputScrollView.fullScroll(View.FOCUS_RIGHT);
	}
	
	/**
	 * Rebuilds the keypad at the current keypadWidth.
	 */
	private void switchKeypad(int keypadMode) {
		createKeypad(keypadMode, keypadWidth);
	}
	
	/**
	 * Allows five streams. soundId stays 0 when the resource is missing, which playButtonSound
	 * treats as no sound. Each call replaces the pool.
	 */
	private void loadSound(Context context) {
		soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
		int id = this.context.getResources().getIdentifier(RecycleUtils.decode(""), RecycleUtils.decode(""), context.getPackageName());
		if(id != 0) {
			soundId = soundPool.load(context, id, 1);
		}
	}

	/**
	 * Returns false before any keypad view has been created.
	 */
	public boolean isShown(){
		if(keypadDialog != null) {
			return keypadDialog.isShown();
		}
		return false;
	}
	
	public void setTransKeyListenerEx(ITransKeyActionListenerEx listener) {
		actionListenerEx = listener;
	}

	/**
	 * The system click plays only when the custom sound is off, so a character key never gets both
	 * sounds.
	 */
	private void playKeySound(KeyButton keyButton) {
		if(!state.playButtonSound) {
			keyButton.playSoundEffect(SoundEffectConstants.CLICK);
		} 
	}

	public void pauseCursor()
	{
		if(state.showCursor)
		{
			removeCursor(inputLayout);
		}
	}
	
	@Override
	public void onDrawPopup(KeyButton keyButton) {
		if(Global.debug) {
			Log.d(logTag, RecycleUtils.decode(""));
		}		
	}
	
	public void setTransKeyListener(ITransKeyActionListener listener) {
		actionListener = listener;
	}

	/**
	 * Number of encrypted entries, which matches cipherData.length / 16.
	 */
	public int getInputLength(){
		return state.dataLength;
	}

	private String buildNoiseString()
	{
		return ITranskeyCommon.createDummyData(context);
	}

	public void setTransKeyDialogListener(DialogListener listener) {
		this.dialogListener = listener;
	}

	public byte[] getSecureKey() {
		return cipher.getSecureKey();
	}
	
	public void setTransKeyListenerCallback(ITransKeyCallbackListener callback)
	{
		callbackListener = callback;
	}

	/**
	 * Returns true without calling super, so no text from this dialog is added to the event.
	 */
	@Override
	public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
		return true;
	}

	/** 다이얼로그가 만들어지면 앱이 내용 뷰를 꾸밀 수 있게 알린다. */
	public interface DialogListener {
		/**
		 * Called at the end of onCreate with the view found by the content id.
		 */
		void onDialogCreated(TransKeyDialog dialog, View contentView);
	}

	/** 입력 후 hideDelaySeconds 초가 지나면 마지막 글자를 가린다. */
	static class HideRunnable implements Runnable {
		final TransKeyDialog dialog;

		HideRunnable(TransKeyDialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void run() {
			// Runs on the handler's thread after hideDelaySeconds. refreshLastChar masks the
			// newest image for types 2 to 4 and does nothing for other types.
			dialog.refreshLastChar();
		}
	}

	/** 아래 줄 취소 버튼 : 입력을 취소하고 닫는다. */
	static class DismissListener implements View.OnClickListener {
		final TransKeyDialog dialog;

		DismissListener(TransKeyDialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			dialog.finishTransKey(false);
		}
	}

	/** 아래 줄 완료 버튼 : 입력을 마치고 닫는다. */
	static class CompleteNaviClickListener implements View.OnClickListener {
		final TransKeyDialog dialog;

		CompleteNaviClickListener(TransKeyDialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			dialog.finishTransKey(true);
		}
	}

	/** 기호 입력 막음 안내 : 확인을 누르면 창을 닫는다. */
	static class ModeClickListener implements android.content.DialogInterface.OnClickListener {
		ModeClickListener(TransKeyDialog host) {
		}

		@Override
		public void onClick(android.content.DialogInterface dialog, int which) {
			// Closes only the alert; the keypad dialog stays open.
			dialog.dismiss();
		}
	}

	/** 최소 길이 안내 : 확인을 누르면 창을 닫는다. */
	static class LengthClickListener implements android.content.DialogInterface.OnClickListener {
		LengthClickListener(TransKeyDialog host) {
		}

		@Override
		public void onClick(android.content.DialogInterface dialog, int which) {
			// Closes only the alert, leaving the dialog open so more keys can be entered.
			dialog.dismiss();
		}
	}
}
