package com.elrivia.corelib.control.grid;

import com.elrivia.corelib.control.CtlGrid;
import com.elrivia.corelib.form.MsgBoxDialog;
import com.elrivia.corelib.shared.data.UserMenuItem;
import com.elrivia.corelib.util.ResourceManager;
import com.elrivia.corelib.util.Util;

import java.util.ArrayList;

public class GridInfoUpdateBC 
{
	// real type (0:top insert, 1:append, 2:update)
	// realtime 으로 들어오는 값에 대한 처리 방법 
	// DATA_TOP_INSERT : realtime 으로 들어오는 신규 Row 데이터를 grid top 에 입력하는 방법(일반적인 형태)
	// DATA_APPEND     : realtime 으로 들어오는 신규 Row 데이터를 grid End 에 입력하는 방법(상세)
	// DATA_UPDATE     : 지정된 업데이트 key 에 대해서 realtime 데이타를 실제 데이타에 업데이트 한다. 
	
	public static final int DATA_TOP_INSERT = 0;
	public static final int DATA_APPEND     = 1;
	public static final int DATA_UPDATE     = 2;
	
	// 실시간 Data 를 강조할 때 범위 옵션 
	public static final int	RANGE_ROW   = 0;
	public static final int	RANGE_CELL 	= 1;
	
	public static final int	SPECIAL_KEY = 0;
	public static final int	SPECIAL_ROW = 1;
	
	private int     realType        = DATA_TOP_INSERT;
	
	private int     realUpdateType  = DATA_TOP_INSERT;
	private int     updateRow  		= 0;		// 일치로 인식할 행수 지정 
	private boolean allowDuplKey 	= false;
	
	private boolean hasKeyCellId 	= false;
	private String	keyCellId   	= ""; 	// 실제 업데이트 할 cell
	private GridCell keyCell 		= null;

	private int     realCount		= 1;
	private int		rangeType    	= 0;
	private String	rangeCellId  	= "";
	
		
	// Highlight 를 위한 Color ( 셋팅하고 나서 반드시 initCellInfo 호출해야 함 )
	private String  hlColorCellId = "";		// 하이라이트를 위한 컬러 cellId
	private GridCell hlColorCell   = null;
	private int		color_type 	   = 0;
	private int 	realColor      = ResourceManager.getColor(29);			// 하이라이트를 위한 색상
	
		
	// XML 속성 설정
	public void setXMLAttribute( String key_, String val_ )
	{
		if (key_ != null)
		{
			if      (key_.equals(UserMenuItem.decodeString(""))) setRealType(val_);
			else if (key_.equals(MsgBoxDialog.decodeString(""))) setRealUpdateType(val_);
			
			else if (key_.equals(UserMenuItem.decodeString(""))) setUpdateRow(val_);
			else if (key_.equals(MsgBoxDialog.decodeString(""))) setKeyCellId(val_);
			else if (key_.equals(UserMenuItem.decodeString(""))) setAllowDuplKey(val_);	
			else if (key_.equals(MsgBoxDialog.decodeString(""))) setRealCount(val_);
			else if (key_.equals(UserMenuItem.decodeString(""))) setRangeType(val_);	
			else if (key_.equals(MsgBoxDialog.decodeString(""))) setRangeCellId(val_);
			
			// Highlight 를 위한 Color
			else if (key_.equals(UserMenuItem.decodeString(""))) setHLColorCellId(val_);
			else if (key_.equals(MsgBoxDialog.decodeString(""))) setUseHighLightBC(val_);
			else if (key_.equals(UserMenuItem.decodeString(""))) setColorType(val_);			
			else if (key_.equals(MsgBoxDialog.decodeString(""))) setRealColor(val_);
			
			else if (key_.equals(UserMenuItem.decodeString(""))) setUpdateDelayTime(val_);			
		}
	}

	// 하이라이트 관련 멤버
	private  ArrayList<Integer> highlightList = null;
	private int  highlightIndex = -1;
	private int  highlightBCs[];
	public  boolean highlightUse = false;

	private long updateDelayTime = 0;			// 기본적으로는 사용하지 않는다.
	
	public void setKeyCellId(String id_) 
	{
		keyCellId = id_;
		if ((id_ != null) && (id_.equals("") == false)) {
			hasKeyCellId = true;
		}
	}
	public String getKeyCellId() {
		return keyCellId;
	}
	
	public GridCell getKeyCell() {
		return keyCell;
	}
	
	//#s Highlight Index functions
	
	public void setHighlightIndex(int idx_) 
	{
		highlightIndex = idx_;
	}
	public int getHighlightIndex()
	{
		return highlightIndex;
	}
	
	public void setHighlightUse( boolean flag_ )
	{
		highlightUse = flag_;
		if( flag_ == false ) {
			setHighlightIndex(-1);	// 사용할 필요 없는 row===Index 는 -1 로 설정하자
		}
	}
	public boolean isHighlightUse(){
		return highlightUse;
	}
	//#e Highlight Index functions
	
	//#s Realtime Insert/Append row functions
	
	public int getRealType() {
		return realType;
	}
	public void setRealType( int type_ ) {
		realType = type_;
	}
	public void setRealType( String type_ ) {
		int insrt_row = Integer.parseInt(type_);
		setRealType(insrt_row);
	}
	//#e Realtime Insert/Append row functions
	public void initCellInfo( CtlGrid parent_ )
	{
		keyCell = parent_.getBodyCellFromID(keyCellId);
		hlColorCell = parent_.getBodyCellFromID(hlColorCellId);
	}
	
	public boolean isAllowDuplKey ()
	{
		return allowDuplKey;
	}
	
	public boolean isKeyCellId ()
	{
		return hasKeyCellId;
	}
	
