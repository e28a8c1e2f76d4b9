/*
 * An Android View that draws an item code, centred on one or two text lines, and keeps layout
 * boxes for name, market, code and candle areas. Settings arrive as XML attributes or script
 * calls. initProperty binds some names to TRInfo slots and sends the rest through the static
 * reflection maps that createFunctionMap fills. initAfterCreate then connects those slots to the
 * form's DataManager, and updateOutputData and updateRealData pull field text into setCandle,
 * which repaints when prices change. The type bit mask chooses which boxes initLayout builds, and
 * every geometry or display setter ends by re-running initLayout.
 */
package com.elrivia.corelib.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.lanvatix.engine.baseintrf.ICtlBase;
import com.lanvatix.engine.data.FieldData;
import com.lanvatix.engine.form.FixedLayout;
import com.lanvatix.engine.form.ScriptObject;
import com.lanvatix.engine.parser.TBXML;
import com.lanvatix.engine.shared.data.UpdateDataInfo;
import com.elrivia.corelib.data.DataManager;
import com.elrivia.corelib.form.ControlManager;
import com.elrivia.corelib.form.FormManager;
import com.elrivia.corelib.shared.ItemMaster.IStructItemCode;
import com.elrivia.corelib.shared.ItemMaster.ItemCode;
import com.elrivia.corelib.shared.ItemMaster.ItemMaster;
import com.elrivia.corelib.util.DrawPaint;
import com.elrivia.corelib.util.ImageManager;
import com.elrivia.corelib.util.ResourceManager;
import com.elrivia.corelib.util.StringUtil;
import com.elrivia.corelib.util.ThreadRunnable;
import com.elrivia.corelib.util.Util;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements ICtlBase so the form engine can create, position, feed and script the control through
 * one interface; the view itself is returned as its widget.
 */
public class CtlItemLabel extends View implements ICtlBase{

    @Override
    public View getView() {
        return this;
    }
    @Override
    public void setLayout(int screenType) {
        // changeLayout applies the geometry stored for the given screen type, then initLayout
        // rebuilds the inner boxes from the new width (pos 2) and height (pos 3).
        layout.changeLayout(this, screenType);
        initLayout();
    }

    @Override
    public ViewGroup.MarginLayoutParams getParams( ) {
        // The params object is built once, with the width and height known at that moment; only
        // the left and top margins (pos 0 and 1) are refreshed on later calls.
        if(marginParams == null) {
            marginParams = new FixedLayout.LayoutParams( layout.getPos(2), layout.getPos(3) );
        }
        marginParams.setMargins(layout.getPos(0), layout.getPos(1), 0, 0);
        return marginParams;
    }
    @Override
    public boolean isVisible( ) {
        return layout.isVisible();
    }
    public void setLayout(int left, int top, int width, int height) {
        // Stores the four values for the screen type now shown and marks it visible before the
        // inner boxes are rebuilt.
        layout.setLayoutProps(left, top, width, height, true, formManager.getScreenType());
        initLayout();
    }

    @Override
    public void setLayoutPropsWithResize(int left, int top, int width, int height, boolean isVisible, int screenType) {
        layout.setLayoutPropsWithResize(left, top, width, height, isVisible, screenType);
        // Hides the view only when the changed screen type is the one on display; nothing here
        // makes it visible again.
        if( ! layout.m_isVisible[screenType] && formManager.getScreenType() == screenType ) this.setVisibility(View.INVISIBLE);
    }

    @Override
    public void initAfterCreate() {
        connectDataInfo();
    }

    /**
     * The loop bounds 5 and 3 match the array sizes; empty slots are skipped, so only slots filled
     * by initProperty get bound. This needs the properties parsed first, which is why
     * initAfterCreate calls it.
     */
    public void connectDataInfo() {
        DataManager dataManager = formManager.getDataManager();
        for (int i = 0; i < 5; i++) {
            if (realTrInfos[i] != null) {
                realTrInfos[i].connectDataInfo(dataManager, this);
            }
        }
        for (int i = 0; i < 3; i++) {
            if (tranTrInfos[i] != null) {
                tranTrInfos[i].connectDataInfo(dataManager, this);
            }
        }
    }

    public void initLayout() {
        // The scaled constants are recomputed for the current screen type, so sizes follow the
        // active orientation; MARGIN is static and therefore shared by every instance, with the
        // last call winning.
        MARGIN = Util.calcResize(4.0f, 1, formManager.getScreenType());
        CANDLE_WIDTH = Util.calcResize(18.0f, 1, formManager.getScreenType());
        CANDLE_WPADDING = Util.calcResize(5.0f, 1, formManager.getScreenType());
        CANDLE_HPADDING = Util.calcResize(5.0f, 0, formManager.getScreenType());

        int candleWidth = 0;
        int marketHeight = 0;
        int codeHeight = 0;
        int candleLeft = 0;
        int width = layout.getPos(2);
        int height = layout.getPos(3);

        // The candle takes the rightmost CANDLE_WIDTH column over the full height, and its width
        // is taken out of the space the other boxes share.
        if ((type & TYPE_CANDLE) != 0) {
            candleWidth = CANDLE_WIDTH;
            candleLeft = width - candleWidth;

            if (candleLayout == null) {
                candleLayout = new TextLayout();
            }
            candleLayout.setLayout(candleLeft, 0, candleWidth, height);
        }
        if ((type & TYPE_MARKET) != 0) {
            int marketLeft = 0;
            // The market box fills the bottom third on the left half of the width left after the
            // candle; for width 200, height 60 and no candle it spans x 0 to 100 - MARGIN and y 40
            // to 60.
            int marketTop = height * 2 / 3;
            int marketWidth = (width - candleWidth) / 2 - MARGIN;
            marketHeight = height / 3;

            if (marketLayout == null) {
                marketLayout = new TextLayout();
            }
            marketLayout.setLayout(marketLeft, marketTop, marketWidth, marketHeight);
            // Market text runs four steps below the base font, code text three below, both
            // converted through ResourceManager.getFontSize.
            marketLayout.setFontSize2(ResourceManager.getFontSize(fontSize - 4));
        }
        if ((type & TYPE_CODE) != 0) {
            int codeLeft;
            int codeTop = height * 2 / 3;
            int codeWidth;

            // With a candle the code box starts at the candle column's left edge; without one it
            // starts at the full width, so for width 200 codeLeft is 200 and codeWidth is 100 -
            // MARGIN.
            if (candleWidth > 0) {
                codeLeft = width - candleWidth;
                codeWidth = (codeLeft - MARGIN) / 2;
            } else {
                codeLeft = width;
                codeWidth = width / 2 - MARGIN;
            }
            codeHeight = height / 3;

            if (codeLayout == null) {
                codeLayout = new TextLayout();
            }
            codeLayout.setLayout(codeLeft, codeTop, codeWidth, codeHeight);
            codeLayout.setFontSize2(ResourceManager.getFontSize(fontSize - 3));
        }

        // The name box gets the top part: the height minus the taller of the market and code rows,
        // or the whole height when neither row is on (60 - 20 = 40 in the example above).
        if (nameLayout == null) {
            nameLayout = new TextLayout();
        }
        nameLayout.setLayout(0, 0, width - candleWidth - MARGIN, height - Math.max(marketHeight, codeHeight));
    }

