/*
 * Holds a grid's transaction update settings: the update mode (DATA_AUTO by default), a
 * price-highlight flag and two cell IDs. setXMLAttribute routes each key to a String setter.
 * destroy sets both IDs to null, so their getters return null afterwards.
 */
package com.elrivia.corelib.control.grid;

import com.elrivia.corelib.control.CtlTableColumn;
import com.elrivia.corelib.net.lite.WidgetLBSSessionReceiver;

public class GridInfoUpdateTR {
	public static final int DATA_DELETE      = 0;
	public static final int DATA_APPEND      = 1;
	public static final int DATA_UPDATE      = 2;
	public static final int DATA_TOP_INSERT  = 3;
	public static final int DATA_AUTO        = 4;
	public static final int DATA_KEY_UPDATE  = 5;	// 키값에 매칭되어서 전체 갱신한다.
	
	private int     trType           = DATA_AUTO;
	private boolean priceHighlight   = false;
	private String  signCellId       = "";
	private String  priceCellId      = "";
	
	// XML 속성 설정
	public void setXMLAttribute( String key_, String val_ )
	{
		if (key_ != null)
		{
			// Keys are checked in order and the first match wins. Unknown keys are ignored, and
			// the value is passed on untrimmed.
			if      (key_.equals(CtlTableColumn.decodeString(""))) setTrType(val_);
			else if (key_.equals(WidgetLBSSessionReceiver.decodeString(""))) setPriceHighlight(val_);
			else if (key_.equals(CtlTableColumn.decodeString(""))) setSignCellId(val_);
			else if (key_.equals(WidgetLBSSessionReceiver.decodeString(""))) setPriceCellId(val_);		                                               
		}
	}
	
	
	public int getTrType() {
		return trType;
	}	
	public void setTrType(int data_) {
		trType = data_;
	}
	/**
	 * parseInt throws NumberFormatException on non-numeric text. "4" gives DATA_AUTO; the result
	 * is not checked against the constants.
	 */
	public void setTrType(String data_) {		
		int itr = Integer.parseInt(data_);
		setTrType(itr);
	}
	
	
	public boolean isPriceHighlight () 
	{
		return priceHighlight;
	}
	
	public void setPriceHighlight (boolean type_) 
	{
		priceHighlight = type_;
	}
	public void setPriceHighlight (String type_) 
	{
		// Only an exact, case-sensitive match sets the flag; a null argument throws.
		priceHighlight = type_.equals(CtlTableColumn.decodeString(""));
	}
	
			
	public String getSignCellId() {
		return signCellId;
	}
	public void setSignCellId(String data_) {
		signCellId = data_;
	}
	
	public String getPriceCellId() {
		return priceCellId;
	}
	public void setPriceCellId(String data_) {
		priceCellId = data_;
	}	
	
	// 멤버 초기화 
	public void destroy() {
		signCellId = null;				
		priceCellId  = null;
	}
	
	/**
	 * Walks from the last character back, XOR-ing with 7 and 82 in turn. For three characters,
	 * index 2 uses 7, index 1 uses 82 and index 0 uses 7; output length equals input length.
	 */
	public static String decodeString( String src_ )
	{
		int csize = 0, pos = src_.length();
		char[] cc = new char[pos--];
		
		while (pos >= 0) 
		{
			// 뒤에서부터 두 개의 키로 번갈아 XOR 한다.
			csize = (int)src_.charAt(pos) ^ 7;
			cc[pos--] = (char)csize;
			if (pos >= 0) {
				csize = (int)src_.charAt(pos) ^ 82;
				cc[pos--] = (char)csize;
			}
		}
		return new String( cc );	
	}
}
