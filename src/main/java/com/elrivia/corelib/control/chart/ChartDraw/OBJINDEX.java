/*
 * Describes one chart index object: a name, display text, price kind, a TRInfo and two delimited
 * strings holding data values and colors. getDataList and getColorList split those strings on
 * separators decoded by other classes' helpers. decodeString uses the same alternating XOR as
 * DATAITEM but with keys 0x49 and 0x55.
 */
package com.elrivia.corelib.control.chart.ChartDraw;

import com.elrivia.corelib.control.TRInfo;
import com.elrivia.corelib.control.chart.KernelCore.GlobalEnums;
import com.elrivia.corelib.update.DownloadFileItem;

public class OBJINDEX
{
	public String 										m_sName 			= "";
	public String 										m_sDisp 			= "";
	public GlobalEnums.ENPriceKindType 						m_KindType;
	public TRInfo 										m_oImportData 		= null;
	public String 										m_sData				= "";
	public String 										m_sColor			= "";

	public String[] getDataList()
	{
		// An empty string gives null, not an empty array, so callers must check for null. split
		// treats the decoded separator as a regular expression.
		if ( m_sData.equals("") )
			return null;
		return m_sData.split(XLayer.decodeString(""));
	}

	public String[] getColorList()
	{
		if ( m_sColor.equals("") )
			return null;
		return m_sColor.split(DownloadFileItem.decodeString(""));
	}

	// XOR keys alternate starting from the last character
	public static String decodeString(String sEnc) {
		char chEncData[] = sEnc.toCharArray();
		char chDecData[] = new char[chEncData.length];
		int i=0;
		for (i=chEncData.length-1; i>=0; i--) {
			// For length 2, index 1 is XORed with 0x49 and index 0 with 0x55.
			chDecData[i] = (char)(chEncData[i] ^ (((chEncData.length - 1 - i) % 2) == 0 ? (char)0x49 : (char)0x55));
		}
		return new String(chDecData);
	}
}
