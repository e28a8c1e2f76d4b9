/*
 * A horizontal LinearLayout holding one table row's cells in column order, each with a fixed pixel
 * width and the row's full height. addCell stamps each cell with this row's index and the next
 * column index, so cells must be added left to right.
 */
package com.elrivia.corelib.control;

import android.content.Context;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * 테이블(CtlTable)의 행 하나: 열 폭대로 셀을 가로로 늘어놓는다.
 */
public class CtlTableRow extends LinearLayout
{
	public int							m_nRow		= 0;
	public ArrayList<CtlTableCell>		m_arrCells	= new ArrayList<CtlTableCell>();

	public CtlTableRow(Context context, int row)
	{
		super(context);
		m_nRow = row;
		setOrientation(LinearLayout.HORIZONTAL);
	}

	public void addCell(CtlTableCell cell, int width)
	{
		cell.m_nRow = m_nRow;
		cell.m_nCol = m_arrCells.size();
		m_arrCells.add(cell);
		addView(cell, new LinearLayout.LayoutParams(width, LayoutParams.MATCH_PARENT));
	}

	public CtlTableCell getCell(int col)
	{
		// An out-of-range column returns null instead of throwing.
		if (col < 0 || col >= m_arrCells.size())
			return null;
		return m_arrCells.get(col);
	}

	public int getCellCount()
	{
		return m_arrCells.size();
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