    public FormManager formManager;
    public ControlManager controlManager;

    public LAYOUT layout;
    public ViewGroup.MarginLayoutParams marginParams;

    private DrawPaint paint;
    public String ctlName;
    public String hintText;
    private TextLayout nameLayout;
    private TextLayout marketLayout;
    private TextLayout codeLayout;
    /**
     * Starts at the screen-type-0 value and is overwritten by each initLayout call.
     */
    public static int MARGIN = Util.calcResize(4.0f, 1, 0);

    public BitmapDrawable bgDrawable;
    public BitmapDrawable imageForeign = null;
    public BitmapDrawable imageBong;
    public BitmapDrawable imageGonsi;

    private IStructItemCode itemCode;
    private TextLayout candleLayout;

    public Rect codeRect;
    public Rect marketRect;

    public Rect nameRect;
    /**
     * Initial values assume screen type 0; initLayout replaces them for the active screen type.
     */
    public int CANDLE_WIDTH = Util.calcResize(18.0f, 1, 0);
    public int CANDLE_WPADDING = Util.calcResize(5.0f, 1, 0);
    public int CANDLE_HPADDING = Util.calcResize(5.0f, 0, 0);
    /**
     * Base font step set by setFontSize; each TextLayout copies its converted size when created,
     * so boxes made earlier keep the older size.
     */
    private int fontSize = 0;
    private double candleOpen = 0;
    private double candleHigh = 0;
    private double candleLow = 0;
    private double candleClose = 0;
    private double candleVolume = 0;
    /**
     * Body colours for rising and falling candles, read from the resource colour table when the
     * control is built.
     */
    private int upColor = ResourceManager.getColor(135);
    private int downColor = ResourceManager.getColor(136);

    /**
     * Bit flags combined in type; each display setter sets or clears one bit through setType.
     */
    public static final byte TYPE_MARKET = 1;
    public static final byte TYPE_CODE = 1 << 1;
    public static final byte TYPE_CANDLE = 1 << 2;
    /**
     * By default the code and market rows are laid out and the candle column is not.
     */
    private byte type = TYPE_CODE | TYPE_MARKET;
    public int fgColor = ResourceManager.getColor(95);
    public boolean newImageOn = false;
    public boolean gonsiImageOn = false;
    public boolean foreignEnterOn = false;
    public TRInfo trInfoMain = null;
    public TRInfo trInfoSub = null;
    /**
     * realTrInfos holds the five bindings read by updateOutputData, tranTrInfos the three read by
     * updateRealData; the index of each slot fixes which price value it feeds.
     */
    public TRInfo[] realTrInfos = new TRInfo[5];
    public TRInfo[] tranTrInfos = new TRInfo[3];
    public boolean stateFlag = false;

    @Override
    public void initProperty(String property, String value ) {
        if (property != null )
        {
            if ( property.equalsIgnoreCase( ThreadRunnable.decode("") ) && value != null ) {
                realTrInfos[0] = new TRInfo( value, false );
            }
            if ( property.equalsIgnoreCase( ImageManager.xorDecode("") ) ) {
                if( value != null ) realTrInfos[1] = new TRInfo( value, false );
            }
            else if ( property.equalsIgnoreCase( ThreadRunnable.decode("") ) ) {
                if( value != null ) realTrInfos[2] = new TRInfo( value, false );
            }
            else if ( property.equalsIgnoreCase( ImageManager.xorDecode("") ) ) {
                if( value != null ) realTrInfos[3] = new TRInfo( value, false );
            }
            else if ( property.equalsIgnoreCase( ThreadRunnable.decode("") ) ) {
                if( value != null ) realTrInfos[4] = new TRInfo( value, false );
            }
            else if ( property.equalsIgnoreCase( ImageManager.xorDecode("") ) ) {
                if( value != null ) tranTrInfos[0] = new TRInfo( value, true );
            }
            else if ( property.equalsIgnoreCase( ThreadRunnable.decode("") ) ) {
                if( value != null ) tranTrInfos[1] = new TRInfo( value, true );
            }
            else if ( property.equalsIgnoreCase( ImageManager.xorDecode("") ) ) {
                if( value != null ) tranTrInfos[2] = new TRInfo( value, true );
            }
            else {
                setProperty(property, value);
            }
        }
    }

