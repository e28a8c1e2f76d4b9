/*
 * Holds one grid row as a list of GridDataCell objects, read and written by each GridCell's index,
 * plus row flags such as checked, memo, attribute colour and row-widen settings. createData builds
 * one cell per entry of the grid's body-cell search list, seeding each with that entry's
 * foreground colour. The setData overloads, setAllData and setUpdateData write into these cells;
 * setUpdateData copies only cells that another row marks as changed. clearData and setInitData
 * reset cells for reuse, and destroy releases them.
 */
package com.elrivia.corelib.control.grid;

import com.elrivia.corelib.control.CtlGrid;
import com.elrivia.corelib.control.CtlTableRow;
import com.elrivia.corelib.util.CtlCommon;

import java.util.ArrayList;

public class GridDataRow
{
	public boolean					checked				= false;
	public boolean					memo				= false;
	private boolean					attrColorEnabled	= false;
	/**
	 * Text that getEnable returns for a disabled cell.
	 */
	private final String			disabledText		= com.elrivia.corelib.control.grid.InfoLayout.decrypt( "" );
	public byte						attrColorVal;
	private String					attrColorText		= "";
	private String					memoData			= CtlTableRow.decode( "" );
	/**
	 * Used by GridDataComparator in origin mode; -1 until setIndex is called.
	 */
	public int						index				= -1;
	public boolean					calEnd				= false;
	private ArrayList<GridDataCell>	cells;
	/**
	 * The cell list starts empty, so createData must run before any index-based access.
	 */
	public GridDataRow( CtlGrid grid )
	{
		cells = new ArrayList<GridDataCell>();
		this.grid = grid;
	}

	public CtlGrid	grid;

	/**
	 * Each cell is destroyed and then the list is dropped. After that, getDataCell returns null
	 * while other per-cell methods throw NullPointerException.
	 */
	public void destroy()
	{
		grid = null;
		attrColorText = null;
		memoData = null;
		

		for ( GridDataCell gridDataCell : cells )
		{
			gridDataCell.destroy();
		}
		cells.clear();
		cells = null;

	}

	/**
	 * The cell is enabled only when value equals one decoded constant; any other text disables it.
	 * An out-of-range index is ignored, and value must be non-null.
	 */
	public void setEnable( GridCell cell , String value )
	{
		if ( cell == null ) return;
		int colIdx = cell.getIndex();

		if ( colIdx < 0 || colIdx >= cells.size() ) return;
		GridDataCell wd = cells.get( colIdx );
		wd.setEnable( value.equals( CtlTableRow.decode( "" ) ) );
	}

	/**
	 * 변경된 셀의 자료를 현재 행에 반영한다.
	 * 
	 * @param rowData
	 */
	public void setUpdateData( GridDataRow rowData )
	{
		// Walks every body cell of every column, so each column needs a body header. Only source
		// cells flagged as changed are copied. Data and the attribute byte are always copied;
		// sign, open, high, low, close, max and min are copied only when non-empty in the source,
		// so an empty update keeps the previous value.
		int colCount = grid.m_oInfoCol.getColumnCount();
		GridCell cell = null;
		GridHeader header = null;
		GridDataCell dataCell = null;
		GridDataCell sorceDataCell = null;
		for ( int i = 0; i < colCount; i++ )
		{
			GridColumn column = grid.m_oInfoCol.getColumn( i );
			header = column. getBodyHeader();
			int bodyCellCount = header.infoCell.getCellCount();

			for ( int j = 0; j < bodyCellCount; j++ )
			{
				cell = header.infoCell. getCell( j );
				dataCell = getDataCell( cell );
				sorceDataCell = rowData.getDataCell( cell );

				if ( sorceDataCell.isChangedData() )
				{
					dataCell.setChangedData( sorceDataCell.isChangedData() );
					dataCell.setData( sorceDataCell.getData() );
					dataCell.setAttrData( sorceDataCell.getAttrData() );

					if ( sorceDataCell.getSign().length() != 0 ) dataCell.setSign( sorceDataCell.getSign() );
					if ( sorceDataCell.getHigh().length() != 0 ) dataCell.setHigh( sorceDataCell.getHigh() );
					if ( sorceDataCell.getLow().length() != 0 ) dataCell.setLow( sorceDataCell.getLow() );
					if ( sorceDataCell.getClose().length() != 0 ) dataCell.setClose( sorceDataCell.getClose() );
					if ( sorceDataCell.getOpen().length() != 0 ) dataCell.setOpen( sorceDataCell.getOpen() );
					
					if ( sorceDataCell.getMax().length() != 0 ) dataCell.setMax( sorceDataCell.getMax() );
					if ( sorceDataCell.getMin().length() != 0 ) dataCell.setMin( sorceDataCell.getMin() );
				}

			}
		}
	}

