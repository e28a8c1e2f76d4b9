/*
 * Builds an on-screen keypad inside a RelativeLayout whose key positions change from one instance
 * to the next. initKeypad copies the character table for the chosen keypad type into keyOrder,
 * inserts blank keys at random positions (or at the positions copied from an earlier order),
 * inflates the row layout and calls createKeyboardLayOut. That method sizes everything through
 * DetectResolution, adds one KeyButton per keyOrder entry to four rows plus a bottom row of
 * function keys, and records each character key's computed rectangle through KeyInfoAddList. In
 * touch mode 0, onInterceptTouchEvent hit-tests those rectangles, highlights the key under the
 * finger and reports it on release; otherwise button clicks go through onClick. Both paths feed
 * the listener given to setKeypadActionListener, which the touch path calls without a null check,
 * so it has to be set before touches arrive.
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
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as the click listener for function keys and for character keys in click mode, and as a
 * touch listener whose onTouch consumes nothing, so touch events still reach the buttons and
 * onInterceptTouchEvent.
 */
public class KeypadViewDialog extends RelativeLayout implements View.OnClickListener, View.OnTouchListener {

    public static final int KEYPAD_TYPE_NUMBER = 4;
    public static final String LABEL_FIRST = "";
    public static final int KEY_ROW_COUNT = 4;
    public static final String LABEL_SECOND = "";
    private static final String INTERNAL_LABEL_FIRST = "";
    public static final int KEY_CODE_NONE = 0;
    public static final int KEY_CODE_BACKSPACE = -8;
    public static final String LABEL_THIRD = "";
    public static final String LABEL_FOURTH = "";
    public static final int INDEX_TWO = 2;
    public static final String LABEL_FIFTH = "";
    public static final String LABEL_SIXTH = "";
    public static final String LABEL_SEVENTH = "";
    public static final int KEY_CODE_SHIFT = 1;
    public static final int KEY_CODE_DONE = 0;
    public static final int KEY_CODE_CLEAR = -2;
    public static final int NUMBER_COLUMN_COUNT = 4;
    public static final int INDEX_THREE = 3;
    public static final int KEY_CODE_SPACE = -9;
    public static final String LABEL_EIGHTH = "";
    public static final int TOUCH_MODE_DOWN = 0;
    public static final String LABEL_NINTH = "";
    public static final String LABEL_TENTH = "";
    public static final int KEY_CODE_ENTER = -4;
    public static final String LABEL_ELEVENTH = "";
    public static final int KEY_CODE_ADD = 0;
    public static final int KEY_CODE_CANCEL = -10;
    public static final String LABEL_TWELFTH = "";
    public static final String LABEL_THIRTEENTH = "";
    public static final int KEY_CODE_MAX = 8;
    public static final String LABEL_FOURTEENTH = "";
    private static final String INTERNAL_LABEL_SECOND = "";
    public static final int COUNT_TWO = 2;
    public static final int KEYPAD_TYPE_SEVEN = 7;
    public static final int KEY_CODE_UNKNOWN = -1;
    public static final String LABEL_FIFTEENTH = "";
    public static final String LABEL_SIXTEENTH = "";
    public static final int INDEX_ONE = 1;
    public static final int INDEX_ZERO = 0;
    public static final int COUNT_THREE = 3;
    public static final int COUNT_ONE = 1;
    public static final int KEYPAD_TYPE_FIVE = 5;
    public static final int TOUCH_MODE_UP = 1;
    public static final int KEY_CODE_MINUS_SIX = -6;
    public static final String LABEL_SEVENTEENTH = "";
    public static final int KEY_CODE_MINUS_THREE = -3;
    public static final int KEY_CODE_MINUS_SEVEN = -7;
    public static final int KEYPAD_TYPE_SIX = 6;
    public static final int KEY_CODE_MINUS_FIVE = -5;
    public static final String LABEL_EIGHTEENTH = "";
    public static final int KEYPAD_TYPE_NINE = 9;
    public static final int STEP_ONE = 1;
    /**
     * Resource names of the five row containers: indices 0 to 3 hold the character rows and index
     * 4 holds the bottom function row, resolved by getIdentifier in createKeyboardLayOut and
     * getSpaceKey.
     */
    static final String[] ROW_LAYOUT_IDS = {Utils.decodeString(""), Utils.decodeString(""), Utils.decodeString(""), Utils.decodeString(""), Utils.decodeString("")};
    /**
     * Per-type character tables; initKeypad appends the table matching keypadType to keyOrder,
     * casting each int to a char, and createKeyboardLayOut uses the same table's length as the cap
     * on character keys.
     */
    public static int[] KEY_CODES_TYPE4 = {};
    public static int[] KEY_CODES_TYPE5 = {};
    public static int[] KEY_CODES_TYPE6 = {};
    public static int[] KEY_CODES_TYPE7 = {};
    public static int[] KEY_CODES_TYPE8 = {};
    public static int[] KEY_CODES_TYPE9 = {};
    IKeypadActionListener keypadActionListener;
    private int keyNormalBgRes;
    static String SPACE_KEY_IMAGE = "";
    static String SPECIAL_KEY_IMAGE = "";

    /**
     * Indices into KEY_IMAGE_PREFIXES; a drawable name is built as prefix plus a number, for
     * example the lower-case prefix followed by the letter's offset from 'a'.
     */
    static int PREFIX_LOWER = 0;
    static int PREFIX_UPPER = 1;
    static int PREFIX_DIGIT = 2;
    static int PREFIX_SYMBOL = 3;
    static int PREFIX_NUMERIC_KEY = 4;
    static int PREFIX_SPECIAL = 5;
    static int PREFIX_ALT = 6;
    static String[] KEY_IMAGE_PREFIXES = {Utils.decodeString(""), Utils.decodeString(""), Utils.decodeString(""), Utils.decodeString(""), Utils.decodeString(""), Utils.decodeString(""), Utils.decodeString("")};

    /**
     * Filled once when the class initialises, from the type 5 to 9 tables in that order, so later
     * reassignment of those public arrays does not change these counts.
     */
    static int[] KEY_CODE_COUNTS = {KEY_CODES_TYPE5.length, KEY_CODES_TYPE6.length, KEY_CODES_TYPE7.length, KEY_CODES_TYPE8.length, KEY_CODES_TYPE9.length};

    /**
     * Each entry pairs a drawable-name suffix at [0] with a key code at [1]; C feeds the bottom
     * row of type 4, B that of type 9 and A that of every other type, while entries 0 and 1 of A
     * also supply the two function keys of row 3.
     */
    static final int[][] LAYOUT_ROWS_A = {};
    static final int[][] LAYOUT_ROWS_B = {};
    static final int[][] LAYOUT_ROWS_C = {};

