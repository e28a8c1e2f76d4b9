package com.elrivia.corelib.control;

import com.elrivia.corelib.util.Util;

/**
 * 테이블(CtlTable)의 열 정의. 폭, 정렬, 마스크, 색과 조회/실시간 연결을 가진다.
 * 열에 연결된 필드는 행 번호를 레코드 번호로 하여 각 행의 셀에 채운다(배열 블럭).
 * 폼 속성: width, align(0/1/2), mask, fgcolor, bgcolor, bold, type(호가 테이블: price, vol, rate, change, total), import, real
 */
public class CtlTableColumn
{
	public int		m_nIndex		= 0;
	public int		m_nWidth		= 0;
	public int		m_nAlign		= CtlTableCell.ALIGN_RIGHT;
	public String	m_sMask			= "";
	public String	m_sFgColor		= "";
	public String	m_sBgColor		= "";
	public String	m_sType			= "";
	public boolean	m_isBold		= false;
	public TRInfo	m_oImportInfo	= null;
	public TRInfo	m_oRealInfo		= null;

	public CtlTableColumn(int index)
	{
		m_nIndex = index;
	}

	public void setXMLAttribute(String name, String value)
	{
		if (name == null || value == null)
			return;
		switch (name.toLowerCase())
		{
			case "width":	m_nWidth = Util.calcResize(value, Util.HORZ);	break;
			case "align":	m_nAlign = Integer.parseInt(value.trim());		break;
			case "mask":	m_sMask = value;								break;
			case "fgcolor":	m_sFgColor = value;								break;
			case "bgcolor":	m_sBgColor = value;								break;
			case "bold":	m_isBold = "1".equals(value.trim());			break;
			case "type":	m_sType = value.trim().toLowerCase();			break;
			case "import":	m_oImportInfo = new TRInfo(value, false);		break;
			case "real":	m_oRealInfo = new TRInfo(value, true);			break;
			default:		break;
		}
	}

	/** 셀에 열의 모양(정렬, 마스크, 색, 굵기)을 입힌다. */
	public void applyTo(CtlTableCell cell)
	{
		cell.setAlign(m_nAlign);
		cell.setMask(m_sMask);
		cell.bold = m_isBold;
		if (m_sFgColor.length() > 0)
			cell.setFgColor(Util.makeColor(m_sFgColor));
		if (m_sBgColor.length() > 0)
			cell.setBgColor(Util.makeColor(m_sBgColor));
	}

	public static String decode(String str)
	{
		return str;
	}

	public static String decodeString(String str)
	{
		return str;
	}
}