	public boolean setData( int colIdx , String value , boolean restoreSel )
	{
		// restoreSel false returns false without writing. Otherwise the result is whether the
		// trimmed value changed, and an out-of-range index is printed and reported as false.
		if ( restoreSel == false ) return false;

		try
		{
			GridDataCell wd = cells.get( colIdx );
			if ( wd == null ) return false;
			return wd.setData( value );
		}
		catch ( Exception exception )
		{
			exception.printStackTrace();
		}
		return false;
	}

	/**
	 * Returns null when the row is destroyed, when cell is null, or when the index is out of
	 * range; in that last case the exception is printed and swallowed.
	 */
	public GridDataCell getDataCell( GridCell cell )
	{
	
		if ( cells == null ) return null;

		if ( cell == null ) return null;

		int colIdx = cell.getIndex();
		try
		{
			GridDataCell dataCell = cells.get( colIdx );
			return dataCell;
		}
		catch ( Exception exception )
		{
			exception.printStackTrace();
		}
		return null;
	}

	/**
	 * Resets every cell through GridDataCell.init and clears the memo flag; the number of cells
	 * stays the same.
	 */
	public void clearData()
	{
		memo = false;
		int count = cells.size();
		for ( int i = 0; i < count; i++ )
		{
			cells.get( i ). init();
		}
	}

	/**
	 * Appends one cell per search-list entry in list order. Calling it again adds a second set
	 * after the first.
	 */
	public void createData()
	{
		GridCell co;
		GridDataCell colCel;

		int nCounter = grid.m_oInfoCol.m_arrBodyCellSearch.size();

		for ( int i = 0; i < nCounter; i++ )
		{
			co = grid.m_oInfoCol.m_arrBodyCellSearch.get( i );
			colCel = new GridDataCell();
			colCel.setOrgFgColor( co.getFgColor() );
			cells.add( colCel );
		}
	}

	public int getIndex()
	{
		return index;
	}

	public void setCellVisible( GridCell cell , String value )
	{
		if ( cell == null ) return;
		int colIdx = cell.getIndex();

		if ( colIdx < 0 || colIdx >= cells.size() ) return;
		GridDataCell wd = cells.get( colIdx );
		wd.setCellVisible( value.equals( CtlTableRow.decode( "" ) ) );
	}

	/**
	 * Writes the same text into every body cell. A failure on one cell is printed by
	 * setData(GridCell, String) and the loop carries on.
	 */
	public void setAllData( String colData )
	{
		int colCount = grid.m_oInfoCol.getColumnCount();
		GridCell cell = null;
		for ( int i = 0; i < colCount; i++ )
		{
			GridColumn column = grid.m_oInfoCol.getColumn( i );
			GridHeader header = column. getBodyHeader();
			int bodyCellCount = header.infoCell.getCellCount();

			for ( int j = 0; j < bodyCellCount; j++ )
			{
				cell = header.infoCell. getCell( j );
				setData( cell , colData );
			}

		}
	}

	/**
	 * Empties the list without destroying the cells; createData can fill it again.
	 */
	public void removeAllData( )
	{
		cells.clear();
	}