    /**
     * Keyed by the character value passed to KeyInfoAddList, so a second key with the same
     * character replaces the first and only the later one can be hit-tested.
     */
    Map<Integer, Object> keyInfoMap = new HashMap<Integer, Object>();
    Resources resources;
    Context context;
    View keypadView;
    LayoutInflater layoutInflater;
    ScreenInfo screenMetrics;
    /**
     * Maps n to the scaled width of n adjacent keys plus the n-1 gaps between them;
     * DetectResolution fills it and snapToStep rounds function-key widths onto it.
     */
    Map<Integer, Integer> stepMap;
    /**
     * Sequence of stored key characters with ' ' marking blank keys; the position of each entry
     * decides which row and column its key lands in.
     */
    StringBuffer keyOrder;
    String packageName;
    /**
     * Scaled size of the first character key image, computed once by KeyInfoAddList and reused for
     * every key's hit rectangle.
     */
    int keyImageWidth = 0;
    int keyImageHeight = 0;
    /**
     * Scaled width of the key placed at row 3, column 0; KeyInfoAddList compares it with 1.5 key
     * widths to decide how far row 3 is shifted.
     */
    int spaceRowWidth = 0;
    int touchX = 0;
    int touchY = 0;
    /**
     * charValue of the key currently highlighted, with 0 meaning none; onInterceptTouchEvent
     * compares against it so a move inside the same key does not redraw backgrounds.
     */
    int lastKeyCode = 0;
    int lastKeyIndex = 0;
    /**
     * Set false when createKeyboardLayOut rejects the screen mode and leaves the keypad without
     * keys.
     */
    private boolean supported = true;
    /**
     * Filled from TransKeyDialog.use_dummy_string; for keypad type 9, isKeyDisabled treats every
     * character it contains as a disabled key.
     */
    private String allowedChars = "";
    /**
     * Counts disabled keys per row bucket, grouped by key index 0–8, 9–18, 19–27 and 28–31.
     */
    private int[] rowKeyCounts = new int[4];
    int keyCount = 4;
    int screenWidth = 0;
    /**
     * Screen mode from ScreenInfo; a value of 0 stops setKeyMargins from applying the bottom
     * margin on row 3.
     */
    int densityFlag = 0;
    float densityScale = 0;
    float scaleFactor = 1;
    /**
     * Ratio from image pixels to on-screen pixels, set by DetectResolution and applied to every
     * key's width and height.
     */
    float keyScale = 0;
    /**
     * Screen width over a reference width, set by DetectResolution and exposed by
     * getEditCharScaleRate.
     */
    private float editCharScaleRate = 0.0f;
    private float keypadWidth = 0.0f;
    int topPadding = 0;
    int rowGap = 0;
    int edgeMargin = 0;
    int keyGapSmall = 0;
    int keyGapLarge = 0;
    int keyGapAlt = 0;

    int keyIndexOffset = 0;
    boolean secureMode = false;
    /**
     * Extra bottom margin for row 3; setKeyMargins caps the stored value at 50.
     */
    int bottomExtra = 0;
    private int rowSpacing = 0;
    private int topExtra = 0;
    private boolean useTalkBack = false;
    private boolean showLabels = false;
    boolean fixedLayout = false;
    int maxWidth = 0;
    boolean soundDisabled = false;
    /**
     * 0 routes key input through onInterceptTouchEvent; 1 hands touches to the default handling
     * and uses clicks plus state-list backgrounds.
     */
    int touchMode = 0;
    boolean altLayout = false;
    int labelMode = 0;

    /**
     * Used as the number of key columns for every keypad type except 4, both when building rows
     * and when computing keyScale.
     */
    private final int DEFAULT_ROWS = 11;
    /**
     * Column count for keypad type 4.
     */
    private final int DEFAULT_COLS_A = 4;
    /**
     * Base value for edgeMargin and for the key gap that DetectResolution starts from before
     * scaling.
     */
    private final int DEFAULT_COLS_B = 4;
    private final int cornerRadius = 4;
    private final int DEFAULT_MARGIN = 10;

    /**
     * Divisors for editCharScaleRate: 480 in portrait, 800 in landscape.
     */
    private final float REFERENCE_WIDTH = 480f;
    private final float REFERENCE_HEIGHT = 800f;

    private int specialKeyBgRes;
    private int keyPressedBgRes;
    private int keyBgResPlain;
    private int keyDownBgRes;

    public int keypadType;

    /**
     * Key whose background is currently drawn as pressed in touch mode 0, so the next key change
     * or release can restore it.
     */
    private KeyButton pressedKey = null;
    
    /**
     * Stores the layout options before initKeypad, because initKeypad builds and measures the
     * whole keypad straight away from maxWidth, rowSpacing, topExtra and the label settings;
     * passing null as the previous order makes it place blanks at random.
     */
    public KeypadViewDialog(Context context, int keypadType, int keyCount, int keyIndexOffset, boolean secureMode, int maxWidth, boolean soundDisabled, int touchMode, int rowSpacing, int topExtra, boolean useTalkBack, boolean showLabels, int labelMode) {
        super(context);
        
        this.maxWidth = maxWidth;
        this.rowSpacing = rowSpacing;
        this.topExtra = topExtra;
        this.topExtra = topExtra;
        this.useTalkBack = useTalkBack;
        this.showLabels = showLabels;
        this.labelMode = labelMode;
        
        initKeypad(keypadType, keyCount, null, keyIndexOffset,
                secureMode, soundDisabled, touchMode);
    }
    
    /**
     * Same as the other constructors but also takes bottomExtra, fixedLayout and altLayout, which
     * affect margins, the pressed image of key code -2 and the image of the first row-3 key.
     */
    public KeypadViewDialog(Context context, int keypadType, int keyCount, int keyIndexOffset,
            boolean secureMode, int bottomExtra, int rowSpacing, int topExtra, boolean fixedLayout, int maxWidth,
            boolean soundDisabled, int touchMode, boolean useTalkBack, boolean showLabels, boolean altLayout, int labelMode) {
        super(context);
        
        this.bottomExtra = bottomExtra;
        this.fixedLayout = fixedLayout;
        this.rowSpacing = rowSpacing;
        this.topExtra = topExtra;
        this.useTalkBack = useTalkBack;
        this.showLabels = showLabels;
        this.labelMode = labelMode;
        this.altLayout = altLayout;
        this.maxWidth = maxWidth;
        initKeypad(keypadType, keyCount, null, keyIndexOffset,
                secureMode, soundDisabled, touchMode);
    }
    
    /**
     * Takes an earlier keyOrder so copySpaces can reproduce its blank positions, giving the same
     * arrangement after the view is rebuilt.
     */
    public KeypadViewDialog(Context context, int keypadType, int keyCount, StringBuffer prevKeyOrder,
            int keyIndexOffset, boolean secureMode, int bottomExtra,
            int rowSpacing, boolean fixedLayout, int maxWidth, boolean soundDisabled, int touchMode) {
        super(context);
        
        this.bottomExtra = bottomExtra;
        this.fixedLayout = fixedLayout;
        this.rowSpacing = rowSpacing;
        this.maxWidth = maxWidth;
        initKeypad(keypadType, keyCount, prevKeyOrder, keyIndexOffset,
                secureMode, soundDisabled, touchMode);
    }
    
    /**
     * Minimal form: only maxWidth is set before initKeypad, so every other layout option keeps its
     * field default.
     */
    public KeypadViewDialog(Context context, int keypadType,
            int keyCount, StringBuffer prevKeyOrder, int keyIndexOffset,
            boolean secureMode, int maxWidth, boolean soundDisabled, int touchMode) {
        super(context);
        
        this.maxWidth = maxWidth;

        initKeypad(keypadType, keyCount, prevKeyOrder, keyIndexOffset, secureMode,
                soundDisabled, touchMode);
    }

