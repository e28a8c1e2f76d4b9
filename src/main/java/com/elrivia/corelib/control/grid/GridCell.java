/*
 * GridCell holds one grid cell's display state: its text in a FieldData, colors, alignment, mask,
 * sort settings, merge range and pixel positions, plus TRInfo bindings for lookup, export and
 * real-time fields. Configuration arrives as XML name/value pairs through setXMLAttribute, which
 * routes each pair to one setter, while child elements go through createXmlChilds into a
 * GridInfoStateComp that initBodyInfo later links to body cells of a CtlGrid. setCellLY turns a
 * comma-separated merge range into positions using the row and column sizes reached through the
 * owning GridInfoCell, so those sizes must exist before it runs. Color getters fall back to header
 * or body defaults when nothing was set. After destroy the string fields are null, so getters such
 * as getBgColor, getFgColor and getMaskedData throw NullPointerException.
 */
package com.elrivia.corelib.control.grid;

import com.lanvatix.engine.baseintrf.ICtlBase;
import com.lanvatix.engine.data.FieldData;
import com.lanvatix.engine.parser.TBXML;
import com.elrivia.corelib.control.CtlGrid;
import com.elrivia.corelib.control.CtlTableCell;
import com.elrivia.corelib.control.MaskInfo;
import com.elrivia.corelib.control.TRInfo;
import com.elrivia.corelib.control.chart.KernelCore.Globalutils;
import com.elrivia.corelib.util.ResourceManager;
import com.elrivia.corelib.util.Util;

import net.meltelix.lib.__Memory;
import net.meltelix.lib.__String;

public class GridCell {

    /**
     * 셀의 변 및 위치 배열 인덱스 상수
     */
    public static final int LEFT = 0;
    public static final int TOP = 1;
    public static final int RIGHT = 2;
    public static final int BOTTOM = 3;
    /**
     * WIDTH and HEIGHT reuse indices 2 and 3 because positions and realPositions store left, top,
     * width and height, where mergeRange stores right and bottom in those slots.
     */
    public static final int WIDTH = 2;
    public static final int HEIGHT = 3;
    /**
     * Matches the -1 that unset merge, position and sort fields start with.
     */
    public static final int NONE = -1;
    /**
     * Resource ids handed to ResourceManager.getColor as header and body defaults by getBgColor
     * and getLineColor.
     */
    private final int headerColorCode = 66;
    private final int bodyColorCode = 38;
    private final int headerLineColorCode = 241;
    private final int defaultSize = 25;
    private final String globalKeyA = Globalutils.decodeString("");
    private final String ctlKeyA = CtlTableCell.decode("");
    private final String globalKeyB = Globalutils.decodeString("");
    private final String ctlKeyB = CtlTableCell.decode("");
    /**
     * Copied once from the parent in the constructor. It selects header defaults in the color
     * getters and stops setXMLAttribute from filling in the grid's body background.
     */
    public boolean     m_isHeader     = false;
    /** 실시간 아이템 여부 **/
    private boolean    real           = false;
    /** 실시간 데이터 표시 여부 **/
    private boolean    realShow       = false;
    private boolean    visible        = true;
    /** 실시간 데이터 카운터 **/
    private int        realCount      = -1;
    /** 셀 배경색 **/
    private String     bgColor        = "";
    /** 셀글자색 **/
    private String     fgColor        = "";
    /** 정렬할 셀 ID **/
    private String     sortCellId     = "";
    /** 우측라인색**/
    private String     lineRightColor = "";
    /** 아래라인색**/
    private String     lineBottomColor= "";
    /** 셀배경이미지**/
    private String     backgroundImage= "";
    /** 셀의 내용 **/
    private FieldData  fieldData      = new FieldData();
    /** 셀의 데이터 양식 **/
    private String     viewType       = "";
    /** 셀의 이름 **/
    private String     name           = "";
    /** 셀의 터치 여부 (touchable과는 다름) **/
    private boolean    touched        = false;
    /** 셀의 터치 가능 여부 **/
    private boolean    touchable      = false;
    /** 셀의 하부 데이터 표시 여부 **/
    private boolean    showSubData    = false;
    /** 셀의 Mask 정보 **/
    private MaskInfo   maskInfo       = null;
    /**
     * Raw mask text. It is written only when setMaskInfo accepts a mask, and it keeps its old
     * value when a short mask clears maskInfo.
     */
    private String     strMask        = null;
    /** 셀의 index **/
    private int        index          = 0;
    /** Sort related Info. **/
    public int		   m_nSortDir     = -1;
    /**
     * Like m_nSortDir, these are filled by setSort or their own setters, and -1 means unset.
     */
    public int		   m_nSortType    = -1;
    public int		   m_nSortAttr    = -1;
    /** 셀이 비었는지 여부 **/
    private boolean    empty          = true;
    /**
     * Two line flags. setDrawLine(top, right) fills slots 0 and 1, while setDrawLine(int, boolean)
     * and isDrawLine use slot side-2, so only sides 2 and 3 are in range and any other side throws
     * ArrayIndexOutOfBoundsException.
     */
    private boolean[] drawLines = {true, true};
    /** merge range of cell(LTRB) **/
    private int[]      mergeRange     = {-1, -1, -1, -1};
    /**
     * Left, top, width and height computed by setCellLY from getSize/getSumSize. realPositions
     * holds the same four values taken from the getRealSize/getRealSumSize variants.
     */
    private int[]      positions         = {-1, -1, -1, -1};
    private int[]      realPositions     = {-1, -1, -1, -1};
    