	/**
	 * Returns one decoded constant for an enabled cell and the disabled text otherwise, or "" for
	 * a null cell or an out-of-range index.
	 */
	public String getEnable( GridCell cell )
	{
		if ( cell == null ) return "";
		int colIdx = cell.getIndex();

		if ( colIdx < 0 || colIdx >= cells.size() ) return "";

		GridDataCell wd = cells.get( colIdx );
		if ( wd.isEnable() ) return CtlTableRow.decode( "" );
		return com.elrivia.corelib.control.grid.InfoLayout.decrypt( "" );
	}

	/**
	 * A null cell or a bad index throws inside the try, and the exception is printed and
	 * swallowed.
	 */
	public void setData( GridCell cell , String value )
	{
		try
		{
			int colIdx = cell. getIndex();
			setData( colIdx , value );
		}
		catch ( Exception exception )
		{
			exception.printStackTrace();
		}
	}

	public boolean setData( GridCell cell , String value , boolean restoreSel )
	{
		if ( cell == null ) return false;
		int colIdx = cell.getIndex();

		return setData( colIdx , value , restoreSel );
	}

	/**
	 * Unlike the other setData overloads, this one passes an out-of-range
	 * IndexOutOfBoundsException on to its caller.
	 */
	public void setData( int colIdx , String colData ) throws Exception
	{
		GridDataCell value = cells.get( colIdx );
		value.setData( colData );
	}

	public int getColumnCount()
	{
		return cells.size();
	}

	public void setIndex( int val )
	{
		index = val;
	}

	/**
	 * Unlike getDataCell, an out-of-range index throws here.
	 */
	public String getData( GridCell cell )
	{
		if ( cell == null ) return "";
		GridDataCell dataCell = cells.get( cell.getIndex() );
		return dataCell.getData();
	}

	public boolean isMemo()
	{
		return memo;
	}

	public void setMemoData( String val )
	{
		memoData = val;
	}

	public String getMemoData()
	{
		return memoData;
	}

	/**
	 * Each cell is reset first and then given the same text, which GridDataCell.setData trims.
	 */
	public void setInitData( String dummyData )
	{
		int count = cells.size();
		for ( int i = 0; i < count; i++ )
		{
			GridDataCell dataCell = cells.get( i );
			dataCell. init();
			dataCell.setData( dummyData );
		}
	}

	/**
	 * Stores the raw byte and computes its text once through CtlCommon.getAttrColor;
	 * getAttrColorVal returns that text, not the byte.
	 */
	public void setAttrColorVal( byte value )
	{

		attrColorVal = value;

		attrColorText = CtlCommon.getAttrColor( value , com.elrivia.corelib.control.grid.InfoLayout.decrypt( "" ) );
	}

	public boolean isCalEnd()
	{
		return calEnd;
	}

	public boolean isAttrColor()
	{
		return attrColorEnabled;
	}

	public boolean isChecked()
	{
		return checked;
	}

	public void setChecked( boolean checked )
	{
		this.checked = checked;
	}

	public void setCalEnd( boolean calEnd )
	{
		this.calEnd = calEnd;
	}

	public void setMemo( boolean memo )
	{
		this.memo = memo;
	}

	public String getAttrColorVal()
	{
		return attrColorText;
	}

	public void setAttrColor( boolean attrColorEnabled )
	{
		this.attrColorEnabled = attrColorEnabled;
	}

	/**
	 * Row-widen state kept on the row; no method of this class reads or writes these fields.
	 */
	public String m_sWidenInitParam;
	public boolean m_bRowWidenStatus = false;
	public String m_sRowWidenFormFile = "";
	public int m_nRowWidenHeight = 0;
	public boolean m_bRowWidenInit = false;

	// Decodes a string masked with two alternating XOR keys, starting from the end
	public static String decode( String key )
	{
		StringBuffer keyBuffer = new StringBuffer( key );
		// Works from the end backward: the last character uses 'P', the one before it uses 27, and
		// so on alternately.
		int i = key.length() - 1;
		while ( i >= 0 )
		{
			keyBuffer.setCharAt( i , (char) ( keyBuffer.charAt( i-- ) ^ 'P' ) );
			if ( i < 0 ) break;
			keyBuffer.setCharAt( i , (char) ( keyBuffer.charAt( i-- ) ^ 27 ) );
		}
		key = keyBuffer.toString();
		return key;
	}
}
