/*
 * Holds the value and display state of one grid cell: trimmed text data, an attribute byte, a
 * sign, named value fields such as open, high, low, close, max and min, colours and
 * comparison-drawing flags. setData, setSign and setAttrData return false and keep the old value
 * when the new one equals the stored one, and true after storing a change. init resets most fields
 * so a cell object can be reused for new row data. destroy only nulls string fields.
 */
package com.elrivia.corelib.control.grid;

import com.elrivia.corelib.control.chart.ChartDraw.OBJINDEX;
import com.elrivia.corelib.net.lite.WidgetSessionSender;
import com.elrivia.corelib.util.Util;

public class GridDataCell
{
	/**
	 * Values returned by isShow; the field is SHOW_NOTINIT until setShow is called and again after
	 * init.
	 */
	public static final int		SHOW_HIDDEN		= 0;
	public static final int		SHOW_VISIBLE	= 1;
	public static final int		SHOW_NOTINIT	= -1;

	private String				data			= "";
	private String				fgColor			= OBJINDEX.decodeString( "" );
	private String				orgFgColor = WidgetSessionSender.decode( "" );
	/**
	 * Compared as-is by setAttrData; init sets it to 48.
	 */
	public byte					attrData;
	private String				sign			= "";
	/**
	 * Packed colour from Util.makeColor; useBgColor tells whether setBgColor has stored one.
	 */
	private int					bgColor			= 0;

	private boolean				enable			= true;
	private boolean				cellVisible = true;

	/**
	 * GridDataRow.setUpdateData copies a source cell's values only when this flag is true on that
	 * source cell.
	 */
	public boolean				changedData		= false;
	public String				diffColorVal	= "";

	public String				name			= "";
	public String				base			= "";
	public String				open			= "";
	public String				high			= "";
	public String				low				= "";
	public String				close			= "";

	public String				max = "";
	public String				min = "";

	public String				news			= "";
	public String				gongsi			= "";

	public boolean				diffColor		= false;
	public boolean				drawLTBc		= false;
	public boolean				drawLTFc		= false;
	public boolean				drawEQBc		= false;
	public boolean				drawEQFc		= false;
	public boolean				drawGTBc		= false;
	public boolean				drawGTFc		= false;
	public String				foreignEnterType = "";
	public String				image			= "";

	private boolean				useBgColor		= false;
	private boolean				useFgColor		= false;
	private boolean				hasDiffColor	= false;
	/**
	 * Holds one of the SHOW_ constants.
	 */
	private int					show			= SHOW_NOTINIT;
	private boolean				realColor		= false;

	/**
	 * Afterwards setData and setSign skip their equality test, because the stored value is null,
	 * and assign unconditionally.
	 */
	public void destroy()
	{
		data = null;
		fgColor = null;
		sign = null;
		diffColorVal = null;
		name = null;
		base = null;
		open = null;
		high = null;
		low = null;
		close = null;
		news = null;
		gongsi = null;
		foreignEnterType = null;
	}

	public void setImage( String value )
	{
		image = value;
	}

	public String getImage()
	{
		return image;
	}

	public byte getAttrData()
	{
		return attrData;
	}

	/**
	 * A null value differs from any non-null stored sign, so it is stored and reported as a
	 * change.
	 */
	public boolean setSign( String value )
	{
		if ( sign != null )
		{
			if ( sign.equals( value ) ) return false;
		}
		sign = value;
		return true;
	}

	public String getSign()
	{
		return sign;
	}

	public String getData()
	{
		return data;
	}

	public void setName( String col )
	{
		name = col;
	}

	public String getName()
	{
		return name;
	}

	public void setBase( String col )
	{
		base = col;
	}

	public String getBase()
	{
		return base;
	}

	public void setOpen( String col )
	{
		open = col;
	}

	public String getOpen()
	{
		return open;
	}

	public void setHigh( String col )
	{
		high = col;
	}

	public String getHigh()
	{
		return high;
	}

	public void setLow( String col )
	{
		low = col;
	}

	public String getLow()
	{
		return low;
	}

	/**
	 * Sets the baseline colour: current and original foreground both become col.
	 */
	public void setOrgFgColor( String col )
	{
		orgFgColor = col;
		fgColor = col;
	}

	/**
	 * The previous current colour moves into orgFgColor before switching. After setOrgFgColor("A")
	 * and then setFgColor("B"), getOrgFgColor returns A and getFgColor returns B. A further
	 * setFgColor("C") makes the original B.
	 */
	public void setFgColor( String col )
	{
		useFgColor = true;
		orgFgColor = fgColor;
		fgColor = col;
	}

	public String getFgColor()
	{
		return fgColor;
	}

	public String getOrgFgColor()
	{
		return orgFgColor;
	}

	/**
	 * The colour text is converted once here. useBgColor is set only here and init never clears
	 * it.
	 */
	public void setBgColor( String col )
	{
		useBgColor = true;
		bgColor = Util.makeColor( col );
	}

	public int getBgColor()
	{
		return bgColor;
	}

	public void setClose( String col )
	{
		close = col;
	}

	public String getClose()
	{
		return close;
	}

	public void setMax( String col )
	{
		max = col;
	}

	public String getMax()
	{
		return max;
	}