    /** 셀의 조회/실시간 데이터 처리를 위해 사용된다. */
    /** 조회 **/
    public TRInfo	   importInfo     = null;
    /** 내보내기 **/
    public TRInfo	   exportInfo     = null;
    /** 실시간 **/
    public TRInfo	   realImportInfo = null;
    /** 조회 - 부호 **/
    public TRInfo	   importSignInfo = null;
    /** 실시간 - 부호 **/
    public TRInfo	   realSignInfo   = null;
    /** 조회 - 종목명 **/
    public TRInfo	   importNameInfo = null;
    /** 조회 - 기준값 **/
    public TRInfo	   importBaseInfo = null;
    /** 조회 - 시가 **/
    public TRInfo	   importOpenInfo = null;
    /** 조회 - 고가 **/
    public TRInfo	   importHighInfo = null;
    /** 조회 - 저가 **/
    public TRInfo	   importLowInfo  = null;
    /** 조회 - 종가 **/
    public TRInfo	   importCloseInfo= null;
    /** 조회 - 최대 **/
    public TRInfo	   importMaxInfo  = null;
    /** 조회 - 최소 **/
    public TRInfo	   importMinInfo  = null;
    /** 실시간 - 종목명 **/
    public TRInfo	   realNameInfo   = null;
    /** 실시간 - 기준값 **/
    public TRInfo	   realBaseInfo   = null;
    /** 실시간 - 시가 **/
    public TRInfo	   realOpenInfo   = null;
    /** 실시간 - 고가 **/
    public TRInfo		   realHighInfo   = null;
    /** 실시간 - 저가 **/
    public TRInfo	   realLowInfo    = null;
    /** 실시간 - 종가 **/
    public TRInfo	   realCloseInfo  = null;
    /** 실시간 - 최대 **/
    public TRInfo	   realMaxInfo    = null;
    /** 실시간 - 최소 **/
    public TRInfo	   realMinInfo    = null;
    /**
     * Stays 0 unless setXMLAttribute finds the named control, in which case it becomes 1 to 8 by
     * that control's type, or 0 for an unmatched type.
     */
    public int 		   controlType 	  = 0; // 기본 타입
    public String 	   bongType   	  = Globalutils.decodeString("");
    public String	   vAlign 	  	  = "";
    public String 	   hAlign 	  	  = "";
    /**
     * The last merge spec given to setCellLY(String). The no-argument setCellLY reuses it to
     * recompute positions after sizes change.
     */
    public String      layoutSpec;
    public GridInfoStateComp infoState    = null; 	// 상태창
    public GridInfoCell      infoCell     = null;
    /**
     * The cell and its parent must be non-null, because the header flag is read from
     * cell.getParent().header here.
     */
    public GridCell(GridInfoCell cell) {
        infoCell = cell;
        m_isHeader = cell.getParent().header;
    }
    public boolean isRealShow() {
		return realShow;
	}
	public void setRealShow(boolean realShow) {
		this.realShow = realShow;
	}
	public String getHAlign() {
		return hAlign;
	}
	public int getControlType() {
		return controlType;
	}
	public void setVAlign(String align) {
		vAlign = align;
	}
	public String getVAlign() {
		return vAlign;
	}
	
