/*
 * Builds a list-style grid from form XML and fills it from query and real-time data.
 * initChildElement routes the info elements into the column, default and update-info objects, and
 * turns CONTROL_INFO children into cell templates kept in a separate control manager.
 * initAfterCreate connects every body cell's TRInfo bindings, sizes and initializes
 * m_oDataManager, and builds the header row. updateOutputData and updateRealData read records into
 * GridDataRow objects through fillRow and hand them to m_oDataManager; the adapter is then
 * refreshed. Scripts read and change cells through GetCellData, SetCellData and the row-count,
 * sort and clear members.
 */
package com.elrivia.corelib.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lanvatix.engine.baseintrf.ICtlBase;
import com.lanvatix.engine.data.FieldData;
import com.lanvatix.engine.form.FixedLayout;
import com.lanvatix.engine.form.ScriptObject;
import com.lanvatix.engine.parser.TBXML;
import com.lanvatix.engine.shared.data.UpdateDataInfo;
import com.elrivia.corelib.control.grid.GridAdapter;
import com.elrivia.corelib.control.grid.GridCell;
import com.elrivia.corelib.control.grid.GridColumn;
import com.elrivia.corelib.control.grid.GridDataCell;
import com.elrivia.corelib.control.grid.GridDataManager;
import com.elrivia.corelib.control.grid.GridDataRow;
import com.elrivia.corelib.control.grid.GridInfoCol;
import com.elrivia.corelib.control.grid.GridInfoDefault;
import com.elrivia.corelib.control.grid.GridInfoUpdateBC;
import com.elrivia.corelib.control.grid.GridInfoUpdateTR;
import com.elrivia.corelib.control.grid.GridLayoutColumn;
import com.elrivia.corelib.control.grid.GridLayoutRow;
import com.elrivia.corelib.control.grid.GridListView;
import com.elrivia.corelib.data.DataManager;
import com.elrivia.corelib.form.ControlManager;
import com.elrivia.corelib.form.FormManager;

/**
 * 그리드(목록 표). 열(GridInfoCol)과 셀(GridCell) 정의대로 행 뷰를 만들어 목록(GridListView)에 보이고,
 * 조회 블럭의 레코드마다 행 데이터(GridDataRow)를 만들고 실시간 데이터로 행을 넣거나 갱신한다(GridDataManager).
 * <pre>
 * 자식 요소: 기본 정보(ELEMENTS.DEFAULT_INFO), 열 정보(ELEMENTS.COL_INFO), 조회/실시간 갱신 정보(UPDATETR_INFO / UPDATEBC_INFO),
 *           셀 컨트롤 틀(ELEMENTS.CONTROL_INFO: 셀 이름과 같은 이름의 컨트롤)
 * 폼 속성: CtlContainer 속성 + itemcodecell(행의 종목 코드 셀), scriptshow("1" 셀 표시 상태를 스크립트가 정함)
 * 이벤트: 이름_OnRowClick(행), 이름_OnRowMove(원래 행, 새 행)
 * </pre>
 */
public class CtlGrid extends CtlContainer
{
	public GridInfoCol			m_oInfoCol;
	public GridInfoDefault		m_oInfoDefault;
	public GridInfoUpdateTR		m_oInfoUpdateTR;
	public GridInfoUpdateBC		m_oInfoUpdateBC;
	public GridDataManager		m_oDataManager;
	/**
	 * A separate control manager, so cell templates and cell controls are not registered among the
	 * form's controls.
	 */
	public ControlManager		m_oCtrlMgrChild;
	public GridAdapter			m_oAdapter;
	public GridListView			m_oListView;
	/**
	 * Null when no header is shown; buildHeader removes and destroys any previous header before
	 * making a new one.
	 */
	public GridLayoutRow		m_oTopRow			= null;

	public String				m_sItemCodeCellID	= "";
	public boolean				m_isRefresh			= false;
	public boolean				m_isUseScriptShow	= false;