    @Override
    public boolean initWithXMLAttribute(TBXML parser, TBXML.TBXMLElement e) {
        // Walks the attribute linked list, passing each name and value to initProperty, then lays
        // out once so the boxes use every size and display attribute read.
        TBXML.TBXMLAttribute attr = e.firstAttribute;
        while (attr != null) {
            String attrName = parser.attributeName(attr);
            String attrValue = parser.attributeValue(attr);
            initProperty(attrName, attrValue);
            attr = attr.next;
        }
        initLayout();
        return true;
    }

    @Override
    public boolean updateInputData(UpdateDataInfo updateInfo) { return false; }

    @Override
    public boolean updateOutputData( UpdateDataInfo updateInfo)
    {
        // For each of the nCount records, each bound slot whose TRInfo matches the transaction and
        // block reads that record; a later record overwrites an earlier one, so the last record
        // read wins.
        String[] strCurrent = new String[5];
        boolean isData = false;

        DataManager dataManager = formManager.getDataManager();
        FieldData fieldData = new FieldData();

        for( int i=0; i < updateInfo.nCount; i++ )
        {
            for( int fieldIndex = 0; fieldIndex < 5; fieldIndex++ )
            {
                if( realTrInfos[fieldIndex] != null )
                {
                    TRInfo.TRBlockField trBlockField = realTrInfos[fieldIndex].findIndex(updateInfo.nTranIndex, updateInfo.nBlockIndex );
                    if( trBlockField != null )
                    {
                        isData = dataManager.getFieldData(false, i, trBlockField.trIndex, trBlockField.blockIndex, trBlockField.fieldIndex, fieldData);
                        if( isData ) strCurrent[fieldIndex] = fieldData.strData.trim();
                    }
                }
            }
        }

        // All five values must be present and non-empty; one missing value skips the update and
        // returns false.
        for( int i=0; i < 5; i++ )
        {
            if( strCurrent[i] == null || strCurrent[i].equals("") )
            {
                isData = false;
                break;
            }
        }

        if( isData )
        {
            // Slot 0 is passed as volume, then open, high, low and close, following setCandle's
            // parameter order; Double.parseDouble throws NumberFormatException on text that is not
            // a number, and nothing here catches it.
            this.setCandle(Double.parseDouble(strCurrent[0]), Double.parseDouble(strCurrent[1]), Double.parseDouble(strCurrent[2]),
                    Double.parseDouble(strCurrent[3]), Double.parseDouble(strCurrent[4]));
        }

        return isData;
    }

    @Override
    public void updateRealData( UpdateDataInfo updateInfo)
    {
        // Same scan as updateOutputData over the three tranTrInfos slots, but reading with true
        // and returning nothing.
        String[] strCurrent = new String[3];
        boolean isData = false;

        DataManager dataManager = formManager.getDataManager();
        FieldData fieldData = new FieldData();

        for( int i=0; i < updateInfo.nCount; i++ )
        {
            for( int fieldIndex = 0; fieldIndex < 3; fieldIndex++ )
            {
                if( tranTrInfos[fieldIndex] != null )
                {
                    TRInfo.TRBlockField trBlockField = tranTrInfos[fieldIndex].findIndex(updateInfo.nTranIndex, updateInfo.nBlockIndex );
                    if( trBlockField != null )
                    {
                        isData = dataManager.getFieldData(true, i, trBlockField.trIndex, trBlockField.blockIndex, trBlockField.fieldIndex, fieldData);
                        if( isData ) strCurrent[fieldIndex] = fieldData.strData.trim();
                    }
                }
            }
        }

        for( int i=0; i < 3; i++ )
        {
            if( strCurrent[i] == null || strCurrent[i].equals("") )
            {
                isData = false;
                break;
            }
        }

        if( isData )
        {
            // Only high, low and close come from the data here; volume and open are reused from
            // the stored candle, so the open price stays whatever the last full update set.
            this.setCandle(candleVolume, candleOpen, Double.parseDouble(strCurrent[0]), Double.parseDouble(strCurrent[1]),
                    Double.parseDouble(strCurrent[2]));
        }
    }

    @Override
    public String procMessage( String msgName, String msgParam, Object msgData ) {
        // msgData is cast straight to FieldData, so another object type under this message name
        // throws ClassCastException.
        if (msgName.equals(ThreadRunnable.decode("")) && msgData != null) {
            FieldData data = (FieldData) msgData;
            if (data != null && data.strData != null) {
                setCodeData(data.strData);
                // 종목 마스터에 없는 코드는 직접 종목 정보를 만든다
                if (itemCode == null && !StringUtil.isEmpty(data.strData)) {
                    // The fallback code defaults to market type 'F' with the whole trimmed text in
                    // both parts; when the separator is present it becomes 'O' and the text is
                    // split into two parts.
                    String first = data.strData.trim();
                    String second = data.strData.trim();
                    char marketType = 'F';
                    if (data.strData.contains(ImageManager.xorDecode(""))) {
                        marketType = 'O';
                        first = data.strData.trim().split(ThreadRunnable.decode(""))[0];
                        second = data.strData.trim().split(ImageManager.xorDecode(""))[1];
                    }
                    ItemCode code = new ItemCode(first, second, marketType);
                    code.setCode(data.strData);
                    itemCode = code;
                }
                // Repaints so onDraw picks up the new itemCode; every path of this method returns
                // null.
                invalidate();
            }
        }
        return null;
    }

    public CtlItemLabel(Context context, FormManager fmanager, ControlManager cmanager) {
        // The form and control managers are kept for screen-type, data and layout lookups made by
        // the other methods.
        super(context);
        formManager = fmanager;
        controlManager = cmanager;

        layout = new LAYOUT( fmanager );
        paint = new DrawPaint(context);

        // Transparent background so only the drawn text shows; clickable so the view receives
        // touch events.
        setBackgroundColor(Color.TRANSPARENT);
        setClickable(true);
    }

    @Override
    public String getControlType() { return ThreadRunnable.decode(""); }