    /**
     * The order of steps matters: keyOrder must hold the type's characters before blanks are
     * inserted, the row layout must be inflated and added before createKeyboardLayOut looks up its
     * rows, and count is the number of blanks to add rather than the number of keys.
     */
    @SuppressWarnings("deprecation")
    private void initKeypad(int type, int count, StringBuffer prevKeyOrder, int indexOffset, boolean secure, boolean noSound,
            int mode) {

        keypadType = type;
        keyCount = count;
        // Initial capacity only; the buffer grows if the table and blanks exceed 50 characters.
        keyOrder = new StringBuffer(50);
        keyIndexOffset = indexOffset;

        secureMode = secure;
        soundDisabled = noSound;
        touchMode = mode;

        int i = 0;
        // A type outside 4–9 leaves keyOrder without characters, so the rows end up with no
        // character keys.
        switch (keypadType) {
        case 4:
            i = 0;
            for (; i < KEY_CODES_TYPE4.length; i++) {
                keyOrder.append((char) KEY_CODES_TYPE4[i]);
            }
            break;
        case 5:
            i = 0;
            for (; i < KEY_CODES_TYPE5.length; i++) {
                keyOrder.append((char) KEY_CODES_TYPE5[i]);
            }
            break;
        case 6:
            i = 0;
            for (; i < KEY_CODES_TYPE6.length; i++) {
                keyOrder.append((char) KEY_CODES_TYPE6[i]);
            }
            break;
        case 7:
            i = 0;
            for (; i < KEY_CODES_TYPE7.length; i++) {
                keyOrder.append((char) KEY_CODES_TYPE7[i]);
            }
            break;
        case 8:
            i = 0;
            for (; i < KEY_CODES_TYPE8.length; i++) {
                keyOrder.append((char) KEY_CODES_TYPE8[i]);
            }
            break;
        case 9:
            i = 0;
            for (; i < KEY_CODES_TYPE9.length; i++) {
                keyOrder.append((char) KEY_CODES_TYPE9[i]);
            }
            break;
        }

        context = getContext();
        
        this.resources = getResources();
        this.packageName = this.context.getPackageName();

        // A null previous order means a fresh random placement; otherwise the earlier blank
        // positions are copied so the layout matches the previous one.
        if (prevKeyOrder == null) {
            addRandomSpaces();
        } else {

            copySpaces(prevKeyOrder, keyOrder);
        }

        setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        
        int localInt1 = resources.getIdentifier(Utils.decodeString(""), Utils.decodeString(""), this.packageName);

        layoutInflater = ((LayoutInflater) context.getSystemService(Utils.decodeString("")));
        // Inflated with no parent and added with wrap-content parameters, so its size comes from
        // the keys that createKeyboardLayOut puts into it.
        keypadView = this.layoutInflater.inflate(localInt1, null);

        addView(this.keypadView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        // Must follow addView, since findViewById only finds the row containers once the inflated
        // view is a child of this layout.
        createKeyboardLayOut();

        setOnTouchListener(this);
    }

    /**
     * Maps a single-character label to the spoken description used as a TalkBack content
     * description; the checks run in order, the first match wins, and a label matching none is
     * returned unchanged.
     */
    private String mapDisplayLabel(String label) {
        if (label.equals(Utils.decodeString(""))) {
            return Utils.decodeString("");
        }
        if (label.equals(Utils.decodeString(""))) {
            return Utils.decodeString("");
        }
        if (label.equals(Utils.decodeString(""))) {
            return Utils.decodeString("");
        }
        if (label.equals(Utils.decodeString(""))) {
            return Utils.decodeString("");
        }
        if (label.equals(Utils.decodeString(""))) {
            return Utils.decodeString("");
        }
        if (label.equals(Utils.decodeString(""))) {
            return Utils.decodeString("");
        }
        if (label.equals(Utils.decodeString(""))) {
            return Utils.decodeString("");
        }
        if (label.equals(Utils.decodeString(""))) {
            return Utils.decodeString("");
        }
        if (label.equals(Utils.decodeString(""))) {
            return Utils.decodeString("");
        }
        if (label.equals(Utils.decodeString(""))) {
            return Utils.decodeString("");
        }
        if (label.equals(Utils.decodeString(""))) {
            return Utils.decodeString("");
        }
        if (label.equals(Utils.decodeString(""))) {
            return Utils.decodeString("");
        }
        if (label.equals(Utils.decodeString(""))) {
            return Utils.decodeString("");
        }
        if (label.equals(Utils.decodeString(""))) {
            return Utils.decodeString("");
        }
        if (label.equals(Utils.decodeString(""))) {
            return Utils.decodeString("");
        }
        if (label.equals(Utils.decodeString(""))) {
            return Utils.decodeString("");
        }
        if (label.equals(Utils.decodeString(""))) {
            return Utils.decodeString("");
        }
        if (label.equals(Utils.decodeString(""))) {
            return Utils.decodeString("");
        }
        if (label.equals(Utils.decodeString(""))) {
            return Utils.decodeString("");
        }
        if (label.equals(Utils.decodeString(""))) {
            return Utils.decodeString("");
        }
        if (label.equals(Utils.decodeString(""))) {
            return Utils.decodeString("");
        }
        if (label.equals(Utils.decodeString(""))) {
            return Utils.decodeString("");
        }
        if (label.equals(Utils.decodeString(""))) {
            return Utils.decodeString("");
        }
        if (label.equals(Utils.decodeString(""))) {
            return Utils.decodeString("");
        }
        if (label.equals(Utils.decodeString(""))) {
            return Utils.decodeString("");
        }
        if (label.equals(Utils.decodeString(""))) {
            return Utils.decodeString("");
        }
        if (label.equals(Utils.decodeString(""))) {
            return Utils.decodeString("");
        }
        if (label.equals(Utils.decodeString(""))) {
            return Utils.decodeString("");
        }
        if (label.equals(Utils.decodeString(""))) {
            return Utils.decodeString("");
        }
        if (label.equals(Utils.decodeString(""))) {
            return Utils.decodeString("");
        }
        if (label.equals(Utils.decodeString(""))) {
            return Utils.decodeString("");
        }
        if (label.equals(Utils.decodeString(""))) {
            return Utils.decodeString("");
        }
        return label.equals(Utils.decodeString("")) ? Utils.decodeString("") : label;
    }

    /**
     * Draws a key as pressed or released in touch mode 0; only character keys (code 0 or above)
     * change, so function keys and blanks with negative codes keep their state-list backgrounds.
     * Released type-4 keys get the plain background, while released keys on type 9, or with code
     * 10 or more on other types, get the special background; for example a type-5 key with code 12
     * gets specialKeyBgRes. A null key is ignored so callers can pass pressedKey without checking.
     */
    private void updateKeyBackground(KeyButton key, boolean pressed) {
        if (key == null) {
            return;
        }

        if (key.keyCode >= 0) {
            if (pressed) {
                if (keypadType == 4) {
                    key.setBackgroundResource(keyPressedBgRes);
                } else {
                    key.setBackgroundResource(keyDownBgRes);
                }

            } else if (keypadType == 4) {
                key.setBackgroundResource(keyBgResPlain);

            } else if ((keypadType == 9)
                    || (key.keyCode >= 10)) {
                key.setBackgroundResource(specialKeyBgRes);

            } else {
                key.setBackgroundResource(keyNormalBgRes);
            }
        }
    }
    
    /**
     * Touch mode 1 counterpart of updateKeyBackground: instead of switching resources by hand it
     * installs a StateListDrawable, so the framework shows the pressed resource while the view is
     * pressed and the same released resource that updateKeyBackground would choose otherwise.
     */
    @SuppressWarnings("deprecation")
    private void setKeyPressedBackground(KeyButton key) {
        if (key == null) {
            return;
        }

        if (key.keyCode >= 0) {
            if (keypadType == 4) {
                Drawable normal = resources.getDrawable(keyBgResPlain);
                Drawable pressed = resources.getDrawable(keyPressedBgRes);
                StateListDrawable selector = new StateListDrawable();
                selector.addState(new int[]{-android.R.attr.state_pressed}, normal);
                selector.addState(new int[]{android.R.attr.state_pressed}, pressed);

                key.setBackgroundDrawable(selector);
            } else {
                int bgResId;
                if ((keypadType == 9) || (key.keyCode >= 10)) {
                    bgResId = specialKeyBgRes;
                } else {
                    bgResId = keyNormalBgRes;
                }
                Drawable normal = resources.getDrawable(bgResId);
                Drawable pressed = resources.getDrawable(keyDownBgRes);
                StateListDrawable selector = new StateListDrawable();
                selector.addState(new int[]{-android.R.attr.state_pressed}, normal);
                selector.addState(new int[]{android.R.attr.state_pressed}, pressed);

                key.setBackgroundDrawable(selector);
            }
        }
    }

    @SuppressWarnings("deprecation")
	protected void createKeyboardLayOut() {
        // Must run first: it sets keyScale, the gaps, edgeMargin and stepMap that every width and
        // margin below relies on.
        DetectResolution();

        // Any screen mode other than 2 shows a toast and returns before a single key is added,
        // leaving supported false for isSupported to report.
        if (KeypadView.galaxyTabMode != 2) {
            Toast.makeText(context, Utils.decodeString(""), 1).show();
            supported = false;
            return;
        }

        allowedChars = TransKeyDialog.use_dummy_string;
        int[][] layoutRows;
        int columnCount;
        // Type 4 uses 4 columns and its own bottom-row table; every other type uses 11 columns,
        // with type 9 taking table B.
        if (keypadType == 4) {
            layoutRows = LAYOUT_ROWS_C;
            resources.getIdentifier(SPACE_KEY_IMAGE, Utils.decodeString(""), packageName);
            columnCount = DEFAULT_COLS_A;
        } else {
            layoutRows = keypadType == 9 ? LAYOUT_ROWS_B : LAYOUT_ROWS_A;
            resources.getIdentifier(SPECIAL_KEY_IMAGE, Utils.decodeString(""), packageName);
            columnCount = DEFAULT_ROWS;
        }

        int keyCodeCount;
        switch (keypadType) {
        case 4:
            keyCodeCount = KEY_CODES_TYPE4.length;
            break;
        case 5:
            keyCodeCount = KEY_CODES_TYPE5.length;
            break;
        case 6:
            keyCodeCount = KEY_CODES_TYPE6.length;
            break;
        case 7:
            keyCodeCount = KEY_CODES_TYPE7.length;
            break;
        case 8:
            keyCodeCount = KEY_CODES_TYPE8.length;
            break;
        case 9:
            keyCodeCount = KEY_CODES_TYPE9.length;
            break;
        default:
            keyCodeCount = 0;
            break;
        }

        String imageName = null;
        // Must run before the first applyKeyImage call, which sets character-key backgrounds from
        // these resource ids.
        initResourceIds();

        // index into layoutRows; the keys placed in the fourth row are skipped in the bottom row
        int specialKeyIndex = 0;
        // keyIndex counts the character keys placed and becomes each one's key code, while
        // charIndex walks keyOrder including blanks, so blanks consume positions but not codes.
        int keyIndex = 0;
        int charIndex = 0;
        // Type 4 stops after three rows, so its row 3 and the row-3 function keys below are never
        // built.
        for (int row = 0; row < 4 && (keypadType != 4 || row != 3); row++) {
            LinearLayout layout = (LinearLayout) findViewById(resources.getIdentifier(ROW_LAYOUT_IDS[row], Utils.decodeString(""), packageName));

            for (int column = 0; column < columnCount; column++) {
                LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                LinearLayout.LayoutParams localLayoutParamsd = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // The first params are for function keys and the second for character and blank
                // keys, which get different left margins.
                setKeyMargins(localLayoutParams, localLayoutParamsd, column, row);

                // Row 3 starts with a function key at column 0 and then, in the same iteration,
                // still places a character key, because the column-0 branch does not leave the
                // loop.
                if (row == 3) {
                    if (column == 0) {
                        if ((keypadType != 6) && (keypadType != 8)) {
                            imageName = KEY_IMAGE_PREFIXES[PREFIX_SPECIAL] + Utils.decodeString("");
                        } else if (this.altLayout) {
                            imageName = KEY_IMAGE_PREFIXES[PREFIX_SPECIAL] + Utils.decodeString("");
                        } else {
                            imageName = KEY_IMAGE_PREFIXES[PREFIX_SPECIAL] + "";
                        }

                        KeyButton localKeyButtonb = new KeyButton(context, LAYOUT_ROWS_A[0][1]);
                        Rect keyRect = applyKeyImage(localKeyButtonb, imageName, imageName + Utils.decodeString(""));

                        localKeyButtonb.setOnClickListener(this);
                        // Function-key widths are snapped to whole key-plus-gap multiples so they
                        // line up with the character keys in the rows above.
                        localLayoutParams.width = snapToStep(Math.round(keyRect.right * keyScale));
                        localLayoutParams.height = Math.round(keyRect.bottom * keyScale);
                        localKeyButtonb.setLayoutParams(localLayoutParams);
                        localKeyButtonb.setFocusable(false);
                        if ((keypadType != 6) && (keypadType != 8)) {
                            localKeyButtonb.setContentDescription(Utils.decodeString(""));
                        } else {
                            localKeyButtonb.setContentDescription(Utils.decodeString(""));
                        }
                        layout.addView(localKeyButtonb);

                        if (soundDisabled) {
                            localKeyButtonb.setSoundEffectsEnabled(false);
                        }

                        // Counting this key lets the bottom row start after the table entries
                        // already used in row 3.
                        ++specialKeyIndex;
                        spaceRowWidth = Math.round((keyRect.right - keyRect.left) * keyScale);
                    }

                    // Column 8 adds the second row-3 function key and ends the row, so row 3 takes
                    // eight keyOrder entries, columns 0 to 7.
                    if (column == 8) {
                        imageName = KEY_IMAGE_PREFIXES[PREFIX_SPECIAL] + LAYOUT_ROWS_A[1][0];
                        KeyButton localKeyButtonc = new KeyButton(context, LAYOUT_ROWS_A[1][1]);
                        Rect keyRect = applyKeyImage(localKeyButtonc, imageName, imageName + Utils.decodeString(""));

                        localKeyButtonc.setOnClickListener(this);
                        localLayoutParams.width = snapToStep(Math.round(keyRect.right * keyScale));
                        localLayoutParams.height = Math.round(keyRect.bottom * keyScale);
                        localKeyButtonc.setLayoutParams(localLayoutParams);
                        localKeyButtonc.setFocusable(false);
                        if (useTalkBack) {
                            localKeyButtonc.setContentDescription(Utils.decodeString(""));
                        } else {
                            localKeyButtonc.setContentDescription(Utils.decodeString(""));
                        }
                        layout.addView(localKeyButtonc);

                        if (soundDisabled) {
                            localKeyButtonc.setSoundEffectsEnabled(false);
                        }

                        ++specialKeyIndex;
                        break;
                    }
                }

                // Once keyOrder runs out, every remaining row ends at its first column.
                if (charIndex >= keyOrder.length()) {
                    break;
                }
                char c = keyOrder.charAt(charIndex);
                ++charIndex;

                // A blank gets key code -9 and no entry in keyInfoMap, so hit-testing never
                // returns it; in touch mode 0 a touch over it falls into the no-key branch of
                // onInterceptTouchEvent.
                if (c == ' ') {
                    KeyButton localKeyButtond = new KeyButton(context, -9);
                    if (keypadType == 4) {
                        imageName = SPACE_KEY_IMAGE;
                    } else {
                        imageName = SPECIAL_KEY_IMAGE;
                    }

                    Rect keyRect = applyKeyImage(localKeyButtond, imageName, imageName);
                    localKeyButtond.setOnTouchListener(this);

                    localLayoutParamsd.width = snapToStep(Math.round(keyRect.right * keyScale));
                    localLayoutParamsd.height = Math.round(keyRect.bottom * keyScale);
                    localKeyButtond.setLayoutParams(localLayoutParamsd);

                    if (useTalkBack) {
                        localKeyButtond.setContentDescription("");
                    } else {
                        localKeyButtond.setContentDescription("");
                    }
                    layout.addView(localKeyButtond);
                } else {
                    // Stops the row once as many character keys have been placed as the type's
                    // table holds, even if keyOrder has entries left.
                    if (keyCodeCount <= keyIndex) {
                        break;
                    }
                    // The stored character is converted to the character it shows; that character
                    // picks the image name and is also the key's value in keyInfoMap.
                    char c_tmp = (char) TransKeyCipher.DEC_WORD(c);

                    if (Character.isLowerCase(c_tmp)) {
                        // Letters use their alphabet offset, so 'c' gives suffix 2 and 'C' also
                        // gives 2 under the upper-case prefix; digits and symbols use keyIndex
                        // instead.
                        imageName = KEY_IMAGE_PREFIXES[PREFIX_LOWER] + (c_tmp - 97);
                    } else if (Character.isUpperCase(c_tmp)) {
                        imageName = KEY_IMAGE_PREFIXES[PREFIX_UPPER] + (c_tmp - 65);
                    } else if (Character.isDigit(c_tmp)) {
                        if (keypadType == 4) {
                            imageName = KEY_IMAGE_PREFIXES[PREFIX_NUMERIC_KEY] + keyIndex;
                        } else {
                            imageName = KEY_IMAGE_PREFIXES[PREFIX_DIGIT] + keyIndex;
                        }
                    } else if (!Character.isSpace(c_tmp)) {
                        // Other non-space characters at key index 10 to 20 share the digit prefix;
                        // the rest use the symbol prefix, and indices 21 and above are shifted
                        // down by 11, so key index 25 maps to symbol 14.
                        if ((keyIndex >= 10) && (keyIndex < 21)) {
                            imageName = KEY_IMAGE_PREFIXES[PREFIX_DIGIT] + keyIndex;
                        } else {
                            int symbolIndex = keyIndex >= 21 ? keyIndex - 11 : keyIndex;
                            imageName = KEY_IMAGE_PREFIXES[PREFIX_SYMBOL] + symbolIndex;
                        }
                    }

                    KeyButton localKeyButtond = new KeyButton(context, keyIndex);
                    if (useTalkBack) {
                        localKeyButtond.setContentDescription(mapDisplayLabel(String.valueOf(c_tmp)));
                    } else {
                        localKeyButtond.setContentDescription(Utils.decodeString(""));
                    }
                    // Enabled keys get a touch listener in mode 0, where onInterceptTouchEvent
                    // does the work, and a click listener otherwise.
                    if (!isKeyDisabled(c_tmp).booleanValue()) {
                        localKeyButtond.setClickable(true);

                        if (touchMode == 0) {
                            localKeyButtond.setOnTouchListener(this);
                        } else {
                            localKeyButtond.setOnClickListener(this);
                        }
                    } else {
                        // A disabled key is drawn with the special image and re-coded -9, so
                        // applyKeyImage treats it as a non-character key and onInterceptTouchEvent
                        // ignores it while the finger moves.
                        Log.i(Utils.decodeString(""), Utils.decodeString(""));
                        imageName = SPECIAL_KEY_IMAGE;

                        if (localKeyButtond.keyCode <= 8) {
                            rowKeyCounts[0] += 1;
                        } else if (localKeyButtond.keyCode <= 18) {
                            rowKeyCounts[1] += 1;
                        } else if (localKeyButtond.keyCode <= 27) {
                            rowKeyCounts[2] += 1;
                        } else if (localKeyButtond.keyCode <= 31) {
                            rowKeyCounts[3] += 1;
                        }

                        localKeyButtond.keyCode = -9;
                    }
                    Rect keyRect = applyKeyImage(localKeyButtond, imageName, imageName + Utils.decodeString(""));

                    // Unlike function keys, character key widths are not snapped; the steps in
                    // stepMap are built from this same rounded width.
                    localLayoutParamsd.width = Math.round(keyRect.right * keyScale);
                    localLayoutParamsd.height = Math.round(keyRect.bottom * keyScale);
                    localKeyButtond.setLayoutParams(localLayoutParamsd);

                    localKeyButtond.setFocusable(false);
                    layout.addView(localKeyButtond);
                    // Records the computed rectangle that GetCurrentKeyInfo hit-tests, keyed by
                    // the shown character.
                    KeyInfoAddList(localKeyButtond, c_tmp, imageName, row, column);
                    ++keyIndex;
                }
            }
        }

        LinearLayout bottomLayout = (LinearLayout) findViewById(resources.getIdentifier(ROW_LAYOUT_IDS[4], Utils.decodeString(""), packageName));
        int keyPosition = 0;
        // Continues from the entries row 3 used, so for types other than 4 the bottom row begins
        // at index 2 of its table, and for type 4 at 0.
        for (; specialKeyIndex < layoutRows.length; ++specialKeyIndex) {
            // An entry whose key code is -10 is stepped over and the following entry is built in
            // its place.
            if (layoutRows[specialKeyIndex][1] == -10) {
                ++specialKeyIndex;
            }
            LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            localLayoutParams.topMargin = rowGap;
            localLayoutParams.bottomMargin = rowGap;
            // Only the first bottom key gets the outer edge margin on its left; later keys get the
            // type's gap.
            if (keyPosition == 0) {
                ++keyPosition;
                localLayoutParams.leftMargin = edgeMargin;
                localLayoutParams.rightMargin = 0;
            } else {
                if (keypadType == 4) {
                    localLayoutParams.leftMargin = keyGapLarge;
                    localLayoutParams.rightMargin = 0;
                } else {
                    localLayoutParams.leftMargin = keyGapAlt;
                    localLayoutParams.rightMargin = 0;
                }
                ++keyPosition;
            }

            String keyImage;
            if (keypadType == 4) {
                keyImage = KEY_IMAGE_PREFIXES[PREFIX_ALT] + layoutRows[specialKeyIndex][0];
            } else {
                keyImage = KEY_IMAGE_PREFIXES[PREFIX_SPECIAL] + layoutRows[specialKeyIndex][0];
            }
            KeyButton localKeyButtonb = new KeyButton(context, layoutRows[specialKeyIndex][1]);

            // With auto focusing on, certain key images are swapped for alternatives before the
            // label suffix is applied.
            if ((TransKeyCtrl.useAutoFocusing) && (keyImage.equals(Utils.decodeString("")))) {
                keyImage = Utils.decodeString("");
            } else if ((TransKeyCtrl.useAutoFocusing) && (keyImage.equals(Utils.decodeString("")))) {
                keyImage = Utils.decodeString("");
            }
            // For these keys the image name gets a suffix chosen by labelMode 1 to 7; any other
            // labelMode leaves the name as it is.
            if (keyImage.equals(Utils.decodeString("")) || keyImage.equals(Utils.decodeString(""))
                    || keyImage.equals(Utils.decodeString(""))
                    || keyImage.equals(Utils.decodeString(""))
                    || keyImage.equals(Utils.decodeString(""))
                    || keyImage.equals(Utils.decodeString(""))
                    || keyImage.equals(Utils.decodeString(""))
                    || keyImage.equals(Utils.decodeString(""))
                    || keyImage.equals(Utils.decodeString(""))
                    || keyImage.equals(Utils.decodeString(""))) {
                switch (labelMode) {
                case 1:
                    keyImage = keyImage + Utils.decodeString("");
                    break;
                case 2:
                    keyImage = keyImage + Utils.decodeString("");
                    break;
                case 3:
                    keyImage = keyImage + Utils.decodeString("");
                    break;
                case 4:
                    keyImage = keyImage + Utils.decodeString("");
                    break;
                case 5:
                    keyImage = keyImage + Utils.decodeString("");
                    break;
                case 6:
                    keyImage = keyImage + Utils.decodeString("");
                    break;
                case 7:
                    keyImage = keyImage + Utils.decodeString("");
                    break;
                default:
                    break;
                }
            }
            Rect keyRect = applyKeyImage(localKeyButtonb, keyImage, keyImage + Utils.decodeString(""));

            localKeyButtonb.setOnClickListener(this);
            // The last entry also gets the edge margin on its right so the row is framed
            // symmetrically.
            if (specialKeyIndex == layoutRows.length - 1) {
                localLayoutParams.rightMargin = edgeMargin;
            }
            localLayoutParams.width = snapToStep(Math.round(keyRect.right * keyScale));
            localLayoutParams.height = Math.round(keyRect.bottom * keyScale);
            localKeyButtonb.setLayoutParams(localLayoutParams);
            localKeyButtonb.setFocusable(false);

            if (localKeyButtonb.keyCode == -1)
                localKeyButtonb.setContentDescription(Utils.decodeString(""));
            else if (localKeyButtonb.keyCode == -2)
                localKeyButtonb.setContentDescription(Utils.decodeString(""));
            else if (localKeyButtonb.keyCode == -3)
                localKeyButtonb.setContentDescription(Utils.decodeString(""));
            else if (localKeyButtonb.keyCode == -5) {
                localKeyButtonb.setContentDescription(Utils.decodeString(""));
            }
            else if (localKeyButtonb.keyCode == -10)
                localKeyButtonb.setContentDescription(Utils.decodeString(""));
            else if (localKeyButtonb.keyCode == -8) {
                localKeyButtonb.setContentDescription(Utils.decodeString(""));
            }
            // With TalkBack on, key code -4 gets its own description; with it off, every code not
            // matched above gets the generic description instead.
            if (useTalkBack)
            {
                if (localKeyButtonb.keyCode == -4) {
                    localKeyButtonb.setContentDescription(Utils.decodeString(""));
                }
            }
            else if ((localKeyButtonb.keyCode != -1) && (localKeyButtonb.keyCode != -2) && (localKeyButtonb.keyCode != -3) && (localKeyButtonb.keyCode != -5) && (localKeyButtonb.keyCode != -10) && (localKeyButtonb.keyCode != -8))
                localKeyButtonb.setContentDescription(Utils.decodeString(""));
            bottomLayout.addView(localKeyButtonb);
            // Key code -8 is the only bottom key made long-clickable.
            if (layoutRows[specialKeyIndex][1] == -8) {
                localKeyButtonb.setLongClickable(true);
            }
            if (soundDisabled) {
                localKeyButtonb.setSoundEffectsEnabled(false);
            }
        }
    }

    /**
     * In touch mode 0, finds the key under the finger on every down and move, moves the pressed
     * background only when that key changes, and on release passes the key under the release point
     * to the listener. The base-class result is returned, so the event still continues to the
     * child buttons.
     */
    @SuppressWarnings("deprecation")
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
    	KeyButton currentKey = null;
        if (Global.debug) {
            Log.i("", Utils.decodeString("") + event);
        }
        
        // In click mode, key handling is left to the buttons' click listeners.
        if (touchMode == 1) {
            return super.onInterceptTouchEvent(event);
        }
        
        int intAction = event.getAction();        
        switch (intAction) {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_MOVE:
            touchX = (int) event.getX();
            touchY = (int) event.getY();
            
            currentKey = GetCurrentKeyInfo(touchX, touchY);
            
            // A key coded -9 (a disabled key) releases the previous highlight and returns at once,
            // without resetting lastKeyCode or pressedKey.
            if (currentKey != null && currentKey.keyCode == -9) {
                this.updateKeyBackground(this.pressedKey, false);
                return false;
                
            } else if (currentKey != null) {
            	// charValue rather than the key code identifies the key, so two positions showing
            	// the same character count as the same key.
            	lastKeyIndex = currentKey.charValue;
                if ( lastKeyCode != lastKeyIndex) {
                	lastKeyCode = lastKeyIndex;
                    
                    this.updateKeyBackground(this.pressedKey, false);
                                    
                    this.updateKeyBackground(currentKey, true);
                    this.pressedKey = currentKey;
                }
                
                
            } else {
            	lastKeyCode = 0;
                lastKeyIndex = 0;
                this.updateKeyBackground(this.pressedKey, false);
                this.pressedKey = null;
            }
            
            
            break;
            
        // The key is chosen by the release position, not by where the touch began; releasing
        // outside every rectangle reports nothing and just clears the highlight.
        case MotionEvent.ACTION_UP:
        	touchX = (int) event.getX();
            touchY = (int) event.getY();
            currentKey = GetCurrentKeyInfo(touchX, touchY);
            if (currentKey != null) {
                keypadActionListener.onKey(currentKey);
                this.updateKeyBackground(currentKey, false);

                this.pressedKey = null;

            } else {
                this.updateKeyBackground(this.pressedKey, false);

                this.pressedKey = null;
            }
            // Reset so the next touch highlights its first key even if it is the same character.
            lastKeyCode = 0;
            lastKeyIndex = 0;
            break;

        default:
            break;
        }
        
        return super.onInterceptTouchEvent(event);
    }
    