	/**
	 * For body cells the grid default background is copied in before the arguments are checked, so
	 * even a call with null arguments applies it. Values are trimmed, and blank values are
	 * ignored. Keys are tested in order and only the first matching branch runs.
	 */
	public void setXMLAttribute(String name, String value ) {

    	if ( !m_isHeader && bgColor.equals("") ){
    		this.bgColor = infoCell.getParent().getParent().getParent().getParent().m_oInfoDefault.getCellBg();
    	}

    	if( name == null || value == null ) return;
    	
        value = value.trim();

        if( value.equals("") ) return;
        
    	// Setting the layout computes positions at once, so the row and column sizes must already
    	// be present.
    	if      ( name.equals(Globalutils.decodeString("")) ) setCellLY( value );
    	else if ( name.equals(CtlTableCell.decode("")) ) {
    		setName( value );
    		// The cell name is used to look up a control in the child control manager of the grid
    		// reached through the header column. With no match, controlType keeps its previous
    		// value.
    		ICtlBase obj = infoCell.header.column.parent.getParent().m_oCtrlMgrChild.getCtlObject(value);

    		if ( obj != null ){
    			String type = obj.getControlType();

    			// 컨트롤 종류별 셀 타입 번호
    			if ( type.equals(Globalutils.decodeString("")) )			controlType = 2;
    			else if ( type.equals(CtlTableCell.decode("")) )		controlType = 1;
    			else if ( type.equals(Globalutils.decodeString("")) )			controlType = 3;
    			else if ( type.equals(CtlTableCell.decode("")) )		controlType = 4;
    			else if ( type.equals(Globalutils.decodeString("")) )			controlType = 5;
    			else if ( type.equals(CtlTableCell.decode("")) )		controlType = 6;
    			else if ( type.equals(Globalutils.decodeString("")) ) 	    controlType = 7;
    			else if ( type.equals(CtlTableCell.decode("")) ) 	    controlType = 8;
    			else							                    controlType = 0;
    		}
    	}
    	else if ( name.equals(Globalutils.decodeString("")) ) setCaption( value );
    	else if ( name.equals(CtlTableCell.decode("")) ) setImport( value );
    	else if ( name.equals(Globalutils.decodeString("")) ) setExport( value );
    	else if ( name.equals(CtlTableCell.decode("")) ) setRealImport( value );
    	else if ( name.equals(Globalutils.decodeString("")) ) setImportSign( value );
    	else if ( name.equals(CtlTableCell.decode("")) ) setRealSign( value );
    	else if ( name.equals(Globalutils.decodeString("")) ) setImportName( value );
    	else if ( name.equals(CtlTableCell.decode("")) ) setImportBase( value );
    	else if ( name.equals(Globalutils.decodeString("")) ) setImportOpen( value );
    	else if ( name.equals(CtlTableCell.decode("")) ) setImportHigh( value );
    	else if ( name.equals(Globalutils.decodeString("")) ) setImportLow( value );
    	else if ( name.equals(CtlTableCell.decode("")) ) setImportClose( value );
    	else if ( name.equals(Globalutils.decodeString("")) ) setImportMax( value );
    	else if ( name.equals(CtlTableCell.decode("")) ) setImportMin( value );
    	else if ( name.equals(Globalutils.decodeString("")) ) setRealName( value );
    	else if ( name.equals(CtlTableCell.decode("")) ) setRealHigh( value );
    	else if ( name.equals(Globalutils.decodeString("")) ) setRealLow( value );
    	else if ( name.equals(CtlTableCell.decode("")) ) setRealClose( value );
    	else if ( name.equals(Globalutils.decodeString("")) ) setRealOpen( value );
    	else if ( name.equals(CtlTableCell.decode("")) ) setRealMax( value );
    	else if ( name.equals(Globalutils.decodeString("")) ) setRealMin( value );
    	else if ( name.equals(CtlTableCell.decode("")) ) setFgColor( value );
    	else if ( name.equals(Globalutils.decodeString("")) ) setBgColor( value );
    	else if ( name.equals(CtlTableCell.decode("")) ) setSort( value );
    	else if ( name.equals(Globalutils.decodeString("")) ) setSortCellID( value );
    	else if ( name.equals(CtlTableCell.decode("")) ) {
    		// The value is used only when it splits into exactly two parts. Each part becomes true
    		// only when it equals its fixed key, and any other split count leaves the line flags
    		// unchanged.
    		String[] lineExt = value.split(Globalutils.decodeString(""));
    		if (lineExt.length == 2) {
    			setDrawLine(lineExt[0].equals(CtlTableCell.decode("")), lineExt[1].equals(Globalutils.decodeString("")));
    		}
    	}
    	else if ( name.equals(CtlTableCell.decode("")) ) {}
    	else if ( name.equals(Globalutils.decodeString("")) ) setMaskInfo( value );
    	else if ( name.equals(CtlTableCell.decode("")) ) setLineRightColor( value );
    	else if ( name.equals(Globalutils.decodeString("")) ) setLineBottomColor( value );
    }
	public void setLineBottomColor(String lineBottomColor) {
		this.lineBottomColor = lineBottomColor;
	}
	public int  getIndex(){
    	return index;
    }
	/**
	 * Releases references so the cell can no longer be used: the string, TRInfo and parent fields
	 * become null, while the arrays and the primitive flags keep their values.
	 */
	public void destroy() {
		bgColor = null;
		fgColor = null;
		lineRightColor = null;
		lineBottomColor = null;
		sortCellId = null;
		fieldData = null;
		viewType = null;
		name = null;
		importInfo = null;
		exportInfo = null;
		realImportInfo = null;
		importSignInfo = null;
		realSignInfo = null;
		importNameInfo = null;
		importBaseInfo = null;
		importOpenInfo = null;
		importHighInfo = null;
		importLowInfo = null;
		importCloseInfo = null;
		importMaxInfo = null;
		importMinInfo = null;
		realNameInfo = null;
		realBaseInfo = null;
		realOpenInfo = null;
		realHighInfo = null;
		realLowInfo = null;
		realCloseInfo = null;
		realMaxInfo = null;
		realMinInfo = null;
		infoCell = null;
		infoState = null;
		layoutSpec = null;
	}
	public void setIndex( int index ){
    	this.index = index;
    }
	public TRInfo getTRInfoRealHigh() {
		return realHighInfo;
	}
	/**
	 * Needs an earlier setCellLY(String) call, because it replays the stored layoutSpec.
	 */
	public void setCellLY(){
		setCellLY( this.layoutSpec );
	}
	/**
	 * Example: the spec "1,0,2,0" gives the merge range [1,0,2,0], so dx=1 and dy=0. Then px is
	 * the column sum over 0..1, py is 0, pw is the column sum from 1 to 3 (columns 1 and 2), and
	 * ph is the size of row 0.
	 */
	public void setCellLY(String mergy){
		GridInfoSubCol infoCol = infoCell.getParent().getParent().getGridInfoSubCol();
		GridInfoRow infoRow = infoCell.getParent().getInfoRow();
		layoutSpec = mergy;
		final int mergeInfo[] = new int[4];

		// The array starts zeroed, so fields that are missing or empty become 0, and the split
		// stops after the fourth field. For example, "3,1" gives [3,1,0,0].
		__Memory.split(__String.tochars(mergy), ',', new __Memory.__SplitDelegate() {
			@Override
			public boolean pickup(int index, char[] buf, int begin, int total, int length) {
				if(mergeInfo.length <= index)
					return false;
				mergeInfo[index] = length > 0 ? __String.toint(buf, begin, length) : 0;
				return true;
			}
		});

		setMergy(mergeInfo[0], mergeInfo[1], mergeInfo[2], mergeInfo[3]);

		int dx = getMergy(2) - getMergy(0);
		int dy = getMergy(3) - getMergy(1);
		// A start index of 0 skips the sum and uses offset 0 directly.
		int px = getMergy(0) == 0 ? 0 : infoCol.getSumSize(0, getMergy(0));
		int py = getMergy(1) == 0 ? 0 : infoRow.getSumSize(0, getMergy(1));
		// A cell within a single column or row takes that one size. A wider span sums from the
		// start to one past the last merged index.
		int pw = dx == 0 ? infoCol.getSize(getMergy(0)) : infoCol.getSumSize(getMergy(0), getMergy(2)+1);
		int ph = dy == 0 ? infoRow.getSize(getMergy(1)) : infoRow.getSumSize(getMergy(1), getMergy(3)+1);
		setPosition(px, py, pw, ph);

		// Repeats the same four calculations with the real-size lookups to fill realPositions.
		int rpx = getMergy(0) == 0 ? 0 : infoCol.getRealSumSize(0, getMergy(0));
		int rpy = getMergy(1) == 0 ? 0 : infoRow.getRealSumSize(0, getMergy(1));
		int rpw = dx == 0 ? infoCol.getRealSize(getMergy(0)) : infoCol.getRealSumSize(getMergy(0), getMergy(2)+1);
		int rph = dy == 0 ? infoRow.getRealSize(getMergy(1)) : infoRow.getRealSumSize(getMergy(1), getMergy(3)+1);
		setRealPosition(rpx, rpy, rpw, rph);
	}
	public int getPosition( int index ) {
		return this.positions[index];
	}
	/**
	 * Only children whose name matches the state key are handled, and others are skipped. Several
	 * matching children all feed the same infoState, so later attributes overwrite earlier ones.
	 */
	public void createXmlChilds(TBXML tb, TBXML.TBXMLElement tmpElt ) {
		TBXML.TBXMLElement item = tmpElt.firstChild;
		while( item != null ) {
			String eltName = tb.elementName(item);
			if	  ( eltName.equals(CtlTableCell.decode("")) )
				createInfoStateComp( tb, item );
			item = item.nextSibling;
		}
	}
	public TRInfo getTRInfoImportSign() {
		return importSignInfo;
	}
	public TRInfo getTRInfoImportName() {
		return importNameInfo;
	}
	public TRInfo getTRInfoRealSign() {
		return realSignInfo;
	}
	public TRInfo getTRInfoExport() {
		return exportInfo;
	}
	public TRInfo getTRInfoImportOpen() {
		return importOpenInfo;
	}
	public void createInfoStateComp( TBXML tb, TBXML.TBXMLElement tmpElt ) {
		// Created on first use and then reused, so attributes accumulate on one object.
		if	( infoState == null )	infoState = new GridInfoStateComp();
		
		TBXML.TBXMLAttribute attribute = tmpElt.firstAttribute;
		while (attribute != null) {
			infoState.setXMLAttribute( tb.attributeName(attribute), tb.attributeValue(attribute ));
			attribute = attribute.next;
		}		
	}
	/**
	 * Without a mask the raw strData is returned, which may be null. Otherwise MaskInfo formats
	 * it.
	 */
	public String getMaskedData() {
		if( maskInfo == null )	return fieldData.strData;
		else					return maskInfo.getMaskData( fieldData.strData );
	}
	/**
	 * Call this only after every body cell is registered in the grid, since the source and
	 * destination cells are resolved by ID lookup at this point. It does nothing without a state
	 * component.
	 */
	public void initBodyInfo( CtlGrid grid ) {
		if ( infoState != null ) {
			infoState.setSrcCell( grid.getBodyCellFromID(infoState.getSrcCellId()) );
			infoState.setDesCell( grid.getBodyCellFromID(infoState.getDesCellId()) );
		}
	}
	public TRInfo getTRInfoImportLow() {
		return importLowInfo;
	}
	public int getMergy(int index) {
		return mergeRange[index];
	}
	/**
	 * realCount is -1 while real is off, so a first doReal then yields 0.
	 */
	public void doReal() {
		realCount++;
	}
	public FieldData getFieldData() {
		return fieldData;
	}
	public int getReal() {
    	return realCount;
    }
	public byte getAttr() {
		return fieldData.bAttrValue;
	}
	public TRInfo getTRInfoImportBase() {
		return importBaseInfo;
	}
	public void setFieldData(FieldData fieldData) {
		this.fieldData = fieldData;
	}
	public void setStrMask( String str ){
		strMask = str;
		
	}
	public int getRealPosition(int index) {
		return realPositions[index];
	}
	public TRInfo getTRInfoImportHigh() {
		return importHighInfo;
	}
	public TRInfo getTRInfoRealImport() {
		return realImportInfo;
	}
	/**
	 * Returns the masked form, while getCaption returns the unmasked strData.
	 */
	public String getData(){
		return getMaskedData();
	}
	