    @Override
    public int getControlID() { return ELEMENTS.ITEMNAMEID; }

    @Override
    public void setCtlName( String name ) { ctlName = name; }

    @Override
    public String getCtlName() { return ctlName; }

    @Override
    public void setProperty( String property, String value ) {
        if( property != null ) {
            // Unknown property names are ignored silently by setPropMethod.
            setPropMethod( property, value );
        }
    }

    @Override
    public String getProperty( String property ) {
        // Goes through tranMethodMap; a name with no getter raises an exception inside
        // invokeTranMethod and yields an empty string.
        return invokeTranMethod( property );
    }

    public void setOneLineDisp(String str) {
        // A matching value shows only the candle; otherwise code and candle are shown, plus the
        // market row when any of the three image flags is on.
        if( ThreadRunnable.decode("").equals( str ) ) {
            this.type = TYPE_CANDLE;
        } else {
            if( gonsiImageOn || newImageOn || foreignEnterOn) this.type = TYPE_CODE | TYPE_MARKET | TYPE_CANDLE;
            else this.type = TYPE_CODE | TYPE_CANDLE;
        }
        initLayout();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Nothing is drawn until an itemCode exists, which setCodeData or procMessage's fallback
        // provides.
        if(itemCode == null) return;

        String first = "";
        String second = "";

        // 시장 구분에 따라 코드를 두 줄로 나눈다
        switch (itemCode.getMarketType()) {
            // 'O' and 'T' split on a separator and take the first two parts, so a code without the
            // separator throws ArrayIndexOutOfBoundsException when codes[1] is read.
            case 'O':
                String[] codes = itemCode.getCode().split( ThreadRunnable.decode("") );
                first = codes[0];
                second = codes[1];
                break;
            // 'X' splits at the last separator; the second line keeps the separator itself, while
            // the first is trimmed.
            case 'X':
                int idx = itemCode.getCode().lastIndexOf(ImageManager.xorDecode(""));
                first = itemCode.getCode().substring(0, idx).trim();
                second = itemCode.getCode().substring(idx);
                break;
            // 'S' puts the last seven characters on the second line; a code shorter than seven
            // characters makes substring throw.
            case 'S':
                first = itemCode.getCode().substring(0, itemCode.getCode().length() - 7);
                second = itemCode.getCode().substring(itemCode.getCode().length() - 7);
                break;
            case 'T':
                String[] termCode = itemCode.getCode().split( ThreadRunnable.decode("") );
                first = termCode[0];
                second = termCode[1];
                break;
            // Any other market type draws the whole code on one line and leaves second empty.
            default:
                first = itemCode.getCode();
                break;
        }

        float fontSize;
        // The font is fitted to the longer of the two strings against the width minus six scaled
        // units, so both lines share one size.
        if (first.length() >= second.length()) {
            fontSize = ResourceManager.getFontSize(first, this.layout.getPos( 2 ) - Util.calcResize(6, 1), this.fontSize);
        } else {
            fontSize = ResourceManager.getFontSize(second, this.layout.getPos( 2 ) - Util.calcResize(6, 1), this.fontSize);
        }

        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(fontSize);


        paint.setColor(ResourceManager.getColor(96));

        // code
        int drawX = (int) paint.getTextWidth(first);

        // Centres horizontally in the width less the padding: width 120, text width 60 and padding
        // 6 give (120 - 60 - 6) / 2 = 27.
        drawX = (layout.getPos( 2 ) - drawX - Util.calcResize(6, 1))/2;

        switch ( itemCode.getMarketType() ) {
            // These three types draw a single line aligned across the full height; every other
            // type draws first in the top half and second in the bottom half.
            case 'F':
            case 'K':
            case 'M':
                canvas.save();
                canvas.drawText(first, drawX, paint.getTextAlignPos(4, 1, layout.getPos( 3 )), paint);
                canvas.restore();
                break;
            default:
                canvas.save();
                canvas.drawText(first, drawX, paint.getTextAlignPos(3, 1, layout.getPos( 3 )/2), paint);
                canvas.restore();

                drawX = (int) paint.getTextWidth(second);

                drawX = (layout.getPos( 2 ) - drawX - Util.calcResize(6, 1)) /2;

                canvas.save();
                // The second line is aligned within a half-height box and then shifted down by
                // half the height into the lower half.
                canvas.drawText(second, drawX, layout.getPos( 3 )/2 + paint.getTextAlignPos(1, 1, layout.getPos( 3 )/2), paint);
                canvas.restore();
                break;

        }

        super.onDraw(canvas);
    }

    public void DrawCandle(Canvas canvas, int left, int bottom, int right, int top, int highY, int lowY, int baseY,
            int lineY1, int lineY2, int flatColor) {
        float strokeWidth = paint.getStrokeWidth();
        paint.setStrokeWidth(2.0f);
        // Makes the width even: left 10 and right 27 become 10 and 28, giving a body of 12 to 26
        // and a wick at x 19.
        if ((right - left) % 2 != 0) {
            right++;
        }
        int bodyLeft = left + 2;
        int bodyRight = right - 2;
        if (bottom > top) {
            paint.setColor(upColor);
            Rect rect = new Rect();
            rect.left = bodyLeft;
            rect.top = top;
            rect.right = bodyRight;
            rect.bottom = bottom;
            canvas.drawRect(rect, paint);
            // The centre is computed in integer arithmetic before widening to float, so wicks land
            // on whole pixels.
            float centerX = (bodyLeft + bodyRight) / 2;
            // The upper wick runs from the high down to the body's top edge, the lower one from
            // the body's bottom edge to the low.
            canvas.drawLine(centerX, highY, centerX, top, paint);
            canvas.drawLine(centerX, bottom, centerX, lowY, paint);
        } else if (bottom < top) {
            paint.setColor(downColor);
            Rect rect = new Rect();
            rect.left = bodyLeft;
            rect.top = bottom;
            rect.right = bodyRight;
            rect.bottom = bottom == top ? top + 1 : top;
            canvas.drawRect(rect, paint);
            float centerX = (bodyLeft + bodyRight) / 2;
            canvas.drawLine(centerX, highY, centerX, bottom, paint);
            canvas.drawLine(centerX, top, centerX, lowY, paint);
        } else {
            // 시가와 종가가 같으면 가로선으로 표시
            paint.setColor(flatColor);
            paint.setAlpha(120);
            canvas.drawLine(bodyLeft, bottom, bodyRight, top, paint);
            float centerX = (bodyLeft + bodyRight) / 2;
            canvas.drawLine(centerX, highY, centerX, lowY, paint);
        }
        // Restores the caller's stroke width before the guide lines, which use that width rather
        // than the 2-pixel candle stroke.
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(Color.LTGRAY);
        paint.setAlpha(120);
        canvas.drawLine(left, baseY, right, baseY, paint);
        // The two level lines are inset three pixels on each side, measured from the
        // already-evened right edge.
        float insetLeft = left + 3;
        right -= 3;
        canvas.drawLine(insetLeft, lineY1, right, lineY1, paint);
        canvas.drawLine(insetLeft, lineY2, right, lineY2, paint);
    }