    // add space at random position
    private void addRandomSpaces() {
        // Blanks are added until the length grows by keyCount; for example a length of 10 with
        // keyCount 2 inserts at a position in 0–9, then in 0–10, and stops at length 12.
        int i = keyOrder.length();
        int j = keyCount + i;
        SecureRandom localSecureRandom;
        
        try {
        	localSecureRandom = SecureRandom.getInstance(Utils.decodeString(""));
            if (keypadType != 5 && keypadType != 6) {
                if (keypadType != 7 && keypadType != 8) {
                    while (i < j) {
                        // nextInt(i) excludes i, so a blank never lands after the last character
                        // in this branch.
                        keyOrder.insert(localSecureRandom.nextInt(i), ' ');
                        int k = keyOrder.length();
                        if (i < k)
                            i = k;
                    }
                } else {
                    // Types 7 and 8 put one blank among the first 11 positions and the rest after
                    // position 11, within a range fixed by the original length; with keyCount 3
                    // and 40 characters the first insert is followed by two more, giving 43.
                    keyOrder.insert(localSecureRandom.nextInt(11) + 0, ' ');

                    int i1 = i - 11;
                    while (i < j) {
                        keyOrder.insert(localSecureRandom.nextInt(i1) + 11, ' ');
                        int k = keyOrder.length();
                        if (i < k)
                            i = k;
                    }
                }
            } else {
                // Types 5 and 6 ignore keyCount and always insert exactly five blanks, in the
                // ranges 0–10, 11–21, 22–31, 22–32 and 33–40; each range is offset to account for
                // the blanks already inserted in front of it.
                keyOrder.insert(localSecureRandom.nextInt(11) + 0, ' ');
                keyOrder.insert(localSecureRandom.nextInt(11) + 11, ' ');
                
                keyOrder.insert(localSecureRandom.nextInt(10) + 22, ' ');
                keyOrder.insert(localSecureRandom.nextInt(11) + 22, ' ');
                
                keyOrder.insert(localSecureRandom.nextInt(8) + 33, ' ');
            }
        } catch (NoSuchAlgorithmException e) {
            if (Global.debug) {
                Log.d(Utils.decodeString(""), e.getStackTrace().toString());
            }
        }

        // Type 9 gets an extra tail appended after the blanks, so it is not moved by the random
        // insertion.
        if (keypadType == 9)
            keyOrder.append(Utils.decodeString(""));
    }
    
