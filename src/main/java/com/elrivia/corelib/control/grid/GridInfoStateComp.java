package com.elrivia.corelib.control.grid;

import com.elrivia.corelib.util.ThreadRunnable;
import com.elrivia.corelib.view.LineDescription;

public class GridInfoStateComp
{

	public static final int RANGE_CELL = 0;
	public static final int RANGE_ROW  = 1;
	
	public static final int DESTTYPE_PREROW = 0;
	public static final int DESTTYPE_CELL   = 1;
	public static final int DESTTYPE_VALUE  = 2;
	
	private boolean useStateComp = false;			// 사용 유무 (Default - false) 
	private boolean useAttribute = false;			// Attribute or Color (false : Color, true : Attribute)

	private int 	changeRange	 = RANGE_CELL;		// 값 범위 (Default - RANGE_CELL)
	private int 	destType	 = DESTTYPE_PREROW; // 대상 유틀 (Default - DESTTYPE_PREROW)
	private int     srcDiffrow   = 0;				// 값이 있는 row (-1 : 임시row)
	private String  srcCellId    = "";				// 값이 있는 셀의 ID
	private double  desValue	 = 0;				// 원하는 값이 입력된 곳
	private int     desDiffRow   = 0;				// 조건을 발동할 변화가 있는 곳 (-1 : 임시row)
	private String  desCellId	 = "";	 			// 조건을 발동할 변화가 있는 셀
	
	private boolean useLTCompOP	 = false;			// 소스와비교 선택 체크 (Source < Value)
	private boolean useEQCompOP	 = false;			// 소스와비교 선택 체크 (Source = Value)
	private boolean useGTCompOP	 = false;			// 소스와비교 선택 체크 (Source > Value)	
	
	private boolean useLTCompFC	= false;			// 소스와비교 선택시 표시할 글자에 색상 체크 
	private boolean useEQCompFC	= false;			// 소스와비교 선택시 표시할 글자에 색상 체크
	private boolean useGTCompFC	= false;			// 소스와비교 선택시 표시할 글자에 색상 체크

	private boolean useLTCompBC	= false;			// 소스와비교 선택시 표시할 배경에 색상 체크 
	private boolean useEQCompBC	= false;			// 소스와비교 선택시 표시할 배경에 색상 체크
	private boolean useGTCompBC	= false;			// 소스와비교 선택시 표시할 배경에 색상 체크

	private String  clrLTCompFC	= ThreadRunnable.decodeString("");			// 소스와 비교 컬러 설정 -------------------------------------------
	private String  clrEQCompFC	= LineDescription.xorString("");		   
	private String  clrGTCompFC	= ThreadRunnable.decodeString(""); 			 
	private String  clrLTCompBC	= LineDescription.xorString("");			 
	private String  clrEQCompBC	= ThreadRunnable.decodeString("");			
	private String  clrGTCompBC	= LineDescription.xorString("");				
	// ------------------------------------------------------------------------------------
	
	private GridCell srcCell    = null;				// srcCellId 확인 필요 
	private GridCell desCell    = null;				// desCelId 확인 필요
	
	// XML 속성 값을 설정한다.
	public void setXMLAttribute( String key_, String val_ )
	{
		if (key_ == null) return;
		String attribute = val_.trim();
		
		if      (key_.equals(ThreadRunnable.decodeString(""))) setUseStateComp(attribute);
		else if (key_.equals(LineDescription.xorString(""))) setUseAttribute(attribute);
		else if (key_.equals(ThreadRunnable.decodeString(""))) setChangeRange(attribute);
		else if (key_.equals(LineDescription.xorString(""))) setDestType(attribute);
		else if (key_.equals(ThreadRunnable.decodeString(""))) setSrcDiffrow(attribute);		
		else if (key_.equals(LineDescription.xorString(""))) setSrcCellId(attribute);		
		else if (key_.equals(ThreadRunnable.decodeString(""))) setDesValue(attribute);		
		else if (key_.equals(LineDescription.xorString(""))) setDesDiffRow(attribute);		
		else if (key_.equals(ThreadRunnable.decodeString(""))) setDesCellId(attribute);		
		else if (key_.equals(LineDescription.xorString(""))) setUseLTCompOP(attribute);			
		else if (key_.equals(ThreadRunnable.decodeString(""))) setUseEQCompOP(attribute);		
		else if (key_.equals(LineDescription.xorString(""))) setUseGTCompOP(attribute);		
		else if (key_.equals(ThreadRunnable.decodeString(""))) setUseLTCompFC(attribute);		
		else if (key_.equals(LineDescription.xorString(""))) setUseEQCompFC(attribute);
		else if (key_.equals(ThreadRunnable.decodeString(""))) setUseGTCompFC(attribute);
		else if (key_.equals(LineDescription.xorString(""))) setUseLTCompBC(attribute);
		else if (key_.equals(ThreadRunnable.decodeString(""))) setUseEQCompBC(attribute);
		else if (key_.equals(LineDescription.xorString(""))) setUseGTCompBC(attribute);	
		else if (key_.equals(ThreadRunnable.decodeString(""))) setClrLTCompFC(attribute);	
		else if (key_.equals(LineDescription.xorString(""))) setClrEQCompFC(attribute);
		else if (key_.equals(ThreadRunnable.decodeString(""))) setClrGTCompFC(attribute);		
		else if (key_.equals(LineDescription.xorString(""))) setClrLTCompBC(attribute);	
		else if (key_.equals(ThreadRunnable.decodeString(""))) setClrEQCompBC(attribute);	
		else if (key_.equals(LineDescription.xorString(""))) setClrGTCompBC(attribute);			
	}
	
