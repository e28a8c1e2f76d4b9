/*
 * Draws one price bar (a single candle) inside an Android View, taking base, open, high, low,
 * close and the two price limits from data feeds, script properties or messages. Values arrive
 * through updateOutputData (seven TR fields), updateRealData (four real-time fields), procMessage,
 * the string setters or setCellBong; each path stores the floats and calls invalidate, and onDraw
 * then draws the horizontal candle while the control is enabled. Layout changes go through the
 * LAYOUT object and then initLayout, which must run before DrawCellBong or fitTextSize because it
 * creates the text layouts they read. Script access goes through the static setterMethods and
 * getterMethods maps, so createFunctionMap must fill them before setProperty or getProperty can
 * reach any method.
 */
package com.elrivia.corelib.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

import com.lanvatix.engine.baseintrf.ICtlBase;
import com.lanvatix.engine.baseintrf.ICtlGridDescription;
import com.lanvatix.engine.data.FieldData;
import com.lanvatix.engine.form.FixedLayout;
import com.lanvatix.engine.form.ScriptObject;
import com.lanvatix.engine.parser.TBXML;
import com.lanvatix.engine.shared.data.UpdateDataInfo;
import com.elrivia.corelib.control.grid.GridDataComparator;
import com.elrivia.corelib.data.DataManager;
import com.elrivia.corelib.form.ControlManager;
import com.elrivia.corelib.form.FormManager;
import com.elrivia.corelib.shared.ItemMaster.IStructItemCode;
import com.elrivia.corelib.util.DrawPaint;
import com.elrivia.corelib.util.LayoutUtil;
import com.elrivia.corelib.util.ResourceManager;
import com.elrivia.corelib.util.TRACE;
import com.elrivia.corelib.util.Util;

import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.meltelix.lib.__String;

/**
 * Grid-cell control that renders the candle; it implements both the general control interface and
 * the grid description interface, so forms and grids drive it through the same calls.
 */
public class CtlCellBong extends View implements ICtlBase, ICtlGridDescription
{

	public FormManager formManager;
	public ControlManager controlManager;
	public IStructItemCode itemCode;
	public LAYOUT layout; // 설정된 값
	private DrawPaint drawPaint;
	public ViewGroup.MarginLayoutParams layoutParams;
	/**
	 * Number of TR field slots; updateOutputData reads them in the order base, open, high, low,
	 * close, limitedHigh, limitedLow.
	 */
	public static final int TRAN_CNT = 7;
	/**
	 * Number of real-time field slots; updateRealData reads them in the order open, high, low,
	 * close.
	 */
	public static final int REAL_CNT = 4;
	/**
	 * Slots filled by initProperty and bound to the data manager by connectDataInfo; a null slot
	 * is skipped everywhere.
	 */
	public TRInfo[] topInfos = new TRInfo[TRAN_CNT];
	public TRInfo[] realInfos = new TRInfo[REAL_CNT];
	/**
	 * Read only by DrawCellBong: 1 selects the bar branch, any other value the fill-from-centre
	 * branch.
	 */
	public int m_charttype = 0;//0:캔들 , 1:막대
	private int reserved = 0;
	public String minRate = GridDataComparator.decode("");
	/**
	 * Same as minRate, for the plus side of the centre.
	 */
	public String maxRate = LayoutUtil.decode("");
	/**
	 * Paddings start from screen type 0; initLayout recomputes the width and height paddings for
	 * the form's screen type, while the two below keep their construction-time values.
	 */
	public int CellBong_WPADDING = Util.calcResize(5.0F, 1, 0);
	public int CellBong_HPADDING = Util.calcResize(5.0F, 0, 0);
	public int CellBong_HPADDING_3 = Util.calcResize(3.0F, 0, 0);
	public int CellBong_HPADDING_BONG = Util.calcResize(2.0F, 0, 0);
	/**
	 * Colour of the percentage text when it is drawn inside a long bar.
	 */
	public int fgColor = ResourceManager.getColor(28);
	/**
	 * Prefix and suffix kept by initDescription and placed around the caption in the content
	 * description.
	 */
	private String descPrefix = "";
	private String descSuffix = "";
	public String ctlName = "";
	public int bgColor = 0;
	public int fontSize = 0;
	public boolean selected = false;
	public boolean pressed = false;
	public boolean enabled = true;
	public boolean hasData = false;
	public MaskInfo maskInfo = null;

	/**
	 * Price values shared by all drawing methods; 0 means no data, and both candle painters return
	 * early when open, high or low is 0.
	 */
	private float	open			= 		0;
	private float	high			= 		0;
	private float	low				= 		0;
	private float	close			= 		0;
	private float	base			= 		0;
	private float	limitedHigh		= 		0;
	private float	limitedLow		= 		0;

	/**
	 * Holds the formatted percentage that DrawCellBong draws; it is created in initLayout, so
	 * drawing before the first layout finds it null.
	 */
	private TextLayout valueText;	// 값 출력
	private TextLayout boundsText;	// 영역

	/**
	 * Rise and fall colours come from ResourceManager slots 10 and 11 when the control is built.
	 */
	private int riseColor = ResourceManager.getColor(10);
	private int fallColor = ResourceManager.getColor(11);

	/**
	 * Static, so every instance shares one value; each initLayout call overwrites it, and the most
	 * recent layout sets it for all cells.
	 */
	public static int MARGIN= Util.calcResize(4.0F, 1, 0);
	
	// descr: padding 및 텍스트 영역 초기화
	public void initLayout() {
		// Recomputed per screen type so the margin and paddings follow the current form size.
		MARGIN = Util.calcResize(8.0F, 0, formManager.getScreenType());
		CellBong_WPADDING = Util.calcResize(5.0F, 1, formManager.getScreenType());
		CellBong_HPADDING = Util.calcResize(5.0F, 0, formManager.getScreenType());
		// Indexes 2 and 3 of the layout are width and height, as in getWidthVal and getHeightVal.
		int layoutWidth = layout.getPos(2);
		int layoutHeight = layout.getPos(3);
		// descr: 기본 설정값을 넣음
		if (boundsText == null) {
			boundsText = new TextLayout();
		}
		// The bounds layout spans the whole control from its own origin.
		boundsText.setLayout(0, 0, layoutWidth, layoutHeight);
		
		// 실제 출력 좌표를 설정
		int left = MARGIN;
		int top = MARGIN;
		// The value box is eight margins wide and tall from the margin corner; with MARGIN 10 it
		// runs from (10,10) to (80,80).
		int right = MARGIN * 8;
		int bottom = MARGIN * 8;
		if (valueText == null) {
			valueText = new TextLayout();
		}		
		valueText.setLayout(left, top, right, bottom);
		// Requests a redraw so new paddings take effect at once.
		invalidate();
	}

	/**
	 * Text box with a size; textSize is read from the outer fontSize when the object is built, so
	 * a later setFontSize does not change an existing TextLayout.
	 */
	public class TextLayout {
		private int left = 0, top = 0, right = 0, bottom = 0;
		public String text = "";
		private float textSize = ResourceManager.getFontSize(fontSize);

		public TextLayout() {
		}

		public void setLayout(int left, int top, int right, int bottom) {
			this.left = left;
			this.top = top;
			this.right = right;
			this.bottom = bottom;
		}

		// descr: textsize의 정보를 반환
		static public float getSize(TextLayout textLayout) {
			// Returns the size captured at construction, which fitTextSize uses as its starting
			// point.
			return textLayout.textSize;
		}

	}

	/*
	 * maps a value in [domainMin, domainMax] linearly onto [rangeMin, rangeMax]
	 */
	public class Mapping {
		public double domainMin, domainMax, rangeMin, rangeMax, domainSpan,
			rangeSpan;

		public Mapping(double pd_min, double pd_max, double pr_min,
			double pr_max) {
			domainMin = pd_min;
			domainMax = pd_max;
			rangeMin = pr_min;
			rangeMax = pr_max;
			domainSpan = pd_max - pd_min;
			rangeSpan = pr_max - pr_min;
		}

