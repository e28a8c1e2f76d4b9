/*
 * Lays out a fixed grid as a vertical LinearLayout of CtlTableRow views, one CtlTableCell per
 * column in each row. Columns come from COLUMN child elements and cell settings from CELL
 * elements. Every change to row count, row height or columns calls rebuild, which recreates all
 * cells and discards their values and cell-level settings. After creation, each column and cell
 * link is connected to the DataManager. Output or real-time updates fill column-linked cells from
 * the record equal to their row, and cell-linked cells from the cell's own record number. Scripts
 * reach cells through GetCellData/SetCellData and through procMessage with "row,col".
 */
package com.elrivia.corelib.control;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lanvatix.engine.data.FieldData;
import com.lanvatix.engine.form.FixedLayout;
import com.lanvatix.engine.form.ScriptObject;
import com.lanvatix.engine.parser.TBXML;
import com.lanvatix.engine.shared.data.UpdateDataInfo;
import com.elrivia.corelib.data.DataManager;
import com.elrivia.corelib.form.ControlManager;
import com.elrivia.corelib.form.FormManager;
import com.elrivia.corelib.util.Util;

import java.util.ArrayList;

/**
 * 고정된 행 x 열의 표. 열(CtlTableColumn)마다 폭/모양/연결을 정하고, 셀(CtlTableCell)에 값을 그린다.
 * 열에 연결된 필드는 행 번호의 레코드로, 셀에 연결된 필드는 셀의 레코드 번호로 채운다.
 * <pre>
 * 폼 속성: CtlContainer 속성 + rowcount, rowheight, linecolor
 * 자식 요소: 열(ELEMENTS.COLUMN, CtlTableColumn 속성), 셀(ELEMENTS.CELL: row, col, caption, record, import, real, mask, align, bgcolor, fgcolor, bold)
 * 스크립트: Form:setPropTable(이름, "Data"|"BgColor"|"FgColor", 행, 열, 값) / getPropTable(이름, "Data", 행, 열)
 * </pre>
 */
public class CtlTable extends CtlContainer
{
	/**
	 * Each column's m_nIndex equals its position here.
	 */
	public ArrayList<CtlTableColumn>	m_arrColumns	= new ArrayList<CtlTableColumn>();
	public ArrayList<CtlTableRow>		m_arrRows		= new ArrayList<CtlTableRow>();
	public int							m_nRowCount		= 0;
	/**
	 * Default row height: 30 units passed through Util.calcResize for the vertical axis.
	 */
	public int							m_nRowHeight	= Util.calcResize(30, Util.VERT);
	/**
	 * Empty means cells keep their own line color.
	 */
	public String						m_sLineColor	= "";
	protected LinearLayout				m_oTableLayout;

