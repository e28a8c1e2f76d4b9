/*
 * Builds an on-screen keypad as a RelativeLayout of image buttons and turns touches on them into
 * calls on an IKeypadActionListener. A constructor stores its options and calls initKeypad.
 * initKeypad copies one static code table into keyText, inserts spaces that become blank keys with
 * code -9, inflates the layout resource and runs createKeyboardLayOut. createKeyboardLayOut fills
 * four character rows and a bottom function row. DetectResolution must run first, because it sets
 * scaleRateValue, the gaps and resolutionMap that every width, snapToGrid and KeyInfoAddList read.
 * Hit-testing uses the rectangles KeyInfoAddList stores in keyInfoMap; reArrangeKey later moves
 * the blank keys to new positions and rebuilds that map.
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
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KeypadView extends RelativeLayout implements View.OnClickListener, View.OnTouchListener
{
    private static final String KEY_EMPTY_ALPHA = "";
    private static final String KEY_EMPTY_BRAVO = "";
    public static final String KEY_EMPTY_CHARLIE = "";
    public static final String KEY_EMPTY_DELTA = "";
    public static final int KEY_TYPE_SHIFT = 1;
    public static final String KEY_EMPTY_ECHO = "";
    public static final String KEY_EMPTY_FOXTROT = "";
    public static final int KEY_CODE_CLEAR = -8;
    public static final int ROW_COUNT = 4;
    public static final int MODE_FOUR = 4;
    public static final int KEYPAD_TYPE_FOUR = 4;
    public static final int MODE_TWO = 2;
    public static final String KEY_EMPTY_GOLF = "";
    public static final int KEYPAD_TYPE_SEVEN = 7;
    public static final int MODE_ZERO = 0;
    public static final String KEY_EMPTY_HOTEL = "";
    public static final int KEY_CODE_BLANK = -9;
    public static final int KEY_CODE_NEGATIVE_THREE = -3;
    public static final int STATE_ZERO = 0;
    public static final int KEY_CODE_NEGATIVE_SEVEN = -7;
    public static final int KEY_CODE_SPACE = -4;
    public static final int KEYPAD_TYPE_FIVE = 5;
    public static final int OPTION_ZERO = 0;
    public static final String KEY_EMPTY_INDIA = "";
    public static final int FLAG_ZERO = 0;
    public static final String KEY_EMPTY_JULIETT = "";
    public static final String KEY_EMPTY_KILO = "";
    public static final int KEYPAD_TYPE_NINE = 9;
    public static final String KEY_EMPTY_LIMA = "";
    public static final int MODE_ONE = 1;
    public static final int KEYPAD_TYPE_EIGHT = 8;
    public static final int KEY_CODE_NEGATIVE_ONE = -1;
    public static final int STATE_ONE = 1;
    public static final String KEY_EMPTY_MIKE = "";
    public static final String KEY_EMPTY_NOVEMBER = "";
    public static final String KEY_EMPTY_OSCAR = "";
    public static final int KEY_TYPE_ZERO = 0;
    public static final int KEY_CODE_NEGATIVE_TWO = -2;
    public static final String KEY_EMPTY_PAPA = "";
    public static final int OPTION_TWO = 2;
    public static final String KEY_EMPTY_QUEBEC = "";
    public static final int KEY_CODE_NEGATIVE_TEN = -10;
    public static final int KEYPAD_TYPE_SIX = 6;
    public static final String KEY_EMPTY_ROMEO = "";
    public static final int MODE_THREE = 3;
    public static final int KEY_CODE_NEGATIVE_SIX = -6;
    public static final int OPTION_ONE = 1;
    public static final String KEY_EMPTY_SIERRA = "";
    public static final String KEY_EMPTY_TANGO = "";
    public static final String KEY_EMPTY_UNIFORM = "";
    public static final int FLAG_ONE = 1;
    public static final int KEY_CODE_NEGATIVE_FIVE = -5;
    /**
     * Shared by every instance. With deviceType 3, a value of 0 or 1 makes createKeyboardLayOut
     * and SetCompleteButton show a toast, and createKeyboardLayOut then builds nothing. A value of
     * 1 on deviceModel 8 also changes labels and fixes the width used in DetectResolution.
     */
    protected static int galaxyTabMode = 2;
    public static final String KEY_EMPTY_VICTOR = "";
    public static final int OPTION_THREE = 3;
    /**
     * Resource names for the five row containers; indexes 0 to 3 are the character rows and index
     * 4 is the bottom function row.
     */
    static final String[] rowIds = {Utils.decodeString(""), StringDecoder.decode(""),
            Utils.decodeString(""), StringDecoder.decode(""), Utils.decodeString("")};
    /**
     * One code table per keypad type 4 to 9. initKeypad casts each int to a char into keyText, and
     * createKeyboardLayOut uses the table's length as the cap on real keys.
     */
    public static int[] numberCodes = {};
    public static int[] qwertyCodes = {};
    public static int[] upperCodes = {};
    public static int[] lowerCodes = {};
    public static int[] specialCodes = {};
    public static int[] numpadCodes = {};
    static String spaceLabelA = "";
    static String spaceLabel = "";
    /**
     * Indexes into labelPrefixes; a key's drawable name is the chosen prefix followed by a number
     * or suffix.
     */
    static int PREFIX_LOWER = 0;
    static int PREFIX_UPPER = 1;
    static int PREFIX_DIGIT = 2;
    static int PREFIX_SYMBOL = 3;
    static int PREFIX_NUMPAD = 4;
    static int PREFIX_SPECIAL = 5;
    static int PREFIX_ACTION = 6;
    static String[] labelPrefixes = {StringDecoder.decode(""), Utils.decodeString(""),
            StringDecoder.decode(""), Utils.decodeString(""),
            StringDecoder.decode(""), Utils.decodeString(""),
            StringDecoder.decode("")};
    /**
     * Filled once when the class loads, from the table lengths at that moment; assigning new
     * tables later leaves these sizes as they were.
     */
    static int[] tableSizes = {KeypadView.qwertyCodes.length, KeypadView.upperCodes.length,
            KeypadView.lowerCodes.length, KeypadView.specialCodes.length, KeypadView.numpadCodes.length};
    /**
     * Each entry is a pair: [0] is the number appended to a label prefix to name the drawable, and
     * [1] is the key code given to the KeyButton. Row 3's two function keys read entries 0 and 1
     * directly.
     */
    private static final int[][] defaultLayout = {};
    static final int[][] symbolDummyLayout = {};
    static final int[][] numberDummyLayout = {};
    static final int[][] shiftDummyLayout = {};
    static final int[][] numpadDummyLayout = {};
    /**
     * Bottom-row layouts; createKeyboardLayOut picks one by keypad type and tabletMode and walks
     * it from layoutIndex onward.
     */
    static final int[][] tabletNumberLayout = new int[0][];
    protected ScreenInfo deviceInfo;
    public int keypadType;
    private int idBackgroundNormal;
    LayoutInflater inflater;
    protected Map<Integer, Integer> resolutionMap;
    private int idBackgroundPressed;
    IKeypadActionListener keyListener;
    private int idKeyPressed;
    private int idKeyNormal;
    private int idKeyDisabled;
    protected KeyButton touchedKey;
    String packageName;
    View layoutView;
    Resources resources;
    /**
     * Buttons in creation order; keyButtonIndex is the next free slot. For 11-column keypads slots
     * 0 to 32 are rows 0 to 2, slot 33 is row 3's left function key, 34 to 41 its character keys
     * and 42 its right function key. reArrangeKey relies on that numbering.
     */
    protected KeyButton[] keyButtons = new KeyButton[100];
    /**
     * Snapshot used by reArrangeKey to read the old order while it rewrites keyButtons.
     */
    protected KeyButton[] keyButtonsCopy = new KeyButton[100];
    protected LinearLayout[] rowLayouts = new LinearLayout[5];
    protected int keyButtonIndex = 0;
    /**
     * Intrinsic drawable size of each key, indexed like keyButtons. A non-null entry is reused
     * instead of reloaded, which is why initKeypad clears the entries the previous build used.
     */
    protected Rect[] keyRects = new Rect[100];
    protected int keyRectIndex = 0;
    /**
     * keyChars and keyLabels are parallel and hold only real character keys, in placement order;
     * reArrangeKey reads them back in that order to re-register hit areas.
     */
    protected char[] keyChars = new char[50];
    protected String[] keyLabels = new String[50];
    protected int keyCharCount = 0;
    /**
     * Target positions picked for blank keys in reArrangeKey, sorted ascending.
     */
    protected ArrayList<Integer> shuffledIndexes = new ArrayList<>();
    /**
     * Positions among slots 0 to 42 that currently hold blank keys (code -9).
     */
    protected ArrayList<Integer> dummyIndexes = new ArrayList<>();
    /**
     * Maps a key's character value to its KeyButton for hit-testing. Keys with equal values
     * replace one another.
     */
    protected Map<Integer, Object> keyInfoMap = new HashMap<>();
    /**
     * keyWidth and keyHeight are computed once, from the first label KeyInfoAddList sees, and then
     * used for every key's hit rectangle.
     */
    protected int keyWidth = 0;
    protected int keyHeight = 0;
    /**
     * Holds the scaled width of row 3's first function key, which KeyInfoAddList compares against
     * one and a half key widths.
     */
    protected int rowHeight = 0;
    protected int downX = 0;
    protected int downY = 0;
    /**
     * Character value of the key whose popup was last drawn; 0 means no popup is showing.
     */
    protected int popupKeyIndex = 0;
    protected int popupKeyCode = 0;
    /**
     * When true, initReArrange always draws new random blank positions instead of replaying saved
     * ones; it is reset to false after each use.
     */
    boolean reArrangeFlag = false;
    boolean secureFlag = false;
    /**
     * Height factors for text and number keypads; 0 means drawables keep their own height.
     */
    private float scaleShift = 0.0F;
    private float scaleNumber = 0.0F;
    private boolean randomLabelFlag = false;
    private boolean intercepting = false;
    /**
     * Counter appended to blank-key labels when randomLabelFlag is set, so each blank key gets its
     * own drawable name.
     */
    private int spaceCount = 0;
    /**
     * Clamped while row 3 is built: portrait values of 50 or more become 50, and values below -5
     * become -5.
     */
    private int extraBottomMargin = 0;
    private int topMarginExtra = 0;
    private int topOffset = 0;
    private boolean showDescriptions = false;
    private boolean hideLabels = false;
    boolean useSpecialPressed = false;
    boolean soundEnabled = false;
    int touchMode = 0;
    /**
     * One char per key in placement order; a space marks a blank key and every other char is
     * decoded by TransKeyCipher.DEC_WORD.
     */
    protected StringBuffer keyText = new StringBuffer(50);
    /**
     * Receives a copy of keyText before spaces are inserted; initKeypad appends to it without
     * clearing it first.
     */
    StringBuffer keyTextCopy = new StringBuffer(50);
    /**
     * Number of spaces the default branch of shuffleKeyLayout inserts into keyText.
     */
    int dummyCount = 4;
    int deviceWidth = 0;
    int deviceHeight = 0;
    float scaleRate = 0.0F;
    float density = 1.0F;
    int topPadding = 0;
    int rowGap = 0;
    int firstColumnMargin = 0;
    int keyGap = 0;
    int leftGap = 0;
    int rightGap = 0;
    int extraMargin = 0;
    /**
     * A value above 0 swaps bottom-row label number 11 for 12.
     */
    int shiftState = 0;
    boolean gridFlag = false;
    boolean appendPadding = false;
    boolean tabletMode = false;
    /**
     * Values 1 to 7 pick a suffix for certain bottom-row labels; 0 adds none.
     */
    int randomMode = 0;
    boolean noSoundFlag = false;
    /**
     * Characters that, on keypad type 9 only, are turned into blank keys while the keypad is
     * built.
     */
    private String secureChars = "";
    /**
     * Counts the converted keys per row, bucketed by original key code: up to 8 is row 0, 9 to 18
     * row 1, 19 to 27 row 2, 28 to 31 row 3. reArrangeKey adds these counts to the number of
     * positions it draws.
     */
    private int[] rowKeyCounts = new int[4];
    private final int KEY_COLUMNS;
    private final int NUMBER_KEY_COLUMNS;
    private final int NUMBER_GAP_NARROW;
    private final int NUMBER_GAP_DEFAULT;
    private final int NUMBER_GAP_WIDE;
    private final int NUMBER_GAP_BASE;
    private final int TEXT_GAP_DEFAULT;
    private final int TEXT_GAP_WIDE;
    private final int TEXT_GAP_BASE;
    private final int TEXT_GAP_NARROW;
    private final int TEXT_GAP_LEGACY;
    /**
     * Ratio of available screen width to the natural width of one row, set by DetectResolution;
     * every key width, height and hit rectangle is multiplied by it, and it stays 0 until
     * DetectResolution runs.
     */
    private float scaleRateValue;
    Context context;
    Context appContext;

    /**
     * Full option set. topMarginExtra is stored 2 lower and extraMargin 2 higher, and context is
     * assigned before initKeypad, which needs it for the package name and inflater.
     */
    public KeypadView(Context context, int keypadType, int dummyCount, int shiftState, boolean gridFlag,
            int extraBottomMargin, int topMarginExtra, int topOffset, boolean useSpecialPressed, boolean soundEnabled,
            int touchMode, int extraMargin, boolean showDescriptions, boolean hideLabels, boolean appendPadding,
            int randomMode, boolean reArrangeFlag, boolean tabletMode, boolean secureFlag, boolean noSoundFlag) {
        super(context);
        KEY_COLUMNS = 11;
        NUMBER_KEY_COLUMNS = 4;
        NUMBER_GAP_NARROW = 3;
        NUMBER_GAP_DEFAULT = 4;
        NUMBER_GAP_WIDE = 7;
        NUMBER_GAP_BASE = 4;
        TEXT_GAP_DEFAULT = 4;
        TEXT_GAP_WIDE = 12;
        TEXT_GAP_BASE = 4;
        TEXT_GAP_NARROW = 3;
        TEXT_GAP_LEGACY = 4;
        scaleRateValue = 0.0F;
        keyText = new StringBuffer(50);
        this.context = context;
        appContext = context;
        this.tabletMode = tabletMode;
        this.extraBottomMargin = extraBottomMargin;
        this.useSpecialPressed = useSpecialPressed;
        this.topMarginExtra = topMarginExtra - 2;
        this.topOffset = topOffset;
        this.extraMargin = extraMargin + 2;
        this.showDescriptions = showDescriptions;
        this.hideLabels = hideLabels;
        this.randomMode = randomMode;
        this.appendPadding = appendPadding;
        this.reArrangeFlag = reArrangeFlag;
        this.secureFlag = secureFlag;
        this.noSoundFlag = noSoundFlag;
        initKeypad(keypadType, dummyCount, null, shiftState, gridFlag, soundEnabled, touchMode);
    }

    /**
     * No extraBottomMargin or extraMargin parameters, so extraBottomMargin starts at -5 from its
     * default of 0, extraMargin is fixed at 2, and useSpecialPressed stays false.
     */
    public KeypadView(Context context, int keypadType, int dummyCount, int shiftState, boolean gridFlag,
            boolean soundEnabled, int touchMode, int topMarginExtra, int topOffset, boolean showDescriptions,
            boolean hideLabels, int randomMode, boolean appendPadding, boolean reArrangeFlag, boolean tabletMode,
            boolean secureFlag, boolean noSoundFlag) {
        super(context);
        KEY_COLUMNS = 11;
        NUMBER_KEY_COLUMNS = 4;
        NUMBER_GAP_NARROW = 3;
        NUMBER_GAP_DEFAULT = 4;
        NUMBER_GAP_WIDE = 7;
        NUMBER_GAP_BASE = 4;
        TEXT_GAP_DEFAULT = 4;
        TEXT_GAP_WIDE = 12;
        TEXT_GAP_BASE = 4;
        TEXT_GAP_NARROW = 3;
        TEXT_GAP_LEGACY = 4;
        scaleRateValue = 0.0F;
        // Has no parameter of this name, so this changes the field.
        extraBottomMargin -= 5;
        extraMargin = 0 + 2;
        this.topMarginExtra = topMarginExtra - 2;
        this.topOffset = topOffset;
        this.showDescriptions = showDescriptions;
        this.hideLabels = hideLabels;
        this.randomMode = randomMode;
        this.appendPadding = appendPadding;
        this.reArrangeFlag = reArrangeFlag;
        this.context = context;
        this.tabletMode = tabletMode;
        this.secureFlag = secureFlag;
        this.noSoundFlag = noSoundFlag;
        appContext = context;
        initKeypad(keypadType, dummyCount, null, shiftState, gridFlag, soundEnabled, touchMode);
    }

    /**
     * Takes topOffset before topMarginExtra, the reverse of the first constructor's order.
     * layoutText adds extra blank positions through copySpacesTo.
     */
    public KeypadView(Context context, int keypadType, int dummyCount, StringBuffer layoutText, int shiftState,
            boolean gridFlag, int extraBottomMargin, int topOffset, int topMarginExtra, boolean useSpecialPressed,
            boolean soundEnabled, int touchMode, int extraMargin, boolean showDescriptions, boolean hideLabels,
            int randomMode, boolean appendPadding, boolean reArrangeFlag, boolean tabletMode, boolean secureFlag,
            boolean noSoundFlag) {
        super(context);
        KEY_COLUMNS = 11;
        NUMBER_KEY_COLUMNS = 4;
        NUMBER_GAP_NARROW = 3;
        NUMBER_GAP_DEFAULT = 4;
        NUMBER_GAP_WIDE = 7;
        NUMBER_GAP_BASE = 4;
        TEXT_GAP_DEFAULT = 4;
        TEXT_GAP_WIDE = 12;
        TEXT_GAP_BASE = 4;
        TEXT_GAP_NARROW = 3;
        TEXT_GAP_LEGACY = 4;
        scaleRateValue = 0.0F;
        keyText = new StringBuffer(50);
        this.context = context;
        appContext = context;
        this.tabletMode = tabletMode;
        // Stored 5 lower, so passing 0 gives -5, which row 3's clamp keeps.
        this.extraBottomMargin = extraBottomMargin - 5;
        this.useSpecialPressed = useSpecialPressed;
        this.topMarginExtra = topMarginExtra - 2;
        this.topOffset = topOffset;
        this.extraMargin = extraMargin + 2;
        this.showDescriptions = showDescriptions;
        this.hideLabels = hideLabels;
        this.randomMode = randomMode;
        this.appendPadding = appendPadding;
        this.reArrangeFlag = reArrangeFlag;
        this.secureFlag = secureFlag;
        this.noSoundFlag = noSoundFlag;
        initKeypad(keypadType, dummyCount, layoutText, shiftState, gridFlag, soundEnabled, touchMode);
    }

    /**
     * Has no margin parameters, so the three adjustments below act on the fields' defaults and
     * give extraBottomMargin -5, extraMargin 2 and topMarginExtra -2.
     */
    public KeypadView(Context context, int keypadType, int dummyCount, StringBuffer layoutText, int shiftState,
            boolean gridFlag, boolean soundEnabled, int touchMode, boolean showDescriptions, boolean hideLabels,
            int randomMode, boolean appendPadding, boolean reArrangeFlag, boolean tabletMode, boolean secureFlag,
            boolean noSoundFlag) {
        super(context);
        KEY_COLUMNS = 11;
        NUMBER_KEY_COLUMNS = 4;
        NUMBER_GAP_NARROW = 3;
        NUMBER_GAP_DEFAULT = 4;
        NUMBER_GAP_WIDE = 7;
        NUMBER_GAP_BASE = 4;
        TEXT_GAP_DEFAULT = 4;
        TEXT_GAP_WIDE = 12;
        TEXT_GAP_BASE = 4;
        TEXT_GAP_NARROW = 3;
        TEXT_GAP_LEGACY = 4;
        scaleRateValue = 0.0F;
        keyText = new StringBuffer(50);
        this.context = context;
        appContext = context;
        this.tabletMode = tabletMode;
        this.showDescriptions = showDescriptions;
        // Changes the fields, since this constructor has no parameters of these names.
        extraBottomMargin -= 5;
        extraMargin += 2;
        topMarginExtra -= 2;
        this.hideLabels = hideLabels;
        this.randomMode = randomMode;
        this.appendPadding = appendPadding;
        this.reArrangeFlag = reArrangeFlag;
        this.secureFlag = secureFlag;
        this.noSoundFlag = noSoundFlag;
        initKeypad(keypadType, dummyCount, layoutText, shiftState, gridFlag, soundEnabled, touchMode);
    }

    /**
     * Places every key from keyText and the bottom-row layout, assigns each button its drawable,
     * size, margins and listener, and registers character keys for hit-testing. Blank keys take a
     * keyButtons slot but get no hit rectangle.
     */
    protected void createKeyboardLayOut() {
        // Must come first: it fills deviceInfo, the gaps, scaleRateValue and resolutionMap that
        // the width and margin code below reads.
        DetectResolution();
        // On this device type with galaxyTabMode 0 or 1, only a toast is shown and no keys are
        // built.
        if (deviceInfo.deviceType == 3) {
            int tabMode = KeypadView.galaxyTabMode;
            if (tabMode == 0 || tabMode == 1) {
                Toast.makeText(context, Utils.decodeString(""), 1).show();
                return;
            }
        }
        // Settings are read from TransKeyActivity's static fields at build time, so later changes
        // there reach this view only when it is built again.
        randomLabelFlag = TransKeyActivity.useCustomDummy;
        secureChars = TransKeyActivity.dummyString;
        intercepting = TransKeyActivity.disableDragEffect;
        scaleShift = TransKeyActivity.qwertyHeight;
        scaleNumber = TransKeyActivity.numberHeight;
        // Zeroing both factors makes setKeyImage and KeyInfoAddList skip the height scaling.
        if (!deviceInfo.useScale) {
            scaleShift = 0.0F;
            scaleNumber = 0.0F;
        }
        int width = this.deviceWidth;
        // These four screen sizes with galaxyTabMode 0 also stop the build after a toast.
        if ((width == 1024 && deviceHeight == 600 || width == 600 && deviceHeight == 1024
                || width == 800 && deviceHeight == 600 || width == 600 && deviceHeight == 800)
                && KeypadView.galaxyTabMode == 0) {
            Toast.makeText(context, StringDecoder.decode(""), 1).show();
            return;
        }
        int[][] baseLayout = KeypadView.defaultLayout;
        if (tabletMode) {
            baseLayout = shiftDummyLayout;
        }
        int[][] layout;
        int columns;
        // The number keypad has four columns and uses its own bottom-row layout; the other types
        // use eleven columns.
        if (keypadType == 4) {
            layout = tabletMode ? tabletNumberLayout : numberDummyLayout;
            resources.getIdentifier(spaceLabelA, Utils.decodeString(""), packageName);
            columns = 4;
        } else {
            layout = keypadType == 9 ? tabletMode ? numpadDummyLayout : symbolDummyLayout : baseLayout;
            resources.getIdentifier(spaceLabel, StringDecoder.decode(""), packageName);
            columns = 11;
        }
        // Caps how many real keys are placed; an unknown keypad type gives 0, so only blank keys
        // and function keys are built.
        int keyCount;
        switch (keypadType) {
            case 4:
                keyCount = numberCodes.length;
                break;
            case 5:
                keyCount = qwertyCodes.length;
                break;
            case 6:
                keyCount = upperCodes.length;
                break;
            case 7:
                keyCount = lowerCodes.length;
                break;
            case 8:
                keyCount = specialCodes.length;
                break;
            case 9:
                keyCount = numpadCodes.length;
                break;
            default:
                keyCount = 0;
                break;
        }
        String label = null;
        // Background ids must be resolved before the first setKeyImage call.
        loadBackgroundIds();
        spaceCount = 0;
        // layoutIndex counts function keys placed in row 3 so the bottom-row loop starts after
        // them; charIndex counts real keys; textIndex walks keyText.
        int layoutIndex = 0;
        int charIndex = 0;
        int textIndex = 0;
        // The number keypad stops after three rows; the other types build four.
        for (int row = 0; row < 4 && (keypadType != 4 || row != 3); row++) {
            int identifier = resources.getIdentifier(rowIds[row], Utils.decodeString(""), packageName);
            rowLayouts[row] = (LinearLayout) findViewById(identifier);
            for (int column = 0; column < columns; column++) {
                // specialParams is for row 3's function keys and keyParams for character and blank
                // keys, so each can have its own left margin.
                LinearLayout.LayoutParams specialParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                LinearLayout.LayoutParams keyParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                if (deviceInfo.isPortrait()) {
                    keyParams.topMargin = rowGap + topMarginExtra;
                } else {
                    keyParams.topMargin = rowGap;
                }
                keyParams.bottomMargin = 0;
                if (deviceInfo.isPortrait()) {
                    specialParams.topMargin = rowGap + topMarginExtra;
                } else {
                    specialParams.topMargin = rowGap;
                }
                // Only character keys in the first row get the extra top offset.
                if (row == 0) {
                    keyParams.topMargin += topOffset;
                }
                specialParams.bottomMargin = 0;
                // In row 3 of an 11-column keypad, the function key placed first takes
                // firstColumnMargin, so the character key in the same column gets the normal gap.
                if (column == 0) {
                    specialParams.leftMargin = firstColumnMargin;
                    specialParams.rightMargin = 0;
                    if (row == 3 && keypadType != 4) {
                        keyParams.leftMargin = keyGap;
                        keyParams.rightMargin = 0;
                    } else {
                        keyParams.leftMargin = firstColumnMargin;
                        keyParams.rightMargin = 0;
                    }
                } else if (keypadType == 4) {
                    keyParams.leftMargin = leftGap;
                    keyParams.rightMargin = 0;
                    specialParams.leftMargin = rightGap;
                    specialParams.rightMargin = 0;
                    // On a tablet number keypad, row 2 gets a fixed 15-pixel bottom margin.
                    if (tabletMode && row == 2) {
                        keyParams.bottomMargin = 15;
                    }
                } else {
                    keyParams.leftMargin = keyGap;
                    keyParams.rightMargin = 0;
                    specialParams.leftMargin = rightGap;
                    specialParams.rightMargin = 0;
                }
                // Row 3 gets a function key before column 0's character key and another at column
                // 8; the break after the second ends the row, so it holds at most eight character
                // keys.
                if (row == 3) {
                    if (Global.debug) {
                        Log.d("",
                                new StringBuilder().insert(0, StringDecoder.decode("")).append(this.deviceWidth)
                                .append(Utils.decodeString("")).append(deviceHeight).append(StringDecoder.decode(""))
                                .append(extraBottomMargin).toString());
                    }
                    int margin;
                    // Clamps extraBottomMargin and writes the result back to the field, so the
                    // clamp also holds for later columns. Example: 70 becomes 50, -12 becomes -5,
                    // -3 is kept, and 0 leaves the bottom margins at 0.
                    if (deviceInfo.isPortrait() && deviceHeight != 0 && this.deviceWidth != 0
                            && (margin = extraBottomMargin) >= 1) {
                        if (margin >= 50) {
                            extraBottomMargin = 50;
                            if (Global.debug) {
                                Log.d("",
                                        new StringBuilder()
                                        .insert(0, Utils.decodeString(""))
                                        .append(extraBottomMargin).toString());
                            }
                            keyParams.bottomMargin = extraBottomMargin;
                            specialParams.bottomMargin = extraBottomMargin;
                        } else {
                            if (Global.debug) {
                                Log.d("",
                                        new StringBuilder()
                                        .insert(0, StringDecoder.decode(""))
                                        .append(extraBottomMargin).toString());
                            }
                            keyParams.bottomMargin = extraBottomMargin;
                            specialParams.bottomMargin = extraBottomMargin;
                        }
                    } else if (deviceInfo.isPortrait() && deviceHeight != 0 && this.deviceWidth != 0) {
                        int bottomMargin = extraBottomMargin;
                        if (bottomMargin < 0) {
                            if (bottomMargin < -5) {
                                extraBottomMargin = -5;
                            }
                            keyParams.bottomMargin = extraBottomMargin;
                            specialParams.bottomMargin = extraBottomMargin;
                        }
                    }
                    // Left function key: its code comes from defaultLayout[0][1], and its label
                    // depends on whether the keypad is type 6 or 8 and on appendPadding.
                    if (column == 0) {
                        if (keypadType != 6 && keypadType != 8) {
                            label = new StringBuilder().insert(0, labelPrefixes[PREFIX_SPECIAL])
                                    .append(StringDecoder.decode("")).toString();
                        } else {
                            label = appendPadding
                                    ? new StringBuilder().insert(0, labelPrefixes[PREFIX_SPECIAL])
                                    .append(Utils.decodeString("")).toString()
                                    : new StringBuilder().insert(0, labelPrefixes[PREFIX_SPECIAL]).append("")
                                    .toString();
                        }
                        // An existing button and size are reused, so a rebuild keeps the button's
                        // earlier code.
                        if (keyButtons[keyButtonIndex] == null) {
                            keyButtons[keyButtonIndex] = new KeyButton(context, KeypadView.defaultLayout[0][1]);
                        }
                        if (keyRects[keyRectIndex] == null) {
                            keyRects[keyRectIndex] = setKeyImage(keyButtons[keyButtonIndex], label,
                                    new StringBuilder().insert(0, label).append(Utils.decodeString("")).toString());
                        }
                        keyButtons[keyButtonIndex].setOnClickListener(this);
                        // Width is snapped to the column grid so a wide key lines up with a whole
                        // number of normal keys plus gaps; height is only scaled.
                        specialParams.width = snapToGrid(Math.round(keyRects[keyRectIndex].right * scaleRateValue));
                        specialParams.height = Math.round(keyRects[keyRectIndex].bottom * scaleRateValue);
                        keyButtons[keyButtonIndex].setLayoutParams(specialParams);
                        keyButtons[keyButtonIndex].setFocusable(false);
                        if (keypadType != 6 && keypadType != 8) {
                            keyButtons[keyButtonIndex].setContentDescription(Utils.decodeString(""));
                        } else {
                            keyButtons[keyButtonIndex].setContentDescription(StringDecoder.decode(""));
                        }
                        rowLayouts[row].addView(keyButtons[keyButtonIndex]);
                        // When soundEnabled is set, the platform click sound is switched off for
                        // this key.
                        if (soundEnabled) {
                            if (Global.debug) {
                                Log.d(StringDecoder.decode(""), Utils.decodeString(""));
                            }
                            keyButtons[keyButtonIndex].setSoundEffectsEnabled(false);
                        }
                        // Counting this key in layoutIndex makes the bottom-row loop skip the
                        // layout entry it stands for.
                        layoutIndex++;
                        keyButtonIndex++;
                        // rowHeight gets this key's scaled width, and KeyInfoAddList later uses it
                        // to decide how far row 3's first letter is shifted.
                        getImageSize(label);
                        rowHeight = Math.round((keyRects[keyRectIndex].right - keyRects[keyRectIndex].left)
                                * scaleRateValue);
                        keyRectIndex++;
                    }
                    // Right function key of row 3, coded from defaultLayout[1][1]. Placing it and
                    // breaking here means columns 9 and 10 of row 3 never hold character keys.
                    if (column == 8) {
                        StringBuilder builder = new StringBuilder().insert(0, labelPrefixes[PREFIX_SPECIAL]);
                        int[][] defaults = KeypadView.defaultLayout;
                        label = builder.append(defaults[1][0]).toString();
                        if (keyButtons[keyButtonIndex] == null) {
                            keyButtons[keyButtonIndex] = new KeyButton(context, defaults[1][1]);
                        }
                        if (keyRects[keyRectIndex] == null) {
                            keyRects[keyRectIndex] = setKeyImage(keyButtons[keyButtonIndex], label,
                                    new StringBuilder().insert(0, label).append(StringDecoder.decode("")).toString());
                        }
                        keyButtons[keyButtonIndex].setOnClickListener(this);
                        specialParams.width = snapToGrid(Math.round(keyRects[keyRectIndex].right * scaleRateValue));
                        specialParams.height = Math.round(keyRects[keyRectIndex].bottom * scaleRateValue);
                        keyButtons[keyButtonIndex].setLayoutParams(specialParams);
                        keyButtons[keyButtonIndex].setFocusable(false);
                        if (showDescriptions) {
                            keyButtons[keyButtonIndex].setContentDescription(Utils.decodeString(""));
                        } else {
                            keyButtons[keyButtonIndex].setContentDescription(StringDecoder.decode(""));
                        }
                        rowLayouts[row].addView(keyButtons[keyButtonIndex]);
                        if (soundEnabled) {
                            if (Global.debug) {
                                Log.d(Utils.decodeString(""), StringDecoder.decode(""));
                            }
                            keyButtons[keyButtonIndex].setSoundEffectsEnabled(false);
                        }
                        layoutIndex++;
                        keyButtonIndex++;
                        keyRectIndex++;
                        break;
                    }
                }
                // Running out of keyText ends the current row. Later rows then end at their first
                // column, after row 3 places its left function key.
                if (textIndex >= keyText.length()) {
                    break;
                }
                char textChar = keyText.charAt(textIndex);
                textIndex++;
                // A space in keyText marks a dummy (blank) key
                if (textChar == ' ') {
                    if (keyButtons[keyButtonIndex] == null) {
                        keyButtons[keyButtonIndex] = new KeyButton(context, -9);
                    }
                    // With randomLabelFlag, each blank key gets a numbered label, such as suffix
                    // 0, 1, 2 in turn; otherwise all share one drawable.
                    if (keypadType == 4) {
                        if (randomLabelFlag) {
                            label = new StringBuilder().insert(0, spaceLabelA).append(Utils.decodeString(""))
                                    .append(spaceCount++).toString();
                        } else {
                            label = spaceLabelA;
                        }
                    } else if (randomLabelFlag) {
                        label = new StringBuilder().insert(0, spaceLabel).append(StringDecoder.decode(""))
                                .append(spaceCount++).toString();
                    } else {
                        label = spaceLabel;
                    }
                    if (keyRects[keyRectIndex] == null) {
                        keyRects[keyRectIndex] = setKeyImage(keyButtons[keyButtonIndex], label, label);
                    }
                    keyButtons[keyButtonIndex].setOnTouchListener(this);
                    keyParams.width = snapToGrid(Math.round(keyRects[keyRectIndex].right * scaleRateValue));
                    keyParams.height = Math.round(keyRects[keyRectIndex].bottom * scaleRateValue);
                    keyButtons[keyButtonIndex].setLayoutParams(keyParams);
                    if (showDescriptions) {
                        keyButtons[keyButtonIndex].setContentDescription("");
                    } else {
                        keyButtons[keyButtonIndex].setContentDescription("");
                    }
                    rowLayouts[row].addView(keyButtons[keyButtonIndex]);
                    keyButtonIndex++;
                    keyRectIndex++;
                } else {
                    // Stops the row once every entry of the type's code table has been placed.
                    if (keyCount <= charIndex) {
                        break;
                    }
                    // Chooses a drawable name from the decoded char. Lowercase gives c - 97, so
                    // 'c' is 2; uppercase gives c - 65. Digits use charIndex. Other non-space
                    // chars use the digit prefix at charIndex 10 to 20 and the symbol prefix
                    // otherwise, shifted down by 11 from 21 up, so charIndex 25 gives 14. A
                    // decoded space leaves label as it was.
                    char c = (char) TransKeyCipher.DEC_WORD(textChar);
                    if (Character.isLowerCase(c)) {
                        label = new StringBuilder().insert(0, labelPrefixes[PREFIX_LOWER]).append(c - 97).toString();
                    } else if (Character.isUpperCase(c)) {
                        label = new StringBuilder().insert(0, labelPrefixes[PREFIX_UPPER]).append(c - 65).toString();
                    } else if (Character.isDigit(c)) {
                        if (keypadType == 4) {
                            label = new StringBuilder().insert(0, labelPrefixes[PREFIX_NUMPAD]).append(charIndex)
                                    .toString();
                        } else {
                            label = new StringBuilder().insert(0, labelPrefixes[PREFIX_DIGIT]).append(charIndex)
                                    .toString();
                        }
                    } else if (!Character.isSpace(c)) {
                        if (charIndex >= 10 && charIndex < 21) {
                            label = new StringBuilder().insert(0, labelPrefixes[PREFIX_DIGIT]).append(charIndex)
                                    .toString();
                        } else {
                            int symbolIndex = charIndex >= 21 ? charIndex - 11 : charIndex;
                            label = new StringBuilder().insert(0, labelPrefixes[PREFIX_SYMBOL]).append(symbolIndex)
                                    .toString();
                        }
                    }
                    // A new button's code is its charIndex, which the row buckets and background
                    // choice below read.
                    if (keyButtons[keyButtonIndex] == null) {
                        keyButtons[keyButtonIndex] = new KeyButton(context, charIndex);
                    }
                    // On type 9, a char found in secureChars turns the key into a blank one:
                    // drawable spaceLabel, code -9, no listener, and a count in the row bucket for
                    // its old code. Example: code 12 adds to rowKeyCounts[1].
                    if (!isSecureChar(c)) {
                        keyButtons[keyButtonIndex].setClickable(true);
                        // In touch mode 0, input comes from onInterceptTouchEvent and the touch
                        // listener only returns false; in other modes onClick delivers the key.
                        if (touchMode == 0) {
                            keyButtons[keyButtonIndex].setOnTouchListener(this);
                        } else {
                            keyButtons[keyButtonIndex].setOnClickListener(this);
                        }
                    } else {
                        label = spaceLabel;
                        if (keyButtons[keyButtonIndex].keyCode <= 8) {
                            rowKeyCounts[0]++;
                        } else if (keyButtons[keyButtonIndex].keyCode <= 18) {
                            rowKeyCounts[1]++;
                        } else if (keyButtons[keyButtonIndex].keyCode <= 27) {
                            rowKeyCounts[2]++;
                        } else if (keyButtons[keyButtonIndex].keyCode <= 31) {
                            rowKeyCounts[3]++;
                        }
                        keyButtons[keyButtonIndex].keyCode = -9;
                    }
                    if (showDescriptions) {
                        String description = toContentDescription(String.valueOf(c));
                        keyButtons[keyButtonIndex].setContentDescription(description);
                    } else {
                        keyButtons[keyButtonIndex].setContentDescription(Utils.decodeString(""));
                    }
                    // Unlike function and blank keys, the size is always reloaded here, so a label
                    // changed for a secure char takes effect on a rebuild.
                    keyRects[keyRectIndex] = setKeyImage(keyButtons[keyButtonIndex], label,
                            new StringBuilder().insert(0, label).append(StringDecoder.decode("")).toString());
                    keyParams.width = snapToGrid(Math.round(keyRects[keyRectIndex].right * scaleRateValue));
                    keyParams.height = Math.round(keyRects[keyRectIndex].bottom * scaleRateValue);
                    keyButtons[keyButtonIndex].setLayoutParams(keyParams);
                    keyButtons[keyButtonIndex].setFocusable(false);
                    rowLayouts[row].addView(keyButtons[keyButtonIndex]);
                    // Records the char and label at keyCharCount so reArrangeKey can re-register
                    // this key after moving the rows.
                    keyChars[keyCharCount] = c;
                    keyLabels[keyCharCount] = label;
                    // Registers the hit rectangle for this char from its row and column.
                    KeyInfoAddList(keyButtons[keyButtonIndex], c, label, row, column);
                    keyCharCount++;
                    keyButtonIndex++;
                    charIndex++;
                    keyRectIndex++;
                }
            }
        }
        // The bottom function row is built from the chosen layout, starting after the entries row
        // 3 already used.
        int bottomRowId = resources.getIdentifier(rowIds[4], Utils.decodeString(""), packageName);
        rowLayouts[4] = (LinearLayout) findViewById(bottomRowId);
        int position = 0;
        while (layoutIndex < layout.length) {
            // Skips one entry with code -10 when the device model is 8 with galaxyTabMode 1, or on
            // a number keypad without secureFlag. Only the entry at the current index is checked.
            if (deviceInfo.deviceModel == 8 && KeypadView.galaxyTabMode == 1 ? layout[layoutIndex][1] == -10
                    : keypadType == 4 && !secureFlag && layout[layoutIndex][1] == -10) {
                layoutIndex++;
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Tablet number keypads get no vertical margins on the bottom row; every other case
            // gets rowGap above and below.
            if (tabletMode) {
                if (keypadType != 4) {
                    params.topMargin = rowGap;
                    params.bottomMargin = rowGap;
                }
            } else {
                params.topMargin = rowGap;
                params.bottomMargin = rowGap;
            }
            if (position == 0) {
                position++;
                params.leftMargin = firstColumnMargin;
                params.rightMargin = 0;
            } else {
                if (keypadType == 4) {
                    params.leftMargin = leftGap;
                    params.rightMargin = 0;
                } else {
                    params.leftMargin = rightGap;
                    params.rightMargin = 0;
                }
                position++;
            }
            // The layout is cloned before this change, so the shared static table keeps 11 for
            // later instances and only this build sees 12.
            if (layout[layoutIndex][0] == 11 && shiftState > 0) {
                layout = layout.clone();
                layout[layoutIndex] = layout[layoutIndex].clone();
                layout[layoutIndex][0] = 12;
            }
            if (keypadType == 4) {
                if (!tabletMode) {
                    // Because any model of 1 or more passes, this reduces to a key code of -8 on
                    // any model from 1 up. With secureFlag, that key gets an extra suffix unless
                    // the device is model 8 with galaxyTabMode 1.
                    if (layout[layoutIndex][1] == -8 && deviceInfo.deviceModel >= 8
                            || layout[layoutIndex][1] == -8 && deviceInfo.deviceModel >= 1
                            || layout[layoutIndex][1] == -8 && deviceInfo.deviceModel >= 2
                            || layout[layoutIndex][1] == -8 && deviceInfo.deviceModel >= 3
                            || layout[layoutIndex][1] == -8 && deviceInfo.deviceModel >= 4
                            || layout[layoutIndex][1] == -8 && deviceInfo.deviceModel >= 5
                            || layout[layoutIndex][1] == -8 && deviceInfo.deviceModel >= 11
                            || layout[layoutIndex][1] == -8 && deviceInfo.deviceModel >= 6) {
                        if (secureFlag) {
                            if (deviceInfo.deviceModel == 8 && KeypadView.galaxyTabMode == 1) {
                                label = new StringBuilder().insert(0, labelPrefixes[PREFIX_ACTION])
                                        .append(layout[layoutIndex][0]).toString();
                            } else {
                                label = new StringBuilder().insert(0, labelPrefixes[PREFIX_ACTION])
                                        .append(layout[layoutIndex][0]).append(StringDecoder.decode("")).toString();
                            }
                        } else {
                            label = new StringBuilder().insert(0, labelPrefixes[PREFIX_ACTION])
                                    .append(layout[layoutIndex][0]).toString();
                        }
                    } else {
                        label = new StringBuilder().insert(0, labelPrefixes[PREFIX_ACTION])
                                .append(layout[layoutIndex][0]).toString();
                    }
                } else {
                    label = new StringBuilder().insert(0, labelPrefixes[PREFIX_ACTION])
                            .append(layout[layoutIndex][0]).toString();
                }
            } else if (layout[layoutIndex][1] == -4 && deviceInfo.deviceModel >= 8) {
                if (deviceInfo.deviceModel == 8 && KeypadView.galaxyTabMode == 1) {
                    label = tabletMode
                            ? new StringBuilder().insert(0, labelPrefixes[PREFIX_SPECIAL])
                            .append(layout[layoutIndex][0]).append(Utils.decodeString("")).toString()
                            : new StringBuilder().insert(0, labelPrefixes[PREFIX_SPECIAL])
                            .append(layout[layoutIndex][0]).toString();
                } else {
                    label = tabletMode
                            ? new StringBuilder().insert(0, labelPrefixes[PREFIX_SPECIAL])
                            .append(layout[layoutIndex][0]).append(StringDecoder.decode("")).toString()
                            : new StringBuilder().insert(0, labelPrefixes[PREFIX_SPECIAL])
                            .append(layout[layoutIndex][0]).append(Utils.decodeString("")).toString();
                }
            } else if (deviceInfo.deviceModel < 8) {
                label = new StringBuilder().insert(0, labelPrefixes[PREFIX_SPECIAL]).append(layout[layoutIndex][0])
                        .toString();
                if (label.equals(StringDecoder.decode(""))) {
                    label = tabletMode
                            ? new StringBuilder().insert(0, labelPrefixes[PREFIX_SPECIAL])
                            .append(layout[layoutIndex][0]).append(Utils.decodeString("")).toString()
                            : new StringBuilder().insert(0, labelPrefixes[PREFIX_SPECIAL])
                            .append(layout[layoutIndex][0]).append(StringDecoder.decode("")).toString();
                }
            } else {
                label = new StringBuilder().insert(0, labelPrefixes[PREFIX_SPECIAL]).append(layout[layoutIndex][0])
                        .toString();
                if (label.equals(Utils.decodeString("")) && tabletMode) {
                    label = new StringBuilder().insert(0, label).append(StringDecoder.decode("")).toString();
                }
            }
            if (keyButtons[keyButtonIndex] == null) {
                keyButtons[keyButtonIndex] = new KeyButton(context, layout[layoutIndex][1]);
            }
            // With auto-focusing, two particular labels get a suffix, plus a second one when
            // randomMode is not 0.
            if (TransKeyCtrl.useAutoFocusing && (label.equals(Utils.decodeString(""))
                    || label.equals(StringDecoder.decode("")))) {
                label = new StringBuilder().insert(0, label).append(Utils.decodeString("")).toString();
                if (randomMode != 0) {
                    label = new StringBuilder().insert(0, label).append(StringDecoder.decode("")).toString();
                }
            }
            // For the listed labels, randomMode 1 to 7 picks a suffix; any other value keeps the
            // label.
            if (label.equals(Utils.decodeString("")) || label.equals(StringDecoder.decode(""))
                    || label.equals(Utils.decodeString(""))
                    || label.equals(StringDecoder.decode(""))
                    || label.equals(Utils.decodeString(""))
                    || label.equals(StringDecoder.decode(""))
                    || label.equals(Utils.decodeString(""))
                    || label.equals(StringDecoder.decode(""))
                    || label.equals(Utils.decodeString(""))
                    || label.equals(StringDecoder.decode(""))) {
                switch (randomMode) {
                    case 1:
                        label = new StringBuilder().insert(0, label).append(Utils.decodeString("")).toString();
                        break;
                    case 2:
                        label = new StringBuilder().insert(0, label).append(StringDecoder.decode("")).toString();
                        break;
                    case 3:
                        label = new StringBuilder().insert(0, label).append(Utils.decodeString("")).toString();
                        break;
                    case 4:
                        label = new StringBuilder().insert(0, label).append(Utils.decodeString("")).toString();
                        break;
                    case 5:
                        label = new StringBuilder().insert(0, label).append(Utils.decodeString("")).toString();
                        break;
                    case 6:
                        label = new StringBuilder().insert(0, label).append(StringDecoder.decode("")).toString();
                        break;
                    case 7:
                        label = new StringBuilder().insert(0, label).append(StringDecoder.decode("")).toString();
                        break;
                    default:
                        break;
                }
            }
            if (keyRects[keyRectIndex] == null) {
                keyRects[keyRectIndex] = setKeyImage(keyButtons[keyButtonIndex], label,
                        new StringBuilder().insert(0, label).append(StringDecoder.decode("")).toString());
            }
            // Every bottom-row key is delivered through onClick, whatever touchMode is.
            keyButtons[keyButtonIndex].setOnClickListener(this);
            params.width = snapToGrid(Math.round(keyRects[keyRectIndex].right * scaleRateValue));
            params.height = Math.round(keyRects[keyRectIndex].bottom * scaleRateValue);
            keyButtons[keyButtonIndex].setLayoutParams(params);
            keyButtons[keyButtonIndex].setFocusable(false);
            // On tablets, only codes -1, -2 and -3 get a dedicated description; phones also cover
            // -5, -10 and -8.
            if (tabletMode) {
                if (keyButtons[keyButtonIndex].keyCode == -1) {
                    keyButtons[keyButtonIndex].setContentDescription(Utils.decodeString(""));
                } else if (keyButtons[keyButtonIndex].keyCode == -2) {
                    keyButtons[keyButtonIndex].setContentDescription(StringDecoder.decode(""));
                } else if (keyButtons[keyButtonIndex].keyCode == -3) {
                    keyButtons[keyButtonIndex].setContentDescription(Utils.decodeString(""));
                }
            } else if (keyButtons[keyButtonIndex].keyCode == -1) {
                keyButtons[keyButtonIndex].setContentDescription(StringDecoder.decode(""));
            } else if (keyButtons[keyButtonIndex].keyCode == -2) {
                keyButtons[keyButtonIndex].setContentDescription(Utils.decodeString(""));
            } else if (keyButtons[keyButtonIndex].keyCode == -3) {
                keyButtons[keyButtonIndex].setContentDescription(StringDecoder.decode(""));
            } else if (keyButtons[keyButtonIndex].keyCode == -5) {
                keyButtons[keyButtonIndex].setContentDescription(Utils.decodeString(""));
            } else if (keyButtons[keyButtonIndex].keyCode == -10) {
                keyButtons[keyButtonIndex].setContentDescription(StringDecoder.decode(""));
            } else if (keyButtons[keyButtonIndex].keyCode == -8) {
                keyButtons[keyButtonIndex].setContentDescription(Utils.decodeString(""));
            }
            // With showDescriptions, only the space key (-4) gets a new description; without it,
            // every key other than the six handled codes gets a generic one.
            if (showDescriptions) {
                if (keyButtons[keyButtonIndex].keyCode == -4) {
                    keyButtons[keyButtonIndex].setContentDescription(StringDecoder.decode(""));
                }
            } else if (keyButtons[keyButtonIndex].keyCode != -1 && keyButtons[keyButtonIndex].keyCode != -2
                    && keyButtons[keyButtonIndex].keyCode != -3 && keyButtons[keyButtonIndex].keyCode != -5
                    && keyButtons[keyButtonIndex].keyCode != -10 && keyButtons[keyButtonIndex].keyCode != -8) {
                keyButtons[keyButtonIndex].setContentDescription(StringDecoder.decode(""));
            }
            // On tablets, keys -5, -10 and -8 are created and take a slot but are not added to the
            // row.
            if (tabletMode) {
                if (keyButtons[keyButtonIndex].keyCode != -5 && keyButtons[keyButtonIndex].keyCode != -10
                        && keyButtons[keyButtonIndex].keyCode != -8) {
                    rowLayouts[4].addView(keyButtons[keyButtonIndex]);
                }
            } else {
                rowLayouts[4].addView(keyButtons[keyButtonIndex]);
            }
            // Key -8 also accepts long presses.
            if (layout[layoutIndex][1] == -8) {
                keyButtons[keyButtonIndex].setLongClickable(true);
            }
            if (soundEnabled) {
                if (Global.debug) {
                    Log.d(Utils.decodeString(""), StringDecoder.decode(""));
                }
                keyButtons[keyButtonIndex].setSoundEffectsEnabled(false);
            }
            keyButtonIndex++;
            layoutIndex++;
            keyRectIndex++;
        }
    }

    /**
     * Resets the counters, fills keyText, places blank keys, inflates the layout and builds the
     * keys. It runs from each constructor, so this order matters: initReArrange removes old views
     * before the new layout is added, and resources must be set before createKeyboardLayOut.
     */
    private void initKeypad(int type, int dummyCount, StringBuffer layoutText, int shiftState, boolean gridFlag,
            boolean soundEnabled, int touchMode) {
        keypadType = type;
        this.dummyCount = dummyCount;
        this.shiftState = shiftState;
        this.gridFlag = gridFlag;
        this.soundEnabled = soundEnabled;
        this.touchMode = touchMode;
        int textIndex = 0;
        // Clears only the sizes used by the previous build, so the next build reloads them.
        // keyButtons is not cleared, so existing buttons are reused with their old codes.
        for (int index = 0; index < keyRectIndex; index++) {
            keyRects[index] = null;
        }
        keyText.delete(0, keyText.length());
        keyRectIndex = 0;
        keyButtonIndex = 0;
        // Picks the code table for this keypad type; an unknown type leaves keyText empty.
        switch (type) {
            case 4:
                for (int index = 0; index < numberCodes.length; index++) {
                    keyText.append((char) numberCodes[index]);
                }
                break;
            case 5:
                for (int index = 0; index < qwertyCodes.length; index++) {
                    keyText.append((char) qwertyCodes[index]);
                }
                break;
            case 6:
                for (int index = 0; index < upperCodes.length; index++) {
                    keyText.append((char) upperCodes[index]);
                }
                break;
            case 7:
                for (int index = 0; index < lowerCodes.length; index++) {
                    keyText.append((char) lowerCodes[index]);
                }
                break;
            case 8:
                for (int index = 0; index < specialCodes.length; index++) {
                    keyText.append((char) specialCodes[index]);
                }
                break;
            case 9:
                for (int index = 0; index < numpadCodes.length; index++) {
                    keyText.append((char) numpadCodes[index]);
                }
                break;
            default:
                break;
        }
        for (; textIndex < keyText.length(); textIndex++) {
            keyTextCopy.append(keyText.charAt(textIndex));
        }
        // Inserts the spaces that become blank keys; keypadType must already be set, because the
        // placement pattern depends on it.
        initReArrange(type);
        // Spaces from layoutText are added on top of the spaces initReArrange inserted, at the
        // same positions they have in layoutText.
        if (layoutText != null && layoutText.length() > 0) {
            copySpacesTo(layoutText, keyText);
        }
        resources = getResources();
        packageName = context.getPackageName();
        int layoutId = resources.getIdentifier(StringDecoder.decode(""), Utils.decodeString(""), packageName);
        layoutView = (inflater = (LayoutInflater) context.getSystemService(StringDecoder.decode("")))
                .inflate(layoutId, null);
        int backgroundId = resources.getIdentifier(Utils.decodeString(""), StringDecoder.decode(""), packageName);
        layoutView.setBackgroundResource(backgroundId);
        addView(layoutView);
        // Keys are built only after the inflated layout is attached, because the row containers
        // are found with findViewById on this view.
        createKeyboardLayOut();
        setOnTouchListener(this);
    }

    // Maps a key character to the text read out for it
    private String toContentDescription(String text) {
        if (text.equals(StringDecoder.decode(""))) {
            return Utils.decodeString("");
        }
        if (text.equals(StringDecoder.decode(""))) {
            return Utils.decodeString("");
        }
        if (text.equals(StringDecoder.decode(""))) {
            return Utils.decodeString("");
        }
        if (text.equals(StringDecoder.decode(""))) {
            return Utils.decodeString("");
        }
        if (text.equals(StringDecoder.decode(""))) {
            return Utils.decodeString("");
        }
        if (text.equals(StringDecoder.decode(""))) {
            return Utils.decodeString("");
        }
        if (text.equals(StringDecoder.decode(""))) {
            return Utils.decodeString("");
        }
        if (text.equals(StringDecoder.decode(""))) {
            return Utils.decodeString("");
        }
        if (text.equals(StringDecoder.decode(""))) {
            return Utils.decodeString("");
        }
        if (text.equals(StringDecoder.decode(""))) {
            return Utils.decodeString("");
        }
        if (text.equals(StringDecoder.decode(""))) {
            return Utils.decodeString("");
        }
        if (text.equals(StringDecoder.decode(""))) {
            return Utils.decodeString("");
        }
        if (text.equals(StringDecoder.decode(""))) {
            return Utils.decodeString("");
        }
        if (text.equals(StringDecoder.decode(""))) {
            return Utils.decodeString("");
        }
        if (text.equals(StringDecoder.decode(""))) {
            return Utils.decodeString("");
        }
        if (text.equals(StringDecoder.decode(""))) {
            return Utils.decodeString("");
        }
        if (text.equals(StringDecoder.decode(""))) {
            return Utils.decodeString("");
        }
        if (text.equals(StringDecoder.decode(""))) {
            return Utils.decodeString("");
        }
        if (text.equals(StringDecoder.decode(""))) {
            return Utils.decodeString("");
        }
        if (text.equals(StringDecoder.decode(""))) {
            return Utils.decodeString("");
        }
        if (text.equals(StringDecoder.decode(""))) {
            return Utils.decodeString("");
        }
        if (text.equals(StringDecoder.decode(""))) {
            return Utils.decodeString("");
        }
        if (text.equals(StringDecoder.decode(""))) {
            return Utils.decodeString("");
        }
        if (text.equals(StringDecoder.decode(""))) {
            return Utils.decodeString("");
        }
        if (text.equals(StringDecoder.decode(""))) {
            return Utils.decodeString("");
        }
        if (text.equals(StringDecoder.decode(""))) {
            return Utils.decodeString("");
        }
        if (text.equals(StringDecoder.decode(""))) {
            return Utils.decodeString("");
        }
        if (text.equals(StringDecoder.decode(""))) {
            return Utils.decodeString("");
        }
        if (text.equals(StringDecoder.decode(""))) {
            return Utils.decodeString("");
        }
        if (text.equals(StringDecoder.decode(""))) {
            return Utils.decodeString("");
        }
        if (text.equals(StringDecoder.decode(""))) {
            return Utils.decodeString("");
        }
        if (text.equals(StringDecoder.decode(""))) {
            return Utils.decodeString("");
        }
        if (text.equals(StringDecoder.decode(""))) {
            return Utils.decodeString("");
        }
        String prefix = new StringBuilder().insert(0, text).append(StringDecoder.decode("")).toString();
        if (text.equals(Utils.decodeString(""))) {
            return new StringBuilder().insert(0, prefix).append(StringDecoder.decode("")).toString();
        }
        if (text.equals(Utils.decodeString(""))) {
            return new StringBuilder().insert(0, prefix).append(StringDecoder.decode("")).toString();
        }
        if (text.equals(Utils.decodeString(""))) {
            return new StringBuilder().insert(0, prefix).append(StringDecoder.decode("")).toString();
        }
        if (text.equals(Utils.decodeString(""))) {
            return new StringBuilder().insert(0, prefix).append(StringDecoder.decode("")).toString();
        }
        if (text.equals(Utils.decodeString(""))) {
            return new StringBuilder().insert(0, prefix).append(StringDecoder.decode("")).toString();
        }
        if (text.equals(Utils.decodeString("")) || text.equals(StringDecoder.decode(""))) {
            return new StringBuilder().insert(0, prefix).append(Utils.decodeString("")).toString();
        }
        if (text.equals(StringDecoder.decode("")) || text.equals(Utils.decodeString(""))) {
            return new StringBuilder().insert(0, prefix).append(StringDecoder.decode("")).toString();
        }
        if (text.equals(Utils.decodeString("")) || text.equals(StringDecoder.decode(""))) {
            return new StringBuilder().insert(0, prefix).append(Utils.decodeString("")).toString();
        }
        if (text.equals(StringDecoder.decode("")) || text.equals(Utils.decodeString(""))) {
            return new StringBuilder().insert(0, prefix).append(StringDecoder.decode("")).toString();
        }
        if (text.equals(Utils.decodeString("")) || text.equals(StringDecoder.decode(""))) {
            return new StringBuilder().insert(0, prefix).append(Utils.decodeString("")).toString();
        }
        if (text.equals(StringDecoder.decode("")) || text.equals(Utils.decodeString(""))) {
            return new StringBuilder().insert(0, prefix).append(StringDecoder.decode("")).toString();
        }
        if (text.equals(Utils.decodeString("")) || text.equals(StringDecoder.decode(""))) {
            return new StringBuilder().insert(0, prefix).append(Utils.decodeString("")).toString();
        }
        if (text.equals(StringDecoder.decode("")) || text.equals(Utils.decodeString(""))) {
            return new StringBuilder().insert(0, prefix).append(StringDecoder.decode("")).toString();
        }
        if (text.equals(Utils.decodeString("")) || text.equals(StringDecoder.decode(""))) {
            return new StringBuilder().insert(0, prefix).append(Utils.decodeString("")).toString();
        }
        if (text.equals(StringDecoder.decode("")) || text.equals(Utils.decodeString(""))) {
            return new StringBuilder().insert(0, prefix).append(StringDecoder.decode("")).toString();
        }
        if (text.equals(Utils.decodeString("")) || text.equals(StringDecoder.decode(""))) {
            return new StringBuilder().insert(0, prefix).append(Utils.decodeString("")).toString();
        }
        if (text.equals(StringDecoder.decode("")) || text.equals(Utils.decodeString(""))) {
            return new StringBuilder().insert(0, prefix).append(StringDecoder.decode("")).toString();
        }
        if (text.equals(Utils.decodeString("")) || text.equals(StringDecoder.decode(""))) {
            return new StringBuilder().insert(0, prefix).append(Utils.decodeString("")).toString();
        }
        if (text.equals(StringDecoder.decode("")) || text.equals(Utils.decodeString(""))) {
            return new StringBuilder().insert(0, prefix).append(StringDecoder.decode("")).toString();
        }
        if (text.equals(Utils.decodeString("")) || text.equals(StringDecoder.decode(""))) {
            return new StringBuilder().insert(0, prefix).append(Utils.decodeString("")).toString();
        }
        if (text.equals(StringDecoder.decode("")) || text.equals(Utils.decodeString(""))) {
            return new StringBuilder().insert(0, prefix).append(StringDecoder.decode("")).toString();
        }
        if (text.equals(Utils.decodeString("")) || text.equals(StringDecoder.decode(""))) {
            return new StringBuilder().insert(0, prefix).append(Utils.decodeString("")).toString();
        }
        if (text.equals(StringDecoder.decode("")) || text.equals(Utils.decodeString(""))) {
            return new StringBuilder().insert(0, prefix).append(StringDecoder.decode("")).toString();
        }
        if (text.equals(Utils.decodeString("")) || text.equals(StringDecoder.decode(""))) {
            return new StringBuilder().insert(0, prefix).append(Utils.decodeString("")).toString();
        }
        if (text.equals(StringDecoder.decode("")) || text.equals(Utils.decodeString(""))) {
            return new StringBuilder().insert(0, prefix).append(StringDecoder.decode("")).toString();
        }
        if (text.equals(Utils.decodeString("")) || text.equals(StringDecoder.decode(""))) {
            return new StringBuilder().insert(0, prefix).append(Utils.decodeString("")).toString();
        }
        if (text.equals(StringDecoder.decode(""))) {
            return new StringBuilder().insert(0, prefix).append(Utils.decodeString("")).toString();
        }
        if (text.equals(StringDecoder.decode(""))) {
            return new StringBuilder().insert(0, prefix).append(Utils.decodeString("")).toString();
        }
        if (text.equals(StringDecoder.decode(""))) {
            return new StringBuilder().insert(0, prefix).append(Utils.decodeString("")).toString();
        }
        if (text.equals(StringDecoder.decode(""))) {
            return new StringBuilder().insert(0, prefix).append(Utils.decodeString("")).toString();
        }
        return text.equals(StringDecoder.decode(""))
                ? new StringBuilder().insert(0, prefix).append(Utils.decodeString("")).toString() : text;
    }

    /**
     * Clears all rows and child views, then places blank keys. It replays the saved positions for
     * this keypad group (text types 5 to 8, symbol types 2, 3 and 9, numbers otherwise) when
     * reArrangeFlag is false, the stored setting allows it and a saved list exists. Otherwise it
     * draws new positions.
     */
    public void initReArrange(int type) {
        for (int index = 0; index < 5; index++) {
            if (rowLayouts[index] != null) {
                rowLayouts[index].removeAllViews();
            }
        }
        removeAllViews();
        if (!reArrangeFlag) {
            if (!Utils.getReArrangeKeypad(appContext)) {
                new ArrayList<>();
                int current = keypadType;
                ArrayList<Integer> list;
                if (current != 6 && current != 5 && current != 8 && current != 7) {
                    if (current != 2 && current != 3 && current != 9) {
                        list = Utils.loadDummyNumberIndexList(appContext);
                    } else {
                        list = Utils.loadDummySymbolIndexList(appContext);
                    }
                } else {
                    list = Utils.loadDummyTextIndexList(appContext);
                }
                // An empty saved list, for example after a failed earlier shuffle, leads to a new
                // shuffle, which saves its result.
                if (list.size() == 0) {
                    shuffleKeyLayout(appContext);
                } else {
                    applyShuffleIndexes(appContext, list);
                }
            } else {
                shuffleKeyLayout(appContext);
            }
        } else {
            shuffleKeyLayout(appContext);
        }
        // The flag forces a reshuffle only once; later calls go back to replaying saved positions.
        reArrangeFlag = false;
    }

    /**
     * Loads the drawable named by label, scales its height if a factor is set, and gives the
     * button its visuals. Character keys (code 0 or more, not spaceLabel) get the glyph as their
     * image over a background; blank and function keys get the drawable as a two-state background
     * whose pressed image comes from pressedLabel when that resource exists. Returns the
     * drawable's intrinsic size after scaling, or null when there is no drawable.
     */
    public Rect setKeyImage(KeyButton keyButton, String label, String pressedLabel) {
        int identifier = resources.getIdentifier(label, StringDecoder.decode(""), packageName);
        if (Global.debug && keyButton.keyCode == -6) {
            Log.i(Utils.decodeString(""), new StringBuilder().insert(0, StringDecoder.decode("")).append(label).toString());
            Global.memoryStatusPrint(context);
        }
        Drawable drawable = resources.getDrawable(identifier);
        // Text keypads use scaleShift and the number keypad uses scaleNumber, the same factors
        // KeyInfoAddList applies to keyHeight.
        if (keypadType != 4) {
            if (scaleShift != 0.0F) {
                drawable = scaleDrawable(drawable, scaleShift);
            }
        } else {
            if (scaleNumber != 0.0F) {
                drawable = scaleDrawable(drawable, scaleNumber);
            }
        }
        if (Global.debug && keyButton.keyCode == -6) {
            Global.memoryStatusPrint(context);
            Log.i(Utils.decodeString(""), StringDecoder.decode(""));
        }
        Drawable pressedDrawable = null;
        if (drawable == null) {
            return null;
        }
        if (keyButton.keyCode >= 0 && !label.equals(spaceLabel)) {
            if (keypadType == 4) {
                Drawable normal = resources.getDrawable(idKeyDisabled);
                StateListDrawable background = new StateListDrawable();
                background.addState(new int[]{-android.R.attr.state_pressed}, normal);
                // With noSoundFlag the pressed state is left out, so a press shows no highlight.
                if (!noSoundFlag) {
                    Drawable pressed = resources.getDrawable(idBackgroundPressed);
                    background.addState(new int[]{android.R.attr.state_pressed}, pressed);
                }
                // setBackground exists only from API 16, so older releases use
                // setBackgroundDrawable.
                if (Build.VERSION.SDK_INT < 16) {
                    keyButton.setBackgroundDrawable(background);
                } else {
                    keyButton.setBackground(background);
                }
            } else {
                // Outside type 9, codes below 10 use idBackgroundNormal and others idKeyNormal.
                // Example: code 3 on type 5 gets idBackgroundNormal and code 12 gets idKeyNormal;
                // every type 9 key gets idKeyNormal.
                int backgroundId = keypadType != 9 && keyButton.keyCode < 10 ? idBackgroundNormal : idKeyNormal;
                Drawable normal = resources.getDrawable(backgroundId);
                // Only touch mode 1 shows a pressed background; in mode 0, feedback comes from the
                // popup drawn in onInterceptTouchEvent.
                if (touchMode == 1) {
                    StateListDrawable background = new StateListDrawable();
                    background.addState(new int[]{-android.R.attr.state_pressed}, normal);
                    if (!noSoundFlag) {
                        Drawable pressed = resources.getDrawable(idKeyPressed);
                        background.addState(new int[]{android.R.attr.state_pressed}, pressed);
                    }
                    if (Build.VERSION.SDK_INT < 16) {
                        keyButton.setBackgroundDrawable(background);
                    } else {
                        keyButton.setBackground(background);
                    }
                } else if (Build.VERSION.SDK_INT < 16) {
                    keyButton.setBackgroundDrawable(normal);
                } else {
                    keyButton.setBackground(normal);
                }
            }
            keyButton.setImageDrawable(drawable);
        } else {
            StateListDrawable background = new StateListDrawable();
            if (drawable != null) {
                background.addState(new int[]{-android.R.attr.state_pressed}, drawable);
            }
            if (!noSoundFlag) {
                int pressedId = resources.getIdentifier(pressedLabel, Utils.decodeString(""), packageName);
                if (pressedId != 0) {
                    pressedDrawable = resources.getDrawable(pressedId);
                }
                // With useSpecialPressed, key -2 keeps its normal image when pressed.
                if ((!useSpecialPressed || keyButton.keyCode != -2) && pressedDrawable != null) {
                    background.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
                }
            }
            if (Build.VERSION.SDK_INT < 16) {
                keyButton.setBackgroundDrawable(background);
            } else {
                keyButton.setBackground(background);
            }
        }
        return new Rect(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    }

    /**
     * Moves the blank keys to newly drawn positions without rebuilding the buttons. It finds where
     * blank keys sit now, draws sorted target positions, re-adds the real keys in order and
     * inserts blank keys at the targets. It then rewrites keyButtons to the new order and
     * registers real keys again. Needs all 43 slots filled, and at least as many targets as there
     * are blank keys.
     */
    public void reArrangeKey(int extraCount) {
        if (Global.debug) {
            Global.memoryStatusPrint(appContext);
        }
        int[] counts = rowKeyCounts;
        int keyIndex = 0;
        // total limits how many blank positions are skipped when real keys are re-added; it is
        // extraCount plus the keys converted from secureChars.
        int total = extraCount + (counts[0] + counts[1] + counts[2] + counts[3]);
        shuffledIndexes.clear();
        dummyIndexes.clear();
        for (int row = 0; row < 4; row++) {
            rowLayouts[row].removeAllViews();
        }
        collectSpecialKeys(dummyIndexes);
        int type = keypadType;
        // Type 9 draws each row's converted-key count plus 2, 1, 2 and 4 targets; types 5 to 8
        // draw 1, 1, 2 and 1, which matches the five spaces the shuffle inserts.
        if (type != 5 && type != 6 && type != 7 && type != 8) {
            if (type == 9) {
                addRandomIndexes(shuffledIndexes, 0, rowKeyCounts[0] + 2);
                addRandomIndexes(shuffledIndexes, 1, rowKeyCounts[1] + 1);
                addRandomIndexes(shuffledIndexes, 2, rowKeyCounts[2] + 2);
                addRandomIndexes(shuffledIndexes, 3, rowKeyCounts[3] + 4);
            }
        } else {
            addRandomIndexes(shuffledIndexes, 0, 1);
            addRandomIndexes(shuffledIndexes, 1, 1);
            addRandomIndexes(shuffledIndexes, 2, 2);
            addRandomIndexes(shuffledIndexes, 3, 1);
        }
        // Sorting lets the i-th collected blank key go to the i-th smallest target, and lets the
        // inserts below go left to right so earlier inserts do not shift later targets.
        Collections.sort(shuffledIndexes);
        int dummyPosition = 0;
        // Re-adds real keys in their old order, skipping each index found in dummyIndexes, and
        // appends them to the row their index falls in.
        for (int index = 0; index < 43; index++) {
            if (dummyPosition < total && index == dummyIndexes.get(dummyPosition).intValue()) {
                dummyPosition++;
            } else {
                addKeyToRow(index, keyButtons[index], false);
            }
        }
        // Inserts each blank key at its target column. addView with an index shifts the later keys
        // in that row one place right.
        int position = 0;
        while (position < dummyIndexes.size()) {
            int target = shuffledIndexes.get(position).intValue();
            int source = dummyIndexes.get(position).intValue();
            position++;
            addKeyToRow(target, keyButtons[source], true);
        }
        // Rewrites keyButtons so each slot matches what is now on screen: target slots take the
        // next blank key, and other slots take the next real key, skipping old blank positions.
        System.arraycopy(keyButtons, 0, keyButtonsCopy, 0, keyButtons.length);
        int dummyCursor = 0;
        int sourceCursor = 0;
        int targetCursor = 0;
        for (int count = 0; count < 43; count++) {
            for (int index = 0; index < dummyIndexes.size(); index++) {
                if (sourceCursor == dummyIndexes.get(index).intValue()) {
                    sourceCursor++;
                }
            }
            if (shuffledIndexes.contains(targetCursor)) {
                keyButtons[targetCursor] = keyButtonsCopy[dummyIndexes.get(dummyCursor).intValue()];
                dummyCursor++;
            } else {
                keyButtons[targetCursor] = keyButtonsCopy[sourceCursor];
                sourceCursor++;
            }
            targetCursor++;
        }
        // Re-registers hit areas for real keys. Slots 33 and 42 are row 3's function keys, so the
        // column counter is stepped back for them. Example: slot 34 gives column 33, and 33 % 11
        // is 0, which KeyInfoAddList then shifts past the left function key.
        keyInfoMap.clear();
        int column = -1;
        int charPosition = 0;
        for (; keyIndex < 43; keyIndex++) {
            column++;
            if (!shuffledIndexes.contains(keyIndex)) {
                if (keyIndex != 33 && keyIndex != 42) {
                    KeyButton keyButton = keyButtons[keyIndex];
                    char c = keyChars[charPosition];
                    String label = keyLabels[charPosition];
                    int row = keyButtons[keyIndex].row;
                    charPosition++;
                    KeyInfoAddList(keyButton, c, label, row, column % 11);
                } else {
                    column--;
                }
            }
        }
    }

    /**
     * Inserts spaces into keyText with the same patterns as shuffleKeyLayout but records nothing,
     * so the returned list is always empty.
     */
    private List<Integer> insertRandomSpaces() {
        ArrayList<Integer> list = new ArrayList<>();
        int length = keyText.length();
        int target = dummyCount + length;
        try {
            SecureRandom random = SecureRandom.getInstance(Utils.decodeString(""));
            int type = keypadType;
            if (type != 5 && type != 6) {
                if (type != 7 && type != 8) {
                    while (length < target) {
                        int position = random.nextInt(length);
                        keyText.insert(position, ' ');
                        int newLength = keyText.length();
                        if (length < newLength) {
                            length = newLength;
                        }
                    }
                } else {
                    // One space goes among the first 11 chars, the rest at random offsets after
                    // position 11.
                    int position = random.nextInt(11);
                    keyText.insert(position + 0, ' ');
                    int range = length - 11;
                    while (length < target) {
                        int next = random.nextInt(range);
                        keyText.insert(next + 11, ' ');
                        int newLength = keyText.length();
                        if (length < newLength) {
                            length = newLength;
                        }
                    }
                }
            } else {
                int first = random.nextInt(11);
                keyText.insert(first + 0, ' ');
                int second = random.nextInt(11);
                keyText.insert(second + 11, ' ');
                int third = random.nextInt(10);
                keyText.insert(third + 22, ' ');
                int fourth = random.nextInt(11);
                keyText.insert(fourth + 22, ' ');
                int fifth = random.nextInt(8);
                keyText.insert(fifth + 33, ' ');
            }
        } catch (NoSuchAlgorithmException e) {
            if (Global.debug) {
                Log.d(StringDecoder.decode(""), e.getStackTrace().toString());
            }
        }
        if (keypadType == 9) {
            keyText.append(Utils.decodeString(""));
        }
        return list;
    }

    /**
     * Inserts blank-key spaces at random offsets into keyText and, unless the stored setting says
     * otherwise, saves the raw offsets so applyShuffleIndexes can replay them. For text types the
     * offsets are 0, 11, 22, 22 and 33 from the random values, such as 3, 5, 0, 4 and 7, giving
     * spaces at 3, 16, 22, 26 and 40. That puts one blank key in rows 0, 1 and 3 and two in row 2.
     */
    private void shuffleKeyLayout(Context context) {
        int length = keyText.length();
        int target = dummyCount + length;
        ArrayList<Integer> list = new ArrayList<>();
        try {
            SecureRandom random = SecureRandom.getInstance(Utils.decodeString(""));
            switch (keypadType) {
                case 5:
                case 6:
                    {
                        // Each insert shifts later chars by one, so each offset is counted in the
                        // string as grown so far; that is how the 11-char row boundaries line up.
                        int first = random.nextInt(11);
                        keyText.insert(first + 0, ' ');
                        list.add(Integer.valueOf(first));
                        int second = random.nextInt(11);
                        keyText.insert(second + 11, ' ');
                        list.add(Integer.valueOf(second));
                        int third = random.nextInt(10);
                        keyText.insert(third + 22, ' ');
                        list.add(Integer.valueOf(third));
                        int fourth = random.nextInt(11);
                        keyText.insert(fourth + 22, ' ');
                        list.add(Integer.valueOf(fourth));
                        int fifth = random.nextInt(8);
                        keyText.insert(fifth + 33, ' ');
                        list.add(Integer.valueOf(fifth));
                        break;
                    }
                case 7:
                case 8:
                    {
                        int first = random.nextInt(11);
                        keyText.insert(first + 0, ' ');
                        list.add(Integer.valueOf(first));
                        int second = random.nextInt(11);
                        keyText.insert(second + 11, ' ');
                        list.add(Integer.valueOf(second));
                        int third = random.nextInt(10);
                        keyText.insert(third + 22, ' ');
                        list.add(Integer.valueOf(third));
                        int fourth = random.nextInt(11);
                        keyText.insert(fourth + 22, ' ');
                        list.add(Integer.valueOf(fourth));
                        int fifth = random.nextInt(8);
                        keyText.insert(fifth + 33, ' ');
                        list.add(Integer.valueOf(fifth));
                        break;
                    }
                case 9:
                    {
                        // Type 9 puts two spaces in the first ten positions, one after 11 and two
                        // after 22.
                        int first = random.nextInt(10);
                        keyText.insert(first + 0, ' ');
                        list.add(Integer.valueOf(first));
                        int second = random.nextInt(10);
                        keyText.insert(second + 0, ' ');
                        list.add(Integer.valueOf(second));
                        int third = random.nextInt(10);
                        keyText.insert(third + 11, ' ');
                        list.add(Integer.valueOf(third));
                        int fourth = random.nextInt(10);
                        keyText.insert(fourth + 22, ' ');
                        list.add(Integer.valueOf(fourth));
                        int fifth = random.nextInt(8);
                        keyText.insert(fifth + 22, ' ');
                        list.add(Integer.valueOf(fifth));
                        break;
                    }
                default:
                    // Inserts dummyCount spaces one at a time, each at a position below the
                    // current length; with 10 chars and dummyCount 4 it stops at length 14. An
                    // empty keyText makes nextInt throw IllegalArgumentException.
                    while (length < target) {
                        int position = random.nextInt(length);
                        keyText.insert(position, ' ');
                        list.add(Integer.valueOf(position));
                        int newLength = keyText.length();
                        if (length < newLength) {
                            length = newLength;
                        }
                    }
                    break;
            }
        } catch (NoSuchAlgorithmException e) {
            if (Global.debug) {
                Log.d(StringDecoder.decode(""), e.getStackTrace().toString());
            }
        }
        // Type 9 always gets a fixed tail appended after the spaces.
        if (keypadType == 9) {
            keyText.append(Utils.decodeString(""));
        }
        if (!Utils.getReArrangeKeypad(this.context)) {
            int type = keypadType;
            if (type != 6 && type != 5 && type != 8 && type != 7) {
                if (type == 2 || type == 3 || type == 9) {
                    Utils.saveDummySymbolIndexList(this.context, list);
                    return;
                }
                Utils.saveDummyNumberIndexList(this.context, list);
            } else {
                Utils.saveDummyTextIndexList(this.context, list);
            }
        }
    }

    // Snaps a width to the nearest column boundary computed in DetectResolution
    private int snapToGrid(int width) {
        if (resolutionMap == null) {
            return width;
        }
        for (int column = 1; column < resolutionMap.size(); column++) {
            if (resolutionMap.get(column) != null && resolutionMap.get(column).intValue() >= width) {
                if (column == 1) {
                    return resolutionMap.get(column).intValue();
                }
                int distanceAbove = resolutionMap.get(column).intValue() - width;
                int previous = column - 1;
                if (distanceAbove < width - resolutionMap.get(previous).intValue()) {
                    return resolutionMap.get(column).intValue();
                }
                return resolutionMap.get(previous).intValue();
            }
        }
        return width;
    }

    /**
     * Replays saved offsets from shuffleKeyLayout. Types 5 to 8 add the same 0, 11, 22, 22 and 33
     * offsets and need at least five entries; other types insert the raw positions in saved order.
     */
    private void applyShuffleIndexes(Context context, ArrayList<Integer> list) {
        keyText.length();
        try {
            SecureRandom.getInstance(Utils.decodeString(""));
            int type = keypadType;
            int count = 0;
            if (type != 5 && type != 6) {
                if (type != 7 && type != 8) {
                    int position = 0;
                    for (; count < list.size(); count++) {
                        int index = list.get(position).intValue();
                        position++;
                        keyText.insert(index, ' ');
                    }
                } else {
                    int first = list.get(0).intValue();
                    keyText.insert(first + 0, ' ');
                    int second = list.get(1).intValue();
                    keyText.insert(second + 11, ' ');
                    int third = list.get(2).intValue();
                    keyText.insert(third + 22, ' ');
                    int fourth = list.get(3).intValue();
                    keyText.insert(fourth + 22, ' ');
                    int fifth = list.get(4).intValue();
                    keyText.insert(fifth + 33, ' ');
                }
            } else {
                int first = list.get(0).intValue();
                keyText.insert(first + 0, ' ');
                int second = list.get(1).intValue();
                keyText.insert(second + 11, ' ');
                int third = list.get(2).intValue();
                keyText.insert(third + 22, ' ');
                int fourth = list.get(3).intValue();
                keyText.insert(fourth + 22, ' ');
                int fifth = list.get(4).intValue();
                keyText.insert(fifth + 33, ' ');
            }
        } catch (NoSuchAlgorithmException e) {
            if (Global.debug) {
                Log.d(StringDecoder.decode(""), e.getStackTrace().toString());
            }
        }
        if (keypadType == 9) {
            keyText.append(Utils.decodeString(""));
        }
    }

    /**
     * Sees every touch before the keys do. In touch mode 0, lifting the finger delivers the key
     * under it, and moving or pressing keeps the popup on the key under the finger. Returns the
     * parent's result in every case except a press or move on a blank key, which returns false.
     * keyListener must be set before touches arrive in mode 0.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        if (Global.debug) {
            Log.i("",
                    new StringBuilder().insert(0, Utils.decodeString("")).append(touchMode).toString());
        }
        // Action 2 is ACTION_MOVE; with drag effects disabled, moves go to the parent's handling
        // without updating the popup.
        if (intercepting && motionEvent.getAction() == 2) {
            return super.onInterceptTouchEvent(motionEvent);
        }
        downX = (int) motionEvent.getX();
        int y = downY = (int) motionEvent.getY();
        KeyButton currentKey = GetCurrentKeyInfo(downX, y);
        // In touch mode 1, keys are delivered by onClick, so only the coordinates are recorded.
        if (touchMode == 1) {
            return super.onInterceptTouchEvent(motionEvent);
        }
        int action = motionEvent.getAction();
        if (action != 0) {
            // Action 1 is ACTION_UP: the key hit on release is delivered, or with drag effects
            // disabled the key hit on ACTION_DOWN is, and the popup state is reset.
            if (action == 1) {
                downX = (int) motionEvent.getX();
                int upY = downY = (int) motionEvent.getY();
                KeyButton keyButton;
                if (intercepting) {
                    keyButton = touchedKey;
                } else {
                    keyButton = GetCurrentKeyInfo(downX, upY);
                }
                if (keyButton != null) {
                    keyListener.onKey(keyButton);
                }
                popupKeyIndex = 0;
                popupKeyCode = 0;
                return super.onInterceptTouchEvent(motionEvent);
            }
            if (action != 2) {
                return super.onInterceptTouchEvent(motionEvent);
            }
        } else {
            // ACTION_DOWN stores the key under the finger for the disabled-drag release case.
            touchedKey = currentKey;
        }
        if (currentKey != null && currentKey.keyCode == -9) {
            return false;
        }
        if (currentKey != null) {
            int value = currentKey.charValue;
            popupKeyCode = value;
            // The popup is redrawn only when the finger reaches a key with a different value, so
            // moving within one key does not redraw it.
            if (popupKeyIndex != value) {
                popupKeyIndex = value;
                int[] location = new int[2];
                currentKey.getLocationInWindow(location);
                if (!noSoundFlag) {
                    currentKey.setBallonPos(location[0], location[1]);
                    keyListener.onDrawPopup(currentKey);
                }
            }
        } else {
            // Outside every key, the popup is cleared with a null key.
            popupKeyIndex = 0;
            popupKeyCode = 0;
            keyListener.onDrawPopup(null);
        }
        return super.onInterceptTouchEvent(motionEvent);
    }

    /**
     * Measures the screen and derives the layout metrics every key relies on. A first gap estimate
     * sets scaleRateValue = available / (key * columns + gap * (columns - 1)), the gap is rescaled
     * by that ratio, and the left margin is recomputed to center the row. Example at density 2,
     * base gap 4, margin 2, key width 90 and width 1080: gap 5, scale 1072/1040 ≈ 1.031, key 93,
     * margin (1080 - 1073) / 2 = 3. Returns deviceWidth.
     */
    protected int DetectResolution() {
        if (deviceInfo == null) {
            deviceInfo = new ScreenInfo();
        }
        deviceInfo.init(context);
        deviceInfo.measure();
        deviceHeight = deviceInfo.getHeight();
        deviceWidth = deviceInfo.getScreenWidth();
        scaleRate = deviceInfo.getScaleFactor();
        density = deviceInfo.getDensity();
        // A negative extraMargin falls back to 4.
        int margin = extraMargin;
        if (margin < 0) {
            margin = 4;
        }
        int columns = 11;
        if (keypadType == 4) {
            columns = 4;
        }
        int gap;
        // Base gap in unscaled pixels chosen by model, density and useScale; the number keypad and
        // the text keypads use different values.
        if (deviceInfo.deviceModel >= 9 && density < 2.0) {
            if (keypadType == 4) {
                if (!deviceInfo.useScale) {
                    gap = 3;
                } else {
                    gap = 4;
                }
            } else if (!deviceInfo.useScale) {
                gap = 12;
            } else {
                gap = 4;
            }
        } else if (keypadType == 4) {
            gap = 7;
            if (!deviceInfo.useScale) {
                gap = 4;
            }
        } else if (deviceInfo.useScale) {
            gap = 3;
        } else {
            gap = 4;
        }
        float baseGap = gap;
        keyGap = (int) (baseGap * density / 1.5F);
        firstColumnMargin = (int) (margin * density);
        // A reference key drawable gives the unscaled width one column is based on.
        int drawableId = keypadType == 4
                ? resources.getIdentifier(new StringBuilder().insert(0, labelPrefixes[PREFIX_NUMPAD])
                .append(StringDecoder.decode("")).toString(), Utils.decodeString(""), packageName)
                : resources.getIdentifier(new StringBuilder().insert(0, labelPrefixes[PREFIX_DIGIT])
                .append(StringDecoder.decode("")).toString(), Utils.decodeString(""), packageName);
        int intrinsicWidth = resources.getDrawable(drawableId).getIntrinsicWidth();
        int width = this.deviceWidth;
        // Some model and screen combinations use a fixed width instead of the measured one: 320,
        // 800, or 480 or 800 by orientation on model 8 with galaxyTabMode 1.
        if (deviceInfo.deviceModel != 2 && deviceInfo.deviceModel != 3 || !deviceInfo.isLegacyScreen()) {
            if (deviceInfo.deviceModel != 6 || !deviceInfo.isLegacyScreen()) {
                if (deviceInfo.deviceModel == 8 && galaxyTabMode == 1) {
                    if (deviceInfo.isPortrait()) {
                        width = 480;
                    } else {
                        width = 800;
                    }
                }
            } else {
                width = 800;
            }
        } else {
            width = 320;
        }
        float available = width - 0.0F - firstColumnMargin * 2;
        int gapCount = columns - 1;
        keyGap = (int) (baseGap * (scaleRateValue = available / (intrinsicWidth * columns + keyGap * gapCount))
                * density / 1.5F);
        // Portrait screens on model 5 and up get twice the gap between rows.
        if (deviceInfo.deviceModel >= 5 && deviceInfo.isPortrait()) {
            rowGap = keyGap * 2;
        } else {
            rowGap = keyGap;
        }
        leftGap = rightGap = keyGap;
        float imageWidth = intrinsicWidth;
        // Centering uses the measured deviceWidth even when a fixed width was used above for the
        // scale.
        firstColumnMargin = (this.deviceWidth - (Math.round(scaleRateValue * imageWidth) * columns + keyGap * gapCount))
                / 2;
        int scaledWidth = Math.round(imageWidth * scaleRateValue);
        if (resolutionMap == null) {
            resolutionMap = new HashMap<>();
        }
        // Cumulative widths for spans of 1 to columns keys, used by snapToGrid. With key 93 and
        // gap 5 they start 93, 191, 289.
        for (int column = 0; column < columns; column++) {
            resolutionMap.put(column + 1, Math.round(scaledWidth * (column + 1) + keyGap * column));
        }
        return this.deviceWidth;
    }

    /**
     * Decodes the resource, rounds its corners with a 12-pixel radius and recycles the decoded
     * bitmap; the returned drawable holds the new copy.
     */
    public static Drawable getRoundedDrawable(Resources resources, int resourceId) {
        Bitmap bitmap = BitmapFactory.decodeResource(resources, resourceId);
        Bitmap roundedCornerBitmap = getRoundedCornerBitmap(bitmap, 12.0F);
        BitmapDrawable drawable = new BitmapDrawable(resources, roundedCornerBitmap);
        bitmap.recycle();
        return drawable;
    }

    /**
     * Computes a key's hit rectangle on a grid of equal keys: x = margin + column * (keyWidth +
     * gap), and y steps by keyHeight + rowGap per row. Example: rowGap 10, keyHeight 120, row 2
     * gives 270; portrait with topMarginExtra -2 gives 264, then topOffset is added. The button is
     * stored under its char value.
     */
    public void KeyInfoAddList(KeyButton keyButton, int value, String label, int row, int column) {
        // The first call fixes the size for all keys, scaled like the drawables: width by
        // scaleRateValue, height also by the keypad's height factor when one is set.
        if (keyWidth == 0 || keyHeight == 0) {
            Rect imageSize = getImageSize(label);
            keyWidth = imageSize.right - imageSize.left;
            keyHeight = imageSize.bottom - imageSize.top;
            keyWidth = Math.round(keyWidth * scaleRateValue);
            if (keypadType != 4) {
                if (scaleShift != 0.0F) {
                    keyHeight = Math.round(keyHeight * scaleRateValue * scaleShift);
                } else {
                    keyHeight = Math.round(keyHeight * scaleRateValue);
                }
            } else {
                if (scaleNumber != 0.0F) {
                    keyHeight = Math.round(keyHeight * scaleRateValue * scaleNumber);
                } else {
                    keyHeight = Math.round(keyHeight * scaleRateValue);
                }
            }
        }
        // The bottom letter row starts after the wide first key
        if (row == 3) {
            // Example: with keyWidth 93, a 150-wide function key exceeds 139.5, so the first
            // letter goes to column 2 instead of 1.
            float firstKeyWidth = rowHeight;
            column++;
            if (firstKeyWidth > keyWidth * 1.5F) {
                column++;
            }
        }
        int left;
        int gap;
        if (keypadType == 4) {
            left = firstColumnMargin + keyWidth * column;
            gap = leftGap;
        } else {
            left = firstColumnMargin + keyWidth * column;
            gap = keyGap;
        }
        int x = left + gap * column;
        int y = topPadding + rowGap + keyHeight * row + rowGap * row;
        if (deviceInfo.isPortrait()) {
            y += topMarginExtra * (row + 1);
        }
        // extraBottomMargin applies only to rows past 3 in portrait; topOffset applies to every
        // row.
        keyButton.setInfo(value, x, (deviceInfo.isPortrait() && row > 3 ? y + extraBottomMargin : y) + topOffset,
                keyWidth, keyHeight, row, column, label);
        keyInfoMap.put(new Integer(value), keyButton);
    }

    /**
     * Puts a button in the row that its index falls in (0 to 10, 11 to 21, 22 to 32, 33 to 42) and
     * records the row on it. atPosition inserts it at column index % 11 instead of appending it;
     * indexes of 43 or more are ignored.
     */
    private void addKeyToRow(int index, KeyButton keyButton, boolean atPosition) {
        if (!atPosition) {
            if (index < 11) {
                rowLayouts[0].addView(keyButton);
                keyButton.row = 0;
                return;
            }
            if (index < 22) {
                rowLayouts[1].addView(keyButton);
                keyButton.row = 1;
                return;
            }
            if (index < 33) {
                rowLayouts[2].addView(keyButton);
                keyButton.row = 2;
                return;
            }
            if (index < 43) {
                rowLayouts[3].addView(keyButton);
                keyButton.row = 3;
                return;
            }
        } else {
            if (index < 11) {
                rowLayouts[0].addView(keyButton, index);
                keyButton.row = 0;
                return;
            }
            if (index < 22) {
                rowLayouts[1].addView(keyButton, index % 11);
                keyButton.row = 1;
                return;
            }
            if (index < 33) {
                rowLayouts[2].addView(keyButton, index % 11);
                keyButton.row = 2;
                return;
            }
            if (index < 43) {
                rowLayouts[3].addView(keyButton, index % 11);
                keyButton.row = 3;
            }
        }
    }

    /**
     * Adds amount distinct positions from the row's 11 slots, rejecting 33, 42 and 43 and any
     * already in the list. Row 3 has only 34 to 41 to choose from, so asking for more than 8
     * there, or more than 11 in another row, never ends.
     */
    private void addRandomIndexes(ArrayList<Integer> list, int row, int amount) {
        SecureRandom random = new SecureRandom();
        int start = row * 11;
        for (int count = 0; count < amount; count++) {
            int index;
            do {
                index = random.nextInt(11) + start;
            } while (index == 33 || index == 43 || index == 42 || list.contains(index));
            list.add(Integer.valueOf(index));
        }
    }

    /**
     * Shows a toast under the same device and galaxyTabMode conditions as createKeyboardLayOut and
     * changes nothing else. Needs deviceInfo, so it must follow DetectResolution.
     */
    public void SetCompleteButton(boolean complete) {
        if (deviceInfo.deviceType == 3) {
            int tabMode = KeypadView.galaxyTabMode;
            if (tabMode == 0 || tabMode == 1) {
                Toast.makeText(context, StringDecoder.decode(""),
                        1).show();
                return;
            }
        }
        int width = this.deviceWidth;
        if ((width == 1024 && deviceHeight == 600 || width == 600 && deviceHeight == 1024
                || width == 800 && deviceHeight == 600 || width == 600 && deviceHeight == 800)
                && KeypadView.galaxyTabMode == 0) {
            Toast.makeText(context, Utils.decodeString(""),
                    1).show();
        }
    }

    /**
     * Draws an antialiased rounded rectangle on a transparent canvas the size of the input. Then
     * it draws the bitmap in SRC_IN mode, so it keeps only the pixels inside the rounded shape and
     * the corners stay transparent.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float radius) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, width, height);
        RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(-12434878);
        canvas.drawRoundRect(rectF, radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * Returns the unscaled intrinsic size of the label's drawable, or null when no resource has
     * that name.
     */
    public Rect getImageSize(String label) {
        int identifier = resources.getIdentifier(label, StringDecoder.decode(""), getContext().getPackageName());
        if (identifier == 0) {
            return null;
        }
        Drawable drawable = resources.getDrawable(identifier);
        if (drawable == null) {
            return null;
        }
        Rect rect = new Rect();
        rect.left = 0;
        rect.right = drawable.getIntrinsicWidth();
        rect.top = 0;
        rect.bottom = drawable.getIntrinsicHeight();
        return rect;
    }

    /**
     * Keeps the width and scales only the height, without filtering; a 120-pixel height at 0.9
     * becomes 108. The drawable must be a BitmapDrawable, or the cast fails.
     */
    private Drawable scaleDrawable(Drawable drawable, float scale) {
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), Math.round(bitmap.getHeight() * scale),
                false);
        return new BitmapDrawable(resources, scaled);
    }

    public float getScaleRate() {
        return scaleRateValue;
    }

    /**
     * Resolves the five backgrounds setKeyImage uses for character keys; it must run before the
     * first setKeyImage call.
     */
    private void loadBackgroundIds() {
        idBackgroundNormal = resources.getIdentifier(StringDecoder.decode(""), Utils.decodeString(""), packageName);
        idKeyNormal = resources.getIdentifier(StringDecoder.decode(""), Utils.decodeString(""), packageName);
        idKeyPressed = resources.getIdentifier(StringDecoder.decode(""), Utils.decodeString(""), packageName);
        idKeyDisabled = resources.getIdentifier(StringDecoder.decode(""), Utils.decodeString(""), packageName);
        idBackgroundPressed = resources.getIdentifier(StringDecoder.decode(""), Utils.decodeString(""), packageName);
    }

    /**
     * For each space at index i in source, inserts a space at i in target, so target ends with
     * spaces where source has them. Example: source "ab c" and target "xyzw" give "xy zw". Insert
     * positions past target's length throw StringIndexOutOfBoundsException.
     */
    private void copySpacesTo(StringBuffer source, StringBuffer target) {
        int length = source.length();
        for (int index = 0; index < length; index++) {
            if (source.charAt(index) == ' ') {
                target.insert(index, ' ');
            }
        }
    }

    /**
     * Scans the bottom row for the first child with code -4 and returns null if there is none.
     * Every child must be a KeyButton for the cast to hold.
     */
    protected KeyButton getSpaceKey() {
        LinearLayout layout = (LinearLayout) findViewById(
                resources.getIdentifier(rowIds[4], StringDecoder.decode(""), packageName));
        int childCount = layout.getChildCount();
        for (int index = 0; index < childCount; index++) {
            KeyButton keyButton = (KeyButton) layout.getChildAt(index);
            if (keyButton.keyCode == -4) {
                return keyButton;
            }
        }
        return null;
    }

    /**
     * Returns the first registered key whose rectangle contains the point, edges included. HashMap
     * order is unspecified, so a point on an edge shared by two keys may match either one. Returns
     * null when no key contains the point.
     */
    public KeyButton GetCurrentKeyInfo(int x, int y) {
        for (Map.Entry<Integer, Object> entry : keyInfoMap.entrySet()) {
            KeyButton keyButton = (KeyButton) entry.getValue();
            if (x < keyButton.left || x > keyButton.right || y < keyButton.top || y > keyButton.bottom) {
                continue;
            }
            if (Global.debug) {
                Log.i("",
                        new StringBuilder().insert(0, StringDecoder.decode("")).append(keyButton.charValue)
                        .append(Utils.decodeString("")).append((char) keyButton.charValue).append(StringDecoder.decode(""))
                        .append(Utils.decodeString("")).append(keyButton.row).append(StringDecoder.decode(""))
                        .append(keyButton.columnIndex).toString());
            }
            if (Global.debug) {
                Log.i("",
                        new StringBuilder().insert(0, Utils.decodeString("")).append(keyButton.left)
                        .append(StringDecoder.decode("")).append(keyButton.top).append(Utils.decodeString(""))
                        .append(keyButton.right).append(StringDecoder.decode("")).append(keyButton.bottom).toString());
            }
            return keyButton;
        }
        return null;
    }

    /**
     * Returns true only on keypad type 9 when secureChars contains the char.
     */
    private Boolean isSecureChar(char c) {
        String chars = this.secureChars;
        Boolean result = false;
        if (chars == null) {
            return result;
        }
        if (keypadType != 9) {
            return result;
        }
        if (chars.contains(Character.toString(c))) {
            return true;
        }
        return result;
    }

    /**
     * Delivers clicked KeyButtons to the listener and ignores other views, or everything while no
     * listener is set.
     */
    @Override
    public void onClick(View view) {
        IKeypadActionListener listener = this.keyListener;
        if (listener != null && view instanceof KeyButton) {
            listener.onKey((KeyButton) view);
        }
    }

    /**
     * Collects the slots among 0 to 42 whose buttons have code -9; all 43 slots must be filled.
     */
    private void collectSpecialKeys(ArrayList<Integer> list) {
        for (int index = 0; index < 43; index++) {
            if (keyButtons[index].keyCode == -9) {
                list.add(Integer.valueOf(index));
            }
        }
    }

    public static int getGalaxyTabSupport() {
        return galaxyTabMode;
    }

    public void setKeypadActionListener(IKeypadActionListener keyListener) {
        this.keyListener = keyListener;
    }

    /**
     * Joins fixed strings with Global.CMVP_MODULE_SUPPORT_MODE.
     */
    public static String getVersion() {
        return new StringBuilder().insert(0, StringDecoder.decode("")).append(Global.CMVP_MODULE_SUPPORT_MODE)
                .append(Utils.decodeString("")).append("").toString();
    }

    public int getKeypadType() {
        return keypadType;
    }

    /**
     * Returning false leaves each event to the view's normal handling; in touch mode 0, input
     * comes from onInterceptTouchEvent, which sees the event before any key does.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return false;
    }
}