	public TRInfo getTRInfoImport() {
		return importInfo;
	}
	public String getStrMask(){
		return strMask;
	}

	public void setImportLow(String importLow) {
		// Every import and export setter builds its TRInfo with false, and every real-time setter
		// with true. A null argument leaves the previous binding in place.
		if	(importLow != null)	importLowInfo = new TRInfo(importLow, false);
	}

	/**
	 * Every call with true resets the counter to 0, even if the cell was already real.
	 */
	public void setReal(boolean real) {
		this.real = real;
		if( this.real )	realCount = 0;
		else			realCount = -1;
	}

	public void setMergy(int mx1, int my1, int mx2, int my2) {
		mergeRange[0] = mx1;
		mergeRange[1] = my1;
		mergeRange[2] = mx2;
		mergeRange[3] = my2;
	}
	public void setSort(String sorter) {
		// Needs at least two numeric parts, read as direction and type. Fewer parts throw
		// ArrayIndexOutOfBoundsException, and non-numbers throw NumberFormatException. A missing
		// third part sets attr to -1, so the parts 1 and 2 give dir 1, type 2 and attr -1.
		String sortInfo[] = sorter.split(CtlTableCell.decode(""));

		if( sortInfo == null ) {
			m_nSortDir = -1;
			m_nSortType = -1;
			m_nSortAttr = -1;
			return;
		}

		m_nSortDir = Integer.parseInt(sortInfo[0].trim());
		m_nSortType = Integer.parseInt(sortInfo[1].trim());
		if( sortInfo.length > 2 )
			m_nSortAttr = Integer.parseInt(sortInfo[2].trim());
		else
			m_nSortAttr = -1;
	}