	public CtlTable(Context context, FormManager formManager, ControlManager controlManager)
	{
		super(context, formManager, controlManager);
		m_oTableLayout = new LinearLayout(context);
		m_oTableLayout.setOrientation(LinearLayout.VERTICAL);
		addView(m_oTableLayout, new FixedLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public static void createFunctionMap(ScriptObject obj)
	{
		obj.beginRegMetaExtObject(ELEMENTS.TABLEID, ELEMENTS.TABLE, 11);
		CtlLabel.addBaseMeta(obj, ELEMENTS.TABLEID, CtlTable.class);
		// GetCellData takes row and column ints; SetCellData takes them plus a string.
		obj.addRegMetaExtObject(ELEMENTS.TABLEID, "GetCellData", CtlTable.class, null, null, "getCellData", "II", false);
		obj.addRegMetaExtObject(ELEMENTS.TABLEID, "SetCellData", CtlTable.class, null, null, "setCellData", "IIS", false);
		obj.endRegMetaExtObject(ELEMENTS.TABLEID);
	}

	@Override
	protected boolean applyProperty(String name, String value)
	{
		switch (name)
		{
			// Both rowcount and rowheight rebuild the grid, so cell settings applied before them
			// are lost.
			case "rowcount":	setRowCount(Integer.parseInt(value.trim()));			return true;
			case "rowheight":	m_nRowHeight = Util.calcResize(value, Util.VERT);	rebuild();	return true;
			// Only stored here. It reaches cells at the next rebuild, so it must come before
			// rowcount or the columns to take effect.
			case "linecolor":	m_sLineColor = value;									return true;
			default:			return super.applyProperty(name, value);
		}
	}

	@Override
	public String getControlType()
	{
		return ELEMENTS.TABLE;
	}

	@Override
	public int getControlID()
	{
		return ELEMENTS.TABLEID;
	}

	@Override
	protected void initChildElement(TBXML xml, TBXML.TBXMLElement element)
	{
		String tag = xml.elementName(element);
		if (tag.equals(ELEMENTS.COLUMN))
		{
			CtlTableColumn column = new CtlTableColumn(m_arrColumns.size());
			TBXML.TBXMLAttribute attr = element.firstAttribute;
			while (attr != null)
			{
				// Column attribute names are passed as written, while cell attribute names below
				// are lowercased.
				column.setXMLAttribute(xml.attributeName(attr), xml.attributeValue(attr));
				attr = attr.next;
			}
			addColumn(column);
		}
		else if (tag.equals(ELEMENTS.CELL))
		{
			int row = Integer.parseInt(xml.valueOfAttributeForElement("row", element).trim());
			int col = Integer.parseInt(xml.valueOfAttributeForElement("col", element).trim());
			// A CELL that getCell cannot resolve is ignored, so CELL elements must follow rowcount
			// and the columns. Any later rebuild also drops what is set here.
			CtlTableCell cell = getCell(row, col);
			if (cell == null)
				return;
			TBXML.TBXMLAttribute attr = element.firstAttribute;
			while (attr != null)
			{
				setCellAttribute(cell, xml.attributeName(attr).toLowerCase(), xml.attributeValue(attr));
				attr = attr.next;
			}
		}
	}

	/** 셀 요소의 속성 하나 */
	protected void setCellAttribute(CtlTableCell cell, String name, String value)
	{
		switch (name)
		{
			case "caption":	cell.setData(value);								break;
			// For a cell link, the record number to read; the cell's row does not matter.
			case "record":	cell.m_nRecord = Integer.parseInt(value.trim());	break;
			case "import":	cell.m_oImportInfo = new TRInfo(value, false);		break;
			case "real":	cell.m_oRealInfo = new TRInfo(value, true);			break;
			case "mask":	cell.setMask(value);								break;
			case "align":	cell.setAlign(Integer.parseInt(value.trim()));		break;
			case "bgcolor":	cell.setBgColor(Util.makeColor(value));				break;
			case "fgcolor":	cell.setFgColor(Util.makeColor(value));				break;
			case "bold":	cell.bold = "1".equals(value.trim());				break;
			// Unknown names, including the row and col used to locate the cell, are ignored.
			default:		break;
		}
	}

	// ------------------------------------------------------------------ 구성

	public void addColumn(CtlTableColumn column)
	{
		column.m_nIndex = m_arrColumns.size();
		m_arrColumns.add(column);
		rebuild();
	}

	public void setRowCount(int count)
	{
		m_nRowCount = Math.max(0, count);
		rebuild();
	}

	/** 셀 하나를 만든다. 호가 테이블은 호가 셀을 만든다. */
	protected CtlTableCell createCell(int row, CtlTableColumn column)
	{
		// Override point; the row and column are not used by this base version.
		return new CtlTableCell(getContext());
	}

	/** 행 수와 열 정의대로 행/셀을 다시 만든다. 있던 셀의 값은 버린다. */
	protected void rebuild()
	{
		m_oTableLayout.removeAllViews();
		m_arrRows.clear();
		for (int r = 0; r < m_nRowCount; r++)
		{
			CtlTableRow row = new CtlTableRow(getContext(), r);
			for (int c = 0; c < m_arrColumns.size(); c++)
			{
				CtlTableColumn column = m_arrColumns.get(c);
				CtlTableCell cell = createCell(r, column);
				// Column settings go on first, then the table's line color, if set, is applied
				// over them.
				column.applyTo(cell);
				if (m_sLineColor.length() > 0)
					cell.setLineColor(Util.makeColor(m_sLineColor));
				row.addCell(cell, column.m_nWidth);
			}
			m_arrRows.add(row);
			// Every row gets the fixed height m_nRowHeight, not a share of the table.
			m_oTableLayout.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, m_nRowHeight));
		}
	}

	public CtlTableCell getCell(int row, int col)
	{
		// Checks the row range only; the column is passed to CtlTableRow.getCell.
		if (row < 0 || row >= m_arrRows.size())
			return null;
		return m_arrRows.get(row).getCell(col);
	}

	public String getCellData(int row, int col)
	{
		CtlTableCell cell = getCell(row, col);
		// A position outside the grid reads as "".
		return (cell == null) ? "" : cell.getData();
	}

