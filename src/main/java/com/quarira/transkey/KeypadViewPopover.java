/*
 * Builds an on-screen keypad view that inflates a layout resource, fills four key rows from a
 * character buffer and a fifth row of function keys from a code table, and reports presses to an
 * IKeypadActionListener. The constructors store options, then init picks the characters for the
 * keypad type, inserts blank keys at random positions (or copies blank positions from a caller
 * buffer), inflates the layout and calls createKeyboardLayOut. That method first runs
 * DetectResolution, whose scaleRate, gaps and width stops size every key placed afterwards. Keys
 * take click or touch listeners depending on touchMode. Outside touchMode 1, onInterceptTouchEvent
 * hit-tests touch points against key rectangles registered in keyMap and fires the listener on
 * release.
 */
package com.quarira.transkey;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class KeypadViewPopover extends RelativeLayout implements
        View.OnClickListener, View.OnTouchListener {
    private static final String TAG_EMPTY = "";
    /**
     * Resource names of the row layouts: entries 0 to 3 are the character rows filled in
     * createKeyboardLayOut, and entry 4 is the function-key row that getSpaceKey also searches.
     */
    static final String[] layoutIds = new String[] { StringLookup.decode(""), RecycleUtils.decode(""), StringLookup.decode(""), RecycleUtils.decode(""), StringLookup.decode("") };
    private static final String DEBUG_TAG = "";
    /**
     * Used as the number of keys per character row (11) for non-numeric keypads, and as the column
     * count in DetectResolution's scale calculation.
     */
    private final int maxRowCount = 11;
    /**
     * Column and row count for TYPE_NUMBER_PAD, which fills only rows 0 to 2 before the function
     * row.
     */
    private final int numberRowCount = 4;
    private final int alphaRowCount = 4;
    private final int extraRowCount = 4;
    /**
     * Per-type character sets: init appends each code as a char to keyBuffer, and
     * createKeyboardLayOut uses the array length as the number of real keys it will place.
     */
    static public int [] numberCodes = { };
    static public int [] upperCodes = { };
    static public int [] lowerCodes = { };
    static public int [] symbolCodes = { };
    static public int [] specialCodes = { };
    static public int [] extraCodes = { };
    /**
     * Key codes below zero mark function keys. setKeyImage gives them a pressed-state background,
     * while setKeyPressed and setKeyBackground leave them untouched.
     */
    final static public int KEY_CODE_NONE = 0;
    final static public int KEY_CODE_DONE = -1;
    final static public int KEY_CODE_CLEAR = -2;
    final static public int KEY_CODE_ENTER = -3;
    final static public int KEY_CODE_SPACE = -4;
    final static public int KEY_CODE_SHIFT = -5;
    final static public int KEY_CODE_OK = -6;
    final static public int KEY_CODE_CLOSE = -7;
    final static public int KEY_CODE_DELETE = -8;
    /**
     * Assigned to dead keys; onInterceptTouchEvent clears the highlight and ignores the touch when
     * it lands on one.
     */
    final static public int KEY_CODE_BLANK = -9;
    /**
     * An entry with this code in a layout table is skipped, and the entry after it is used.
     */
    final static public int KEY_CODE_SEPARATOR = -10;
    final static public String LABEL_EMPTY = "";
    final static public String HINT_EMPTY = "";
    final static public String TEXT_EMPTY = "";
    final static public String CAPTION_EMPTY = "";
    final static public String TITLE_EMPTY = "";
    final static public String NAME_EMPTY = "";
    final static public String VALUE_EMPTY = "";
    final static public String MESSAGE_EMPTY = "";
    final static public String PREFIX_EMPTY = "";
    final static public String SUFFIX_EMPTY = "";
    final static public String SYMBOL_EMPTY = "";
    final static public String KEY_EMPTY = "";
    final static public String CHAR_EMPTY = "";
    final static public String TOKEN_EMPTY = "";
    final static public String INPUT_EMPTY = "";
    final static public String OUTPUT_EMPTY = "";
    final static public String DESCRIPTION_EMPTY = "";
    final static public String STRING_EMPTY = "";
    final static public int MODE_NONE = 0;
    final static public int MODE_ONE = 1;
    final static public int MODE_TWO = 2;
    final static public int MODE_ZERO = 0;
    final static public int MODE_ONE_ALT = 1;
    /**
     * Non-letter, non-digit characters at key index 10 through 20 take the digit image prefix
     * rather than the symbol prefix.
     */
    private final int popupLimit = 10;
    final static public int FLAG_ZERO = 0;
    final static public int FLAG_ONE = 1;
    final static public int TYPE_NONE = 0;
    final static public int TYPE_ONE = 1;
    final static public int TYPE_TWO = 2;
    final static public int TYPE_THREE = 3;
    final static public int TYPE_FOUR = 4;
    final static public int TYPE_FIVE = 5;
    final static public int TYPE_SYMBOL_ALT = 6;
    final static public int TYPE_SYMBOL = 7;
    final static public int TYPE_EIGHT = 8;
    final static public int TYPE_NINE = 9;
    /**
     * These share values with TYPE_ONE, TYPE_THREE and TYPE_FOUR, so either name selects the same
     * branch.
     */
    final static public int TYPE_ALPHA = 1;
    final static public int TYPE_PHONE = 3;
    final static public int TYPE_NUMBER_PAD = 4;
    public int keypadType;
    /**
     * Image resource name prefixes. A key's drawable name is a prefix followed by an index or a
     * layout suffix, and the PREFIX_*_INDEX fields below select the entry.
     */
    static String [] prefixes = new String [] {
            RecycleUtils.decode(""),		// PREFIX_LOWER_INDEX
            StringLookup.decode(""),	// PREFIX_UPPER_INDEX
            RecycleUtils.decode(""),		// PREFIX_DIGIT_INDEX
            StringLookup.decode(""),			// PREFIX_SYMBOL_INDEX
            RecycleUtils.decode(""),				// PREFIX_NUMPAD_INDEX
            StringLookup.decode(""),		// PREFIX_SPACE_INDEX
            RecycleUtils.decode("")				// PREFIX_ALT_INDEX
    };
    static int		PREFIX_LOWER_INDEX  = 0;
    static int		PREFIX_UPPER_INDEX  = 1;
    static int		PREFIX_DIGIT_INDEX  = 2;
    static int		PREFIX_SYMBOL_INDEX = 3;
    static int		PREFIX_NUMPAD_INDEX = 4;
    static int		PREFIX_SPACE_INDEX = 5;
    static int		PREFIX_ALT_INDEX = 6;
    /**
     * Evaluated once when the class loads, so assigning new arrays to the public code fields later
     * does not change these counts.
     */
    static int [] codeCounts = new int[] { upperCodes.length, lowerCodes.length, symbolCodes.length, specialCodes.length, extraCodes.length };
    /**
     * Function-key tables of {image-name suffix, key code} pairs. createKeyboardLayOut reads
     * [i][0] for the image name and [i][1] for the KeyButton code. alphaLayout[0] and [1] also
     * supply the two wide keys on row 3.
     */
    static final int [][] alphaLayout = new int [][] {

    };

    static final int [][] symbolLayout = new int [][] { };

    static final int [][] numberLayout = new int [][] { };

    /**
     * Reference screen size for editCharScaleRate: a portrait width is divided by the width, a
     * landscape width by the height.
     */
    final private float referenceWidth  = 480.0f;
    final private float referenceHeight = 800.0f;
    Context 		context;
    int 			keyImageWidth = 0;
    int 			keyImageHeight = 0;
    /**
     * Scaled width of the wide key at the start of row 3; KeyInfoAddList shifts that row's hit
     * rectangles by it.
     */
    int firstKeyWidth = 0;
    int 			touchX = 0;
    int touchY = 0;
    /**
     * Char value of the key highlighted during touch tracking; 0 means none, so the highlight
     * changes only when the finger crosses into a key with a different value.
     */
    int currentKeyId = 0;
    int touchedKeyId = 0;
    private boolean supported = true;
    private String specialChars = "";
    /**
     * Counts of special characters turned into blanks, bucketed by key code ranges 0-8, 9-18,
     * 19-27 and 28-31.
     */
    private int[] spaceCounts = new int[4];// 0 ~ 3 row
    /**
     * Number of random blanks addRandomPadding adds in its general and symbol branches.
     */
    int keyCount = 4;

    int screenWidth = 0;
    int screenMode = 0;
    float screenDensity = 0;
    float densityRatio = (float) 1.0;
    float scaleRate = 0;
    private float editCharScaleRate = 0;
    int topPadding = 0;
    int rowGap = 0;
    int leftPadding = 0;
    int keyGapX = 0;
    int keyGapRight = 0;
    int keyGapLeft = 0;
    int maxLength = 0;
    /**
     * Stored from the constructor's padding flag; init decides on random padding from whether a
     * buffer was passed, not from this value.
     */
    boolean randomPadding = false;
    int bottomMarginExtra = 0;
    private int rowSpacing = 0;
    private int firstRowExtra = 0;
    boolean allowClearPressed = false;
    int keypadWidth = 0;
    boolean soundDisabled = false;
    int touchMode = 0;
    boolean descriptiveMode = false;
    boolean keepSpace = false;
    boolean spaceLabelAlt = false;
    int labelStyle = 0;
    /**
     * Hit-test table filled by KeyInfoAddList and keyed by character code, so a repeated character
     * replaces the earlier key. Blanks made from spaces are never added.
     */
    Map<Integer, Object> keyMap = new HashMap<Integer, Object>();
    IKeypadActionListener keypadListener;
    /**
     * Keys in display order, with ' ' marking a blank slot; built fresh in init and read in order
     * by createKeyboardLayOut.
     */
    StringBuffer 	keyBuffer;
    String 			packageName;
    View 			keypadView;
    Resources 		resources;
    ScreenInfo		screenInfo;
    private int 	bgNormalId;
    private int 	bgDarkId;
    private int 	bgPressedId;
    private int 	spaceBgId;
    private int 	numberBgId;
    static String numberSpaceDrawable = "";
    static String alphaSpaceDrawable  = "";
    LayoutInflater 	inflater;
    /**
     * Key drawn pressed by touch tracking; it is reset to the normal background before another key
     * is highlighted.
     */
    private KeyButton pressedKey = null;
    /**
     * Maps a key count n (1-based) to the pixel width of n keys plus n-1 gaps; findNearestStop
     * snaps wide keys to these widths.
     */
    Map<Integer, Integer> stopMap;

    /**
     * keypadWidth is set before init because DetectResolution, reached through init, reads it to
     * compute scaleRate.
     */
    public KeypadViewPopover(Context context, int type, int keyCount, StringBuffer buffer,
                      int keysPadding, boolean padding, int keypadWidth, boolean soundDisabled, int touchMode) {
        super(context);
        this.keypadWidth = keypadWidth;
        init(type, keyCount, buffer, keysPadding, padding, soundDisabled, touchMode);
    }

	/**
	 * The margin, spacing and clear-key fields are assigned before init, since
	 * createKeyboardLayOut and setKeyImage read them while building keys.
	 */
	public KeypadViewPopover(Context context, int type, int keyCount, StringBuffer buffer,
                      int keysPadding, boolean padding, int bottomMarginExtra, int rowSpacing,
                      boolean allowClearPressed, int keypadWidth, boolean soundDisabled, int touchMode) {
        super(context);
        this.bottomMarginExtra = bottomMarginExtra;
        this.allowClearPressed = allowClearPressed;
        this.rowSpacing = rowSpacing;
        this.keypadWidth = keypadWidth;
		init(type, keyCount, buffer, keysPadding, padding, soundDisabled, touchMode);
	}

    /**
     * Passes a null buffer to init, so this keypad always gets freshly randomised blank positions.
     */
    public KeypadViewPopover(Context context, int type, int keyCount, int keysPadding, boolean padding, int keypadWidth, boolean soundDisabled, int touchMode, int rowSpacing, int firstRowExtra,
    boolean descriptiveMode, boolean keepSpace, int labelStyle) {
        super(context);
        this.keypadWidth = keypadWidth;
        this.rowSpacing = rowSpacing;
        this.firstRowExtra = firstRowExtra;
        this.descriptiveMode = descriptiveMode;
        this.keepSpace = keepSpace;
        this.labelStyle = labelStyle;
        init(type, keyCount, null, keysPadding, padding, soundDisabled, touchMode);
    }

    /**
     * Same as the previous constructor, with bottomMarginExtra, allowClearPressed and
     * spaceLabelAlt added; spaceLabelAlt picks the row-3 wide key label for TYPE_SYMBOL_ALT and
     * TYPE_EIGHT.
     */
    public KeypadViewPopover(Context context, int type, int keyCount, int keysPadding, boolean padding, int bottomMarginExtra, int rowSpacing,
                      int firstRowExtra, boolean allowClearPressed, int keypadWidth, boolean soundDisabled, int touchMode, boolean descriptiveMode, boolean keepSpace, boolean spaceLabelAlt, int labelStyle) {
        super(context);
        this.bottomMarginExtra = bottomMarginExtra;
        this.allowClearPressed = allowClearPressed;
        this.rowSpacing = rowSpacing;
        this.firstRowExtra = firstRowExtra;

        this.descriptiveMode = descriptiveMode;

        this.keepSpace = keepSpace;
        this.spaceLabelAlt = spaceLabelAlt;
        this.labelStyle = labelStyle;
        this.keypadWidth = keypadWidth;
        init(type, keyCount, null, keysPadding, padding, soundDisabled, touchMode);
    }

	/**
	 * Order matters: keyBuffer must hold the characters before padding, and the layout must be
	 * inflated before createKeyboardLayOut looks up its row views.
	 */
	private void init(int type, int keyCount, StringBuffer buffer,
                      int keysPadding, boolean padding, boolean soundDisabled, int touchMode) {
        this.keypadType = type;		
        this.keyCount = keyCount;
        int TYPE = 0;
        // Initial capacity only; the buffer grows as padding inserts blanks.
        keyBuffer = new StringBuffer(50);		

        this.maxLength = keysPadding;
        this.randomPadding = padding;
        this.soundDisabled = soundDisabled;
        this.touchMode = touchMode;

        // Types without a case here, such as TYPE_ALPHA or TYPE_PHONE, leave keyBuffer empty, and
        // their character rows get no real keys.
        switch (this.keypadType) {
            case TYPE_NUMBER_PAD:			
                for (TYPE = 0; TYPE < numberCodes.length; TYPE++) {
                    keyBuffer.append((char) numberCodes[TYPE]);
                }
                break;
            case TYPE_FIVE:			
                for (TYPE = 0; TYPE < upperCodes.length; TYPE++) {
                    keyBuffer.append((char) upperCodes[TYPE]);
                }
                break;
            case TYPE_SYMBOL_ALT:			
                for (TYPE = 0; TYPE < lowerCodes.length; TYPE++) {
                    keyBuffer.append((char) lowerCodes[TYPE]);
                }
                break;
            case TYPE_SYMBOL:			
                for (TYPE = 0; TYPE < symbolCodes.length; TYPE++) {
                    keyBuffer.append((char) symbolCodes[TYPE]);
                }
                break;
            case TYPE_EIGHT:			
                for (TYPE = 0; TYPE < specialCodes.length; TYPE++) {
                    keyBuffer.append((char) specialCodes[TYPE]);
                }
                break;
            case TYPE_NINE:			
                for (TYPE = 0; TYPE < extraCodes.length; TYPE++) {
                    keyBuffer.append((char) extraCodes[TYPE]);
                }
                break;
            default:
                break;
        }
        this.context = getContext();
        this.resources = this.getResources();
        this.packageName = this.context.getPackageName();
		
		// Without a buffer, blanks go in at random positions. With one, copySpaces puts a blank at
		// each index where the given buffer has a space, reproducing an earlier arrangement.
		if (null == buffer) {
            this.addRandomPadding();
		}
        else
            copySpaces(buffer, this.keyBuffer);
		int id 		= this.resources.getIdentifier(RecycleUtils.decode(""), StringLookup.decode(""), this.packageName);
        this.inflater = (LayoutInflater) this.context.getSystemService(RecycleUtils.decode(""));
        // Inflated with no parent and then added as the only child, so findViewById on this view
        // can reach the row layouts.
        this.keypadView = this.inflater.inflate(id, null);
        this.addView(keypadView);
        this.createKeyboardLayOut();
        // Only this view gets a touch listener here; the keys' listeners are set per key in
        // createKeyboardLayOut.
        this.setOnTouchListener(this);						
	}

    /**
     * In touchMode 1 keys handle clicks themselves, so this returns the default result at once. In
     * other modes it tracks the finger to move the pressed highlight and fires onKey for the key
     * under the finger at release.
     */
    @Override
    public boolean onInterceptTouchEvent (MotionEvent event) {
        if (Global.debug) Log.i(TAG_EMPTY, StringLookup.decode("") + event);
        if(touchMode == 1) {
            return super.onInterceptTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
            // DOWN and MOVE share one path, so sliding onto another key moves the highlight
            // without firing anything.
            case MotionEvent.ACTION_DOWN:
                touchX = (int) event.getX();
                touchY = (int) event.getY();
                {
                    KeyButton key = GetCurrentKeyInfo(touchX, touchY);
                    // On a blank key the highlight is cleared and false is returned early.
                    // currentKeyId is kept, and pressedKey still refers to the old key.
                    if(key!=null && key.keyCode == KEY_CODE_BLANK)
                    {
                        setKeyPressed(pressedKey, false);
                        return false;
                    }
                    if (key != null) {
                        touchedKeyId = key.charValue;
                        if (currentKeyId != touchedKeyId) {
                            currentKeyId = touchedKeyId;
                            setKeyPressed(pressedKey, false);
                            setKeyPressed(key, true);
                            pressedKey = key;
                        }
                    }
                    else { 
                        currentKeyId = 0;
                        touchedKeyId = 0;
                        setKeyPressed(pressedKey, false);
                        pressedKey = null;
                    }
                }
                break;
            case MotionEvent.ACTION_UP: 
            {

                touchX = (int) event.getX();
                touchY = (int) event.getY();
                // The key fired is the one under the release point, which may differ from the key
                // first touched.
                KeyButton key = GetCurrentKeyInfo(touchX, touchY);
                if (key != null) {
                    keypadListener.onKey(key); 
                    setKeyPressed(key, false);
                    pressedKey = null;
                }
                else {
                    setKeyPressed(pressedKey, false);
                    pressedKey = null;
                }
            }
                // Resets after every release so the next DOWN always counts as a change of key and
                // repaints.
                currentKeyId = 0;
                touchedKeyId = 0;
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    /**
     * Records a key's hit rectangle in keyMap. i_col is the row index and j_row the position
     * within the row, as createKeyboardLayOut passes them. Every key is assumed to be the size of
     * the first key recorded.
     */
    public void KeyInfoAddList(KeyButton key, int j_code, String ImageName, int i_col, int j_row)
    {
        // Measured once from the first key's image and scaled. For example, a 56x70 image at
        // scaleRate 1.024 gives 57x72 for all keys.
        if (keyImageWidth == 0 || keyImageHeight == 0) {
            Rect imageSize = getImageSize(ImageName);
            keyImageWidth = imageSize.right - imageSize.left;
            keyImageHeight = imageSize.bottom - imageSize.top;
            keyImageWidth = Math.round(keyImageWidth * scaleRate);
            keyImageHeight = Math.round(keyImageHeight * scaleRate);
        }


        switch(i_col)
        {
            // On row 3 a wide key takes the first slot, so positions move right one slot, or two
            // if that key is wider than 1.5 key widths (width 57, first key 90 > 85.5, so two
            // slots).
            case 3: {
                if(firstKeyWidth > (keyImageWidth * 1.5f)) j_row++;
                j_row++;
                break;
            }
            default :
                break;
        }
        int i_pos = 0;

        // x = leftPadding + position * (width + gap). For example, leftPadding 4, width 57, gap 4,
        // position 2: 4 + 114 + 8 = 126.
        if (keypadType == TYPE_NUMBER_PAD) {
            i_pos = leftPadding + (keyImageWidth * j_row) + (keyGapRight * j_row);
        }
        else {
            i_pos = leftPadding + (keyImageWidth * j_row) + (keyGapX * j_row);
        }
        // y adds one rowGap above the rows plus height, gap and rowSpacing per row. For example,
        // row 1, height 72, rowGap 4, rowSpacing 2, topPadding 0: 0 + 4 + 72 + 4 + 4 = 84.
        int i_y_pos = topPadding + rowGap + (keyImageHeight * i_col) + (rowGap * i_col) + (rowSpacing * (i_col + 1));

        if(i_col > 3)      {
            i_y_pos += bottomMarginExtra;
        }
        // firstRowExtra is added to every row's y, matching the extra top margin setKeyMargins
        // gives row 0, which pushes all rows below it down.
        key.setInfo(j_code,
                i_pos,
                i_y_pos + firstRowExtra,
                keyImageWidth,
                keyImageHeight,
                i_col,
                j_row,
                ImageName);
        // Keyed by the character code, which is also what onInterceptTouchEvent compares as
        // charValue.
        keyMap.put(new Integer(j_code), key);
    }

    /**
     * Gives the spoken description for one character in descriptive mode by testing it against a
     * fixed set of strings in order. Any other input is returned unchanged as its own description.
     */
    private String mapLabel(String key) {
        if( key.equals(RecycleUtils.decode("")) )	return StringLookup.decode("");
        if( key.equals(RecycleUtils.decode("")) )	return StringLookup.decode("");
        if( key.equals(RecycleUtils.decode("")) ) 	return StringLookup.decode("");
        if( key.equals(RecycleUtils.decode("")) )	return StringLookup.decode(""); 
        if( key.equals(RecycleUtils.decode("")) )	return StringLookup.decode("");
        if( key.equals(RecycleUtils.decode("")) )	return StringLookup.decode("");
        if( key.equals(RecycleUtils.decode("")) )	return StringLookup.decode("");
        if( key.equals(RecycleUtils.decode("")) )	return StringLookup.decode("");
        if( key.equals(RecycleUtils.decode("")) )	return StringLookup.decode(""); 
        if( key.equals(RecycleUtils.decode("")) )	return StringLookup.decode(""); 
        if( key.equals(RecycleUtils.decode("")) )	return StringLookup.decode("");
        if( key.equals(RecycleUtils.decode("")) )	return StringLookup.decode(""); 
        if( key.equals(RecycleUtils.decode("")) )	return StringLookup.decode(""); 
        if( key.equals(RecycleUtils.decode("")) )	return StringLookup.decode("");
        if( key.equals(RecycleUtils.decode("")) )	return StringLookup.decode("");
        if( key.equals(RecycleUtils.decode("")) )	return StringLookup.decode(""); 
        if( key.equals(RecycleUtils.decode("")) )	return StringLookup.decode(""); 
        if( key.equals(RecycleUtils.decode("")) )	return StringLookup.decode(""); 
        if( key.equals(RecycleUtils.decode("")) )	return StringLookup.decode("");
        if( key.equals(RecycleUtils.decode("")) )	return StringLookup.decode("");
        if( key.equals(RecycleUtils.decode("")) )	return StringLookup.decode("");
        if( key.equals(RecycleUtils.decode("")) )	return StringLookup.decode("");
        if( key.equals(RecycleUtils.decode("")) )	return StringLookup.decode("");
        if( key.equals(RecycleUtils.decode("")) )	return StringLookup.decode("");
        if( key.equals(RecycleUtils.decode("")) )	return StringLookup.decode("");
        if( key.equals(RecycleUtils.decode("")) )	return StringLookup.decode("");
        if( key.equals(RecycleUtils.decode("")) )	return StringLookup.decode("");
        if( key.equals(RecycleUtils.decode("")) )	return StringLookup.decode("");
        if( key.equals(RecycleUtils.decode("")) )	return StringLookup.decode("");
        if( key.equals(RecycleUtils.decode("")) )	return StringLookup.decode("");
        if( key.equals(RecycleUtils.decode("")) )	return StringLookup.decode("");
        if( key.equals(RecycleUtils.decode("")) )	return StringLookup.decode("");
        return key.equals(RecycleUtils.decode("")) ? StringLookup.decode("") : key;
    }

    /**
     * Needs resources and packageName to be set. Later steps depend on DetectResolution and
     * loadResourceIds, and the row loop must finish before the function row because layouIdx
     * carries over.
     */
    protected void createKeyboardLayOut() {
        DetectResolution();
        // On an unsupported screen mode it shows a message, sets supported to false and builds no
        // keys; callers can check isSupported.
        if(KeypadView.galaxyTabMode != 2) {
            Toast.makeText(context, RecycleUtils.decode(""), Toast.LENGTH_LONG).show();
            supported = false;
            return;
        }
        specialChars = TransKeyPopOver.dummyString;
        int rows = maxRowCount;
        LinearLayout linearLayout = null;
        int index = 0;
        String languageKey = null;
        int [][] codeMap = alphaLayout;
        // The number pad uses numberLayout and 4 keys per row, TYPE_NINE uses symbolLayout, and
        // every other type uses alphaLayout.
        if( keypadType == TYPE_NUMBER_PAD){
            codeMap = numberLayout;
            rows = numberRowCount;
            this.resources.getIdentifier(numberSpaceDrawable, StringLookup.decode(""), this.packageName); 
        }
        else {
            if ( keypadType == TYPE_NINE ) {
                codeMap = symbolLayout;
            }
            this.resources.getIdentifier(alphaSpaceDrawable, RecycleUtils.decode(""), this.packageName); 
        }
        // Number of real characters for this type. Once keyIdx reaches it, each row stops placing
        // characters, so buffer entries past the character set are not shown.
        int easyIdx = 0;
        switch (keypadType) {
		case TYPE_NUMBER_PAD:
			easyIdx = numberCodes.length;
			break;
		case TYPE_FIVE:
			easyIdx = upperCodes.length;
			break;
		case TYPE_SYMBOL_ALT:
			easyIdx = lowerCodes.length;
			break;
		case TYPE_SYMBOL:
			easyIdx = symbolCodes.length;
			break;
		case TYPE_EIGHT:
			easyIdx = specialCodes.length;
			break;
		case TYPE_NINE:
			easyIdx = extraCodes.length;
			break;
		default:
			break;
		}
        // Must run before any setKeyImage call, because setKeyPressed and setKeyBackground read
        // these ids.
        loadResourceIds();
        // Counts layout table entries used by row 3's wide keys, so the function row starts after
        // them. It stays 0 for the number pad, which skips row 3.
        int layouIdx = 0;
        int rowIdx = 0;
        // Counts real character keys across all rows, never reset per row. It is the key's code
        // and the image index for digits and symbols.
        int keyIdx = 0;
        int bufferIdx = 0;

        for (rowIdx = 0; rowIdx < 4; rowIdx++) {
            // The number pad fills only three character rows.
            if( keypadType == TYPE_NUMBER_PAD && rowIdx == 3 )
            {
                break;
            }

            linearLayout = (LinearLayout)this.findViewById(this.resources.getIdentifier(layoutIds[rowIdx], StringLookup.decode(""), this.packageName));

            for (index = 0; index < rows; index++) {
                LinearLayout.LayoutParams keyParams1 = new LinearLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);

                LinearLayout.LayoutParams keyParams2 = new LinearLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);

                setKeyMargins(keyParams1, keyParams2, index, rowIdx);

                // Row 3 starts with a wide key before its first character and ends with a second
                // wide key at position 8, which closes the row.
                if ( rowIdx == 3 )		
                {
                    // After this wide key the code falls through and also places the buffer
                    // character for position 0, so this slot holds two views.
                    if (index == 0) {
                        int type = this.keypadType;
                        if( type != TYPE_SYMBOL_ALT 
                                && type != TYPE_EIGHT ) {
                            languageKey = prefixes[PREFIX_SPACE_INDEX]
									+ StringLookup.decode("");			
                        }
                        else {
                            if(spaceLabelAlt) {
                                languageKey = prefixes[PREFIX_SPACE_INDEX] + RecycleUtils.decode("");
                            }
                            else {
                                languageKey = prefixes[PREFIX_SPACE_INDEX] + "";
                            }
                        }
                        KeyButton key =	new KeyButton(this.context, alphaLayout[0][1]);
                        Rect imageSize = setKeyImage(key, languageKey, languageKey + RecycleUtils.decode(""));
                        key.setOnClickListener(this);           
                        // Widths are snapped to the nearest multiple of whole keys plus gaps, so
                        // wide keys line up with the columns above.
                        keyParams1.width = findNearestStop(Math.round(imageSize.right * scaleRate));
                        keyParams1.height = Math.round(imageSize.bottom * scaleRate);
                        key.setLayoutParams(keyParams1);			
                        key.setFocusable(false);		
                        if( type != TYPE_SYMBOL_ALT
                                && type != TYPE_EIGHT ) {
                            key.setContentDescription(RecycleUtils.decode(""));
                        }
                        else {
                            key.setContentDescription(StringLookup.decode(""));
                        }
                        linearLayout.addView(key);

                        if(soundDisabled) key.setSoundEffectsEnabled(false);
                        layouIdx++;
                        // Stored for KeyInfoAddList's row 3 offset; it uses only the scaled image
                        // width, not the margins.
                        firstKeyWidth = Math.round(((float)imageSize.right - (float)imageSize.left) * scaleRate);
                    }		
                    // alphaLayout[1] supplies this key's image suffix and code. The break means no
                    // more characters go on row 3.
                    if (index == 8) {
                        languageKey = prefixes[PREFIX_SPACE_INDEX] + alphaLayout[1][0];
                        KeyButton key =	new KeyButton(this.context, alphaLayout[1][1]);
                        Rect imageSize = setKeyImage(key, languageKey, languageKey + StringLookup.decode(""));
                        key.setOnClickListener(this);
                        keyParams1.width = findNearestStop(Math.round(imageSize.right * scaleRate));
                        keyParams1.height = Math.round(imageSize.bottom * scaleRate);
                        key.setLayoutParams(keyParams1);			
                        key.setFocusable(false);			
                        if (descriptiveMode) {
                            key.setContentDescription(RecycleUtils.decode(""));
                        } else {
                            key.setContentDescription(StringLookup.decode(""));
                        }
                        linearLayout.addView(key);
                        if(soundDisabled) key.setSoundEffectsEnabled(false);
                        layouIdx++;
                        break;
                    }
                }	
                // An empty or exhausted buffer ends the row; later rows also stop at once.
                if ( bufferIdx >= keyBuffer.length() ) break;
                char currentKey = keyBuffer.charAt(bufferIdx++);
                // Blanks from spaces get no listener for clicks and are not put in keyMap, so
                // touches on them are never hit-tested.
                if ( currentKey == ' ' ) {	
                    KeyButton key =	new KeyButton(this.context, KEY_CODE_BLANK);

                    languageKey = alphaSpaceDrawable;
                    if( keypadType == TYPE_NUMBER_PAD) {
                        languageKey = numberSpaceDrawable;
                    }
                    Rect imageSize = setKeyImage(key, languageKey, languageKey);
                    key.setOnTouchListener(this);
                    keyParams2.width = findNearestStop(Math.round(imageSize.right * scaleRate));
                    keyParams2.height = Math.round(imageSize.bottom * scaleRate);
                    key.setLayoutParams(keyParams2);			
                    if (descriptiveMode) {						
                        key.setContentDescription(""); 
                    } else { 
                        key.setContentDescription(""); 
                    }
                    linearLayout.addView(key);
                }
                else if (easyIdx <= keyIdx) {
                    break;
                }
                else {                  
                    // Each buffered character goes through TransKeyCipher.DEC_WORD before its
                    // class is tested.
                    char c = (char) TransKeyCipher.DEC_WORD(currentKey);
                    // Letters use their alphabet index ('c' gives 2), while digits and symbols use
                    // their position keyIdx.
                    if (Character.isLowerCase(c)) {
                        languageKey = prefixes[PREFIX_LOWER_INDEX] + (c - 'a');
                    }
                    else if (Character.isUpperCase(c)) {
                        languageKey = prefixes[PREFIX_UPPER_INDEX] + (c - 'A');
                    }
                    else if (Character.isDigit(c)) {
                        if (keypadType == TYPE_NUMBER_PAD) {
                            languageKey = prefixes[PREFIX_NUMPAD_INDEX]	+ keyIdx;
                        }
                        else {    
                            languageKey = prefixes[PREFIX_DIGIT_INDEX]	+ keyIdx;
                        }
                    }
                    else if (!Character.isSpace(c)) {
                        if (keyIdx >= popupLimit && keyIdx < 21) {
                            languageKey = prefixes[PREFIX_DIGIT_INDEX]	+ keyIdx;
                        }
                        else {	
                            // From index 21 the symbol index drops by 11, so index 23 uses symbol
                            // image 12; indices 10 to 20 took the digit prefix above.
                            int symbolIdx = keyIdx >= 21 ? keyIdx - 11 : keyIdx;
                            languageKey = prefixes[PREFIX_SYMBOL_INDEX]	+ symbolIdx;
                        }
                    }

                    KeyButton key =	new KeyButton(this.context, keyIdx);
                    if (descriptiveMode) {
                        key.setContentDescription(mapLabel(String.valueOf(c)));	
                    } else {
                        key.setContentDescription(RecycleUtils.decode("")); 
                    }

                    // Only TYPE_NINE can have special characters. They turn into dead keys with
                    // the blank image, while other keys listen for touches (touchMode 0) or
                    // clicks.
                    if (!isSpecialChar(c)) {	
                        key.setClickable(true);
                        if (touchMode == 0) {
                            key.setOnTouchListener(this);
                        } else {
                            key.setOnClickListener(this);
                        }
                    } else {

                        languageKey = alphaSpaceDrawable;
                        // Buckets use the key's code before it is replaced by KEY_CODE_BLANK on
                        // the next step.
                        if( key.keyCode <= 8 ) {
                            spaceCounts[0] += 1;
                        }
                        else if( key.keyCode <= 18) {
                            spaceCounts[1] += 1;
                        }
                        else if( key.keyCode <= 27) {
                            spaceCounts[2] += 1;
                        }
                        else if( key.keyCode <= 31) {
                            spaceCounts[3] += 1;
                        }
                        // With a negative code, setKeyImage builds a state list for this key and
                        // setKeyPressed leaves it alone.
                        key.keyCode = KEY_CODE_BLANK; 
                    }

                    Rect imageSize = setKeyImage(key, languageKey, languageKey + StringLookup.decode(""));
                    // Character keys keep their exact scaled image size and are not snapped to
                    // stops.
                    keyParams2.width = Math.round(imageSize.right * scaleRate);
                    keyParams2.height = Math.round(imageSize.bottom * scaleRate);
                    key.setLayoutParams(keyParams2);			
                    key.setFocusable(false);	
                    linearLayout.addView(key);
                    // Registered after addView; even special-character dead keys are registered,
                    // which lets touch tracking recognise them as blank.
                    KeyInfoAddList(key, c, languageKey, rowIdx, index);
                    keyIdx++;
                }
            }			
        }		

        // Function row: keyIdx is reused here only to tell the first key, which gets leftPadding,
        // from the rest.
        linearLayout = (LinearLayout)this.findViewById(
                this.resources.getIdentifier(layoutIds[4], RecycleUtils.decode(""), this.packageName));
        keyIdx = 0;
        for (; layouIdx < codeMap.length; layouIdx++) {

            // Skips the separator entry itself. A separator at the last position would push the
            // index past the table.
            if(codeMap[layouIdx][1] == KEY_CODE_SEPARATOR) {
                layouIdx++;
            }
            LinearLayout.LayoutParams keyParams2 =
                    new LinearLayout.LayoutParams(
                            LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT);
            keyParams2.topMargin = rowGap;
            keyParams2.bottomMargin = rowGap;
            if(keyIdx == 0){
                keyIdx++;
                keyParams2.leftMargin = leftPadding;
                keyParams2.rightMargin = 0;
            }
            else {
                if( this.keypadType == TYPE_NUMBER_PAD) {
                	keyParams2.leftMargin = keyGapRight;
                    keyParams2.rightMargin = 0;
                }
                else {
                    keyParams2.leftMargin = keyGapLeft;
                    keyParams2.rightMargin = 0;
                }
                keyIdx++;
            }
            // The number pad takes function images from the alternate prefix, and other keypads
            // from the space prefix.
            if( this.keypadType == TYPE_NUMBER_PAD) {
                languageKey =  prefixes[PREFIX_ALT_INDEX] + codeMap[layouIdx][0];
            }
            else {
                languageKey =  prefixes[PREFIX_SPACE_INDEX] + codeMap[layouIdx][0];
            }

            KeyButton key =	new KeyButton(this.context, codeMap[layouIdx][1]);
            // For a fixed set of image names, labelStyle 1 to 7 appends a style suffix; other
            // styles keep the plain name.
            if( languageKey.equals(StringLookup.decode("")) 
                    || languageKey.equals(RecycleUtils.decode("")) 
                    || languageKey.equals(StringLookup.decode("")) 
                    || languageKey.equals(RecycleUtils.decode("")) 
                    || languageKey.equals(StringLookup.decode("")) 
                    || languageKey.equals(RecycleUtils.decode("")) 
                    || languageKey.equals(StringLookup.decode("")) 
                    || languageKey.equals(RecycleUtils.decode(""))  
                    || languageKey.equals(StringLookup.decode("")) 
                    || languageKey.equals(RecycleUtils.decode(""))  ) {		
                switch(labelStyle) {
                case 1:
                    languageKey = languageKey + StringLookup.decode("");		
                    break;
                case 2:
                    languageKey = languageKey + RecycleUtils.decode("");		
                    break;
                case 3:
                    languageKey = languageKey + StringLookup.decode("");		
                    break;
                case 4:
                    languageKey = languageKey + StringLookup.decode("");		
                    break;
                case 5:
                    languageKey = languageKey + StringLookup.decode("");		
                    break;
                case 6:
                    languageKey = languageKey + RecycleUtils.decode("");		
                    break;
                case 7:
                    languageKey = languageKey + RecycleUtils.decode("");		
                    break;
                default:
                    break;
                }
            }
            Rect imageSize = setKeyImage(key,
                    languageKey, languageKey + RecycleUtils.decode(""));
            key.setOnClickListener(this);
            // Only the last function key gets a right margin, matching the left padding of the
            // first key.
            if ( layouIdx == (codeMap.length-1) ) {
                keyParams2.rightMargin = leftPadding;
            }
            keyParams2.width =  findNearestStop(Math.round(imageSize.right * scaleRate));
            keyParams2.height = Math.round(imageSize.bottom * scaleRate);
            key.setLayoutParams(keyParams2);			
            key.setFocusable(false);		
            if( key.keyCode == KEY_CODE_DONE ) {
                key.setContentDescription(StringLookup.decode("")); 
            }

            else if( key.keyCode == KEY_CODE_CLEAR ){
                key.setContentDescription(RecycleUtils.decode("")); 
            }
            else if( key.keyCode == KEY_CODE_ENTER ){
                key.setContentDescription(StringLookup.decode(""));
            }
            else if( key.keyCode == KEY_CODE_SHIFT) {
                key.setContentDescription(RecycleUtils.decode(""));
            }
            else if( key.keyCode == KEY_CODE_SEPARATOR) {
                key.setContentDescription(StringLookup.decode(""));
            }
            else if( key.keyCode == KEY_CODE_DELETE) {
                key.setContentDescription(RecycleUtils.decode(""));
            }
            // In descriptive mode only Space gets an extra description. Otherwise every key
            // outside the six named function codes gets the same generic description.
            if(descriptiveMode) {		
                if(key.keyCode == KEY_CODE_SPACE) {
                    key.setContentDescription(StringLookup.decode(""));
                }
            }
            else {
                if( key.keyCode != KEY_CODE_DONE
                        && key.keyCode != KEY_CODE_CLEAR
                        && key.keyCode != KEY_CODE_ENTER
                        && key.keyCode != KEY_CODE_SHIFT
                        && key.keyCode != KEY_CODE_SEPARATOR
                        && key.keyCode != KEY_CODE_DELETE ) {
                    key.setContentDescription(StringLookup.decode(""));
                }
            }
            linearLayout.addView(key);
            // The delete key is marked long-clickable, but no long-click listener is attached
            // here.
            if ( codeMap[layouIdx][1] == KEY_CODE_DELETE ) {
                key.setLongClickable(true);
            }
            if(soundDisabled) key.setSoundEffectsEnabled(false);
        }		
    }

	/**
	 * Sets screen fields, editCharScaleRate, scaleRate, all gaps and stopMap. It must run before
	 * any key is sized. It returns the screen width, which the shown caller ignores.
	 */
	protected int DetectResolution() {
		screenInfo = new ScreenInfo();
		screenInfo.init(context);
		screenInfo.measure();
		screenMode	= screenInfo.getScreenMode();
		screenWidth = screenInfo.getScreenWidth();
		screenDensity = screenInfo.getDensity();
		densityRatio = screenInfo.getScaleFactor();
		int width 	  = screenWidth;

        // For example, a 720 px portrait width gives 720 / 480 = 1.5. On a landscape 1280 px width
        // it is 1280 / 800 = 1.6.
        if (screenInfo.isPortrait()) {
            editCharScaleRate = (float)width / referenceWidth;
        } else {
            editCharScaleRate = (float)width / referenceHeight;
        }
        // Screens with screenSize above 6 always keep a factor of 1.
        if (screenInfo.screenSize > 6 ) {
            editCharScaleRate = (float) 1.0;
        }

		int cols = maxRowCount;
		if( keypadType == TYPE_NUMBER_PAD) {
			cols = numberRowCount;
		}
        keyGapX = (int) (densityRatio * 4 / (float) 1.5);
        leftPadding = 4;
        // A width of 0 means use the full screen, and larger requests are clamped to the screen
        // width.
        if(keypadWidth == 0) {
            keypadWidth = screenWidth;
        }
        else {
            if(keypadWidth > screenWidth) {
                keypadWidth = screenWidth;
            }
        }
        // The gap in the scale formula below is this fixed 4, not the density-based value above.
        keyGapX = 4;
        int imgScale = 4;
		int itemId = 0;
		if( keypadType == TYPE_NUMBER_PAD) {
			itemId =  this.resources.getIdentifier(prefixes[PREFIX_NUMPAD_INDEX] +
	    			   RecycleUtils.decode(""), StringLookup.decode(""), packageName);
		}
		else {
			itemId =  this.resources.getIdentifier(prefixes[PREFIX_DIGIT_INDEX] +
	    			   RecycleUtils.decode(""), StringLookup.decode(""), this.packageName);
		}
		Drawable drawable = this.resources.getDrawable(itemId);
		int imageW = drawable.getIntrinsicWidth();
        float hor_padding = 10 * densityRatio;
        // Fits cols key images and cols-1 gaps into the width left after padding. For example,
        // width 720 and densityRatio 2: (720 - 40 - 8) / (11 * 56 + 4 * 10) = 672 / 656 ≈ 1.024.
        scaleRate = (keypadWidth - (2 * hor_padding) - (2 * leftPadding)) / (float) ((cols * imageW) + (keyGapX * (cols-1) ));
        // All gaps become the scaled base gap, round(4 * 1.024) = 4 in the example.
        keyGapX = keyGapLeft = rowGap = keyGapRight = Math.round(imgScale * scaleRate);
        int newWidth = Math.round(drawable.getIntrinsicWidth() * scaleRate);
        stopMap = new HashMap<Integer, Integer>();
        for ( int i=0; i < cols; i++) {
            // With a scaled key width of 57 and gap 4, the stops are 1 to 57, 2 to 118, 3 to 179,
            // up to cols keys.
            stopMap.put(i + 1, Math.round((newWidth * (i+1) + (keyGapX * i))));
        }
		return width;
	}

    /**
     * Loads drawable name for a key and returns its unscaled intrinsic size as a rect from (0,0),
     * so right is the width and bottom the height. imageName is the pressed-state image, used only
     * for function keys and the alpha blank.
     */
    private Rect setKeyImage(KeyButton key, String name, String imageName ) {
        int resId = 0;
        Drawable drawable ;
        if(name.equals(alphaSpaceDrawable)) imageName = name;
        resId = this.resources.getIdentifier(name, RecycleUtils.decode(""), this.packageName);
        drawable = this.resources.getDrawable(resId);
        if (drawable == null) return null;
        // Function keys and the alpha blank get a state list background: name when not pressed,
        // imageName when pressed, and no pressed image for Clear if allowClearPressed.
        if(key.keyCode < 0 || name.equals(alphaSpaceDrawable)) {
            StateListDrawable d = new StateListDrawable();
            int imgId = this.resources.getIdentifier(imageName, StringLookup.decode(""), this.packageName);
            Drawable pressdrawable = this.resources.getDrawable(imgId);
            if(drawable!=null) d.addState(new int[] {-android.R.attr.state_pressed}, drawable);
            if(allowClearPressed) {
                if(key.keyCode != KEY_CODE_CLEAR && pressdrawable != null)
                    d.addState(new int[] { android.R.attr.state_pressed }, pressdrawable);
            }
            else {
                if(pressdrawable!=null) d.addState(new int[] { android.R.attr.state_pressed }, pressdrawable);
            }
            key.setBackgroundDrawable(d);
        }
        else {
            if (touchMode == 1) {
                setKeyBackground(key);
            } else {
                setKeyPressed(key, false);
            }
            key.setImageDrawable(drawable);			
        }
        return new Rect(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    }

    /**
     * Inserts ' ' marks into keyBuffer, each becoming a blank key. StringBuffer.insert throws if a
     * position exceeds the current length, so the fixed windows below need a long enough buffer.
     */
    private void addRandomPadding() {
        int currentLen = this.keyBuffer.length();
        int maxLen = currentLen + keyCount;	

        try {
            SecureRandom random = SecureRandom.getInstance(RecycleUtils.decode(""));
            // Five blanks at fixed windows, one per window: [0,10], [11,21], [22,31], [22,32] and
            // [33,40]. The windows are applied to the buffer as it grows, so each insert shifts
            // the characters after it.
            if (this.keypadType == TYPE_FIVE
                    || this.keypadType == TYPE_SYMBOL_ALT) {
                int pos = 0;
                pos = random.nextInt(11) + (11 * 0);
                keyBuffer.insert(pos, ' ');
                pos = random.nextInt(11) + (11 * 1);
                keyBuffer.insert(pos, ' ');
                pos = random.nextInt(10) + (11 * 2);
                keyBuffer.insert(pos, ' ');
                pos = random.nextInt(11) + (11 * 2);
                keyBuffer.insert(pos, ' ');
                pos = random.nextInt(8) + (11 * 3);
                keyBuffer.insert(pos, ' ');
            }
            else if (this.keypadType == TYPE_SYMBOL ||
                    this.keypadType == TYPE_EIGHT) {
                int pos = 0;
                // One blank in the first 11 slots, then blanks from position 11 onward. nextInt
                // needs the original length above 11.
                pos = random.nextInt(11);
                keyBuffer.insert(pos + (11 * 0), ' ');
                int leftPadding = currentLen - 11;
                // currentLen starts at the length before the first insert, so keyCount blanks go
                // in overall: length 30, keyCount 4 grows to 34.
                while( currentLen < maxLen ) {
                    pos = random.nextInt(leftPadding);
                    keyBuffer.insert(pos + (11 * 1), ' ');
                    int newLen = keyBuffer.length();	
                    if( currentLen < newLen ) currentLen = newLen;
                }
            }
            else {
                // keyCount blanks at random positions below the current length, so none is
                // appended at the end. An empty buffer makes nextInt throw when keyCount is
                // positive.
                while( currentLen < maxLen ) {

                    int pos = random.nextInt(currentLen);	
                    keyBuffer.insert(pos, ' ');
                    int newLen = keyBuffer.length();
                    if( currentLen < newLen ) currentLen = newLen;
                }
            }
        } catch (NoSuchAlgorithmException e1) {
            if (Global.debug) {
                Log.d(StringLookup.decode(""), e1.getStackTrace().toString());
            }
        }            
        // TYPE_NINE always gets a fixed suffix appended after padding.
        if( keypadType == TYPE_NINE){
            keyBuffer.append(RecycleUtils.decode("")); 
        }
    }

    public boolean isSupported() {
        return supported;
    }

    /**
     * Returns the first registered key whose rectangle contains the point, edges included, or
     * null. HashMap order is unspecified, so overlapping rectangles may match either key.
     */
    public KeyButton GetCurrentKeyInfo(int nX, int nY)
    {
        KeyButton key = null;
        for (Map.Entry<Integer, Object> _pos : keyMap.entrySet()){
            key = (KeyButton)_pos.getValue();
            if( nX < key.left || nX > key.right )
            {
                continue;
            }
            if( nY < key.top || nY > key.bottom )
            {
                continue;
            }

            if (Global.debug) {
                Log.i(TAG_EMPTY,
                        RecycleUtils.decode("") + key.charValue
                        + StringLookup.decode("") + (char)key.charValue
                        + RecycleUtils.decode("") + StringLookup.decode("") + key.row
                        + RecycleUtils.decode("") + key.columnIndex);
            }
            if (Global.debug) {
                Log.i(TAG_EMPTY,
                        StringLookup.decode("") + key.left
                        + RecycleUtils.decode("") + key.top
                        + StringLookup.decode("") + key.right
                        + RecycleUtils.decode("") + key.bottom);
            }
            return key;
        }
        return null;
    }

    /**
     * Fills a rounded rectangle in opaque paint, then draws the bitmap with SRC_IN so only pixels
     * inside the rounded shape survive. The result is a new ARGB_8888 bitmap, and the input is
     * left as it is.
     */
    public static Bitmap roundBitmap(Bitmap bmp, float radius){
        int bmpWidth = bmp.getWidth();
        int bmpHeight = bmp.getHeight();
        Bitmap output = Bitmap.createBitmap(bmpWidth, bmpHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bmpWidth, bmpHeight);
        RectF rectf = new RectF(rect);
        int color = 0xff424242;
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectf, radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bmp, rect, rect, paint);
        return output;
    }

    /**
     * Background ids for character keys: normal, dark, pressed, and the number pad's normal and
     * pressed backgrounds (numberBgId and spaceBgId).
     */
    private void loadResourceIds() {
        bgNormalId 	= this.resources.getIdentifier(StringLookup.decode(""), RecycleUtils.decode(""), this.packageName);
        bgDarkId 	= this.resources.getIdentifier(StringLookup.decode(""), RecycleUtils.decode(""), this.packageName);
        bgPressedId = this.resources.getIdentifier(StringLookup.decode(""), RecycleUtils.decode(""), this.packageName);
        numberBgId	= this.resources.getIdentifier(StringLookup.decode(""), RecycleUtils.decode(""), this.packageName);
        spaceBgId	= this.resources.getIdentifier(StringLookup.decode(""), RecycleUtils.decode(""), this.packageName);
    }

    /**
     * keyParams1 is for row 3's wide keys and keyParams2 for character and blank keys. Both get
     * rowGap + rowSpacing above, and only keyParams2 gets row 0's firstRowExtra.
     */
    private void setKeyMargins(LinearLayout.LayoutParams keyParams1,
                               LinearLayout.LayoutParams keyParams2, int keyIdx, int rowIdx) {
        keyParams2.topMargin = rowGap + rowSpacing;
        keyParams2.bottomMargin = 0;
        keyParams1.topMargin = rowGap + rowSpacing;
        keyParams1.bottomMargin = 0;

        if ( rowIdx == 0 ) {
            keyParams2.topMargin += firstRowExtra;
        }
        if ( keyIdx == 0 ) {
            keyParams1.leftMargin = leftPadding;
            keyParams1.rightMargin = 0;
            // On row 3 a wide key precedes the first character, so that character gets a key gap
            // instead of the row's left padding.
            if( rowIdx == 3 && keypadType != TYPE_NUMBER_PAD) {
                keyParams2.leftMargin = keyGapX;
                keyParams2.rightMargin = 0;
            }
            else {
                keyParams2.leftMargin = leftPadding;
                keyParams2.rightMargin = 0;
            }
        }
        else {
            if( this.keypadType == TYPE_NUMBER_PAD) {
            	keyParams2.leftMargin = keyGapRight;
                keyParams2.rightMargin = 0;
                keyParams1.leftMargin = keyGapLeft;
                keyParams1.rightMargin = 0;
            }
            else {
                keyParams2.leftMargin = keyGapX;
                keyParams2.rightMargin = 0;
                keyParams1.leftMargin = keyGapLeft;
                keyParams1.rightMargin = 0;
            }
        }

        if ( rowIdx == 3 ) {	
            if(Global.debug) Log.d(TAG_EMPTY, RecycleUtils.decode("") + screenWidth
                    + StringLookup.decode("") + screenMode
                    + RecycleUtils.decode("") + bottomMarginExtra);
            // The row 3 bottom margin is applied only when the screen mode and width are known,
            // and is capped at 50. The cap is written back to the field, so KeyInfoAddList's y
            // offset for later rows uses the capped value too.
            if(screenMode != 0 && screenWidth != 0) {
                if(bottomMarginExtra >= 1) {		
                    if(bottomMarginExtra >= 50) {
                        bottomMarginExtra = 50;
                        if(Global.debug) Log.d(TAG_EMPTY, StringLookup.decode("") + bottomMarginExtra);
                        keyParams2.bottomMargin = bottomMarginExtra;
                        keyParams1.bottomMargin = bottomMarginExtra;
                    }
                    else {
                        if(Global.debug) Log.d(TAG_EMPTY, RecycleUtils.decode("") + bottomMarginExtra);
                        keyParams2.bottomMargin = bottomMarginExtra;
                        keyParams1.bottomMargin = bottomMarginExtra;
                    }
                }
            }
        }
	}

    /**
     * Finds the first stop at or above location and returns whichever of it and the stop below is
     * closer, with ties going to the smaller. For example, stops 57, 118: 100 gives 118 and 85
     * gives 57. If no examined stop reaches location, location is returned unchanged.
     */
    private int findNearestStop(int location) {
        int result = location;
        int headIdx = 1;
        if (stopMap == null)
            return result;

        for (headIdx = 1; headIdx < stopMap.size(); headIdx++) {
            if (stopMap.get(headIdx) != null
                    && (stopMap.get(headIdx) >= location)) {
                // A location at or below the one-key width always snaps up to it.
                if (headIdx == 1) {
                    result = stopMap.get(headIdx);
                } else {
                    int backwardDist = stopMap.get(headIdx) - location;
                    int forwardDist = location - stopMap.get(headIdx - 1);
                    if (backwardDist < forwardDist) {
                        result = stopMap.get(headIdx);
                    } else {
                        result = stopMap.get(headIdx - 1);
                    }
                }
                break;
            }
        }
        return result;
    }

	/**
	 * Click path for function keys and, outside touchMode 0, character keys; a missing listener or
	 * a non-KeyButton view is ignored.
	 */
	@Override
	public void onClick(View v) {
		if (keypadListener != null && v instanceof KeyButton) {
			keypadListener.onKey((KeyButton) v);
        }
	}

	/**
	 * Never consumes touches; in touchMode 0 the parent's onInterceptTouchEvent drives
	 * highlighting and firing.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

    /**
     * Gives character keys a state list background; negative codes are left alone. TYPE_NINE keys
     * and codes 10 and above use the dark background, matching setKeyPressed.
     */
    private void setKeyBackground(KeyButton key) {
        if (null == key) {
            return;
        }
        if (key.keyCode >= 0) {
            if(this.keypadType == TYPE_NUMBER_PAD) {
                Drawable keyImg =
                        this.resources.getDrawable(numberBgId);
                Drawable pressedKeyImg =
                        this.resources.getDrawable(spaceBgId);
                StateListDrawable d = new StateListDrawable();
                d.addState(new int[] {-android.R.attr.state_pressed}, keyImg);
                d.addState(new int[] { android.R.attr.state_pressed }, pressedKeyImg);
                key.setBackgroundDrawable(d);
            }
            else {
                int id = bgNormalId;
                if(this.keypadType == TYPE_NINE || key.keyCode >= 10) {
                    id = bgDarkId;
                }

                Drawable keyImg =
                        this.resources.getDrawable(id);
                Drawable pressedKeyImg =
                        this.resources.getDrawable(bgPressedId);
                StateListDrawable d = new StateListDrawable();
                d.addState(new int[] {-android.R.attr.state_pressed}, keyImg);
                d.addState(new int[] { android.R.attr.state_pressed }, pressedKeyImg);
                key.setBackgroundDrawable(d);
            }
        }
    }

    /**
     * Only TYPE_NINE has special characters, which are the characters of specialChars set in
     * createKeyboardLayOut.
     */
    private Boolean isSpecialChar(char keyCode) {
        if (null == specialChars) {
            return false;
        }
        if (keypadType != TYPE_NINE) {
            return false;
        }
        return specialChars.contains(Character.toString(keyCode))==true;
    }


    /**
     * Searches the function row for the Space key and returns null if it is absent. Every child is
     * cast to KeyButton.
     */
    protected KeyButton getSpaceKey() {
        KeyButton retVal = null;
        LinearLayout linearLayout = (LinearLayout) this
                .findViewById(this.resources.getIdentifier(layoutIds[4],
                        StringLookup.decode(""), this.packageName));
        int count = linearLayout.getChildCount();
        KeyButton key = null;
        for (int i = 0; i < count; i++) {
            key = (KeyButton) linearLayout.getChildAt(i);
            if (key.keyCode == KEY_CODE_SPACE) {
                retVal = key;
                break;
            }
        }
        return retVal;
    }

    /**
     * Returns the drawable's intrinsic size from (0,0), or null when the resource name is not
     * found.
     */
    public Rect getImageSize(String resourceName) {
        int resId =
                this.resources.getIdentifier(resourceName, StringLookup.decode(""),
                        this.getContext().getPackageName());
        if (resId == 0) {
            return null;
        }
        Drawable drawable = this.resources.getDrawable(resId);
        if (drawable == null)
            return null;
        Rect rect = new Rect();
        rect.left = 0;
        rect.right = drawable.getIntrinsicWidth();
        rect.top = 0;
        rect.bottom = drawable.getIntrinsicHeight();
        return rect;
    }

    /**
     * Swaps a single background resource for touch tracking, using the same dark and normal choice
     * as setKeyBackground; null keys and negative codes are ignored.
     */
    private void setKeyPressed(KeyButton key, boolean isPressed) {
        if (key == null) {
            return;
        }
        if (key.keyCode >= 0) {
            if (isPressed) {
                if (this.keypadType == TYPE_NUMBER_PAD) {
                    key.setBackgroundResource(spaceBgId);
                } else {
                    key.setBackgroundResource(bgPressedId);
                }
            } else {
                if (this.keypadType == TYPE_NUMBER_PAD) {
                    key.setBackgroundResource(numberBgId);
                } else if (this.keypadType == TYPE_NINE || key.keyCode >= 10) {
                    key.setBackgroundResource(bgDarkId);
                } else {
                    key.setBackgroundResource(bgNormalId);
                }
            }
        }
    }

    /**
     * Walks str1 left to right and inserts a blank into str2 at each index where str1 has a space.
     * Earlier inserts shift str2, so its blanks land at the same indices as in str1. Each insert
     * requires the index to be within str2's current length.
     */
    private void copySpaces(StringBuffer str1, StringBuffer str2) {
        int strLength = str1.length();
        char c = (char)0;
        for (int i = 0; i < strLength; i++) {
            c =  str1.charAt(i);
            if (c == ' ') {
                str2.insert(i, c);
            }
        }   
    }

    /**
     * Width ratio to the reference screen, computed in DetectResolution, and 1 on screens with
     * screenSize above 6.
     */
    public float getEditCharScaleRate() {
        return editCharScaleRate;
    }

    public float getScaleRate() {
        return scaleRate;
    }

    /**
     * Decodes the resource, rounds its corners with a 12 px radius, and recycles the decoded
     * source once the rounded copy exists.
     */
    public static Drawable getRoundedDrawable(Resources res, int drawableId) {
        Bitmap bitmap = BitmapFactory.decodeResource(res, drawableId);
        Bitmap rounded = roundBitmap(bitmap, 12);
        BitmapDrawable drawable = new BitmapDrawable(res, rounded);
        bitmap.recycle();
        return drawable;
    }

    /**
     * Must be set before any key is released in touch tracking, which calls the listener without a
     * null check.
     */
    public void setKeypadActionListener(IKeypadActionListener keypadListener) {
		this.keypadListener = keypadListener;
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    public int getKeypadType() {
        return keypadType;
    }

}