		// descr: 주어진 값으로 설정값을 가지고 와서 반환
		public int Calc(double p_value) {
			// A zero-width domain would divide by zero, so every input maps to rangeMin instead.
			if (domainSpan == 0)
				return (int) rangeMin;

			// Linear scaling, truncated toward zero by the int cast; domain 0..100 onto range
			// 0..200 maps 25 to 200*25/100+0 = 50.
			return (int) (rangeSpan * (p_value - domainMin) / domainSpan
				+ rangeMin);
		}
	}

	public CtlCellBong(Context context, FormManager formManager,
		ControlManager ctlManager) {
		super(context);
		this.formManager = formManager;
		this.controlManager = ctlManager;
		// The layout object is built from the form manager so positions can be computed per screen
		// type.
		layout = new LAYOUT(formManager);
		drawPaint = new DrawPaint(context);
		// Colour 0 leaves the background transparent until setBgColor is called.
		setBackgroundColor(0);
	}

	@Override
	public void setLayout(int sizeType) {
		// The layout object picks the stored geometry for sizeType; initLayout then rebuilds
		// paddings and text boxes from it.
		layout.changeLayout(this, sizeType);
		initLayout();
	}

	// descr: 좌표값으로 layout 설정
	public void setLayout(int left, int top, int width, int height) {
		// The final true argument and the screen type are passed straight to the layout object;
		// initLayout follows so paddings match the new size.
		layout.setLayoutProps(left, top, width, height, true, formManager.getScreenType());
		initLayout();
	}

	/**
	 * descr: TR 정보와 실시간 정보를 dataManager에 연결
	 */
	public void connectDataInfo() {
		// Binds each configured TR and real-time slot to this control, so the data manager can
		// later call updateOutputData and updateRealData; empty slots are left unbound.
		DataManager dataManager = formManager.getDataManager();
		for (int i = 0; i < TRAN_CNT; i++){
			if(topInfos[i] != null){
				topInfos[i].connectDataInfo(dataManager, this);
			}
		}
		for (int i = 0; i < REAL_CNT; i++){
			if(realInfos[i] != null){
				realInfos[i].connectDataInfo(dataManager, this);
			}
		}
	}

	/**
	 * Shrinks the paint text size until valueText.text measures narrower than targetSize or the
	 * paint size reaches the floor from ResourceManager.getFontSize(-4). It starts from
	 * valueText's stored size and steps by 1 when the overshoot is at most 20 pixels, otherwise by
	 * 2; with target 40 and a measured width of 70 the gap is 30, so the first step is 2. The loop
	 * test reads the paint's current size, so it stops once setTextSize has pushed it to or below
	 * the floor.
	 */
	private void fitTextSize(double targetSize) {
		float txtSize = TextLayout.getSize(valueText);
		int fontSize;
		while (true) {
			fontSize = (int) this.drawPaint.measureText(valueText.text);
			if (fontSize >= targetSize && drawPaint.getTextSize() > ResourceManager.getFontSize(-4))
			{
				double gapd = fontSize - targetSize;
				if (gapd <= 20)
					txtSize--;
				else
					txtSize -= 2;

				this.drawPaint.setTextSize(txtSize);
			} else
				break;
		}
	}

	/**
	 * Vertical candle: prices map to y positions from high at the top to low at the bottom, with
	 * the body across most of the width and a two-unit-wide wick in the centre.
	 */
	public void drawVerticalCandle(Canvas canvas)
	{
		// No drawing without data, and when all four prices are equal high - low is 0, so the
		// division below is never reached.
		if (open == 0 || high == 0 || low == 0)	return;
		
		if (open == high && high == low && low == close)	return;
		
		// The wick is centred horizontally and inset by a scaled 8 at the top and bottom.
		int left = getWidth() / 2 - Util.calcResize(1,1);
		int top = Util.calcResize(8,0);
		int right = getWidth() / 2 + Util.calcResize(1,1);
		int bottom = getHeight() - Util.calcResize(8,0);
		int height = bottom - top;
		
		int openPos;
		int closePos;
		int color;
		int ncapLeft, ncapRight;
		// Equal open and close still draw a body one pixel tall, in the fall colour.
		if (open == close)
		{
			color = fallColor;
			ncapLeft = Util.calcResize(12,1);
			ncapRight = getWidth() - Util.calcResize(12,1);
			
			// Position is height*(high-price)/(high-low); with height 100, high 110, low 90 and
			// open 105 this gives 25.
			openPos = (int)((float) height * (high - open) / (high - low));
			closePos = openPos + 1;
		}
		else if (open > close)
		{
			color = fallColor;
			ncapLeft = Util.calcResize(12,1);
			ncapRight = getWidth() - Util.calcResize(12,1);
			
			// Falling bar: open is above close, so openPos is the smaller y; with close 95 in the
			// example closePos is 75.
			openPos = (int)((float) height * (high - open) / (high - low));
			closePos = (int)((float) height * (high - close) / (high - low));
		}
		else
		{
			color = riseColor;
			ncapLeft = Util.calcResize(12,1);
			ncapRight = getWidth() - Util.calcResize(12,1);
			
			// 상승 시 종가가 위쪽이므로 위/아래 좌표를 바꿔서 계산
			openPos = (int)((float) height * (high - close) / (high - low));
			// For a rising bar the two positions are swapped, so openPos stays the upper edge and
			// the rectangle keeps top < bottom.
			closePos = (int)((float) height * (high - open) / (high - low));
		}
		
		// Positions were relative to the inset area; adding the same top inset moves them into
		// view coordinates.
		openPos += Util.calcResize(8,0);
		closePos += Util.calcResize(8,0);
		
		// Clamps the body inside the wick area; when both edges land on the bottom, openPos moves
		// up one pixel so the body keeps a height of 1.
		if (openPos < top)
			openPos = top;
		if (closePos > bottom)
		{
			if (bottom == openPos)
				openPos = bottom - 1;
			closePos = bottom;
		}

		// Body first, then the wick over it in the same colour.
		canvas.save();
		drawPaint.setColor(color);
		canvas.drawRect(new RectF(ncapLeft, openPos, ncapRight, closePos), drawPaint);
		canvas.restore();
		
		canvas.save();
		drawPaint.setColor(color);
		canvas.drawRect(new RectF(left, top, right, bottom), drawPaint);
		canvas.restore();
	}
	