	public void setCellData(int row, int col, String data)
	{
		CtlTableCell cell = getCell(row, col);
		if (cell != null)
			cell.setData(data);
	}

	// ------------------------------------------------------------------ 데이터

	@Override
	public void initAfterCreate()
	{
		DataManager dataManager = m_oFormMgr.getDataManager();
		if (dataManager == null)
			return;
		for (CtlTableColumn column : m_arrColumns)
		{
			if (column.m_oImportInfo != null) column.m_oImportInfo.connectDataInfo(dataManager, this);
			if (column.m_oRealInfo != null) column.m_oRealInfo.connectDataInfo(dataManager, this);
		}
		for (CtlTableRow row : m_arrRows)
		{
			for (CtlTableCell cell : row.m_arrCells)
			{
				if (cell.m_oImportInfo != null) cell.m_oImportInfo.connectDataInfo(dataManager, this);
				if (cell.m_oRealInfo != null) cell.m_oRealInfo.connectDataInfo(dataManager, this);
			}
		}
	}

	/** 연결 필드의 record 번째 값을 셀에 넣는다. 레코드가 없으면 비운다. */
	protected boolean fillCell(CtlTableCell cell, TRInfo trInfo, UpdateDataInfo info, int record, boolean isReal)
	{
		if (trInfo == null)
			return false;
		TRInfo.TRBlockField field = trInfo.findIndex(info.nTranIndex, info.nBlockIndex);
		if (field == null)
			return false;
		FieldData data = new FieldData();
		// Data is written only for a non-clear update whose record exists: row 4 with nCount 3
		// gets no value. Then an import cell is emptied, while a real-time cell keeps its last
		// value.
		if (!info.bClear && record < info.nCount
				&& m_oFormMgr.getDataManager().getFieldData(isReal, record, field.trIndex, field.blockIndex, field.fieldIndex, data))
		{
			cell.setData(data.strData.trim());
			// The attribute is taken only when the update carries attributes; otherwise it is
			// reset to 0.
			cell.setAttr(info.bAttribute ? data.bAttrValue : 0);
		}
		else if (!isReal)
			cell.setData("");
		// True means the link covers this update, even if the cell was only emptied.
		return true;
	}

	protected boolean fillCells(UpdateDataInfo info, boolean isReal)
	{
		boolean found = false;
		for (int r = 0; r < m_arrRows.size(); r++)
		{
			CtlTableRow row = m_arrRows.get(r);
			for (int c = 0; c < row.getCellCount(); c++)
			{
				CtlTableCell cell = row.getCell(c);
				// rebuild adds one cell per column, so the cell position c also indexes
				// m_arrColumns.
				CtlTableColumn column = m_arrColumns.get(c);
				found |= fillCell(cell, isReal ? column.m_oRealInfo : column.m_oImportInfo, info, r, isReal);
				// The cell's own link writes after the column link, so when both cover one update,
				// the cell's record wins.
				found |= fillCell(cell, isReal ? cell.m_oRealInfo : cell.m_oImportInfo, info, cell.m_nRecord, isReal);
			}
		}
		return found;
	}

	@Override
	public boolean updateOutputData(UpdateDataInfo info)
	{
		// Returns whether any column or cell link covered this update.
		return fillCells(info, false);
	}

	@Override
	public void updateRealData(UpdateDataInfo info)
	{
		fillCells(info, true);
	}

	/** setPropTable / getPropTable: msgParam 은 "행,열" */
	@Override
	public String procMessage(String msgName, String msgParam, Object msgData)
	{
		// Messages without a "row,col" parameter go to the base class.
		if (msgName == null || msgParam == null || !msgParam.contains(","))
			return super.procMessage(msgName, msgParam, msgData);
		String[] pos = msgParam.split(",");
		// "1,2" means row 1, column 2. Non-numeric parts throw NumberFormatException.
		CtlTableCell cell = getCell(Integer.parseInt(pos[0].trim()), Integer.parseInt(pos[1].trim()));
		if (cell == null)
			return "";
		// A null payload means a read: Data then returns the cell text, and the color names do
		// nothing.
		String value = (msgData == null) ? null : msgData.toString();
		switch (msgName)
		{
			case "Data":
				if (value == null)
					return cell.getData();
				cell.setData(value);
				break;
			case "BgColor":
				if (value != null) cell.setBgColor(Util.makeColor(value));
				break;
			case "FgColor":
				if (value != null) cell.setFgColor(Util.makeColor(value));
				break;
			default:
				break;
		}
		// Writes and unknown message names return "".
		return "";
	}
}