    /**
     * Paints an opaque rounded rectangle on a transparent bitmap of the same size, then draws the
     * source with SRC_IN so only pixels inside the rounded shape survive and the corners become
     * transparent; the fill colour only serves as the mask.
     */
    public static Bitmap roundBitmapCorners(Bitmap bitmap , float pixels) {
    	Bitmap resultBitmap = Bitmap.createBitmap(bitmap.getWidth() , bitmap.getHeight() , Bitmap.Config.ARGB_8888);
    	Canvas canvas = new Canvas(resultBitmap);
    	Paint paint = new Paint();
    	Rect rect = new Rect(0 , 0 , bitmap.getWidth() , bitmap.getHeight());
    	RectF rectF = new RectF(rect);
    	paint.setAntiAlias(true);
    	
    	canvas.drawARGB(0 , 0 , 0 , 0);
    	paint.setColor(0xff424242);
    	canvas.drawRoundRect(rectF , pixels , pixels , paint);
    	
    	paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    	canvas.drawBitmap(bitmap, rect, rect, paint);
    	
    	return resultBitmap;
    }

    /**
     * Returns the first recorded key whose rectangle, bounds included, contains the point, or
     * null; the coordinates are in this view's space because they come from KeyInfoAddList's grid
     * arithmetic. If rectangles overlap, the winner depends on HashMap iteration order.
     */
    public KeyButton GetCurrentKeyInfo(int x, int y) {
        for (Map.Entry<Integer, Object> localEntry : keyInfoMap.entrySet()) {
            KeyButton localKeyButton = (KeyButton) localEntry.getValue();
            if ((x < localKeyButton.left) || (x > localKeyButton.right) || (y < localKeyButton.top) || (y > localKeyButton.bottom)) {
                continue;
            }        
            if (Global.debug) {
                Log.i("", Utils.decodeString("") + localKeyButton.charValue + Utils.decodeString("") + (char) localKeyButton.charValue + Utils.decodeString("") + Utils.decodeString("") + localKeyButton.width + Utils.decodeString("") + localKeyButton.height);
            }
            if (Global.debug) {
                Log.i("", Utils.decodeString("") + localKeyButton.left + Utils.decodeString("") + localKeyButton.top + Utils.decodeString("") + localKeyButton.right + Utils.decodeString("") + localKeyButton.bottom);
            }
            return localKeyButton;
        }
        return null;
    }