	/*
	 * 내부적으로 데이터를 포함시키는 역할 
	 */

	// 소스 데이터의 초기화 -------------------------------------------------------------------
	
	// GridTable Current Row로 생각여부에 따라 -1 or num (값, 조건)
	public void setSrcDiffrow( int data_ ) {
		srcDiffrow = data_;
	}
	public int getSrcDiffrow() {
		return srcDiffrow;
	}	

	// 컬럼이 바뀔때 모든 값으로 변경할 것인지 사용되는 값으로 변경할 것인지 ( 값, 조건 )
	public void setDestType( int data_ ) {
		destType = data_;
	}
	public void setDestType( String data_ ) {
		destType = Integer.parseInt( data_ );
	}
	public int getDestType() {
		return destType;
	}

	// 범위를 row 로 할 것인지 셀로 할 것인지 ( RANGE_CELL  또는 RANGE_ROW 사용  )
	public void setChangeRange( int data_ ) {
		changeRange = data_;
	}
	public void setChangeRange( String data_ ) {
		changeRange = Integer.parseInt( data_ );
	}
	public int getChangeRange() {
		return changeRange;
	}
	
	// 조건 1. 원하는 값이 있는 SrcCell Row / desCell Row 비교 ( 값 / 조건 ) 
	public void setSrcCell(GridCell data_) {
		srcCell = data_;
	}
	public GridCell getSrcCell() {
		return srcCell;
	}

	public void setSrcDiffrow(String data_) {
		srcDiffrow = Integer.parseInt( data_ );
	}

	// 조건 2. 원하는 값이 있는 셀에서 조건을 불러낼 곳
	public void setSrcCellId(String data_) {
		srcCellId = data_;
	}
	public String getSrcCellId() {
		return srcCellId;
	}

	// 조건 3. 원하는 값 설정 ( 값 / 조건 ) 
	public void setDesValue(String data_) {
		desValue = Double.parseDouble( data_ );
	}	
	public void setDesValue(double data_) {
		desValue = data_;
	}	
	public double getDesValue() {
		return desValue;
	}
	
	public void setDesDiffRow( int data_ )
	{
		desDiffRow = data_;
	}
	public int getDesDiffRow() {
		return desDiffRow;
	}

	// 조건 4. 조건을 발동할 변화가 있는 곳 => F4 에서 변경된 desCell 의 desRow  ( 값 / 조건 ) 
	public void setDesDiffRow(String data_) {
		desDiffRow = Integer.parseInt( data_ );
	}
	
	// 조건 5. 조건을 발동할 변화가 있는 셀 F4 에서 변경된 곳 ( 값 / 조건 ) 
	public void setDesCell(GridCell data_) {
		desCell = data_;
	}
	public GridCell getDesCell() {
		return desCell;
	}
	
	public void setDesCellId(String data_) {
		desCellId = data_;
	}
	public String getDesCellId() {
		return desCellId;
	}
	
	// -------------------------------------------------------------------------------------------------------
	// 조건을 발생시키는 사용 조건들에 대한 정의
	// -------------------------------------------------------------------------------------------------------

	// 사전조건을 사용한다. useStateComp 
	public void setUseStateComp(boolean data_){
		useStateComp = data_;
	}
	public void setUseStateComp(String data_){
		useStateComp = isStrTrue( data_ );
	}
	public boolean isUseStateComp(){
		return useStateComp;
	}    

	// Attribute 또는 색상 컬러나 기타 값 설정 시 
	public void setUseAttribute(boolean data_){
		useAttribute = data_;
	}
	public void setUseAttribute(String data_){
		useAttribute = isStrTrue( data_ );
	}
	public boolean isUseAttribute(){
		return useAttribute;
	}	
	
	public boolean isUseLTCompOP() {
		return useLTCompOP;
	}
	public void setUseLTCompOP(boolean data_) {
		useLTCompOP = data_;
	}
	public void setUseLTCompOP( String data_ ) {
		useLTCompOP = isStrTrue( data_ );
	}	
	