	public void setPosition(int l, int t, int w, int h) {
		positions[0] = l;
		positions[1] = t;
		positions[2] = w;
		positions[3] = h;
	}

	public void setMaskInfo(String maskInfoStr) {
		// A mask text shorter than 5 characters clears the mask so data shows unmasked. A null
		// argument throws NullPointerException.
		if( maskInfoStr.length() < 5 ) {
			if( maskInfo != null )	maskInfo = null;
			return;
		}
		maskInfo = new MaskInfo();
        maskInfo.setMaskInfo(maskInfoStr);
        setStrMask(maskInfoStr);
	}

	public void setRealPosition(int l, int t, int w, int h) {
		realPositions[0] = l;
		realPositions[1] = t;
		realPositions[2] = w;
		realPositions[3] = h;
	}

	/**
	 * Only replacing a non-empty value with a different one marks the cell real. For example,
	 * "100" to "101" calls setReal(true) and resets realCount to 0, while null or "" to "100", or
	 * "100" to "100", changes no flags.
	 */
	public void setData(String data) {
		if( fieldData.strData != null && !fieldData.strData.equals("") ) {
			if( !fieldData.strData.equals(data) )
				setReal(true);
		}

		fieldData.strData = data;
	}

	public void setViewType(String type) {
		viewType = type;
	}