	public void setMin( String col )
	{
		min = col;
	}

	public String getMin()
	{
		return min;
	}

	public void setNews( String col )
	{
		news = col;
	}

	public String getNews()
	{
		return news;
	}

	public void setGongsi( String col )
	{
		gongsi = col;
	}

	public String getGongsi()
	{
		return gongsi;
	}

	public void setCellVisible( boolean col )
	{
		cellVisible = col;
	}

	public boolean isVisible()
	{
		return cellVisible;
	}

	public void setEnable( boolean enable )
	{
		this.enable = enable;
	}

	public boolean isEnable()
	{
		return enable;
	}

	/**
	 * Resets the cell for reuse and sets attrData to 48. It leaves max, min, foreignEnterType,
	 * bgColor, orgFgColor, cell visibility, and the useBgColor, useFgColor and realColor flags
	 * unchanged.
	 */
	public void init()
	{
		changedData = false;
		diffColorVal = "";
		diffColor = false;
		drawLTBc = false;
		drawLTFc = false;
		drawEQBc = false;
		drawEQFc = false;
		drawGTBc = false;
		drawGTFc = false;

		data = "";
		enable = true;
		attrData = (byte) 48;
		sign = "";
		fgColor = OBJINDEX.decodeString( "" );
		name = "";
		base = "";
		open = "";
		high = "";
		low = "";
		close = "";
		news = "";
		gongsi = "";
		show = SHOW_NOTINIT;
		image = "";
	}

	public void setForeignEnterType( String foreignEnterType )
	{
		this.foreignEnterType = foreignEnterType;
	}

	public String getForeignEnterType()
	{
		return this.foreignEnterType;
	}

	public void setDiffColorVal( String diffColorVal )
	{
		this.diffColorVal = diffColorVal;
	}

	/**
	 * Converts the stored text through Util.makeColor on every call instead of caching the result.
	 */
	public int getDiffColorVal()
	{
		int diffcolorVal = Util.makeColor( diffColorVal );
		return diffcolorVal;
	}

	public void setDiffColor( boolean col )
	{
		diffColor = col;
	}

	public boolean isDiffColor()
	{
		return diffColor;
	}

	public void setDrawLTBc( boolean col )
	{
		drawLTBc = col;
	}

	public boolean isDrawLTBc()
	{
		return drawLTBc;
	}

	public void setDrawLTFc( boolean col )
	{
		drawLTFc = col;
	}

	public boolean isDrawLTFc()
	{
		return drawLTFc;
	}

	public void setDrawEQBc( boolean col )
	{
		drawEQBc = col;
	}

	public boolean isDrawEQBc()
	{
		return drawEQBc;
	}

	public void setDrawEQFc( boolean col )
	{
		drawEQFc = col;
	}

	public boolean isDrawEQFc()
	{
		return drawEQFc;
	}

	public void setDrawGTBc( boolean col )
	{
		drawGTBc = col;
	}

	public boolean isDrawGTBc()
	{
		return drawGTBc;
	}

	public void setDrawGTFc( boolean col )
	{
		drawGTFc = col;
	}

	public boolean isDrawGTFc()
	{
		return drawGTFc;
	}

	public void setChangedData( boolean col )
	{
		changedData = col;

	}

	public boolean isChangedData()
	{
		return changedData;
	}

	/**
	 * Stores the trimmed value and returns true only if it differs from the stored data; with "10"
	 * stored, " 10 " returns false. value must be non-null because it is trimmed before any check.
	 */
	public boolean setData( String value )
	{
		if ( data != null )
		{
			if ( data.equals( value.trim() ) ) return false;
		}
		data = value.trim();
		return true;
	}

	/**
	 * An unchanged byte returns false and leaves attrData as it is.
	 */
	public boolean setAttrData( byte value )
	{
		if ( value == attrData ) return false;

		attrData = value;
		return true;
	}

	public boolean isUseBgColor()
	{
		return useBgColor;
	}

	public void setUseFgColor( boolean value )
	{
		useFgColor = value;
	}

	public boolean isUseFgColor()
	{
		return useFgColor;
	}

	public boolean isRealColor()
	{
		return realColor;
	}

	public void setRealColor( boolean value )
	{
		realColor = value;
	}

	/**
	 * Only init moves show back to SHOW_NOTINIT.
	 */
	public void setShow( boolean value )
	{
		if ( value == true )
			this.show = SHOW_VISIBLE;
		else
			this.show = SHOW_HIDDEN;
	}

	public int isShow()
	{
		return show;
	}

	// Decodes a string masked with two alternating XOR keys, starting from the end
	public static String decode( String key )
	{
		StringBuffer keyBuffer = new StringBuffer( key );
		// Works from the end backward: the last character uses '<', the one before it uses 'x',
		// and so on alternately.
		int i = key.length() - 1;
		while ( i >= 0 )
		{
			keyBuffer.setCharAt( i , (char) ( keyBuffer.charAt( i-- ) ^ '<' ) );
			if ( i < 0 ) break;
			keyBuffer.setCharAt( i , (char) ( keyBuffer.charAt( i-- ) ^ 'x' ) );
		}
		key = keyBuffer.toString();
		return key;
	}
}