    /**
     * Character keys with code 0 or above and a non-special image get a foreground image plus a
     * background chosen by touch mode. Every other key gets a state list built from its normal and
     * pressed images; with fixedLayout, key code -2 gets no pressed image. The returned Rect holds
     * the image's intrinsic size, whose right and bottom callers read as width and height.
     */
    @SuppressWarnings("deprecation")
	private Rect applyKeyImage(KeyButton key, String imageName, String pressedImageName)
    {
        // The special image has no pressed variant, so it is reused for both states.
        if(imageName.equals(SPECIAL_KEY_IMAGE)) {
        	pressedImageName = imageName;
        }

        int id = resources.getIdentifier(imageName, Utils.decodeString(""), packageName);
        
        Drawable localDrawable = resources.getDrawable(id);
        
        if (localDrawable == null) {
            return null;
        }

        if ((key.keyCode >= 0) && (!(imageName.equals(SPECIAL_KEY_IMAGE))))
        {
            if (touchMode == 1) {
            	setKeyPressedBackground(key);
            } else {
            	updateKeyBackground(key, false);
            }
            
            key.setImageDrawable(localDrawable);
        }
        else {
            StateListDrawable localStateListDrawable = new StateListDrawable();
            int k = resources.getIdentifier(pressedImageName, Utils.decodeString(""), packageName);
            
            Drawable localDrawableb = resources.getDrawable(k);
            
            if (localDrawable != null) {
                localStateListDrawable.addState(new int[] { -android.R.attr.state_pressed }, localDrawable);
            }
            if (((!fixedLayout) || (key.keyCode != -2)) && (localDrawableb != null))
            {
                localStateListDrawable.addState(new int[] { android.R.attr.state_pressed }, localDrawableb);
            }
            
            key.setBackgroundDrawable(localStateListDrawable);
        }

        return new Rect(0, 0, localDrawable.getIntrinsicWidth(), localDrawable.getIntrinsicHeight());
    }