	public boolean isUseEQCompOP() {
		return useEQCompOP;
	}
	public void setUseEQCompOP(boolean data_) {
		useEQCompOP = data_;
	}
	public void setUseEQCompOP( String data_ ) {
		useEQCompOP = isStrTrue( data_ );
	}
	
	public boolean isUseGTCompOP() {
		return useGTCompOP;
	}	
	public void setUseGTCompOP(boolean data_) {
		useGTCompOP = data_;
	}
	public void setUseGTCompOP( String data_ ) {
		useGTCompOP = isStrTrue( data_ );
	}
	
	// 조건 1. less < 값 / 조건 
	public boolean isUseLTCompFC() {
		return useLTCompFC;
	}
	public void setUseLTCompFC(boolean data_) {
		useLTCompFC = data_;
	}
	public void setUseLTCompFC( String data_ ) {
		useLTCompFC = isStrTrue( data_ );
	}
	
	// 조건 2. equal = 값  / 조건 
	public boolean isUseEQCompFC() {
		return useEQCompFC;
	}
	public void setUseEQCompFC(boolean data_) {
		useEQCompFC = data_;
	}
	public void setUseEQCompFC( String data_ ) {
		useEQCompFC = isStrTrue( data_ );
	}		

	// 조건 3. great > 값 / 조건 
	public boolean isUseGTCompFC() {
		return useGTCompFC;
	}
	public void setUseGTCompFC(boolean data_) {
		useGTCompFC = data_;
	}
	public void setUseGTCompFC( String data_ ) {
		useGTCompFC = isStrTrue( data_ );
	}
	
	// 조건 4. less < 값 / 조건 
	public boolean isUseLTCompBC() {
		return useLTCompBC;
	}
	public void setUseLTCompBC(boolean data_) {
		useLTCompBC = data_;
	}
	public void setUseLTCompBC( String data_ ) {
		useLTCompBC = isStrTrue( data_ );
	}
	
	// 조건 5. equal = 값  / 조건 
	public boolean isUseEQCompBC() {
		return useEQCompBC;
	}
	public void setUseEQCompBC(boolean data_) {
		useEQCompBC = data_;
	}
	public void setUseEQCompBC( String data_ ) {
		useEQCompBC = isStrTrue( data_ );
	}
	
	// 조건 6. great > 값 / 조건 
	public boolean isUseGTCompBC() {
		return useGTCompBC;
	}
	public void setUseGTCompBC(boolean data_) {
		useGTCompBC = data_;
	}
	public void setUseGTCompBC( String data_ ) {
		useGTCompBC = isStrTrue( data_ );
	}
	
	// -------------------------------------------------------------------------------------------------------
	// 최종적으로 사용될 조건을 위한 color 설정 값   
	// -------------------------------------------------------------------------------------------------------

	// 조건 1. less < 값 / 조건 
	public void setClrLTCompFC(String data_) {
		clrLTCompFC = data_;
	}
	public String getClrLTCompFC() {
		return clrLTCompFC;
	}
	// 조건 2. equal = 값  / 조건 
	public void setClrEQCompFC(String data_) {
		clrEQCompFC = data_;
	}
	public String getClrEQCompFC() {
		return clrEQCompFC;
	}
	// 조건 3. great > 값 / 조건 
	public void setClrGTCompFC(String data_) {
		clrGTCompFC = data_;
	}
	public String getClrGTCompFC() {
		return clrGTCompFC;
	}
	// 조건 4. less < 값 / 조건 
	public void setClrLTCompBC(String data_) {
		clrLTCompBC = data_;
	}
	public String getClrLTCompBC() {
		return clrLTCompBC;
	}
	// 조건 5. equal = 값  / 조건 
	public void setClrEQCompBC(String data_) {
		clrEQCompBC = data_;
	}
	public String getClrEQCompBC() {
		return clrEQCompBC;
	}
	// 조건 6. great > 값 / 조건 
	public void setClrGTCompBC(String data_) {
		clrGTCompBC = data_;
	}	
	public String getClrGTCompBC() {
		return clrGTCompBC;
	}
	
	// -------------------------------------------------------------------------------------------------------
	// 기타 함수들 
	// -------------------------------------------------------------------------------------------------------

	// 지정된 값과 같으면 true 를 돌려준다.
	public boolean isStrTrue( String data_ )
	{
		if( data_.equals(LineDescription.xorString("")) == true ) {
			return true;
		}
		return false;
	}
	
	public static String decodeString( String src_ )
	{
		int csize = 0, pos = src_.length();
		char[] cc = new char[pos--];
		
		while (pos >= 0) 
		{
			// 뒤에서부터 두 개의 키로 번갈아 XOR 한다.
			csize = (int)src_.charAt(pos) ^ 73;
			cc[pos--] = (char)csize;
			if (pos >= 0) {
				csize = (int)src_.charAt(pos) ^ 4;
				cc[pos--] = (char)csize;
			}
		}
		return new String( cc );	
	}
	
}