    public void setBongDisp(String str) {
        // A matching value sets the candle bit and any other value clears it; setType then re-runs
        // initLayout.
        if(ImageManager.xorDecode("").equals(str)) {
            setType( TYPE_CANDLE, true );
        } else {
            setType( TYPE_CANDLE, false );
        }
    }

    public void setCodeDisp(String str) {
        if(ImageManager.xorDecode("").equals(str)) {
            setType( TYPE_CODE, true );
        } else {
            setType( TYPE_CODE, false );
        }
    }

    public void setMarketDisp(String str) {
        if(ImageManager.xorDecode("").equals(str)) {
            setType( TYPE_MARKET, true );
        } else {
            setType( TYPE_MARKET, false );
        }
    }

    public void setGonsiImage(String str) {
        // Three flags share the market bit; turning one off clears the bit only when the other two
        // flags are also off, so the row stays while another image needs it.
        if(ImageManager.xorDecode("").equals(str)) {
            setType( TYPE_MARKET, true );
            gonsiImageOn = true;
        }
        else{
            if( newImageOn || foreignEnterOn ) {
            } else {
                setType( TYPE_MARKET, false );
            }
            gonsiImageOn = false;
        }
    }

    public void setForeignEnterImage(String str) {
        BitmapDrawable img;

        // The value is an image name resolved through ResourceManager; a missing image clears
        // imageForeign and the foreign flag.
        android.graphics.drawable.Drawable drawable = ResourceManager.getSingleImage(str);
        img = (drawable instanceof BitmapDrawable) ? (BitmapDrawable) drawable : null;	// 그림 파일이 없어 대신 그린 도형은 그림이 없는 것으로 본다

        imageForeign = img;
        if(img != null) {
            setType( TYPE_MARKET, true );
            foreignEnterOn = true;
        }
        else{
            if( gonsiImageOn || newImageOn ) {
            } else {
                setType( TYPE_MARKET, false );
            }
            foreignEnterOn = false;
        }
    }

    private boolean isForeignFlag() {
        boolean result = false;
        return result;
    }

    public void setNewImage(String str) {
        // Same shared-bit rule as setGonsiImage, checking the gonsi and foreign flags before
        // clearing the market bit.
        if(ImageManager.xorDecode("").equals(str)) {
            setType( TYPE_MARKET, true );
            newImageOn = true;
        }
        else{
            if( gonsiImageOn || foreignEnterOn ) {
            } else {
                setType( TYPE_MARKET, false );
            }
            newImageOn = false;
        }
    }

    private boolean isNewImageOnFlag() {
        boolean result = false;
        return result;
    }

    @Override
    public void setWidthVal(String str) {
        // Positions are indexed 0 left, 1 top, 2 width, 3 height; each setter stores one and then
        // re-lays out for the current screen type.
        layout.setPos( 2, str );
        setLayout( formManager.getScreenType() );
    }

    @Override
    public void setHeightVal(String str) {
        layout.setPos( 3, str );
        setLayout( formManager.getScreenType() );
    }

    @Override
    public int getWidthVal() {
        return layout.getPos( 2 );
    }

    @Override
    public int getHeightVal() {
        return layout.getPos( 3 );
    }

    @Override
    public float getWidthVal_uc() {
        return layout.getPosUnCal( 2 );
    }

    @Override
    public float getHeightVal_uc() {
        return layout.getPosUnCal( 3 );
    }

    public int getWidthVal_unCal() {
        // Casts the unscaled float value to int, dropping any fraction.
        return (int)layout.getPosUnCal( 2 );
    }

    public int getHeightVal_unCal() {
        return (int)layout.getPosUnCal( 3 );
    }

    @Override
    public void setVisible(String value) {
        layout.setVisible(value);
        setLayout( formManager.getScreenType() );
    }

    public void setEnable(String value) {
        // Enables the view only when the value equals the token; any other text disables it, and a
        // null value throws NullPointerException.
        this.setEnabled( value.equals(ThreadRunnable.decode("")) );
    }

    @Override
    public void setLayoutHorz(String value) {
        // Applies to screen type 1 only, and hides the view with GONE if that type is marked
        // invisible, even when another type is on display.
        layout.setLayoutProps(value, 1);
        setLayout( 1 );
        if( ! layout.m_isVisible[1] ) setVisibility(View.GONE);
    }

    @Override
    public void setLayoutVert(String value) {
        // Same as setLayoutHorz but for screen type 0.
        layout.setLayoutProps(value, 0);
        setLayout( 0 );
        if( ! layout.m_isVisible[0] ) setVisibility(View.GONE);
    }

    @Override
    public void changeLayoutMode(int screenType) {
        setLayout( screenType );
    }