    /**
     * Rounds a width to the nearer of the first step that reaches it and the step before; ties go
     * to the smaller one. With steps 60 and 124, a width of 100 gives 124 (24 versus 40) and 80
     * gives 60; widths below the first step become that step, and widths above every checked step
     * come back unchanged.
     */
    private int snapToStep(int width) {
        if (this.stepMap == null) {
            return width;
        }
        int i = 1;
        while (i < this.stepMap.size()) {
            if ((this.stepMap.get(Integer.valueOf(i)) != null) && (this.stepMap.get(Integer.valueOf(i)).intValue() >= width)) {
                if (i == 1) {
                    return this.stepMap.get(Integer.valueOf(i)).intValue();
                }
                if (this.stepMap.get(Integer.valueOf(i)).intValue() - width < width - this.stepMap.get(Integer.valueOf(i - 1)).intValue())
                    return this.stepMap.get(Integer.valueOf(i)).intValue();
                return this.stepMap.get(Integer.valueOf(i - 1)).intValue();
            }
            ++i;
        }

        return width;
    }

    /**
     * Computes a key's hit rectangle from the grid instead of from the laid-out view: x =
     * edgeMargin + column × (key width + gap) and y = topPadding + rowGap + row × (key height +
     * rowGap) + (row + 1) × rowSpacing + topExtra. For example edgeMargin 4, width 60, gap 6 and
     * column 2 give x = 4 + 120 + 12 = 136. Every key uses the size of the first image measured.
     */
    public void KeyInfoAddList(KeyButton keyButton, int value, String imageName, int row, int columnIndex)
    {
        if ((this.keyImageWidth == 0) || (this.keyImageHeight == 0))
        {
            Rect localObjectc = getImageSize(imageName);
            this.keyImageWidth = (localObjectc.right - localObjectc.left);
            this.keyImageHeight = (localObjectc.bottom - localObjectc.top);
            this.keyImageWidth = Math.round(this.keyImageWidth * this.keyScale);
            this.keyImageHeight = Math.round(this.keyImageHeight * this.keyScale);
        }
        int column = columnIndex;

        // Row 3 starts with a function key, so its character columns move one slot right, or two
        // when that key is wider than 1.5 keys.
        if (row == 3) {
            column += 1;
            if (this.spaceRowWidth > this.keyImageWidth * 1.5F) {
                column += 1;
            }
        }
        
        int i;
        int j;
        if (keypadType == 4) {
            i = this.edgeMargin + column * this.keyImageWidth + column * this.keyGapLarge;
        } else {
            i = this.edgeMargin + column * this.keyImageWidth + column * this.keyGapSmall;
        }
        j = this.topPadding + this.rowGap + row * this.keyImageHeight + row * this.rowGap + (row + 1) * this.rowSpacing;

        if (row > 3) {
            j += this.bottomExtra;
        }
        j += this.topExtra;

        keyButton.setInfo(value, i, j, this.keyImageWidth, this.keyImageHeight, row, column, imageName);
        // Keyed by value, so duplicate characters keep only the latest button.
        this.keyInfoMap.put(new Integer(value), keyButton);
    }
    
    /**
     * Sets margins for the cell being built: params1 for a function key and params2 for a
     * character or blank key. Every cell gets rowGap + rowSpacing above it, and only row 0
     * character keys add topExtra, which pushes all later rows down by the same amount, matching
     * the topExtra that KeyInfoAddList adds for each row.
     */
    private void setKeyMargins(LinearLayout.LayoutParams params1, LinearLayout.LayoutParams params2, int columnIndex, int rowIndex) {
        int bottomMarginValue = 0;
        params2.topMargin = (rowGap + rowSpacing);
        params2.bottomMargin = bottomMarginValue;
        
        bottomMarginValue = 0;
        params1.topMargin = (rowGap + rowSpacing);
        params1.bottomMargin = bottomMarginValue;

        if (rowIndex == 0) {
            params2.topMargin += topExtra;
        }
        if (columnIndex == 0) {
            params1.leftMargin = edgeMargin;
            params1.rightMargin = 0;
            // On row 3 of non-numeric types a function key precedes the first character key, so
            // that key gets the normal gap rather than the edge margin.
            if ((rowIndex == 3) && (keypadType != 4)) {
                params2.leftMargin = keyGapSmall;
                params2.rightMargin = 0;
            } else {
                params2.leftMargin = edgeMargin;
                params2.rightMargin = 0;
            }
        } else if (keypadType == 4) {
            params2.leftMargin = keyGapLarge;
            params2.rightMargin = 0;

            params1.leftMargin = keyGapAlt;
            params1.rightMargin = 0;
        } else {
            params2.leftMargin = keyGapSmall;
            params2.rightMargin = 0;

            params1.leftMargin = keyGapAlt;
            params1.rightMargin = 0;
        }

        if (rowIndex == 3) {
            if (Global.debug) {
                Log.d("", Utils.decodeString("") + screenWidth + Utils.decodeString("") + densityFlag + Utils.decodeString("") + bottomExtra);
            }

            // The row-3 bottom margin is applied only when the screen mode and width are known and
            // bottomExtra is at least 1.
            if ((densityFlag == 0) || (screenWidth == 0) || (bottomExtra < 1))
                return;

            // Values of 50 or more are capped at 50 and the field keeps the capped value.
            if (bottomExtra >= 50) {
                bottomExtra = 50;
                if (Global.debug)
                    Log.d("", Utils.decodeString("") + bottomExtra);
                params2.bottomMargin = bottomExtra;
                params1.bottomMargin = bottomExtra;
            } else {
                if (Global.debug) {
                    Log.d("", Utils.decodeString("") + bottomExtra);
                }
                params2.bottomMargin = bottomExtra;
                params1.bottomMargin = bottomExtra;
            }
        }
    }