	public void setRealSign(String realSign) {
		if	(realSign != null)	realSignInfo = new TRInfo(realSign, true);
	}

	public TRInfo getTRInfoRealMin() {
		return realMinInfo;
	}

	public void setBgColor(String color) {
		bgColor = color;
	}

	/**
	 * An empty setting falls back to a fixed header or body default. getRLineColor and getFgColor
	 * follow the same rule.
	 */
	public String getBLineColor() {
		if( lineBottomColor.equals("") ) {
			if( m_isHeader )	return CtlTableCell.decode("");
			else				return Globalutils.decodeString("");
		}
		else {
			return lineBottomColor;
		}
	}

	public String getBackgroundImage() {
		return backgroundImage;
	}

	public void setImportClose(String importClose) {
		if	(importClose != null)	importCloseInfo = new TRInfo(importClose, false);
	}

	public boolean isTouchable() {
		return touchable;
	}

	public void setHAlign( String align ) {
		this.hAlign = align;
	}

	public void setImportName(String importName) {
		if	(importName != null)	importNameInfo = new TRInfo(importName, false);
	}

	public void setDrawLine(int side, boolean draw) {
		drawLines[side-2] = draw;
	}

	public void setEmtpy(boolean empty) {
		this.empty = empty;
	}

	public void setShowSubData(boolean show) {
		showSubData = show;
	}

