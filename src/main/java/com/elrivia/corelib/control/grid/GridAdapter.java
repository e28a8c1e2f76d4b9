/*
 * Adapts the grid's row data to a list view. The row count comes from the grid's data manager.
 * Each item view is a GridLayoutRow, reused when the recycled view is one, or else built as a new
 * body row. bindRow tags the row view with its position, lets the data manager fill each column's
 * cell controls, colours the cells (using the real-time highlight colour when that position is
 * highlighted), and then shows or hides the row's widen form.
 */
package com.elrivia.corelib.control.grid;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elrivia.corelib.control.CtlGrid;

import java.util.ArrayList;

/**
 * 그리드 목록(GridListView)의 어댑터. 행 데이터(GridDataManager)마다 행 뷰(GridLayoutRow)를 만들거나 다시 써서
 * 셀 컨트롤에 값, 색, 표시 상태를 입힌다. 실시간 강조 중인 행은 강조색으로 칠한다.
 */
public class GridAdapter extends BaseAdapter
{
	private CtlGrid	m_oGrid;

	public GridAdapter(CtlGrid grid)
	{
		m_oGrid = grid;
	}

	/** 실제 데이터 행 수 */
	public int getRealDataCount()
	{
		// A missing data manager counts as zero rows, so the list stays empty until data is
		// attached.
		return (m_oGrid.m_oDataManager == null) ? 0 : m_oGrid.m_oDataManager.getSize();
	}

	@Override
	public int getCount()
	{
		return getRealDataCount();
	}

	@Override
	public Object getItem(int position)
	{
		return m_oGrid.m_oDataManager.getData(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Only a GridLayoutRow convert view is reused; any other recycled view is replaced by a
		// new body row.
		GridLayoutRow rowView = (convertView instanceof GridLayoutRow) ? (GridLayoutRow)convertView
				: new GridLayoutRow(parent.getContext(), m_oGrid, GridLayoutColumn.LAYOUT_BODY, GridColumn.BODY);
		bindRow(position, rowView);
		return rowView;
	}

	/** 행 데이터를 행 뷰에 입힌다. */
	public void bindRow(int position, GridLayoutRow rowView)
	{
		// The position is stored before the null check, so a row without data keeps its previous
		// cell contents but carries the new position.
		rowView.m_nPosition = position;
		GridDataRow dataRow = m_oGrid.m_oDataManager.getData(position);
		if (dataRow == null)
			return;

		GridInfoUpdateBC infoBC = m_oGrid.m_oInfoUpdateBC;
		// A row is highlighted only when highlighting is enabled and this position is marked.
		boolean highlight = infoBC.isHighlightUse() && infoBC.isHighLightIndex(position);
		ArrayList<GridLayoutColumn> columns = rowView.getColumnViews();
		for (GridLayoutColumn column : columns)
		{
			m_oGrid.m_oDataManager.setViewInfo(column, dataRow);
			column.applyCellColors(dataRow, highlight, infoBC.getRealColor());
		}
		rowView.LoadWidenForm(dataRow.m_bRowWidenStatus, dataRow.m_sRowWidenFormFile, dataRow.m_nRowWidenHeight,
				dataRow.m_bRowWidenInit, dataRow.m_sWidenInitParam);
		// The init flag is cleared after the first bind, so later rebinds during scrolling reopen
		// the widen form only when its file changes or no form is loaded yet.
		dataRow.m_bRowWidenInit = false;
	}
}