    /**
     * Reads the screen metrics and derives the key scale, gaps and width steps that
     * createKeyboardLayOut and KeyInfoAddList use. It returns the screen width.
     */
    @SuppressWarnings("deprecation")
    protected int DetectResolution()
    {
        screenMetrics = new ScreenInfo();
        screenMetrics.init(context);
        screenMetrics.measure();
        densityFlag = screenMetrics.getScreenMode();
        screenWidth = screenMetrics.getScreenWidth();
        densityScale = screenMetrics.getDensity();
        scaleFactor = screenMetrics.getScaleFactor();

        int i = screenWidth;
        // Portrait divides by 480 and landscape by 800, so a 720-pixel-wide portrait screen gives
        // 1.5.
        if (screenMetrics.isPortrait())
            editCharScaleRate = (i / REFERENCE_WIDTH);
        else {
            editCharScaleRate = (i / REFERENCE_HEIGHT);
        }
        i = screenMetrics.height;
        int k = DEFAULT_ROWS;
        int m = keypadType;
        int j = maxWidth;
        if (m == 4)
            k = DEFAULT_COLS_A;
        keyGapSmall = (int) (DEFAULT_COLS_B * scaleFactor / 1.5F);

        edgeMargin = DEFAULT_COLS_B;
        // A maxWidth of 0, or one wider than the screen, falls back to the full screen width.
        if ((j == 0) || (j > screenWidth))
            maxWidth = screenWidth;
        else
            maxWidth = j;

        keyGapSmall = DEFAULT_COLS_B;

        int n;
        if (m == 4)
        {
            n = resources.getIdentifier(KEY_IMAGE_PREFIXES[PREFIX_NUMERIC_KEY] + Utils.decodeString(""), Utils.decodeString(""), this.packageName);
        }
        else
        {
            n = resources.getIdentifier(KEY_IMAGE_PREFIXES[PREFIX_DIGIT] + Utils.decodeString(""), Utils.decodeString(""), packageName);
        }
        
        Drawable localDrawable = resources.getDrawable(n);
        
        j = localDrawable.getIntrinsicWidth();
        

        // Spreads the available width (maxWidth less 20 × scaleFactor and two edge margins) over k
        // reference key images and k − 1 gaps of 4; for example 1080, scaleFactor 1, edge 4, image
        // width 90 and k = 11 give 1052 / 1030 ≈ 1.02.
        keyScale = ((this.maxWidth - 2.0F * (10.0F * scaleFactor) - 2.0F * this.edgeMargin) / (j * k + (k - 1) * keyGapSmall));
        // All gaps then become the 4-pixel base scaled and rounded, so gaps grow with the keys.
        keyGapSmall = Math.round(4 * keyScale);
        keyGapAlt = keyGapSmall;
        keyGapLarge = keyGapSmall;
        rowGap = keyGapSmall;

        int keyWidth = Math.round(j * keyScale);
        this.stepMap = new HashMap<Integer, Integer>();
        for (int column = 0; column < k; column++) {
        	// Step n is the rounded width of n keys plus n − 1 gaps; snapToStep uses these steps
        	// to align function keys with the character grid.
        	stepMap.put(Integer.valueOf(column + 1), Integer.valueOf(Math.round(keyWidth * (column + 1) + keyGapSmall * column)));
        }
        this.keypadWidth = (keyWidth * k + keyGapSmall * (k - 1) + 2 * edgeMargin);

        return screenWidth;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyevent) {
        return super.onKeyDown(keyCode, keyevent);
    }

    /**
     * Inserts a blank into target at every index where source holds one. Going left to right, each
     * earlier blank is already in place, so every blank lands at the same index as in source; for
     * example "ab" with source "a b" becomes "a b". StringBuffer.insert throws if an index passes
     * the target's current length.
     */
    private void copySpaces(StringBuffer source, StringBuffer target)
    {
        int i = source.length();
        int j = 0;
        while (j < i) {
            if (source.charAt(j) == ' ') {
                target.insert(j, ' ');
            }
            ++j;
        }
    }

    public float getEditCharScaleRate()
    {
        return this.editCharScaleRate;
    }

    /**
     * Returns the drawable's intrinsic size anchored at 0,0, or null when no drawable resource of
     * that name exists.
     */
    @SuppressWarnings("deprecation")
    public Rect getImageSize(String imageName) {
        int i = resources.getIdentifier(imageName, Utils.decodeString(""), getContext().getPackageName());
        if (i == 0) {
            return null;
        }
        
        Drawable localDrawable = resources.getDrawable(i);
        
        if (localDrawable == null) {
            return null;
        }
        Rect localObjectc = new Rect();
        localObjectc.left = 0;
        localObjectc.right = localDrawable.getIntrinsicWidth();
        localObjectc.top = 0;
        localObjectc.bottom = localDrawable.getIntrinsicHeight();

        return localObjectc;
    }
    
    /**
     * Builds a 12-pixel rounded copy of a bitmap resource; the decoded source is recycled because
     * roundBitmapCorners has drawn it into a new bitmap.
     */
    public static Drawable getRoundedDrawable(Resources res, int id) {
    	Bitmap bitmap = BitmapFactory.decodeResource(res, id);
    	Bitmap roundedBitmap = roundBitmapCorners(bitmap , 12.0F);

    	BitmapDrawable d = new BitmapDrawable(res, roundedBitmap);
    	bitmap.recycle();
    	return d;
    }

    /**
     * Click path used by function keys and, in touch mode 1, by character keys; it does nothing
     * until a listener is set.
     */
    @Override
    public void onClick(View localView)
    {
        if ((keypadActionListener != null) && ((localView instanceof KeyButton)))
            keypadActionListener.onKey((KeyButton) localView);
    }

    /**
     * Only keypad type 9 can disable keys: a character is disabled when allowedChars contains it,
     * and a null string disables nothing.
     */
    private Boolean isKeyDisabled(char ch) {
        if (this.allowedChars == null) {
            return Boolean.valueOf(false);
        }
        if (keypadType == 9) {
            if (this.allowedChars.contains(Character.toString(ch)))
                return Boolean.valueOf(true);
        }
        return Boolean.valueOf(false);
    }

    public void setKeypadActionListener(IKeypadActionListener listener)
    {
        this.keypadActionListener = listener;
    }

    /**
     * Searches the bottom row for the key coded -4 and returns null if none was built, for example
     * when the screen mode was rejected.
     */
    protected KeyButton getSpaceKey()
    {
        LinearLayout localLinearLayout = (LinearLayout) findViewById(resources.getIdentifier(ROW_LAYOUT_IDS[4], Utils.decodeString(""), packageName));
        int i = localLinearLayout.getChildCount();
        int j = 0;
        while (j < i) {
            KeyButton localKeyButton = (KeyButton) localLinearLayout.getChildAt(j);
            if (localKeyButton.keyCode == -4) {
                return localKeyButton;
            }
            ++j;
        }
        return null;
    }

    public float getScaleRate()
    {
        return this.keyScale;
    }

    public float getKeypadWidth()
    {
        return this.keypadWidth;
    }

    /**
     * False once createKeyboardLayOut has rejected the screen mode; in that case the view holds no
     * keys.
     */
    public boolean isSupported()
    {
        return this.supported;
    }

    /**
     * Resolves the five background resources used by updateKeyBackground and
     * setKeyPressedBackground; must run before any character key is given an image.
     */
    private void initResourceIds() {
        keyNormalBgRes = resources.getIdentifier(Utils.decodeString(""), Utils.decodeString(""), packageName);
        specialKeyBgRes = resources.getIdentifier(Utils.decodeString(""), Utils.decodeString(""), packageName);
        keyDownBgRes = resources.getIdentifier(Utils.decodeString(""), Utils.decodeString(""), packageName);
        keyBgResPlain = resources.getIdentifier(Utils.decodeString(""), Utils.decodeString(""), packageName);
        keyPressedBgRes = resources.getIdentifier(Utils.decodeString(""),
                Utils.decodeString(""), packageName);
    }

    public int getKeypadType() {
        return keypadType;
    }

	/**
	 * Never consumes the event, so button presses and onInterceptTouchEvent keep working.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		return false;
	}
}