	/**
	 * Last scroll state reported by the list, read by others through getScrollState.
	 */
	private int					m_nScrollState		= AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
	private LinearLayout		m_oGridLayout;
	/**
	 * Kept so that createCellControl can apply a template's XML element to each new cell control
	 * after parsing has finished.
	 */
	private TBXML				m_oXml				= null;
	/**
	 * Maps a template's control name to its XML element. A later template with the same name
	 * replaces the earlier entry.
	 */
	private java.util.HashMap<String, TBXML.TBXMLElement>	m_mapCellElement	= new java.util.HashMap<String, TBXML.TBXMLElement>();

	public CtlGrid(Context context, FormManager formManager, ControlManager controlManager)
	{
		super(context, formManager, controlManager);
		m_oInfoCol = new GridInfoCol(this);
		m_oInfoDefault = new GridInfoDefault();
		m_oInfoUpdateTR = new GridInfoUpdateTR();
		m_oInfoUpdateBC = new GridInfoUpdateBC();
		m_oDataManager = new GridDataManager(this, m_oInfoDefault, m_oInfoUpdateTR, m_oInfoUpdateBC);

		// 셀 컨트롤 틀은 보이지 않는 곳에 둔다.
		m_oCtrlMgrChild = new ControlManager(formManager);
		// Template controls are attached to this zero-size GONE holder, so they exist as views but
		// are never shown.
		FrameLayout templateHolder = new FrameLayout(context);
		templateHolder.setVisibility(View.GONE);
		addView(templateHolder, new FixedLayout.LayoutParams(0, 0));
		m_oCtrlMgrChild.setParentView(templateHolder);

		m_oGridLayout = new LinearLayout(context);
		m_oGridLayout.setOrientation(LinearLayout.VERTICAL);
		// Vertical stack: the optional header is inserted at index 0, and the list below it takes
		// the remaining height.
		addView(m_oGridLayout, new FixedLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		m_oAdapter = new GridAdapter(this);
		m_oListView = new GridListView(context);
		m_oListView.setAdapter(m_oAdapter);
		m_oListView.setDividerHeight(0);
		m_oListView.setOnScrollListener(new AbsListView.OnScrollListener()
		{
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
				m_nScrollState = scrollState;
				// Rows are rebound once scrolling stops.
				if (scrollState == SCROLL_STATE_IDLE)
					m_oAdapter.notifyDataSetChanged();
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
			{
			}
		});
		m_oListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// The row index is passed as one "I" argument in the form "<<n>>"; for example,
				// position 3 gives "<<3>>".
				m_oFormMgr.fireEvent(m_sCtlName, "OnRowClick", "I", "<<" + position + ">>");
			}
		});
		// A height of 0 with weight 1 lets the list take whatever space the header leaves.
		m_oGridLayout.addView(m_oListView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
	}

	public static void createFunctionMap(ScriptObject obj)
	{
		obj.beginRegMetaExtObject(ELEMENTS.GRIDID, ELEMENTS.GRID, 15);
		CtlLabel.addBaseMeta(obj, ELEMENTS.GRIDID, CtlGrid.class);
		obj.addRegMetaExtObject(ELEMENTS.GRIDID, "GetCellData", CtlGrid.class, null, null, "getCellData", "SI", false);
		obj.addRegMetaExtObject(ELEMENTS.GRIDID, "SetCellData", CtlGrid.class, null, null, "setCellData", "SIS", false);
		obj.addRegMetaExtObject(ELEMENTS.GRIDID, "GetRowCount", CtlGrid.class, null, null, "getRowCount", "", false);
		obj.addRegMetaExtObject(ELEMENTS.GRIDID, "SetRowCount", CtlGrid.class, null, null, "setRowCount", "I", false);
		obj.addRegMetaExtObject(ELEMENTS.GRIDID, "Sort", CtlGrid.class, null, null, "sortData", "SI", false);
		obj.addRegMetaExtObject(ELEMENTS.GRIDID, "ClearData", CtlGrid.class, null, null, "clearData", "", false);
		obj.endRegMetaExtObject(ELEMENTS.GRIDID);
	}

	@Override
	protected boolean applyProperty(String name, String value)
	{
		switch (name)
		{
			case "itemcodecell":	m_sItemCodeCellID = value.trim();			return true;
			case "scriptshow":		m_isUseScriptShow = "1".equals(value.trim());	return true;
			default:				return super.applyProperty(name, value);
		}
	}

	@Override
	public String getControlType()
	{
		return ELEMENTS.GRID;
	}

	@Override
	public int getControlID()
	{
		return ELEMENTS.GRIDID;
	}

	// ------------------------------------------------------------------ 폼 파일

	@Override
	public boolean initWithXMLAttribute(TBXML xml, TBXML.TBXMLElement element)
	{
		// Stored before super runs so that the same parsed document can be reused later by
		// createCellControl.
		m_oXml = xml;
		return super.initWithXMLAttribute(xml, element);
	}

	@Override
	protected void initChildElement(TBXML xml, TBXML.TBXMLElement element)
	{
		String tag = xml.elementName(element);
		// Each child of CONTROL_INFO becomes a template control, keyed in m_mapCellElement by the
		// name it read from its own attributes.
		if (tag.equals(ELEMENTS.CONTROL_INFO))
		{
			// 셀 컨트롤 틀: 행마다 같은 속성으로 셀 컨트롤을 만든다.
			TBXML.TBXMLElement child = element.firstChild;
			while (child != null)
			{
				ICtlBase ctl = m_oCtrlMgrChild.createControl(ControlManager.getControlTypeID(xml.elementName(child)));
				if (ctl != null)
				{
					ctl.initWithXMLAttribute(xml, child);
					m_oCtrlMgrChild.addControl(ctl);
					m_mapCellElement.put(ctl.getCtlName(), child);
				}
				child = child.nextSibling;
			}
			return;
		}

		// Attributes of any other tag go to the matching info object; tags that match none are
		// passed over without effect.
		TBXML.TBXMLAttribute attr = element.firstAttribute;
		while (attr != null)
		{
			String name = xml.attributeName(attr);
			String value = xml.attributeValue(attr);
			if (tag.equals(ELEMENTS.DEFAULT_INFO))			m_oInfoDefault.setXMLAttribute(name, value);
			else if (tag.equals(ELEMENTS.COL_INFO))			m_oInfoCol.setXMLAttribute(name, value);
			else if (tag.equals(ELEMENTS.UPDATETR_INFO))	m_oInfoUpdateTR.setXMLAttribute(name, value);
			else if (tag.equals(ELEMENTS.UPDATEBC_INFO))	m_oInfoUpdateBC.setXMLAttribute(name, value);
			attr = attr.next;
		}
		if (tag.equals(ELEMENTS.COL_INFO))
			m_oInfoCol.createXmlChilds(xml, element);
	}

	/** 본문 셀 하나의 셀 컨트롤: 같은 이름의 틀이 있으면 그 종류/속성으로, 없으면 라벨. */
	public ICtlBase createCellControl(GridCell cell)
	{
		ICtlBase template = m_oCtrlMgrChild.getCtlObject(cell.getName());
		// The cell control is a new instance of the template's type. When no template has that
		// name, or the type cannot be created, a CtlLabel is used instead.
		ICtlBase ctl = (template == null) ? null : m_oCtrlMgrChild.createControl(template.getControlID());
		if (ctl == null)
			ctl = new CtlLabel(getContext(), m_oFormMgr, m_oCtrlMgrChild);
		else if (m_oXml != null && m_mapCellElement.containsKey(cell.getName()))
			ctl.initWithXMLAttribute(m_oXml, m_mapCellElement.get(cell.getName()));
		// Setting the name last gives the cell control the cell's name, whatever name its XML
		// attributes produced.
		ctl.setCtlName(cell.getName());
		return ctl;
	}

	// ------------------------------------------------------------------ 구성

	@Override
	public void initAfterCreate()
	{
		DataManager dataManager = m_oFormMgr.getDataManager();
		for (GridCell cell : m_oInfoCol.m_arrBodyCellSearch)
		{
			cell.initBodyInfo(this);
			// initBodyInfo runs for every cell; only the data bindings are skipped when the form
			// has no data manager.
			if (dataManager == null)
				continue;
			// Both the query bindings and the real-time bindings are connected, for the main value
			// and for sign, name, base, open, high, low, close, max and min.
			TRInfo[] infos = { cell.importInfo, cell.importSignInfo, cell.importNameInfo, cell.importBaseInfo, cell.importOpenInfo,
					cell.importHighInfo, cell.importLowInfo, cell.importCloseInfo, cell.importMaxInfo, cell.importMinInfo,
					cell.realImportInfo, cell.realSignInfo, cell.realNameInfo, cell.realBaseInfo, cell.realOpenInfo,
					cell.realHighInfo, cell.realLowInfo, cell.realCloseInfo, cell.realMaxInfo, cell.realMinInfo };
			for (TRInfo info : infos)
			{
				if (info != null)
					info.connectDataInfo(dataManager, this);
			}
		}
		m_oInfoUpdateBC.initCellInfo(this);
		// The maximum size is set before initData.
		m_oDataManager.setMaxSize(m_oInfoDefault.getMaxDataCount());
		m_oDataManager.initData();
		buildHeader();
		m_oAdapter.notifyDataSetChanged();
	}

	/** 상단 머리 행을 (다시) 만든다. */
	public void buildHeader()
	{
		if (m_oTopRow != null)
		{
			m_oGridLayout.removeView(m_oTopRow);
			m_oTopRow.destroy();
			m_oTopRow = null;
		}
		// A header row is made only when the top header is enabled, at least one column exists,
		// and column 0 has a top header.
		if (!m_oInfoDefault.isUseTopHeader() || m_oInfoCol.getColumnCount() == 0 || m_oInfoCol.getColumn(0).getTopHeader() == null)
			return;
		m_oTopRow = new GridLayoutRow(getContext(), this, GridLayoutColumn.LAYOUT_HEADER, GridColumn.TOP);
		m_oGridLayout.addView(m_oTopRow, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/** 머리 셀을 누르면 그 셀의 정렬 셀로 오름/내림을 번갈아 정렬한다. */
	public void onHeaderClick(GridCell headerCell)
	{
		String cellID = headerCell.getSortCellID();
		if (cellID == null || cellID.length() == 0 || getBodyCellFromID(cellID) == null)
			return;
		// SORT_DST becomes SORT_AST, and any other direction becomes SORT_DST. The first click on
		// a header whose direction is not SORT_DST therefore sorts in descending order.
		int sortType = (headerCell.getSortDirection() == GridDataManager.SORT_DST) ? GridDataManager.SORT_AST : GridDataManager.SORT_DST;
		headerCell.setSortDirection(sortType);
		sortData(cellID, sortType);
	}

	/**
	 * 본문 셀 값으로 행을 정렬한다(고정 행 제외).
	 * @param sortType GridDataManager.SORT_AST(오름) / SORT_DST(내림) / SORT_ORG(원래 순서)
	 */
	public void sortData(String cellID, int sortType)
	{
		GridCell cell = getBodyCellFromID(cellID);
		if (cell == null)
			return;
		m_oDataManager.doSort(cell, sortType, cell.getSortType(), cell.getSortAttr(), cellID);
		// setKeySearchAll is called after sorting, as it is after each query fill and row drop,
		// and before the adapter refresh.
		m_oDataManager.setKeySearchAll();
		m_oAdapter.notifyDataSetChanged();
	}

	// ------------------------------------------------------------------ 조회 / 실시간

	/** 필드 값을 읽는다. 연결이 이 블럭이 아니거나 읽지 못하면 null. */
	private String readField(TRInfo trInfo, UpdateDataInfo info, int record, boolean isReal, FieldData data)
	{
		if (trInfo == null)
			return null;
		TRInfo.TRBlockField field = trInfo.findIndex(info.nTranIndex, info.nBlockIndex);
		// The caller's FieldData is filled in place, so after this call the caller can read
		// bAttrValue from the same field that was just read.
		if (field == null || !m_oFormMgr.getDataManager().getFieldData(isReal, record, field.trIndex, field.blockIndex, field.fieldIndex, data))
			return null;
		return data.strData.trim();
	}

	/** 레코드 하나로 행 데이터를 채운다. 채운 셀이 있으면 true. */
	private boolean fillRow(GridDataRow row, UpdateDataInfo info, int record, boolean isReal)
	{
		boolean filled = false;
		FieldData data = new FieldData();
		for (GridCell cell : m_oInfoCol.m_arrBodyCellSearch)
		{
			GridDataCell dataCell = row.getDataCell(cell);
			if (dataCell == null)
				continue;
			String value = readField(isReal ? cell.realImportInfo : cell.importInfo, info, record, isReal, data);
			if (value != null)
			{
				// setAttrData must run before the next readField call, because that call
				// overwrites the shared data object.
				dataCell.setData(value);
				dataCell.setAttrData(data.bAttrValue);
				dataCell.setChangedData(true);
				// Only the main value field counts as filled; sign, name or price fields on their
				// own do not make a row count.
				filled = true;
			}
			if ((value = readField(isReal ? cell.realSignInfo : cell.importSignInfo, info, record, isReal, data)) != null)	dataCell.setSign(value);
			if ((value = readField(isReal ? cell.realNameInfo : cell.importNameInfo, info, record, isReal, data)) != null)	dataCell.setName(value);
			if ((value = readField(isReal ? cell.realBaseInfo : cell.importBaseInfo, info, record, isReal, data)) != null)	dataCell.setBase(value);
			if ((value = readField(isReal ? cell.realOpenInfo : cell.importOpenInfo, info, record, isReal, data)) != null)	dataCell.setOpen(value);
			if ((value = readField(isReal ? cell.realHighInfo : cell.importHighInfo, info, record, isReal, data)) != null)	dataCell.setHigh(value);
			if ((value = readField(isReal ? cell.realLowInfo : cell.importLowInfo, info, record, isReal, data)) != null)	dataCell.setLow(value);
			if ((value = readField(isReal ? cell.realCloseInfo : cell.importCloseInfo, info, record, isReal, data)) != null)	dataCell.setClose(value);
			if ((value = readField(isReal ? cell.realMaxInfo : cell.importMaxInfo, info, record, isReal, data)) != null)	dataCell.setMax(value);
			if ((value = readField(isReal ? cell.realMinInfo : cell.importMinInfo, info, record, isReal, data)) != null)	dataCell.setMin(value);
		}
		return filled;
	}

	private boolean isLinked(UpdateDataInfo info, boolean isReal)
	{
		for (GridCell cell : m_oInfoCol.m_arrBodyCellSearch)
		{
			TRInfo trInfo = isReal ? cell.realImportInfo : cell.importInfo;
			// The grid counts as linked to a transaction and block when any body cell's main
			// binding maps to them; the other bindings are not checked.
			if (trInfo != null && trInfo.findIndex(info.nTranIndex, info.nBlockIndex) != null)
				return true;
		}
		return false;
	}

	private GridDataRow newDataRow()
	{
		GridDataRow row = new GridDataRow(this);
		// Cell storage is allocated and then reset, so each new row starts empty.
		row.createData();
		row.clearData();
		return row;
	}

	/** 조회 레코드마다 행을 만든다. 다음 조회(nReqType 1)면 뒤에 붙이고, 아니면 조회 종류대로 행을 지운 뒤 채운다. */
	@Override
	public boolean updateOutputData(UpdateDataInfo info)
	{
		if (!isLinked(info, false))
			return false;

		int start = 0;
		// There are three cases. bClear removes all rows and skips the fill loop. nReqType 1
		// appends from the current size, so with 20 rows and nCount 10 the new rows go to 20 to
		// 29. Anything else resets the query data before filling from index 0.
		if (info.bClear)
			m_oDataManager.removeDatas();
		else if (info.nReqType == 1)
			start = m_oDataManager.getSize();
		else
			m_oDataManager.reset(GridDataManager.DATA_TR, false, 0);

		for (int i = 0; !info.bClear && i < info.nCount; i++)
		{
			GridDataRow row = newDataRow();
			fillRow(row, info, i, false);
			m_oDataManager.addTRData(row, start + i, false, 0);
		}
		// The self-calculated values are recomputed for every row and every column's body header,
		// not only for the rows just added.
		for (int i = 0; i < m_oDataManager.getSize(); i++)
		{
			for (int c = 0; c < m_oInfoCol.getColumnCount(); c++)
				m_oDataManager.calSelfItemOperator(i, m_oInfoCol.getColumn(c).getBodyHeader(), m_oDataManager.getData(i));
		}
		m_oDataManager.setKeySearchAll();
		m_oAdapter.notifyDataSetChanged();
		return true;
	}

	/** 실시간 레코드를 갱신 정보(GridInfoUpdateBC)대로 맨 위/아래에 넣거나 키가 같은 행을 갱신한다. */
	@Override
	public void updateRealData(UpdateDataInfo info)
	{
		if (!isLinked(info, true))
			return;
		for (int i = 0; i < info.nCount; i++)
		{
			GridDataRow row = newDataRow();
			// A record whose main real-time field could not be read is discarded.
			if (fillRow(row, info, i, true))
				m_oDataManager.addBCData(row, 0, false, 0);
		}
		// When the real type is DATA_UPDATE, the full key rebuild and adapter refresh are skipped
		// here.
		if (m_oInfoUpdateBC.getRealType() != GridInfoUpdateBC.DATA_UPDATE)
		{
			m_oDataManager.setKeySearchAll();
			m_oAdapter.notifyDataSetChanged();
		}
	}

	// ------------------------------------------------------------------ GridDataManager 가 부르는 것

	public GridCell getBodyCellFromID(String cellID)
	{
		if (cellID == null)
			return null;
		return m_oInfoCol.m_mapBodyCellSearch.get(cellID);
	}

	/** 본문이 한 줄짜리 행인지(종목명 셀을 한 줄로 보일지) */
	public boolean isSingle()
	{
		if (m_oInfoCol.getColumnCount() == 0)
			return true;
		GridColumn column = m_oInfoCol.getColumn(0);
		// A grid with no body header, or one with at most one body row, counts as single-line.
		return column.getBodyHeader() == null || column.getBodyHeader().getRowCount() <= 1;
	}

	/** 화면에 보이는 행인지 */
	public boolean isVisibleRow(int row)
	{
		// Always false while the list has no child views, for example before the first layout.
		return m_oListView.getChildCount() > 0 && row >= m_oListView.getFirstVisiblePosition() && row <= m_oListView.getLastVisiblePosition();
	}

	/** 실시간으로 바뀐 행이 보이면 그 행 뷰를 다시 입힌다. */
	public void checkRealRefresh(int row)
	{
		// Child views are indexed from the first visible row, so with first visible row 5, row 7
		// is child 2. The m_nPosition check avoids rebinding a recycled view that now shows
		// another row.
		View view = m_oListView.getChildAt(row - m_oListView.getFirstVisiblePosition());
		if (view instanceof GridLayoutRow && ((GridLayoutRow)view).m_nPosition == row)
			m_oAdapter.bindRow(row, (GridLayoutRow)view);
	}

	public int getScrollState()
	{
		return m_nScrollState;
	}

	// ------------------------------------------------------------------ 스크립트 / 화면에서 쓰는 것

	public String getCellData(String cellID, int row)
	{
		GridDataRow dataRow = m_oDataManager.getData(row);
		GridCell cell = getBodyCellFromID(cellID);
		// An unknown cell name or a row with no data returns "" and does nothing else.
		if (dataRow == null || cell == null)
			return "";
		return dataRow.getData(cell);
	}

	public void setCellData(String cellID, int row, String value)
	{
		GridDataRow dataRow = m_oDataManager.getData(row);
		GridCell cell = getBodyCellFromID(cellID);
		if (dataRow == null || cell == null)
			return;
		dataRow.setData(cell, value);
		// The new value is repainted only if that row's view is currently visible.
		checkRealRefresh(row);
	}

	public int getRowCount()
	{
		return m_oDataManager.getSize();
	}

	public void setRowCount(int count)
	{
		m_oDataManager.setRowCount(count, true);
	}

	public void clearData()
	{
		m_oDataManager.clearData(true);
	}

	/** setPropGridCell: msgParam "셀이름,행", 이름 "Data" (msgData 가 없으면 값을 돌려준다) */
	@Override
	public String procMessage(String msgName, String msgParam, Object msgData)
	{
		// msgParam is "cell,row"; for example, "price,2" addresses cell "price" in row 2. Parts
		// after the second comma are ignored, and a non-numeric row makes parseInt throw.
		if ("Data".equals(msgName) && msgParam != null && msgParam.contains(","))
		{
			String[] pos = msgParam.split(",");
			int row = Integer.parseInt(pos[1].trim());
			// A null msgData means a read, and the cell text is returned; otherwise the value is
			// written and "" is returned.
			if (msgData == null)
				return getCellData(pos[0].trim(), row);
			setCellData(pos[0].trim(), row, msgData.toString());
			return "";
		}
		return super.procMessage(msgName, msgParam, msgData);
	}

	@Override
	public void initDone()
	{
		// Dragging is wired up only when the default info enables row drag; this runs once, at
		// initDone.
		if (!m_oInfoDefault.isUseRowDrag())
			return;
		m_oListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
		{
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
			{
				m_oListView.startDrag(position);
				return true;
			}
		});
		m_oListView.setDragMovable(true, new GridListView.OnGridDragAndDropListener()
		{
			@Override public boolean onItemDragStart(int position)							{ return true; }
			@Override public Bitmap onMakeDragImage(GridLayoutRow item, Rect selectedItemRect)	{ return null; }
			@Override public void onItemDragging(int fromPosition, int toPosition)			{}
			@Override public void onItemDragCancel(int position)							{}
			@Override public void onItemDelete(int position)								{}

			@Override
			public void onItemDrop(int fromPosition, int toPosition)
			{
				// The data is moved first, then the keys are rebuilt and the list is refreshed.
				// OnRowMove receives both positions; for example, a move from 2 to 5 gives
				// "<<2>><<5>>".
				m_oDataManager.changeRow(fromPosition, toPosition);
				m_oDataManager.setKeySearchAll();
				m_oAdapter.notifyDataSetChanged();
				m_oFormMgr.fireEvent(m_sCtlName, "OnRowMove", "II", "<<" + fromPosition + ">><<" + toPosition + ">>");
			}
		});
	}

	@Override
	public void destroy()
	{
		// The list, header, templates, data and info objects are released first, and super.destroy
		// then clears the child list.
		m_oListView.destroy();
		if (m_oTopRow != null)
			m_oTopRow.destroy();
		m_oCtrlMgrChild.destroy();
		m_oDataManager.destroy();
		m_oInfoCol.destroy();
		m_oInfoDefault.destroy();
		m_oInfoUpdateTR.destroy();
		m_oInfoUpdateBC.destroy();
		super.destroy();
	}
}
