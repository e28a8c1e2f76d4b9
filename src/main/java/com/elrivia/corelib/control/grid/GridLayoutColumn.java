/*
 * Lays out one column inside a grid row view. The constructor picks the body header for
 * LAYOUT_BODY, or otherwise the header at headerIndex, and createCells makes one control per cell
 * in that header. It places each control at the cell's stored offset and size. Body controls come
 * from the grid's createCellControl and are filled later by the grid. Header cells are centred
 * labels showing the cell caption, and a tap on one reports that cell to the grid's onHeaderClick.
 * Controls are kept in a list and a parallel name-to-index map, which getCell and applyCellColors
 * use, and destroy releases them all.
 */
package com.elrivia.corelib.control.grid;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.lanvatix.engine.baseintrf.ICtlBase;
import com.lanvatix.engine.form.FixedLayout;
import com.elrivia.corelib.control.CtlGrid;
import com.elrivia.corelib.control.CtlLabel;
import com.elrivia.corelib.util.Util;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 그리드 한 행 안의 열 하나. 그 열 헤더(본문 또는 상단/하단 머리)의 셀마다 셀 컨트롤을 셀 위치에 놓는다.
 * 본문 열(LAYOUT_BODY)의 셀 컨트롤은 그리드가 행 데이터로 채우고, 머리 열(LAYOUT_HEADER)은 셀 제목을 보인다.
 */
public class GridLayoutColumn extends FixedLayout
{
	public static final int				LAYOUT_BODY		= 0;
	/**
	 * Any layout type other than LAYOUT_BODY is handled as a header column.
	 */
	public static final int				LAYOUT_HEADER	= 2;

	public int							m_nLayoutType;
	private CtlGrid						m_oGrid;
	private GridColumn					m_oColumn;
	private GridHeader					m_oHeader;
	private int							m_nColIndex;
	/**
	 * Cell controls in creation order; each index stored in m_mapCells points into this list.
	 */
	private ArrayList<ICtlBase>			m_arrCells		= new ArrayList<ICtlBase>();
	/**
	 * Maps a cell name to its index in m_arrCells; if two cells share a name, the later one wins.
	 */
	private HashMap<String, Integer>	m_mapCells		= new HashMap<String, Integer>();

	/**
	 * @param headerIndex 머리 열일 때 GridColumn.TOP 또는 GridColumn.FOOT
	 */
	public GridLayoutColumn(Context context, CtlGrid grid, GridColumn column, int colIndex, int layoutType, int headerIndex)
	{
		super(context);
		m_oGrid = grid;
		m_oColumn = column;
		m_nColIndex = colIndex;
		m_nLayoutType = layoutType;
		m_oHeader = (layoutType == LAYOUT_BODY) ? column.getBodyHeader() : column.getHeader(headerIndex);
		// With no header, no cells are created and getColumnHeight reports 0.
		if (m_oHeader != null)
			createCells();
	}

	private void createCells()
	{
		GridInfoCell infoCell = m_oHeader.getInfoCell();
		for (int i = 0; i < infoCell.getCellCount(); i++)
		{
			final GridCell cell = infoCell.getCell(i);
			ICtlBase ctl;
			if (m_nLayoutType == LAYOUT_BODY)
				ctl = m_oGrid.createCellControl(cell);
			else
			{
				CtlLabel label = new CtlLabel(getContext(), m_oGrid.m_oFormMgr, m_oGrid.m_oCtrlMgrChild);
				label.setGravity(Gravity.CENTER);
				label.setCaption(cell.getCaption());
				label.setTextColor(Util.makeColor(cell.getFgColor()));
				label.setBackgroundColor(cell.getBgColor());
				label.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						m_oGrid.onHeaderClick(cell);
					}
				});
				ctl = label;
			}
			FixedLayout.LayoutParams params = new FixedLayout.LayoutParams(cell.getPosition(GridCell.WIDTH), cell.getPosition(GridCell.HEIGHT));
			// Negative cell offsets are clamped to 0 so no control is placed outside the column.
			params.leftMargin = Math.max(0, cell.getPosition(GridCell.LEFT));
			params.topMargin = Math.max(0, cell.getPosition(GridCell.TOP));
			View view = ctl.getView();
			// A view that already has a parent is only given new layout params, because Android
			// throws IllegalStateException when a view with a parent is added again.
			if (view.getParent() == null)
				addView(view, params);
			else
				view.setLayoutParams(params);
			// The size taken before add equals the index the control is about to receive, which
			// keeps the map and list in step.
			m_mapCells.put(cell.getName(), m_arrCells.size());
			m_arrCells.add(ctl);
		}
	}

	public GridColumn getColumnInfo()
	{
		return m_oColumn;
	}

	public int getColIndex()
	{
		return m_nColIndex;
	}

	/** 셀 이름 -> 셀 컨트롤 순번 */
	public HashMap<String, Integer> getCells()
	{
		return m_mapCells;
	}

	public ICtlBase getCell(String cellID)
	{
		Integer index = m_mapCells.get(cellID);
		// An unknown cell name returns null rather than throwing.
		return (index == null) ? null : m_arrCells.get(index);
	}

	/** 열의 폭(서브 열 크기의 합) */
	public int getColumnWidth()
	{
		return m_oColumn.getGridInfoSubCol().getSumSize();
	}

	/** 열의 높이(헤더 행 크기의 합) */
	public int getColumnHeight()
	{
		return (m_oHeader == null) ? 0 : m_oHeader.getInfoRow().getSumSize();
	}

	/** 셀 배경: 차등색이 켜진 셀은 그 색, 아니면 셀 배경색. 강조 행이면 강조색. */
	public void applyCellColors(GridDataRow dataRow, boolean highlight, int highlightColor)
	{
		// Returns early for nothing: a header with no cells leaves the column untouched.
		GridInfoCell infoCell = m_oHeader.getInfoCell();
		for (int i = 0; i < infoCell.getCellCount(); i++)
		{
			GridCell cell = infoCell.getCell(i);
			ICtlBase ctl = getCell(cell.getName());
			if (ctl == null)
				continue;
			// With no data row, each cell gets either the highlight colour or its default
			// background.
			GridDataCell dataCell = (dataRow == null) ? null : dataRow.getDataCell(cell);
			int color = cell.getBgColor();
			// Priority runs highlight first, then the data cell's diff colour, then the cell
			// default; a highlighted row hides the diff colours.
			if (highlight)
				color = highlightColor;
			else if (dataCell != null && dataCell.isDiffColor())
				color = dataCell.getDiffColorVal();
			ctl.getView().setBackgroundColor(color);
		}
	}

	public void destroy()
	{
		for (ICtlBase ctl : m_arrCells)
			ctl.destroy();
		// The lists are cleared after the controls are destroyed, so getCell returns null
		// afterwards.
		m_arrCells.clear();
		m_mapCells.clear();
		removeAllViews();
	}
}