	public void setAllowDuplKey ( boolean allowDuplKey_ ) 
	{
		allowDuplKey = allowDuplKey_;
	}
	
	public void setAllowDuplKey ( String allowDuplKey_ ) 
	{
		allowDuplKey = allowDuplKey_.equals(UserMenuItem.decodeString(""));
	}
	
	// TR type 	
	public int getRealUpdateType() {
		return realUpdateType;
	}
	
	// 멤버 초기화 
	public void destroy() {
		keyCellId	= null;
		keyCell  	= null;
		
		highlightBCs	= null;
		
		hlColorCellId   = null;		// 하이라이트를 위한 컬러 cellId
		hlColorCell   	= null;
		rangeCellId  	= null;
		
		highlightList   = null;
	}
	
	public void setRealUpdateType(int type_) {
		realUpdateType = type_;
	}
	public void setRealUpdateType(String type_) {
		int upde = Integer.parseInt(type_);
		setRealUpdateType(upde);
	}
	
	// key cell update row count .
	public int getUpdateRow() {
		return updateRow;
	}
	public void setUpdateRow(int data_) {
		updateRow = data_;
	}
	public void setUpdateRow(String data_) {
		int row = Integer.parseInt(data_);
		setUpdateRow(row);
	}
	
	// 실시간 데이터 개수
	public int getRealCount() {
		return realCount;
	}
	public void setRealCount(int data_) {
		realCount = data_;
	}
	public void setRealCount(String data_) {
		int cnt = Integer.parseInt(data_);
		setRealCount(cnt);
	}
		
	/* 
	 * REAL 데이터가 강조될 Color 
	 */
	 // realColor 
	public int getRealColor() {
		return realColor;
	}
	
	// 문자열 색상 값을 변환해서 설정한다.
	public void setRealColor(String data_) {
		int argb = Util.makeColor(data_);
		realColor = argb;
	}
			
	/*
	 * 실시간 값이 Highlight 할 때 범위 row / cell
	 */
	// RowRangeType 
	public int getRangeType() {
		return rangeType;
	}
	public void setRangeType(int data_) {
		rangeType = data_;
	}
	public void setRangeType(String data_) {
		int iRow = Integer.parseInt(data_);
		setRangeType(iRow);
	}
	
	/* 
	 * 실시간 처리 row / cell 의 강조 처리를 위한 ID
	 */
	// rowRangeCellID
	public String getRangeCellId() {
		return rangeCellId;
	}
	public void setRangeCellId(String data_) {
		rangeCellId = data_;
	}	
	
	// Color Highlight CellID
	public String getHLColorCellId()
	{
		return hlColorCellId;
	}
	public void setHLColorCellId(String data_)
	{
		hlColorCellId = data_;
	}
	public GridCell getHLColorCell()
	{
		return hlColorCell;
	}
	
	// Color Type
	public int getColorType() {
		return color_type;
	}
	
	public void setColorType(int color_) {
		color_type = color_;
	}
	public void setColorType(String color_) {
		int iColor = Integer.parseInt(color_);
		setColorType(iColor);
	}		

	public boolean isHighLightIndex( int ccc_ )
	{
		if (highlightList == null) {
			return false;
		}
		int size = highlightList.size();
		
		for (int ii=size-1; ii >= 0; --ii) {
			if ( highlightList.get(ii) == ccc_ ){
				return true;
			}
		}
		return false;
	}

	// 그리드 설정 bc 번호를 체크 해서 사용여부 결정을 한다.  
	public boolean isUseHighlightBC( int bcnum_ )
	{
		if (highlightBCs == null) {
			return false;
		}
		int ccc, size = highlightBCs.length;
		
		for (ccc=0; ccc < size; ccc++) {
			if ( bcnum_ == highlightBCs[ccc] ){
				return true;
			}
		}
		return false;
	}
	
	// 현재 0이면 사용안함 
	public void setUpdateDelayTime( String val_ )
	{
		if (val_ == null || val_.length() == 0) {
			return;
		}
		try {
			updateDelayTime = Long.parseLong( val_ );
		}
		catch( Exception e ) {
			e.printStackTrace();
			updateDelayTime = 0;
		}
	}
	
	// delay
	public long getUpdateDelayTime(){
		return updateDelayTime;
	}
	
	public void setHighLightArrayIndex( int ccc_ )
	{
		if (highlightList == null) {
			highlightList = new ArrayList<Integer>();
		}
		highlightList.add( ccc_ );
	}
	
	public void delHighLightArrayIndex( int ccc_ )
	{
		if (highlightList == null) {
			return;
		}
		int ii, size = highlightList.size();
		
		for (ii=size-1; ii >= 0; --ii) {				
			if ( highlightList.get(ii) == ccc_ ){
				highlightList.remove(ii);
			}
		}
	}
		
	// color 설정용 data
	public void setUseHighLightBC( String str_ )
	{
		String[] temp = str_.split( MsgBoxDialog.decodeString("") );
		
		int ii, max = temp.length;
		
		highlightBCs = new int[max];
		
		for( ii=0; ii < max; ii++ ) {
			highlightBCs[ii] = Integer.valueOf(temp[ii]);
		}
		
		if (max > 0) {
			setHighlightUse(true);
		}
	}
		
	public static String decodeString( String src_ )
	{
		int csize = 0, pos = src_.length();
		char[] cc = new char[pos--];
		
		while (pos >= 0) 
		{
			// 뒤에서부터 두 개의 키로 번갈아 XOR 한다.
			csize = (int)src_.charAt(pos) ^ 75;
			cc[pos--] = (char)csize;
			if (pos >= 0) {
				csize = (int)src_.charAt(pos) ^ 76;
				cc[pos--] = (char)csize;
			}
		}
		return new String( cc );	
	}	
}