	public void setBackgroundImage(String image) {
		backgroundImage = image;
	}

	public TRInfo getTRInfoRealBase() {
		return realBaseInfo;
	}

	public String getCaption() {
		return fieldData.strData;
	}

	public void setRealClose(String realClose) {
		if	(realClose != null)	realCloseInfo = new TRInfo(realClose, true);
	}

	public void setImportMin(String importMin) {
		if	(importMin != null)	importMinInfo = new TRInfo(importMin, false);
	}

	public void setSortAttr(int sortAttr) {
		m_nSortAttr = sortAttr;
	}

	public void setRealName(String realName) {
		if	(realName != null)	realNameInfo = new TRInfo(realName, true);
	}

	public String getName() {
		return name;
	}

	public void setSortCellID(String id) {
		sortCellId = id;
	}

	public TRInfo getTRInfoRealLow() {
		return realLowInfo;
	}

	public void setDrawLine(boolean top, boolean right) {
		drawLines[0] = top;
		drawLines[1] = right;
	}	
    
    public String getRLineColor() {
    	if( lineRightColor.equals("") ) {
        	if( m_isHeader )	return Globalutils.decodeString("");
        	else				return CtlTableCell.decode("");
    	}
    	else {
    		return lineRightColor;
    	}
    }

    public String getFgColor() {
        if( fgColor.equals("") ) {
        	if( m_isHeader )	return CtlTableCell.decode("");
        	else				return Globalutils.decodeString("");
        }
        else {
            return fgColor;
        }
    }

	public void setRealHigh(String realHigh) {
		if	(realHigh != null)	realHighInfo = new TRInfo(realHigh, true);
	}

	public void setSortType(int sortType) {
		m_nSortType = sortType;
	}