    @Override
    public void setLeftPos(String value) {
        layout.setPos( 0, value );
        setLayout( formManager.getScreenType() );
    }

    @Override
    public void setTopPos(String value) {
        layout.setPos( 1, value );
        setLayout( formManager.getScreenType() );
    }

    @Override
    public int getLeftPos() {
        return layout.getPos( 0 );
    }

    @Override
    public int getTopPos() {
        return layout.getPos( 1 );
    }

    @Override
    public float getLeftPos_uc() {
        return layout.getPosUnCal( 0 );
    }

    @Override
    public float getTopPos_uc() {
        return layout.getPosUnCal( 1 );
    }

    public int getLeftPos_unCal() {
        return (int)layout.getPosUnCal( 0 );
    }

    public int getTopPos_unCal() {
        return (int)layout.getPosUnCal( 1 );
    }

    @Override
    public void setLeftPos_uc(String value) {
        // The _uc setters store the unscaled value and leave scaling to LAYOUT before re-laying
        // out.
        layout.setPosUnCal( 0, value );
        setLayout( formManager.getScreenType() );
    }

    @Override
    public void setTopPos_uc(String value) {
        layout.setPosUnCal( 1, value );
        setLayout( formManager.getScreenType() );
    }

    @Override
    public void setWidthVal_uc(String value) {
        layout.setPosUnCal( 2, value );
        setLayout( formManager.getScreenType() );
    }

    @Override
    public void setHeightVal_uc(String value) {
        layout.setPosUnCal( 3, value );
        setLayout( formManager.getScreenType() );
    }

    public void setBgColor(String str) {
        // Util.makeColor returns an Integer that is unboxed when passed to setBackgroundColor.
        Integer newColor = Util.makeColor(str);
        setBackgroundColor(newColor);
    }

    public void setFgColor(String str) {
        // Stored only; onDraw paints the code with resource colour 96 instead.
        fgColor = Util.makeColor(str);
    }

    public void setHintText(String str) {
        hintText = str;
    }

    @Override
    public void setCaption(String str) {
        // Null or empty captions are ignored and keep the current code; the matching token clears
        // the code and returns early.
        if( str != null && !str.equals("") )
        {
            if ( str.equals( ThreadRunnable.decode("") ) )
            {
                setCodeData( "" );
                return;
            }
            setCodeData( str );
        }
    }

    @Override
    public String getCaption() {
        return null;
    }

    public void setFontSize(String str) {
        // Integer.parseInt throws on text that is not a whole number; the boxes are not rebuilt
        // here, but onDraw reads the new value directly.
        fontSize = Integer.parseInt(str);
    }
    public float getFontSize() {
        // nameLayout is created by initLayout, so this needs at least one layout pass first.
        return nameLayout.getFontSize2();
    }

    private void fitTextSize( int size ) {

        // Steps the paint size down until the name text is narrower than size or the size reaches
        // the floor from getFontSize(-4); text 150 wide against 120 first drops by 2 (gap 30),
        // then by 1 once the gap is 20 or less.
        float fontSize = nameLayout.getFontSize2();
        int textSize = (int)paint.measureText(nameLayout.getText());
        while ( textSize >= size && paint.getTextSize() > ResourceManager.getFontSize(-4))
        {
            boolean smallSize = textSize - size <= 20;
            fontSize -= smallSize ? 1.0f : 2.0f;
            paint.setTextSize( fontSize );
            textSize = (int)paint.measureText(nameLayout.getText());
        }
    }


    public float getTextSize() { return nameLayout.getFontSize2(); }
    public void setNameData(String str) {
        // Before initLayout has created the name box the text is dropped.
        if(nameLayout != null) {
            nameLayout.setText(str);
        }
    }
    public String getNameData() { return nameLayout != null ? nameLayout.getText() : ""; }

    public void setMarketData(String str) {
        // Creates the box on demand so market text set before layout is kept and reused when
        // initLayout sizes it.
        if(marketLayout == null) marketLayout = new TextLayout();
        if(marketLayout != null) marketLayout.setText(str);
    }
    public String getMarketData() { return marketLayout.getText(); }

    public void setCodeData(String str) {
        // 코드가 비어 있으면 표시 내용을 비운다
        if (str == null || str.length() == 0) {
            if(codeLayout != null) {
                codeLayout.setText("");
            }

            itemCode = null;

            setNameData("");
            setMarketData("");
        }

        // The code is looked up in ItemMaster; when found, the box shows its code, the name row
        // its division name and the market row its market text.
        itemCode = ItemMaster.getCodeItem( str );
        if( itemCode != null)
        {
            if(codeLayout != null) {
                codeLayout.setText(itemCode.getCode());
            }

            setNameData( itemCode.getDivName() );
            setMarketData( itemCode.getMarketTypeText() );

            // The content description joins market text, code and name for accessibility services.
            this.setContentDescription(itemCode.getMarketTypeText() + ThreadRunnable.decode("") + itemCode.getCode() + ImageManager.xorDecode("") + itemCode.getDivName());
        }
        else
        {
            // An unknown code is shown as given with name and market rows cleared; itemCode stays
            // null, so onDraw draws nothing unless procMessage builds a fallback.
            if(codeLayout != null) {
                codeLayout.setText(str);
            }

            setNameData( "" );
            setMarketData( "" );
        }
    }

    public void setCandle(double volume, double open, double high, double low, double close) {
        // Volume is not part of the change test; a call that changes only the volume stores
        // nothing and does not repaint.
        if( candleOpen != open || candleHigh != high || candleLow != low || candleClose != close)
        {
            candleVolume = volume;
            candleOpen = open;
            candleHigh = high;
            candleLow = low;
            candleClose = close;
            invalidate();
        }
    }

    public String getCodeData() {
        return codeLayout != null ? codeLayout.getText() : "";
    }

