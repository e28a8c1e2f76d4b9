/*
 * Orders grid rows for sorting by one configured cell. In origin mode it returns rows to the order
 * of their stored indexes. Otherwise memo rows go ahead of others, cells of control type 2 are
 * first grouped by sign, and the cell's data (or its name for control type 1) decides the rest.
 * That last comparison is numeric or textual depending on setType. Callers set cell, type and attr
 * before sorting; setCellId and setIndex turn origin mode off.
 */
package com.elrivia.corelib.control.grid;

import com.elrivia.corelib.shared.data.DataAttr;
import com.elrivia.corelib.util.ValidateUtil;

import java.util.Comparator;

public class GridDataComparator implements Comparator<GridDataRow>
{
	/**
	 * With a null cell, getDataCell returns null for both rows, so compare returns -1.
	 */
	public GridCell	cell;
	public String	cellId		= "";
	public boolean	numeric		= false;
	public boolean	origin		= false;
	/**
	 * When 1, numeric values are multiplied by the sign factor from getAttrColor before
	 * comparison.
	 */
	public int		attr		= -1;
	public int		indexFrom;
	public int		indexTo;

	public void setCellId( String id )
	{
		cellId = id;
		origin = false;
	}

	public void destroy()
	{
		cellId = null;
		cell = null;
	}

	@Deprecated
	public void setIndex( int index , int indexTo )
	{
		this.indexFrom = index;
		this.indexTo = indexTo;
		origin = false;
	}

	public void setOrigin()
	{
		origin = true;
	}

	public void setType( int type )
	{
		if ( type == 0 )
			numeric = false;
		else
			numeric = true;
	}

	public void setAttr( int value )
	{
		attr = value;
	}

	/*
	 * (non-Javadoc)
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	@Override
	public int compare( GridDataRow lValue , GridDataRow rValue )
	{
		// run to original sort
		if ( origin )
		{
			// Ascending by each row's stored index, which is -1 for rows never given one.
			return compareNum( lValue.getIndex() , rValue.getIndex() );
		}

		// Memo셀은 Sort의 영향을 받지않는다.
		if ( lValue.isMemo() && rValue.isMemo() )
			return compareStr( lValue.getMemoData() , rValue.getMemoData() );

		// A memo row always sorts before a non-memo row; two memo rows compare by memo text.
		if ( lValue.isMemo() )
			return -1;
		else if ( rValue.isMemo() ) return 1;

		GridDataCell colCel = lValue.getDataCell( cell );
		GridDataCell colCel2 = rValue.getDataCell( cell );

		// A row with no data cell for this column is reported as the smaller one.
		if ( colCel == null ) return -1;
		else if ( colCel2 == null ) return 1;

		// CHECK 1 : if types of Column for sorting(L,E or H) are different
		// ; determine sort order
		if ( cell != null && cell.getControlType() == 2 )
		{
			String sign = colCel.getSign();
			if ( sign == null || sign.length() == 0 ) sign = DataAttr.decode( "" );
			// An empty or null sign falls back to a decoded default before parsing. A sign that is
			// not an integer throws NumberFormatException out of compare.
			int lSort = Integer.parseInt( sign );

			sign = colCel2.getSign();
			if ( sign == null || sign.length() == 0 ) sign = ValidateUtil.decode( "" );
			int rSort = Integer.parseInt( sign );

			// 1,2는 1로, 4,5는 5로 묶는다
			if ( lSort == 1 || lSort == 2 ) lSort = 1;
			else if ( lSort == 4 || lSort == 5 ) lSort = 5;

			// Signs 1 and 2 collapse to 1, and 4 and 5 collapse to 5. So signs 2 and 1 tie here
			// and go on to the data comparison, while 5 against 3 returns -1.
			if ( rSort == 1 || rSort == 2 ) rSort = 1;
			else if ( rSort == 4 || rSort == 5 ) rSort = 5;

			// The higher sign group sorts first.
			if ( lSort > rSort ) return -1;
			else if ( lSort < rSort ) return 1;
		}

		// RUN ORDINARY COMPARISON
		String lData = lValue.getData( cell );

		String rData = rValue.getData( cell );
		// For control type 1 the names are compared instead of the data. A null or empty name
		// sorts first, and two empty names are equal.
		if ( cell != null && cell.getControlType() == 1 )
		{
			if ( colCel.getName() == null || colCel.getName().equals( "" ) )
				return ( colCel2.getName() == null || colCel2.getName().equals( "" ) ) ? 0 : -1;
			else if ( colCel2.getName() == null || colCel2.getName().equals( "" ) ) return 1;
			lData = colCel.getName();
			rData = colCel2.getName();
		}

		if ( numeric )
		{
			float _lval = 0;
			float _rval = 0;

			// change to number type
			try
			{
				// Empty text counts as 0. Unparseable text also leaves 0, since the exception is
				// ignored and the attr factor is skipped, so "abc" and "0" compare equal.
				_lval = ( lData.equals( "" ) ) ? 0 : Float.parseFloat( lData );
				if ( attr == 1 ) _lval *= getAttrColor( colCel.getAttrData() );
			}
			catch ( NumberFormatException e )
			{
			}

			try
			{
				_rval = ( rData.equals( "" ) ) ? 0 : Float.parseFloat( rData );
				if ( attr == 1 ) _rval *= getAttrColor( colCel2.getAttrData() );
			}
			catch ( NumberFormatException e )
			{
			}
			return compareNum( _lval , _rval );
		}
		else
			return compareStr( lData , rData );
	}

	/**
	 * 
	 * @return sign factor ( -1 or 1 )
	 */
	public int getAttrColor( byte value )
	{
		// Masks to 0–255 so the bit tests see the unsigned value. With the high bit set, bits 0x70
		// equal to 0x20 give -1, so 0xA5 gives -1 while 0xB0 gives 1.
		int atr = value & 0xFF;
		if ( ( atr & 0x80 ) != 0 )
		{
			return ( ( atr & 0x70 ) == 0x20 ) ? ( -1 ) : ( 1 );
		}
		else
		{
			return ( value == (byte) 0xA0 ) ? ( -1 ) : ( 1 );
		}
	}

	/**
	 * for numberic type
	 * 
	 * @return ( -1 : lower , 0 : equal , 1 : higher )
	 */
	public int compareNum( float l , float r )
	{
		if ( l > r ) return 1;
		else if ( l == r ) return 0;
		else return -1;
	}

	/**
	 * for string type
	 */
	public int compareStr( String l , String r )
	{
		// Uses String.compareTo, so the order is case-sensitive by UTF-16 code unit, and l must be
		// non-null.
		return l.compareTo( r );
	}

	public void setCell( GridCell cell )
	{
		this.cell = cell;
	}

	// Decodes a string masked with two alternating XOR keys, starting from the end
	public static String decode( String key )
	{
		StringBuffer keyBuffer = new StringBuffer( key );
		// Works from the end backward: the last character uses ']', the one before it uses '`',
		// and so on alternately.
		int i = key.length() - 1;
		while ( i >= 0 )
		{
			keyBuffer.setCharAt( i , (char) ( keyBuffer.charAt( i-- ) ^ ']' ) );
			if ( i < 0 ) break;
			keyBuffer.setCharAt( i , (char) ( keyBuffer.charAt( i-- ) ^ '`' ) );
		}
		key = keyBuffer.toString();
		return key;
	}
}