	public void setImport(String importStr) {
		if	(importStr != null)	importInfo = new TRInfo(importStr, false);
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

    /**
     * Returns a color int rather than the stored text. When unset it uses the header or body
     * resource color, and otherwise it parses the text with Util.makeColor.
     */
    public int getBgColor() {
    	if( bgColor.equals("") ) {
    		if( m_isHeader )	return ResourceManager.getColor(headerColorCode);
    		else				return ResourceManager.getColor(bodyColorCode);
    	}
    	else{
    		return Util.makeColor(bgColor); 
    	}
    }

	public void setImportMax(String importMax) {
		if	(importMax != null)	importMaxInfo = new TRInfo(importMax, false);
	}

	public boolean isShowSubData() {
		return showSubData;
	}

	public void setImportHigh(String importHigh) {
		if	(importHigh != null)	importHighInfo = new TRInfo(importHigh, false);
	}

	public boolean isEmtpy() {
		return empty;
	}

	public TRInfo getTRInfoImportMax() {
		return importMaxInfo;
	}

	public void setRealMax(String realMax) {
		if	(realMax != null)	realMaxInfo = new TRInfo(realMax, true);
	}

	public void setRealLow(String realLow) {
		if	(realLow != null)	realLowInfo = new TRInfo(realLow, true);
	}

	public void setRealImport(String realImport) {
		if	(realImport != null)	realImportInfo = new TRInfo(realImport, true);
	}

	/**
	 * The point argument is one of LEFT, TOP, WIDTH or HEIGHT (0 to 3), and other values throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public void setPosition(int point, int value) {
		positions[point] = value;
	}

	public boolean isVisible() {
		return visible;
	}

	public String getViewType() {
		return viewType;
	}

	public void setName(String name) {
		this.name = name;
	}
	public void setBongType(String type) {
		bongType = type;
	}
	public void setImportSign(String importSign) {
		if	(importSign != null)	importSignInfo = new TRInfo(importSign, false);
	}

	public boolean isReal() {
		return real;
	}

	public void setExport(String exportStr) {
		if	(exportStr != null)	exportInfo = new TRInfo(exportStr, false);
	}

	public void setImportOpen(String importOpen) {
		if	(importOpen != null)	importOpenInfo = new TRInfo(importOpen, false);
	}

	public String getBongType() {
		return bongType;
	}

	public int getSortDirection() {
		return m_nSortDir;
	}

	public void setSortDirection(int sortDir) {
		m_nSortDir = sortDir;
	}

	public String getSortCellID() {
		return sortCellId;
	}

	public TRInfo getTRInfoImportClose() {
		return importCloseInfo;
	}

	public void setLineRightColor(String lineRightColor) {
		this.lineRightColor = lineRightColor;
	}

	public void setRealMin(String realMin) {
		if	(realMin != null)	realMinInfo = new TRInfo(realMin, true);
	}

	public void setTouched(boolean touched) {
		this.touched = touched;
	}

	public int getSortAttr() {
		return m_nSortAttr;
	}

	public TRInfo getTRInfoRealOpen() {
		return realOpenInfo;
	}

	public void setRealPosition(int i, int value) {
		realPositions[i] = value;
	}

	/**
	 * Walks the string from the last character to the first and XORs characters alternately with
	 * two fixed masks, the last character with the first mask. The length is unchanged, and an
	 * empty string gives an empty string.
	 */
	public static String decode(String s) {
		int length = s.length();
		char[] charArray = new char[length];
		for (int i = length - 1; i >= 0; ) {
			charArray[i] = (char) (s.charAt(i--) ^ 0x2f);
			if(i < 0) {
				break;
			}
			charArray[i] = (char) (s.charAt(i--) ^ 0x6b);
		}

		return new String(charArray);
	}

	/**
	 * Writes strData directly without setData's change check, so setting a caption never marks the
	 * cell real.
	 */
	public void setCaption(String caption) {
		fieldData.strData = caption;
	}
	public GridInfoStateComp getInfoState() {
		return infoState;
	}
	/**
	 * Starts from the grid's default inline color found four parent levels up. Header cells
	 * replace it with the header resource color, but the parent chain is still walked, so it must
	 * be intact.
	 */
	public int getLineColor() {
		int color = infoCell.getParent().getParent().getParent().getParent().m_oInfoDefault.getInlineColor();
		if( m_isHeader )	color = ResourceManager.getColor(headerLineColorCode);
		
		return color;
	}
	public TRInfo getTRInfoImportMin() {
		return importMinInfo;
	}

	public void setRealBase(String realBase) {
		if	(realBase != null)	realBaseInfo = new TRInfo(realBase, true);
	}

	public boolean isTouched() {
		return touched;
	}

	public void setTouchable(boolean touchable) {
		this.touchable = touchable;
	}

	public void setRealOpen(String realOpen) {
		if	(realOpen != null)	realOpenInfo = new TRInfo(realOpen, true);
	}

	/**
	 * Only sides 2 and 3 (RIGHT and BOTTOM) map onto the two flags.
	 */
	public boolean isDrawLine(int side) {
		return drawLines[side-2];
	}
	public TRInfo getTRInfoRealMax() {
		return realMaxInfo;
	}
	public void setFgColor(String fgColor) {
		this.fgColor = fgColor;
	}
	public TRInfo getTRInfoRealClose() {
		return realCloseInfo;
	}
	public int getSortType() {
		return m_nSortType;
	}
	public void setImportBase(String importBase) {
		if	(importBase != null)	importBaseInfo = new TRInfo(importBase, false);
	}
	public TRInfo getTRInfoRealName() {
		return realNameInfo;
	}

}