    public void setType(int bit, boolean add) {
        // Setting or clearing one bit keeps the others: with type 0b111, clearing TYPE_CODE (2)
        // gives 0b101; initLayout runs even when the bit was already in the requested state.
        if(add) {
            if( (this.type & bit) == 0 )
                this.type |= bit;
        } else {
            if( (this.type & bit) != 0 )
                this.type &= (byte)~bit;
        }
        initLayout();
    }

    public byte getType() { return this.type; }

    @Override
    public String getDisplayCaption() {
        return null;
    }

    @Override
    public void destroy() {}

    @Override
    public void destroyBefore() {}

    @Override
    public void initDone() {}

    @Override
    public void onChangeParentSize(int left, int top, int width, int height) {}

    @Override
    public void reloaded() {}

    private void setPropMethod( String propertyName, Object... params) {
        // Calls the registered one-String setter; exceptions thrown by reflection or by the setter
        // itself are printed and swallowed, so a bad value leaves the control as it was.
        try {
            if( realMethodMap.containsKey(propertyName)) {
                realMethodMap.get(propertyName).invoke(this, params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private String invokeTranMethod( String propertyName, Object... params) {
        String strReturn = "";
        try {
            // Getters are registered with no parameters and their result is turned into text; a
            // missing name or a null result throws inside the try and leaves the empty string.
            strReturn = tranMethodMap.get(propertyName).invoke(this, params).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strReturn;
    }
    static public void createFunctionMap(ScriptObject obj) {
        // Fills the static maps shared by all instances with 15 setters taking one String and 6
        // getters taking none; putting the same keys again on a later call overwrites entries
        // rather than adding them. If any getMethod lookup fails, the catch skips everything after
        // it, including the script registration.
        try {
            // 속성 설정 메서드
            realMethodMap.put( ThreadRunnable.decode(""),
                    CtlItemLabel.class.getMethod( ImageManager.xorDecode(""), String.class ));
            realMethodMap.put( ThreadRunnable.decode(""),
                    CtlItemLabel.class.getMethod( ImageManager.xorDecode(""), String.class ));
            realMethodMap.put( ThreadRunnable.decode(""),
                    CtlItemLabel.class.getMethod( ImageManager.xorDecode(""), String.class ));
            realMethodMap.put( ThreadRunnable.decode(""),
                    CtlItemLabel.class.getMethod( ImageManager.xorDecode(""), String.class ));
            realMethodMap.put( ThreadRunnable.decode(""),
                    CtlItemLabel.class.getMethod( ImageManager.xorDecode(""), String.class ));
            realMethodMap.put( ThreadRunnable.decode(""),
                    CtlItemLabel.class.getMethod( ImageManager.xorDecode(""), String.class ));
            realMethodMap.put( ThreadRunnable.decode(""),
                    CtlItemLabel.class.getMethod( ImageManager.xorDecode(""), String.class ));
            realMethodMap.put( ThreadRunnable.decode(""),
                    CtlItemLabel.class.getMethod( ImageManager.xorDecode(""), String.class ));
            realMethodMap.put( ThreadRunnable.decode(""),
                    CtlItemLabel.class.getMethod( ImageManager.xorDecode(""), String.class ));
            realMethodMap.put( ThreadRunnable.decode(""),
                    CtlItemLabel.class.getMethod( ImageManager.xorDecode(""), String.class ));
            realMethodMap.put( ThreadRunnable.decode(""),
                    CtlItemLabel.class.getMethod( ImageManager.xorDecode(""), String.class ));
            realMethodMap.put( ThreadRunnable.decode(""),
                    CtlItemLabel.class.getMethod( ImageManager.xorDecode(""), String.class ));
            realMethodMap.put( ThreadRunnable.decode(""),
                    CtlItemLabel.class.getMethod( ImageManager.xorDecode(""), String.class ));
            realMethodMap.put( ThreadRunnable.decode(""),
                    CtlItemLabel.class.getMethod( ImageManager.xorDecode(""), String.class ));
            realMethodMap.put( ThreadRunnable.decode(""),
                    CtlItemLabel.class.getMethod( ImageManager.xorDecode(""), String.class ));

            // 속성 조회 메서드
            tranMethodMap.put( ThreadRunnable.decode(""),
                    CtlItemLabel.class.getMethod( ImageManager.xorDecode(""), (Class<?>[]) null ));
            tranMethodMap.put( ThreadRunnable.decode(""),
                    CtlItemLabel.class.getMethod( ImageManager.xorDecode(""), (Class<?>[]) null ));
            tranMethodMap.put( ThreadRunnable.decode(""),
                    CtlItemLabel.class.getMethod( ImageManager.xorDecode(""), (Class<?>[]) null ));
            tranMethodMap.put( ThreadRunnable.decode(""),
                    CtlItemLabel.class.getMethod( ImageManager.xorDecode(""), (Class<?>[]) null ));
            tranMethodMap.put( ThreadRunnable.decode(""),
                    CtlItemLabel.class.getMethod( ImageManager.xorDecode(""), (Class<?>[]) null ));
            tranMethodMap.put( ThreadRunnable.decode(""),
                    CtlItemLabel.class.getMethod( ImageManager.xorDecode(""), (Class<?>[]) null ));

            // The declared entry count is the sum of both map sizes, so it follows the maps;
            // begin, the add calls and end must stay in this order for the control type.
            obj.beginRegMetaExtObject( ELEMENTS.ITEMNAMEID, ThreadRunnable.decode(""),
                    realMethodMap.size()+
                            tranMethodMap.size()+
                            0
            );

            obj.addRegMetaExtObject(ELEMENTS.ITEMNAMEID, ImageManager.xorDecode(""), CtlItemLabel.class,
                    ThreadRunnable.decode(""), ImageManager.xorDecode(""), ThreadRunnable.decode(""), ImageManager.xorDecode(""), true);
            obj.addRegMetaExtObject(ELEMENTS.ITEMNAMEID, ThreadRunnable.decode(""), CtlItemLabel.class,
                    ImageManager.xorDecode(""), ThreadRunnable.decode(""), ImageManager.xorDecode(""), ThreadRunnable.decode(""), true);
            obj.addRegMetaExtObject(ELEMENTS.ITEMNAMEID, ImageManager.xorDecode(""), CtlItemLabel.class,
                    ThreadRunnable.decode(""), ImageManager.xorDecode(""), ThreadRunnable.decode(""), ImageManager.xorDecode(""), true);
            obj.addRegMetaExtObject(ELEMENTS.ITEMNAMEID, ThreadRunnable.decode(""), CtlItemLabel.class,
                    ImageManager.xorDecode(""), ThreadRunnable.decode(""), ImageManager.xorDecode(""), ThreadRunnable.decode(""), true);
            obj.addRegMetaExtObject(ELEMENTS.ITEMNAMEID, ImageManager.xorDecode(""), CtlItemLabel.class,
                    ThreadRunnable.decode(""), ImageManager.xorDecode(""), ThreadRunnable.decode(""), ImageManager.xorDecode(""), true);
            obj.addRegMetaExtObject(ELEMENTS.ITEMNAMEID, ThreadRunnable.decode(""), CtlItemLabel.class,
                    ImageManager.xorDecode(""), ThreadRunnable.decode(""), ImageManager.xorDecode(""), ThreadRunnable.decode(""), true);
            obj.addRegMetaExtObject(ELEMENTS.ITEMNAMEID, ImageManager.xorDecode(""), CtlItemLabel.class, null,
                    ThreadRunnable.decode(""), ImageManager.xorDecode(""), ThreadRunnable.decode(""), true);
            obj.addRegMetaExtObject(ELEMENTS.ITEMNAMEID, ImageManager.xorDecode(""), CtlItemLabel.class, null,
                    ThreadRunnable.decode(""), ImageManager.xorDecode(""), ThreadRunnable.decode(""), true);
            obj.addRegMetaExtObject(ELEMENTS.ITEMNAMEID, ImageManager.xorDecode(""), CtlItemLabel.class, null,
                    ThreadRunnable.decode(""), ImageManager.xorDecode(""), ThreadRunnable.decode(""), true);
            obj.addRegMetaExtObject(ELEMENTS.ITEMNAMEID, ImageManager.xorDecode(""), CtlItemLabel.class, null,
                    ThreadRunnable.decode(""), ImageManager.xorDecode(""), ThreadRunnable.decode(""), true);
            obj.addRegMetaExtObject(ELEMENTS.ITEMNAMEID, ImageManager.xorDecode(""), CtlItemLabel.class, null,
                    ThreadRunnable.decode(""), ImageManager.xorDecode(""), ThreadRunnable.decode(""), true);
            obj.addRegMetaExtObject(ELEMENTS.ITEMNAMEID, ImageManager.xorDecode(""), CtlItemLabel.class, null,
                    ThreadRunnable.decode(""), ImageManager.xorDecode(""), ThreadRunnable.decode(""), true);
            obj.addRegMetaExtObject(ELEMENTS.ITEMNAMEID, ImageManager.xorDecode(""), CtlItemLabel.class, null,
                    ThreadRunnable.decode(""), ImageManager.xorDecode(""), ThreadRunnable.decode(""), true);
            obj.addRegMetaExtObject(ELEMENTS.ITEMNAMEID, ImageManager.xorDecode(""), CtlItemLabel.class, null,
                    ThreadRunnable.decode(""), ImageManager.xorDecode(""), ThreadRunnable.decode(""), true);
            obj.addRegMetaExtObject(ELEMENTS.ITEMNAMEID, ImageManager.xorDecode(""), CtlItemLabel.class, null,
                    ThreadRunnable.decode(""), ImageManager.xorDecode(""), ThreadRunnable.decode(""), true);
            obj.endRegMetaExtObject(ELEMENTS.ITEMNAMEID);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Map<String, Method> realMethodMap = new HashMap<String, Method>();
    public static Map<String, Method> tranMethodMap = new HashMap<String, Method>();

    public static final int REAL_CNT = 3;
    public static final int TRAN_CNT = 5;


    /**
     * Holds one inner box's rectangle, its text and its font size, which starts from the outer
     * control's fontSize when created; both setters return the value they store.
     */
    public class TextLayout {
        private int left = 0;
        private int top = 0;
        private int width = 0;
        private int height = 0;
        private String text = "";
        private float fontSize = ResourceManager.getFontSize(CtlItemLabel.this.fontSize);

        public void setLayout(int left, int top, int width, int height) {
            this.left = left;
            this.top = top;
            this.width = width;
            this.height = height;
        }

        public float getFontSize2() { return this.fontSize; }
        public float setFontSize2(float value) { return this.fontSize = value; }

        public String getText() { return this.text; }
        public String setText(String text) { return this.text = text; }
    }

    public class Mapping {

        public double min1;
        public double max1;
        public double min2;
        public double max2;
        public double span1;
        public double span2;

        /**
         * Maps the range x..y linearly onto x1..y1; Mapping(100, 200, 50, 0) has span1 100 and
         * span2 -50, so Calc(150) gives -50 * 50 / 100 + 50 = 25, which flips a rising value into
         * a smaller screen y.
         */
        public Mapping(double x, double y, double x1, double y1) {
            min1 = x;
            max1 = y;
            min2 = x1;
            max2 = y1;

            span1 = max1 - min1;
            span2 = max2 - min2;
        }

        public int Calc(double p) {
            // A zero-width source range returns the target start and avoids dividing by zero.
            if (span1 == 0) return (int) min2;

            // The int cast truncates toward zero, so 24.9 becomes 24.
            return (int) ((span2 * (p - min1) / span1) + min2);
        }
    }

}