	/**
	 * Each string setter parses a float, skips the redraw when the value is unchanged, and on a
	 * null or non-numeric value prints the stack trace and keeps the old value.
	 */
	public void setOpen(String value)
	{
		try{
			float	newValue	= Float.parseFloat(value);
			if (open == newValue)		return;
			
			open	= newValue;
			invalidate();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public void setLimitedHigh(String value)
	{
		try{
			float	newValue	= Float.parseFloat(value);
			if (limitedHigh == newValue)		return;
			
			limitedHigh	= newValue;
			invalidate();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Full update used by updateOutputData; it returns early when the prices and limits match
	 * those stored, so repeated feed values cause no redraw.
	 */
	public void setCellBong(float base, float open, float high, float low, float close, float limitedHigh, float limitedLow)
	{
		if (this.open == open
				&& this.high == high
				&& this.low == low
				&& this.close == close
				&& this.limitedHigh == limitedHigh
				&& this.limitedLow == limitedLow)	return;
		
		this.base = base;
		this.open = open;
		this.high = high;
		this.low = low;
		this.close = close;
		this.limitedHigh = limitedHigh;
		this.limitedLow = limitedLow;
		invalidate();
	}
	
	public void setHigh(String value)
	{
		try{
			float	newValue	= Float.parseFloat(value);
			if (high == newValue)		return;
			
			high	= newValue;
			invalidate();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Horizontal candle: prices map to x positions between limitedLow and limitedHigh, with a base
	 * marker, a body from open to close and a thin high-low wick at mid-height.
	 */
	public void drawHorizontalCandle(Canvas canvas)
	{
		if (open == 0 || high == 0 || low == 0)	return;
		
		// Pixels per percent of the limit range after a scaled 8 margin on each side; with a width
		// of 216 and a scaled 16 of 16 this is 2.
		float pixelPerPercent = (float)(getWidth() - Util.calcResize(16,1)) / 100;
		float pixelPerPercent2 = getHeight();
		
		// Without a stored limit the range defaults to base plus or minus 30 percent; base 100
		// gives 130 and 70.
		float baseLimitedHigh = limitedHigh;
		if (limitedHigh == 0)
		{
			baseLimitedHigh = base + base * (float)0.30;
		}
		float baseLimitedLow = limitedLow;
		if (limitedLow == 0)
		{
			baseLimitedLow = base - base * (float)0.30;
		}
		
		float range = baseLimitedHigh - baseLimitedLow;

		// x = pixelPerPercent * percent-of-range + left margin; in the example base 100 sits at 50
		// percent, so 2*50+8 = 108.
		float openXPos	= pixelPerPercent * ((open - baseLimitedLow) / range * 100) + Util.calcResize(8,1); 
		float highXPos	= pixelPerPercent * ((high - baseLimitedLow) / range * 100) + Util.calcResize(8,1);
		float lowXPos	= pixelPerPercent * ((low - baseLimitedLow) / range * 100) + Util.calcResize(8,1);
		float closeXPos	= pixelPerPercent * ((close - baseLimitedLow) / range * 100) + Util.calcResize(8,1);;
		float baseXPos	= pixelPerPercent * ((base - baseLimitedLow) / range * 100) + Util.calcResize(8,1);;

		float left = 0, right = 0, top = 0, bottom = 0;
		
		canvas.save();
		// Base marker: two pixels wide in ResourceManager colour 4, spanning the height less a
		// scaled 8 at each end.
		RectF line = new RectF(baseXPos - 1, Util.calcResize(8,0), baseXPos + 1, getHeight() - Util.calcResize(8,0));
		this.drawPaint.setColor(ResourceManager.getColor(4));
		canvas.drawRect(line, this.drawPaint);
		canvas.restore();
		
		// When open and close fall within one pixel, one pixel is added to the body's right edge
		// so it stays visible.
		boolean openCloseEquals = Math.abs(closeXPos - openXPos) < 1;
		int equalIncrease = (openCloseEquals)? 1 : 0;
		
		// Falling: the body runs from close on the left to open on the right, inset a scaled 12
		// top and bottom, in the fall colour.
		if (open > close)
		{
			canvas.save();
			this.drawPaint.setColor(fallColor);
			left = closeXPos;
			top = Util.calcResize(12,0);
			right = openXPos + equalIncrease;
			bottom = getHeight() - Util.calcResize(12,0);
			RectF headline = new RectF(left, top, right, bottom);
			canvas.drawRect(headline, this.drawPaint);
			canvas.restore();
			
			canvas.save();
			this.drawPaint.setColor(fallColor);
			// The wick spans low to high and is two pixels tall around the vertical centre.
			left = lowXPos;
			top = getHeight() / 2 - 1;
			right = highXPos;
			bottom = getHeight() / 2 + 1;
			RectF shadowline = new RectF(left, top, right, bottom);
			canvas.drawRect(shadowline, this.drawPaint);
			canvas.restore();
			
		}
		else if (open < close)
		{
			// Rising: the body runs from open to close in the rise colour.
			canvas.save();
			this.drawPaint.setColor(riseColor);
			left = openXPos;
			top = Util.calcResize(12,0);
			right = closeXPos + equalIncrease;
			bottom = getHeight() - Util.calcResize(12,0);
			RectF headline = new RectF(left, top, right, bottom);
			canvas.drawRect(headline, this.drawPaint);
			canvas.restore();
			
			canvas.save();
			this.drawPaint.setColor(riseColor);
			left = lowXPos;
			top = getHeight() / 2 - 1;
			right = highXPos;
			bottom = getHeight() / 2 + 1;
			RectF shadowline = new RectF(left, top, right, bottom);
			canvas.drawRect(shadowline, this.drawPaint);
			canvas.restore();
		}
		else if (open == close)
		{
			// open = close 일 경우 riseColor 사용
			canvas.save();
			this.drawPaint.setColor(riseColor);
			// Equal open and close draw a two-pixel mark at open in place of a body.
			left = openXPos - 1;
			top = Util.calcResize(12,0);
			right = openXPos + 1;
			bottom = getHeight() - Util.calcResize(12,0);
			RectF headline = new RectF(left, top, right, bottom);
			canvas.drawRect(headline, this.drawPaint);
			canvas.restore();
			
			canvas.save();
			this.drawPaint.setColor(riseColor);
			left = lowXPos;
			top = getHeight() / 2 - 1;
			right = highXPos;
			bottom = getHeight() / 2 + 1;
			RectF shadowline = new RectF(left, top, right, bottom);
			canvas.drawRect(shadowline, this.drawPaint);
			canvas.restore();
		}
	}
	
	@Override
	public void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		// A disabled control shows only its background.
		if (enabled)
		{
			drawHorizontalCandle(canvas);
		}
	}

	public void setBase(String value)
	{
		try{
			float	newValue	= Float.parseFloat(value);
			if (base == newValue)		return;
			
			base	= newValue;
			invalidate();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public void setLimitedLow(String value)
	{
		try{
			float	newValue	= Float.parseFloat(value);
			if (limitedLow == newValue)		return;
			
			limitedLow	= newValue;
			invalidate();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public void setLow(String value)
	{
		try{
			float	newValue	= Float.parseFloat(value);
			if (low == newValue)		return;
			
			low	= newValue;
			invalidate();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Price-only update used by updateRealData; base is passed through and the two limits keep
	 * their stored values.
	 */
	public void setCellBong(float base, float open, float high, float low, float close)
	{
		if (this.open == open
				&& this.high == high
				&& this.low == low
				&& this.close == close)	return;
		
		this.base = base;
		this.open = open;
		this.high = high;
		this.low = low;
		this.close = close;
		invalidate();
	}
	
	public void setClose(String value)
	{
		try{
			float	newValue	= Float.parseFloat(value);
			if (close == newValue)		return;
			
			close	= newValue;
			invalidate();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Looks the property name up in the shared setterMethods map and invokes it on this instance;
	 * unknown names do nothing, and an exception from the setter, such as a parse failure, is
	 * caught and logged through TRACE.
	 */
	private void setPropMethod(String propValue, Object... args) {
		try {
			if (setterMethods.containsKey(propValue)) {
				setterMethods.get(propValue).invoke(this, args);
			}
		} catch (Exception e) {
			TRACE.e(1, GridDataComparator.decode(""), propValue);
			e.printStackTrace();
		}
	}

	/**
	 * A name missing from getterMethods or a getter returning null makes the chained call throw;
	 * the exception is logged and an empty string is returned.
	 */
	private String invokeGetter(String propName, Object... args) {
		try {
			return getterMethods.get(propName).invoke(this, args).toString();
		} catch (Exception e) {
			TRACE.e(1, LayoutUtil.decode(""), propName);
			e.printStackTrace();
			return "";
		}
	}

	@Override
	public void setHeightVal_uc(String value) {
		// The _uc setters write uncalculated positions (3 height, 2 width, 1 top, 0 left) and
		// relayout for the current screen type so the calculated values follow.
		layout.setPosUnCal(3, value);
		setLayout(formManager.getScreenType());
	}

	@Override
	public void setWidthVal_uc(String value) {
		layout.setPosUnCal(2, value);
		setLayout(formManager.getScreenType());
	}

	@Override
	public void setTopPos_uc(String value) {
		layout.setPosUnCal(1, value);
		setLayout(formManager.getScreenType());
	}
	
	/**
	 * Draws a percentage bar into a grid cell from caller-given rectangle and line coordinates,
	 * choosing bar or fill mode from m_charttype. The percentage is |close-base|/base*100,
	 * formatted with the DecimalFormat pattern, parsed back and formatted again into
	 * valueText.text; base 100 and close 103 give 3. It needs initLayout first, since valueText is
	 * created there.
	 */
	public void DrawCellBong(Canvas canvas, int rectleft, int recttop, int rectright, int rectbottom, int linerightstart, int linerightend, int lineleft, int linerighttick, int linelefttick, int cr) {
		double width = layout.getPos(2);
		double height = layout.getPos(3);
		DecimalFormat df = new DecimalFormat(GridDataComparator.decode(""));
		float close_double = close;
		float outNumberF = base;// base
		double valPer = __String.todouble(df.format( Math.abs( (close_double - outNumberF) / outNumberF* 100)));

		
		valueText.text = df.format(valPer);

		// 값 그리기
		float oriTextSize = this.drawPaint.getStrokeWidth();
		this.drawPaint.setStrokeWidth(3);
		this.drawPaint.setTextSize(ResourceManager.getFontSize(fontSize));//fontsize 변경을 위해 삽입함
		//Size, 왼쪽 미만일 경우, 비율이 50%넘을때
	    int leftw= rectright - rectleft;
	    double leftpl= (double)leftw;
	    double righthalf = (width * 0.5);
	    double ratio = Math.abs((leftpl / righthalf)*100);
		// The configured height is the target width for the text, so long percentages shrink to
		// fit.
		fitTextSize(height);
		this.drawPaint.setStrokeWidth(oriTextSize);
				
		//라인그리기 
	    this.drawPaint.setColor(Color.LTGRAY);
	    // Light gray vertical line at lineleft spanning the rectangle's height.
	    canvas.drawLine(lineleft, rectbottom,lineleft, recttop, this.drawPaint);
	    
	   //막대형
	   if(m_charttype==1){
		   //rectTop, rectBottom 차이가 홀수일 경우 짝수로 맞춤
		   if((rectbottom-recttop)%2!=0) {
			   rectbottom=rectbottom + 1;
		   }
		 //plus일경우
		    if (rectleft< rectright ) {
		      
		   	 this.drawPaint.setColor(riseColor);
		   	 Rect titleRect = new Rect();
		   		titleRect.left = rectleft;
		   		titleRect.top = rectbottom -CellBong_HPADDING_BONG;
		   		titleRect.right = rectright;
		   		titleRect.bottom = recttop+ CellBong_HPADDING_BONG;
		   	     canvas.drawRect(titleRect, this.drawPaint);
		   	     
		   	     //지점
		   	  this.drawPaint.setColor(riseColor);
		   	  // Connector lines at the midline run on both sides of the gap from linerightstart to
		   	  // linerightend.
		   	  int betweenTop =  (recttop+rectbottom)/2;
			  canvas.drawLine(rectright,  betweenTop, linerightstart, betweenTop, this.drawPaint);
			  canvas.drawLine(linerightend, betweenTop, rectleft, betweenTop, this.drawPaint);
			  
			//퍼센트표시
			  if(ratio>50){ //50보다 클경우 //위에 
				 this.drawPaint.setColor(fgColor);
			  	 canvas.drawText(valueText.text, rectright-(CellBong_HPADDING_3*2)-(fontSize*3), betweenTop+ CellBong_HPADDING_3,  this.drawPaint);   
			   }else{
				    if (width/2  < rectright ) {
				    	this.drawPaint.setColor(riseColor);
				    }else{ //아래에
				    	this.drawPaint.setColor(fallColor);
				    } 
				     // Text equal to the LayoutUtil.decode constant is drawn in ResourceManager
				     // colour 3.
				     if (valueText.text.equals(LayoutUtil.decode(""))){
				    	 this.drawPaint.setColor(ResourceManager.getColor(3)); //디폴트값
				     }
				      canvas.drawText(valueText.text, rectright + (CellBong_HPADDING_3*2), betweenTop + CellBong_HPADDING_3,  this.drawPaint);
				     
				     
				   }   
		   }
		  
		   //minus일경우 
		   else if(rectleft > rectright)  {
			     this.drawPaint.setColor(fallColor);
				 Rect titleRect = new Rect();
			     	titleRect.left = rectleft;
					 titleRect.top = rectbottom -CellBong_HPADDING_BONG;
					 titleRect.right = rectright;
					 titleRect.bottom =  (recttop+CellBong_HPADDING_BONG);
				     canvas.drawRect(titleRect, this.drawPaint);
				     
				     //지점
				     this.drawPaint.setColor(fallColor);
				   	  int betweenTop =  (recttop+rectbottom)/2;
				     canvas.drawLine(rectleft,  betweenTop, linerightstart, betweenTop, this.drawPaint);
				     canvas.drawLine(linerightend,  betweenTop, rectright, betweenTop, this.drawPaint);
				     
				     //퍼센트표시
				     if(ratio>50){
				    	 this.drawPaint.setColor(fgColor); //기본색상
					   	 canvas.drawText(valueText.text,  rectright+ CellBong_WPADDING, betweenTop + CellBong_HPADDING_3,  this.drawPaint);
					}else{
						    if (width/2  < rectright ) {
					    	this.drawPaint.setColor(riseColor);
					    }else{ //
					    	this.drawPaint.setColor(fallColor);
					    } 
					      if (valueText.text.equals(GridDataComparator.decode(""))){
					    	 this.drawPaint.setColor(ResourceManager.getColor(3)); //디폴트값
					     }
					      canvas.drawText(valueText.text, rectright - (CellBong_WPADDING*5) - (fontSize*3), betweenTop + CellBong_HPADDING_3,  this.drawPaint);
					     
					}
				    
			  }
		   //중간에위치한경우
		    else{
		    	 this.drawPaint.setColor(cr);
		    	 canvas.drawLine(rectleft, recttop, rectright, rectbottom, this.drawPaint);
		  	    
		    	 //지점(좌측)
			   	int betweenTop =  (recttop+rectbottom)/2;
			   	canvas.drawLine(linerightstart, betweenTop, linerightend, betweenTop, this.drawPaint);
			   	
			   	//퍼센트표시
			   	   if (valueText.text.equals(LayoutUtil.decode(""))){
				    	 this.drawPaint.setColor(ResourceManager.getColor(3)); //기본색상
				     }

					canvas.drawText(valueText.text, rectright - (CellBong_WPADDING*7) - (fontSize*4), betweenTop + CellBong_HPADDING_3,  this.drawPaint);
				   
		   }
     }else{// X, Y 대소비교
			   
		   //plus일경우의 퍼센트 출력 
		if(width/2  < rectright ){
			 
			FillRect(canvas, rectleft, recttop, rectright, rectbottom, true);
			// Text moves inside the bar when the percentage reaches half of maxRate; maxRate "30"
			// gives a threshold of 15, so 20 percent is drawn inside in fgColor.
			if (valPer >= __String.todouble(maxRate)/2 ){ //상한가 비율 50%이상
				 this.drawPaint.setColor(fgColor); //상한가
				  canvas.drawText(valueText.text, rectright-(CellBong_WPADDING*6)-(fontSize*3), ((recttop + rectbottom ) / 2) + CellBong_HPADDING_3,  this.drawPaint);
			}else{   //상한가 비율 50%미만 
				  this.drawPaint.setColor(riseColor); 
				   
				    if (valueText.text.equals(GridDataComparator.decode(""))){
				    	 this.drawPaint.setColor(ResourceManager.getColor(3)); //기본색상
				     }
				     canvas.drawText(valueText.text, rectright + CellBong_WPADDING + CellBong_HPADDING_3	+ (fontSize*3), ((recttop + rectbottom ) / 2) + CellBong_HPADDING_3,  this.drawPaint);
		     
			}
		}
		//minus일경우의 퍼센트 출력
		// minus일경우의 랜더링은 중심값을 기준으로 rectangle를 Left위치에서 그려야 하기 때문에 그에 맞추어 renderring;
		else if (width/2  > rectright){
			FillRect(canvas, rectleft, recttop, rectright, rectbottom, false);
			if (valPer >= __String.todouble(minRate)/2){ //하한가 비율 50%이상 
				  this.drawPaint.setColor(fgColor); //하한가
				  canvas.drawText(valueText.text, rectright+ CellBong_WPADDING+(fontSize*3), ((recttop + rectbottom ) / 2) + CellBong_HPADDING_3,  this.drawPaint);
			}else{ //하한가 비율 50%미만 
				this.drawPaint.setColor(fallColor); //하한가 이외 가격  
				if (valueText.text.equals(LayoutUtil.decode(""))){
			    	 this.drawPaint.setColor(ResourceManager.getColor(3)); //기본색상
			     }
				
				canvas.drawText(valueText.text, rectright - (CellBong_WPADDING*5) - (fontSize*3), ((recttop + rectbottom ) / 2) + CellBong_HPADDING_3,  this.drawPaint);
			}
			
		}else{
			//중간에 데이터가 위치할 경우 
			this.drawPaint.setColor(cr);
			canvas.drawLine(rectleft, recttop, rectright, rectbottom, this.drawPaint);
			this.drawPaint.setColor(ResourceManager.getColor(3)); 
			canvas.drawText(valueText.text,rectright - (CellBong_WPADDING*5) - (fontSize*3), ((recttop + rectbottom ) / 2) + CellBong_HPADDING_3,  this.drawPaint);
		}		
	} // X, Y 대소비교 if-else문 
	
		//abline그리기 
		this.drawPaint.setStrokeWidth(oriTextSize);
		this.drawPaint.setColor(Color.LTGRAY);
		// Two light gray tick lines at linerighttick and linelefttick, inset by the bar and text
		// paddings.
		canvas.drawLine(linerighttick, rectbottom -CellBong_HPADDING_BONG,  linerighttick,  recttop +CellBong_HPADDING_3, this.drawPaint);
	    canvas.drawLine(linelefttick, rectbottom -CellBong_HPADDING_BONG,  linelefttick,  recttop +CellBong_HPADDING_3 , this.drawPaint);

    invalidate(); // cell 그리기 완료	
 }


	@Override
	public void setLeftPos(String value) {
		layout.setPos(0, value);
		setLayout(formManager.getScreenType());
	}

	// descr: 중심선부터 rectright까지 막대 채우기 (plus: riseColor, minus: fallColor)
	public void FillRect(Canvas canvas, int rectleft, int recttop, int rectright, int rectbottom, boolean isPlus) {
		// The centre is half of layout.getPos(2), the configured width rather than getWidth();
		// with width 200, a plus bar ending at 140 fills 100..140 and a minus bar ending at 60
		// fills 60..100, both inset vertically by CellBong_HPADDING_BONG.
		canvas.save();
		Rect rect = new Rect();
		if (isPlus) {
			drawPaint.setColor(riseColor);
			rect.left = layout.getPos(2) / 2;
			rect.top = recttop + CellBong_HPADDING_BONG;
			rect.right = rectright;
			rect.bottom = rectbottom - CellBong_HPADDING_BONG;
		} else {
			drawPaint.setColor(fallColor);
			rect.left = rectright;
			rect.top = recttop + CellBong_HPADDING_BONG;
			rect.right = layout.getPos(2) / 2;
			rect.bottom = rectbottom - CellBong_HPADDING_BONG;
		}
		canvas.drawRect(rect, drawPaint);
		canvas.restore();
	}
	
	@Override
	public void setTopPos(String value) {
		layout.setPos(1, value);
		setLayout(formManager.getScreenType());
	}

	// -----------------
	
	// region FUNCTION
	public static Map<String, Method> setterMethods = new HashMap<String, Method>();
	
	/**
	 * Same for no-argument getters, read by getProperty through invokeGetter.
	 */
	public static Map<String, Method> getterMethods = new HashMap<String, Method>();

	/**
	 * Fills both method maps and registers the control's members with the script engine. A null
	 * parameter array in getMethod means no parameters. If any getMethod call throws, the
	 * remaining entries and the whole registration are skipped and only the stack trace is
	 * printed.
	 */
	public static void createFunctionMap(ScriptObject script) {
		try {
			setterMethods.put(LayoutUtil.decode(""), CtlCellBong.class.getMethod(GridDataComparator.decode(""), String.class));
			setterMethods.put(LayoutUtil.decode(""), CtlCellBong.class.getMethod(GridDataComparator.decode(""), String.class));
			setterMethods.put(LayoutUtil.decode(""), CtlCellBong.class.getMethod(GridDataComparator.decode(""), String.class));
			setterMethods.put(LayoutUtil.decode(""), CtlCellBong.class.getMethod(GridDataComparator.decode(""), String.class));
			setterMethods.put(LayoutUtil.decode(""), CtlCellBong.class.getMethod(GridDataComparator.decode(""), String.class));
			setterMethods.put(LayoutUtil.decode(""), CtlCellBong.class.getMethod(GridDataComparator.decode(""), String.class));
			setterMethods.put(LayoutUtil.decode(""), CtlCellBong.class.getMethod(GridDataComparator.decode(""), String.class));
			setterMethods.put(LayoutUtil.decode(""), CtlCellBong.class.getMethod(GridDataComparator.decode(""), String.class));
			setterMethods.put(LayoutUtil.decode(""), CtlCellBong.class.getMethod(GridDataComparator.decode(""), String.class));
			setterMethods.put(LayoutUtil.decode(""), CtlCellBong.class.getMethod(GridDataComparator.decode(""), String.class));
			setterMethods.put(LayoutUtil.decode(""), CtlCellBong.class.getMethod(GridDataComparator.decode(""), String.class));
			setterMethods.put(LayoutUtil.decode(""), CtlCellBong.class.getMethod(GridDataComparator.decode(""), String.class));
			setterMethods.put(LayoutUtil.decode(""), CtlCellBong.class.getMethod(GridDataComparator.decode(""), String.class));
			setterMethods.put(LayoutUtil.decode(""), CtlCellBong.class.getMethod(GridDataComparator.decode(""), String.class));
			setterMethods.put(LayoutUtil.decode(""), CtlCellBong.class.getMethod(GridDataComparator.decode(""), String.class));
			setterMethods.put(LayoutUtil.decode(""), CtlCellBong.class.getMethod(GridDataComparator.decode(""), String.class));
			setterMethods.put(LayoutUtil.decode(""), CtlCellBong.class.getMethod(GridDataComparator.decode(""), String.class));
			setterMethods.put(LayoutUtil.decode(""), CtlCellBong.class.getMethod(GridDataComparator.decode(""), String.class));
			setterMethods.put(LayoutUtil.decode(""), CtlCellBong.class.getMethod(GridDataComparator.decode(""), String.class));
			setterMethods.put(LayoutUtil.decode(""), CtlCellBong.class.getMethod(GridDataComparator.decode(""), String.class));
			setterMethods.put(LayoutUtil.decode(""), CtlCellBong.class.getMethod(GridDataComparator.decode(""), String.class));
			setterMethods.put(LayoutUtil.decode(""), CtlCellBong.class.getMethod(GridDataComparator.decode(""), String.class));
			setterMethods.put(LayoutUtil.decode(""), CtlCellBong.class.getMethod(GridDataComparator.decode(""), String.class));
			
			getterMethods.put(LayoutUtil.decode(""), CtlCellBong.class.getMethod(GridDataComparator.decode(""), null));
			getterMethods.put(LayoutUtil.decode(""), CtlCellBong.class.getMethod(GridDataComparator.decode(""), null));
			getterMethods.put(LayoutUtil.decode(""), CtlCellBong.class.getMethod(GridDataComparator.decode(""), null));
			getterMethods.put(LayoutUtil.decode(""), CtlCellBong.class.getMethod(GridDataComparator.decode(""), null));
			getterMethods.put(LayoutUtil.decode(""), CtlCellBong.class.getMethod(GridDataComparator.decode(""), null));
			getterMethods.put(LayoutUtil.decode(""), CtlCellBong.class.getMethod(GridDataComparator.decode(""), null));
			getterMethods.put(LayoutUtil.decode(""), CtlCellBong.class.getMethod(GridDataComparator.decode(""), null));
			getterMethods.put(LayoutUtil.decode(""), CtlCellBong.class.getMethod(GridDataComparator.decode(""), null));
			getterMethods.put(LayoutUtil.decode(""), CtlCellBong.class.getMethod(GridDataComparator.decode(""), null));
			getterMethods.put(LayoutUtil.decode(""), CtlCellBong.class.getMethod(GridDataComparator.decode(""), null));
			getterMethods.put(LayoutUtil.decode(""), CtlCellBong.class.getMethod(GridDataComparator.decode(""), null));
			getterMethods.put(LayoutUtil.decode(""), CtlCellBong.class.getMethod(GridDataComparator.decode(""), null));
			getterMethods.put(LayoutUtil.decode(""), CtlCellBong.class.getMethod(GridDataComparator.decode(""), null));

			// Registration must run begin, then each member, then end for the same control id; the
			// declared count is the number of entries the two maps hold at that point.
			script.beginRegMetaExtObject(ELEMENTS.CELLBONGID,
				LayoutUtil.decode(""), setterMethods.size() + getterMethods.size() + 0);

			script.addRegMetaExtObject(ELEMENTS.CELLBONGID, GridDataComparator.decode(""), CtlCellBong.class,
				LayoutUtil.decode(""), GridDataComparator.decode(""), LayoutUtil.decode(""), GridDataComparator.decode(""), true);
			script.addRegMetaExtObject(ELEMENTS.CELLBONGID, LayoutUtil.decode(""), CtlCellBong.class,
				GridDataComparator.decode(""), LayoutUtil.decode(""), GridDataComparator.decode(""), LayoutUtil.decode(""), true);
			script.addRegMetaExtObject(ELEMENTS.CELLBONGID, GridDataComparator.decode(""), CtlCellBong.class,
				LayoutUtil.decode(""), GridDataComparator.decode(""), LayoutUtil.decode(""), GridDataComparator.decode(""), true);
			script.addRegMetaExtObject(ELEMENTS.CELLBONGID, LayoutUtil.decode(""), CtlCellBong.class,
				GridDataComparator.decode(""), LayoutUtil.decode(""), GridDataComparator.decode(""), LayoutUtil.decode(""), true);
			script.addRegMetaExtObject(ELEMENTS.CELLBONGID, GridDataComparator.decode(""), CtlCellBong.class,
				LayoutUtil.decode(""), GridDataComparator.decode(""), LayoutUtil.decode(""), GridDataComparator.decode(""), true);
			script.addRegMetaExtObject(ELEMENTS.CELLBONGID, LayoutUtil.decode(""), CtlCellBong.class,
				GridDataComparator.decode(""), LayoutUtil.decode(""), GridDataComparator.decode(""), LayoutUtil.decode(""), true);
			script.addRegMetaExtObject(ELEMENTS.CELLBONGID, GridDataComparator.decode(""), CtlCellBong.class,
				null, LayoutUtil.decode(""), GridDataComparator.decode(""), LayoutUtil.decode(""), true);
			script.addRegMetaExtObject(ELEMENTS.CELLBONGID, GridDataComparator.decode(""), CtlCellBong.class,
				null, LayoutUtil.decode(""), GridDataComparator.decode(""), LayoutUtil.decode(""), true);
			script.addRegMetaExtObject(ELEMENTS.CELLBONGID, GridDataComparator.decode(""), CtlCellBong.class,
				null, LayoutUtil.decode(""), GridDataComparator.decode(""), LayoutUtil.decode(""), true);
			script.addRegMetaExtObject(ELEMENTS.CELLBONGID, GridDataComparator.decode(""), CtlCellBong.class,
				null, LayoutUtil.decode(""), GridDataComparator.decode(""), LayoutUtil.decode(""), true);
			script.addRegMetaExtObject(ELEMENTS.CELLBONGID, GridDataComparator.decode(""), CtlCellBong.class,
				LayoutUtil.decode(""), GridDataComparator.decode(""), LayoutUtil.decode(""), GridDataComparator.decode(""), true);
			script.addRegMetaExtObject(ELEMENTS.CELLBONGID, LayoutUtil.decode(""), CtlCellBong.class,
				GridDataComparator.decode(""), LayoutUtil.decode(""), GridDataComparator.decode(""), LayoutUtil.decode(""), true);
			script.addRegMetaExtObject(ELEMENTS.CELLBONGID, GridDataComparator.decode(""), CtlCellBong.class,
				LayoutUtil.decode(""), GridDataComparator.decode(""), LayoutUtil.decode(""), GridDataComparator.decode(""), true);
			script.addRegMetaExtObject(ELEMENTS.CELLBONGID, LayoutUtil.decode(""), CtlCellBong.class,
				GridDataComparator.decode(""), LayoutUtil.decode(""), GridDataComparator.decode(""), LayoutUtil.decode(""), true);
			script.addRegMetaExtObject(ELEMENTS.CELLBONGID, GridDataComparator.decode(""), CtlCellBong.class,
				LayoutUtil.decode(""), GridDataComparator.decode(""), LayoutUtil.decode(""), GridDataComparator.decode(""), true);
			script.addRegMetaExtObject(ELEMENTS.CELLBONGID, LayoutUtil.decode(""), CtlCellBong.class,
				GridDataComparator.decode(""), LayoutUtil.decode(""), GridDataComparator.decode(""), LayoutUtil.decode(""), true);
			script.addRegMetaExtObject(ELEMENTS.CELLBONGID, GridDataComparator.decode(""), CtlCellBong.class,
				null, LayoutUtil.decode(""), GridDataComparator.decode(""), LayoutUtil.decode(""), true);
			script.addRegMetaExtObject(ELEMENTS.CELLBONGID, GridDataComparator.decode(""), CtlCellBong.class,
				null, LayoutUtil.decode(""), GridDataComparator.decode(""), LayoutUtil.decode(""), true);
			script.addRegMetaExtObject(ELEMENTS.CELLBONGID, GridDataComparator.decode(""), CtlCellBong.class,
				null, LayoutUtil.decode(""), GridDataComparator.decode(""), LayoutUtil.decode(""), true);
			script.addRegMetaExtObject(ELEMENTS.CELLBONGID, GridDataComparator.decode(""), CtlCellBong.class,
				null, LayoutUtil.decode(""), GridDataComparator.decode(""), LayoutUtil.decode(""), true);
			script.addRegMetaExtObject(ELEMENTS.CELLBONGID, GridDataComparator.decode(""), CtlCellBong.class,
				null, LayoutUtil.decode(""), GridDataComparator.decode(""), LayoutUtil.decode(""), true);
			script.addRegMetaExtObject(ELEMENTS.CELLBONGID, GridDataComparator.decode(""), CtlCellBong.class,
				null, LayoutUtil.decode(""), GridDataComparator.decode(""), LayoutUtil.decode(""), true);
			script.addRegMetaExtObject(ELEMENTS.CELLBONGID, GridDataComparator.decode(""), CtlCellBong.class,
				null, LayoutUtil.decode(""), GridDataComparator.decode(""), LayoutUtil.decode(""), true);
			
			script.endRegMetaExtObject(ELEMENTS.CELLBONGID);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// endregion

	@Override
	public void initAfterCreate() {
		// TR slots must already be set by initProperty or initWithXMLAttribute, since binding
		// happens here once.
		connectDataInfo();
	}

	@Override
	public String getCaption() {
		return null;
	}

	@Override
	public int getControlID() {
		return ELEMENTS.CELLBONGID;
	}

	@Override
	public String getDisplayCaption() {
		return null;
	}

	@Override
	public View getView() {
		return this;
	}

	@Override
	public void initDone() {}

	@Override
	public void onChangeParentSize(int left, int top, int width, int height) {}

	@Override
	public void setCaption(String caption) {}

	@Override
	public String procMessage(String callCode, String targetID, Object pObject) {
		// A matching call code carries a list of seven strings in the order base, open, high, low,
		// close, limitedHigh, limitedLow. An empty string sets that value to 0, which for open,
		// high or low stops the candle from drawing. A list shorter than seven throws
		// IndexOutOfBoundsException to the caller; unlike setCellBong there is no unchanged-value
		// check, and the method returns null in every case.
		if (callCode.equals(LayoutUtil.decode("")))
		{
			if(pObject != null)
			{
				ArrayList<String> tmp = (ArrayList<String>)pObject; // descr: string 으로 변환
				//base, open, high, low, close, limitedHigh, limitedLow
				if(tmp.get(0).equals("")) // base
				{
					base = 0; // descr : 값이 비어있으면 0의 값을 초기화
				}
				else
				{
					base = __String.tofloat(tmp.get(0)); // 값이 있을 경우 변경
				}
				if(tmp.get(1).equals("")) // open
				{
					open = 0;
				}
				else
				{
					open = __String.tofloat(tmp.get(1));
				}
				if(tmp.get(2).equals("")) // high
				{
					high = 0;
				}
				else
				{
					high = __String.tofloat(tmp.get(2));
				}
				if(tmp.get(3).equals("")) // low
				{
					low = 0;
				}
				else
				{
					low = __String.tofloat(tmp.get(3));
				}
				if(tmp.get(4).equals("")) // close
				{
					close = 0;
				}
				else
				{
					close = __String.tofloat(tmp.get(4));
				}
				if(tmp.get(5).equals("")) // limitated high
				{
					limitedHigh = 0;
				}
				else
				{
					limitedHigh = __String.tofloat(tmp.get(5));
				}
				if(tmp.get(6).equals("")) // limitated low
				{
					limitedLow = 0;
				}
				else
				{
					limitedLow = __String.tofloat(tmp.get(6));
				}
				invalidate();
			}
		}
		return null;
	}

	@Override
	public int getHeightVal()
	{
		return layout.getPos(3);
	}

	@Override
	public void setHeightVal(String value) {
		layout.setPos(3, value);
		setLayout(formManager.getScreenType());
	}

	@Override
	public float getHeightVal_uc()
	{
		return layout.getPosUnCal(3);
	}
	
	public void setMinRate(String value)
	{
		// Stored as text and parsed only when DrawCellBong runs.
		minRate = value;
		invalidate();
	}

	public String getMinRate()
	{
		return minRate;
	}
	
	public boolean getEnable()
	{
		return enabled;
	}

	@Override
	public void setLayoutHorz(String value)
	{
		// Index 1 is the horizontal layout; the view is set to GONE when that layout is hidden,
		// and this method never makes it visible again.
		layout.setLayoutProps(value, 1);
		setLayout(1);
		if (!layout.m_isVisible[1]) {
			setVisibility(View.GONE);
		}
	}
	
	@Override
	public void setProperty(String propName, String propValue) {
		// Null names are ignored; every other name goes through the reflective setter map.
		if (propName != null) {
			setPropMethod(propName, propValue);
		}
		
	}

	@Override
	public void initProperty(String propName, String propValue) {
		if (propName != null) {
			// The first check is a separate if, so a name it matches also runs through the chain
			// below and, if no branch matches, reaches setProperty as well. The chain fills
			// topInfos 0..6 with the false flag and realInfos 0..3 with the true flag; a null
			// value leaves the slot unchanged, and unmatched names become plain properties.
			if (propName.equalsIgnoreCase(LayoutUtil.decode("")) && propValue != null) {
				topInfos[0] = new TRInfo(propValue, false);
			}
			if (propName.equalsIgnoreCase(GridDataComparator.decode(""))) {
				if (propValue != null) {
					topInfos[1] = new TRInfo(propValue, false);
				}
			} else if (propName.equalsIgnoreCase(LayoutUtil.decode(""))) {
				if (propValue != null) {
					topInfos[2] = new TRInfo(propValue, false);
				}
			} else if (propName.equalsIgnoreCase(GridDataComparator.decode(""))) {
				if (propValue != null) {
					topInfos[3] = new TRInfo(propValue, false);
				}
			} else if (propName.equalsIgnoreCase(LayoutUtil.decode(""))) {
				if (propValue != null) {
					topInfos[4] = new TRInfo(propValue, false);
				}
			} else if (propName.equalsIgnoreCase(GridDataComparator.decode(""))) {
				if (propValue != null) {
					topInfos[5] = new TRInfo(propValue, false);
				}
			} else if (propName.equalsIgnoreCase(LayoutUtil.decode(""))) {
				if (propValue != null) {
					topInfos[6] = new TRInfo(propValue, false);
				}
			} else if (propName.equalsIgnoreCase(GridDataComparator.decode(""))) {
				if (propValue != null) {
					realInfos[0] = new TRInfo(propValue, true);
				}
			} else if (propName.equalsIgnoreCase(LayoutUtil.decode(""))) {
				if (propValue != null) {
					realInfos[1] = new TRInfo(propValue, true);
				}
			} else if (propName.equalsIgnoreCase(GridDataComparator.decode(""))) {
				if (propValue != null) {
					realInfos[2] = new TRInfo(propValue, true);
				}
			} else if (propName.equalsIgnoreCase(LayoutUtil.decode(""))) {
				if (propValue != null) {
					realInfos[3] = new TRInfo(propValue, true);
				}
			} else {
				setProperty(propName, propValue);
			}
		}
	}
	
	public void setChartType(String value)
	{
		// A non-integer value throws NumberFormatException; through setProperty it is caught and
		// logged.
		m_charttype=Integer.parseInt(value);
		invalidate();
	}
	
	public String getChartType()
	{
		return Integer.toString( m_charttype );
	}

	@Override
	public String getProperty(String propName) {
		return invokeGetter(propName, new Object[0]);
	}
	
	public void setFgColor(String value)
	{
		// No invalidate here, so the new colour appears at the next redraw.
		fgColor = Util.makeColor(value);
	}
	
	@Override
	public void setLayoutVert(String value)
	{
		// Index 0 is the vertical layout; hidden means GONE.
		layout.setLayoutProps(value, 0);
		setLayout(0);
		if (!layout.m_isVisible[0]) {
			setVisibility(View.GONE);
		}
	}
	
	public int getFontSize()
	{
		return this.fontSize;
	}
	
	@Override
	public void reloaded() {}
	
	@Override
	public void destroyBefore() {}
	
	@Override
	public void destroy() {
	}

	@Override
	public boolean initWithXMLAttribute(TBXML xml, TBXML.TBXMLElement tagElement) {
		// Passes every XML attribute, in document order, through initProperty and reports success
		// in every case.
		TBXML.TBXMLAttribute attr = tagElement.firstAttribute;
		while (attr != null) {
			String name = xml.attributeName(attr);
			String value = xml.attributeValue(attr);

			initProperty(name, value);
			attr = attr.next;
		}
		return true;
	}
	
	public void setBgColor(String value)
	{
		// Parses the colour text, then stores it and applies it as the view background.
		setBgColor(Util.makeColor(value));
	}
	
	public void setBgColor(int color)
	{
		bgColor = color;
		setBackgroundColor(color);
	}

	@Override
	public int getLeftPos() {
		return layout.getPos(0);
	}

	@Override
	public int getTopPos() {
		return layout.getPos(1);
	}

	@Override
	public int getWidthVal()
	{
		return layout.getPos(2);
	}
	
	@Override
	public void setWidthVal(String value) {
		layout.setPos(2, value);
		setLayout(formManager.getScreenType());
	}
	
	@Override
	public float getWidthVal_uc()
	{
		return layout.getPosUnCal(2);
	}

	public void setEnable(String value)
	{
		// Enabled only when the value equals the GridDataComparator.decode constant; any other
		// value, including null, disables the control and hides the candle in onDraw.
		enabled = GridDataComparator.decode("").equals(value) ? true : false;
		setEnabled(enabled);
	}
	@Override
	public void setLayoutPropsWithResize(int LeftPosition, int TopPosition,
			int nWidth, int nHeight, boolean isOriginWrap, int nLayoutType) {
		// The view is set to INVISIBLE only when the given layout type is hidden and is also the
		// current screen type.
		layout.setLayoutPropsWithResize(LeftPosition, TopPosition, nWidth, nHeight,
				isOriginWrap, nLayoutType);
		if(!layout.m_isVisible[nLayoutType] && formManager.getScreenType() == nLayoutType) {
			setVisibility(View.INVISIBLE);
		}
	}
	
	@Override
	public String getControlType() {
		return GridDataComparator.decode("");
	}

	public void setDescription(String strDesc) {
		setContentDescription(strDesc);
	}

	public String getDescription() {
		if (getContentDescription() == null)
			return "";

		return getContentDescription().toString();
	}

	/* description 값을 보정하여 저장(접두/접미 문자열 계산) */
	public void initDescription(String description) {
		// Splits the text at a marker: the part before becomes the prefix and the part after the
		// marker the suffix. Without a marker the whole text becomes the suffix and the prefix
		// keeps any value from an earlier call.
		int nIdx = description.indexOf(GridDataComparator.decode(""));
		if (nIdx != -1) {
			descPrefix = description.substring(0, nIdx);
			descSuffix = description.substring(nIdx + LayoutUtil.decode("").length());
		} else {
			descSuffix = description;
		}

		setContentDescription(descPrefix + getCaption() + descSuffix);
	}

	public void setFontSize(String value)
	{
		// A non-integer value throws NumberFormatException; TextLayout objects built earlier keep
		// their old size.
		fontSize = Integer.parseInt(value);
		this.drawPaint.setTextSize(ResourceManager.getFontSize(value));
	}
	
	public int getLeftPos_unCal() {
		return (int)layout.getPosUnCal(0);
	}

	@Override
	public void setLeftPos_uc(String value) {
		layout.setPosUnCal(0, value);
		setLayout(formManager.getScreenType());
	}

	public int getTopPos_unCal() {
		return (int) layout.getPosUnCal(1);
	}
	
	@Override
	public float getLeftPos_uc() {
		return layout.getPosUnCal(0);
	}

	@Override
	public float getTopPos_uc() {
		return layout.getPosUnCal(1);
	}

	public int getWidthVal_unCal() {
		return (int) layout.getPosUnCal(2);
	}
	
	public int getHeightVal_unCal() {
		return (int) layout.getPosUnCal(3);
	}
	
	@Override
	public void setVisible(String value) {
		layout.setVisible(value);
		setLayout(formManager.getScreenType());
	}
	
	@Override
	public boolean isVisible()
	{
		return layout.isVisible();
	}
	
	@Override
	public void changeLayoutMode(int layoutMode) {
		setLayout(layoutMode);		
	}

	@Override
	public String getCtlName() {
		return ctlName;
	}

	@Override
	public void setCtlName(String name) {
		ctlName = name;
	}

	@Override
	public boolean updateOutputData(UpdateDataInfo updateDataInfo) {
		DataManager dataManager = formManager.getDataManager();
		FieldData fieldData = new FieldData();
		String[] names = new String[TRAN_CNT];
		boolean hasValue = false;

		for (int i = 0; i < updateDataInfo.nCount; i++) {
			for (int j = 0; j < TRAN_CNT; j++) {
				if (topInfos[j] != null) {
					TRInfo.TRBlockField index = topInfos[j].findIndex(updateDataInfo.nTranIndex, updateDataInfo.nBlockIndex);
					if (index != null) {
						hasValue = dataManager.getFieldData(false, i, index.trIndex, index.blockIndex, index.fieldIndex, fieldData);
						if (hasValue) {
							names[j] = fieldData.strData.trim();
						}
					}
				}
			}
		}
		for (int i = 0; i < TRAN_CNT; i++) {
			if (names[i] == null || names[i].equals("")) {
				hasValue = false;
				break;
			}
		}
		if (hasValue) {	//base, open, high, low, close, limitedhigh, limitedlow
			setCellBong(Float.parseFloat(names[0]), Float.parseFloat(names[1]), Float.parseFloat(names[2]), Float.parseFloat(names[3]), Float.parseFloat(names[4]), Float.parseFloat(names[5]), Float.parseFloat(names[6]));
		}
		
		invalidate();
		return hasValue;
	}

	@Override
	public boolean updateInputData(UpdateDataInfo updateDataInfo) {
		return false;
	}

	@Override
	public void updateRealData(UpdateDataInfo updateDataInfo) {
		DataManager dataManager = formManager.getDataManager();
		FieldData fieldData = new FieldData();
		String[] names = new String[REAL_CNT];
		boolean hasValue = false;

		for (int i = 0; i < updateDataInfo.nCount; i++) {
			for (int j = 0; j < REAL_CNT; j++) {
				if (realInfos[j] != null) {
					TRInfo.TRBlockField index = realInfos[j].findIndex(updateDataInfo.nTranIndex, updateDataInfo.nBlockIndex);
					if (index != null) {
						// Same pattern as updateOutputData, with the real-time flag and four
						// slots; all four must be present before anything is stored.
						hasValue = dataManager.getFieldData(true, i, index.trIndex, index.blockIndex, index.fieldIndex, fieldData);
						if (hasValue) {
							names[j] = fieldData.strData.trim();
						}
						invalidate();
					}
				}
			}
		}
		for (int i = 0; i < REAL_CNT; i++) {
			if (names[i] == null || names[i].equals("")) {
				hasValue = false;
				break;
			}
		}
		if (hasValue) {	//open, high, low, close -> 세팅해놓고 base, limitedhigh, limitedlow는 유지함.
			// Only open, high, low and close change; base and the limits stay as set by the TR
			// update.
			setCellBong(base, Float.parseFloat(names[0]), Float.parseFloat(names[1]), Float.parseFloat(names[2]), Float.parseFloat(names[3]));//open. high, low, close
		}
		invalidate();
	}

	// descr: 기준선 그리기
	public void drawBaseLine(Canvas canvas)
	{
		canvas.save();
		// Centre line at half the view width, two pixels wide and in the same colour as the base
		// marker of the horizontal candle.
		RectF line = new RectF(getWidth() / 2 - 1, Util.calcResize(8,0), getWidth() / 2 + 1, getHeight() - Util.calcResize(8,0));
		this.drawPaint.setColor(ResourceManager.getColor(4));
		canvas.drawRect(line, this.drawPaint);
		canvas.restore();
	}

	public void setMaxRate(String value) //최대 퍼센트 
		{
			maxRate = value;
			invalidate();
		}
    public String getMaxRate() //최대 퍼센트 
		{
			return maxRate ;
		}

	/* layout parameter 생성 */
	@Override
	public ViewGroup.MarginLayoutParams getParams() {
		// The params object is built once with the configured size, so later size changes do not
		// resize it; only the left and top margins are refreshed on each call.
		if (layoutParams == null) {
			layoutParams = new FixedLayout.LayoutParams(layout.getPos(2), layout.getPos(3));
		}
		layoutParams.setMargins(layout.getPos(0), layout.getPos(1), 0, 0);
		return layoutParams;
	}

}
