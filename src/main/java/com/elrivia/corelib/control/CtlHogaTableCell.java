/*
 * Table cell for an order-book grid that adds typed state on top of CtlTableCell. setData and
 * setThrData parse the incoming string into a float field and still hand the string to the parent,
 * so the parent's data string and the numeric value are set together. The boolean flags, trade
 * value and hoga index are only stored and returned here; this class attaches no logic to them.
 * setFontStyle swaps in the numeric typeface, bold or regular according to the inherited bold
 * flag.
 */
package com.elrivia.corelib.control;

import android.content.Context;
import android.graphics.Paint;

import com.lanvatix.engine.data.FieldData;
import com.elrivia.corelib.util.ResourceManager;

import net.meltelix.lib.__String;

/** <pre>
 * 작성 목적 :
 * 		호가창 테이블셀 커스텀 클래스.
 * </pre>
 */
public class CtlHogaTableCell extends CtlTableCell {
	/**
	 * Numeric form of the latest non-null string given to setData.
	 */
	private float dataFloat;

	/** 호가번호 */
	private int hogaIndex = -1;
	private int  trade = 0;

	private boolean price = false;

	private boolean rest = false;
	private boolean change = false;

	private boolean rate = false;

	private boolean vol = false;

	private boolean trd = false;

    private boolean total = false;

	private boolean overTime = false;

	/** 현재가 셀 여부 */
	private boolean curPrice = false;

	/** 전일가 셀 여부 */
	private boolean prePrice = false;

	/** 누적체결량 변화값 */
	private boolean totalGap = false;
	/** 누적체결량 변화값(직전호가틱대비) */
	private boolean totalChange = false;

	/**
	 * Set directly as a float by setSubDataFloat; no string parsing is involved.
	 */
	private float subDataFloat;

	/**
	 * Parsed by setThrData. setThrData and setData both write the same parent data string, so
	 * whichever was called last decides that string.
	 */
	private float thrDataFloat;

	public void setOverTime(boolean overTime) {
		this.overTime = overTime;
	}

	/**
	 * 생성자
	 * @param context
	 */
	public CtlHogaTableCell(Context context) {
		super(context);
	}

	public void setRate(boolean rate) {
		this.rate = rate;
	}

	@Override
	public void setData(String data) {
		// A null string still reaches the parent, but dataFloat keeps its previous value instead
		// of being reset.
		if(data!=null) {
			setDataFloat(data);
			super.setData(data);
		}else
			super.setData(data);
	}
	
	/**
	 * 데이터를 실수로 변환해 저장한다.
	 * @param data
	 */
	public void setDataFloat(String data) {
		this.dataFloat = __String.tofloat(data);
	}

	public void setSubDataFloat(float data) {
		this.subDataFloat = data;
	}


	public void setChange(boolean isChange) {
		this.change = isChange;
	}

	public void setTotalChange(boolean isChange){
		this.totalChange = isChange;
	}

	public void setTrd(boolean isTrd) {
		this.trd = isTrd;
	}

    public boolean isPrice()
    {
		return price;
	}

	/**
	 * 반환:호가번호
	 * @return
	 */
	public int getHogaIndex() {
		return hogaIndex;
	}

	/**
	 * 누적체결갭
	 * @return
	 */
	public boolean isTotalGap() {
		return totalGap;
	}

	/**
	 * 현재가 셀인가.
	 * @return
	 */
	public boolean isCurPrice() {
		return curPrice;
	}

	/**
	 * 가격 셀 여부 설정
	 * @param price
	 */
	public void setPrice(boolean price)
	{
		this.price=price;
	}

	/**
	 * 현재가 셀 여부 설정
	 * @param value
	 */
	public void setCurPrice(boolean value) {
		this.curPrice = value;
	}

	/**
	 * <pre>
	 * 전일가 셀인가.
	 * </pre>
	 * @param value
	 */
	public void setPrePrice(boolean value) {
		this.prePrice = value;
	}

	public boolean isTrd() {
		return trd;
	}

	public void setTotal(boolean flag) {
		this.total = flag;
	}

	/**
	 * 호가 번호설정
	 * @param hogaIndex
	 */
	public void setHogaIndex(int hogaIndex)
	{
		// No range check is made; -1 is the starting value before any index is assigned.
		this.hogaIndex=hogaIndex;
	}
	
	public boolean isRate() {
		return rate;
	}

	/**
	 * <pre>
	 * 전일가 셀인가.
	 * </pre>
	 * @return
	 */
	public boolean isPrePrice() {
		return prePrice;
	}

	public void setVol(boolean vol)
	{
		this.vol=vol;
	}

	@Override
	public FieldData getFieldData()
	{
		return super.getFieldData();
	}
	
	/**
	 * 거래 값 설정
	 * @param _trade
	 */
	public void setTrade(int _trade){
		this.trade = _trade;
	}

	public boolean isVol()
	{
		return vol;
	}

	public void setTotalGap(boolean totalGap) {
		this.totalGap = totalGap;
	}

	public float getDataFloat() {
		return dataFloat;
	}

	public boolean isOverTime() {
		return overTime;
	}

	public boolean isTotalChange(){
		return this.totalChange;
	}

	public boolean isRest() {
		return rest;
	}

	public boolean isTotal() {
		return total;
	}

	public boolean isChange() {
		return change;
	}

	public void setRest(boolean rest) {
		this.rest = rest;
	}

	public int getTrade() {
		return trade;
	}

	public float getThrDataFloat() {
		return thrDataFloat;
	}

	public float getSubDataFloat() {
		return subDataFloat;
	}

	public void setThrData(String data){
		if(data!=null) {
			setThrDataFloat(data);
			super.setData(data);
		}else{
			super.setData(data);
		}
	}

	public void setThrDataFloat(String data){
		// The argument must be non-null; setThrData checks this before calling. An empty string,
		// or text that Float cannot parse, leaves thrDataFloat at its previous value: "12.5"
		// stores 12.5, while "abc" keeps the old number.
		if(!data.equals("")){
			try{
				this.thrDataFloat = new Float(data);
			}catch(NumberFormatException nfe){}
		}
	}

	/** <pre>
	 * 폰트 적용
	 * @param drawPaint
	 * </pre> */
	@Override
	public void setFontStyle(Paint drawPaint){
		// bold is inherited from CtlTableCell. This override only chooses between the two numeric
		// fonts and sets nothing else on the paint.
		if(bold){
			drawPaint.setTypeface(ResourceManager.getNumericFontBold());
		}else{
			drawPaint.setTypeface(ResourceManager.getNumericFont());
		}
	}
}
