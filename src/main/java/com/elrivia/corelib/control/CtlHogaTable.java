/*
 * Builds an order-book table on top of CtlTable, where every cell is a CtlHogaTableCell whose role
 * comes from its column's m_sType. Three price links are set from form properties and connected in
 * initAfterCreate: baseimport and curimport are query links, and realcur is a realtime link. Each
 * query or realtime update first refreshes m_fBasePrice and m_fCurPrice, then lets CtlTable fill
 * the cells, then runs onDataChanged. onDataChanged recolours the price cells against the base
 * price, marks the cell equal to the current price, and sizes the volume bars against the largest
 * volume.
 */
package com.elrivia.corelib.control;

import android.content.Context;

import com.lanvatix.engine.data.FieldData;
import com.lanvatix.engine.form.ScriptObject;
import com.lanvatix.engine.shared.data.UpdateDataInfo;
import com.elrivia.corelib.data.DataManager;
import com.elrivia.corelib.form.ControlManager;
import com.elrivia.corelib.form.FormManager;
import com.elrivia.corelib.util.ResourceManager;

import net.meltelix.lib.__String;

/**
 * 호가 테이블. 셀은 호가 셀(CtlHogaTableCell)이며 열 종류(type)로 가격/잔량/등락률/대비/합계 셀을 나눈다.
 * 값이 바뀌면 가격 셀은 기준가(전일 종가) 대비 상승/하락 색으로, 현재가와 같은 가격 셀은 강조 테두리로,
 * 잔량 셀은 가장 큰 잔량 대비 막대로 그린다.
 * 폼 속성: CtlTable 속성 + baseimport / curimport ("tr,block,field" 기준가, 현재가), realcur (실시간 현재가)
 */
public class CtlHogaTable extends CtlTable
{
	/**
	 * Set by the "baseimport" property. While this is null, m_fBasePrice keeps whatever value it
	 * last had.
	 */
	public TRInfo	m_oBaseInfo		= null;
	public TRInfo	m_oCurInfo		= null;
	/**
	 * Built with the realtime flag set, and read only in updateRealData.
	 */
	public TRInfo	m_oRealCurInfo	= null;
	/**
	 * A value of 0 means no base price is known, so onDataChanged skips the up/down colours and
	 * the previous-price mark.
	 */
	public float	m_fBasePrice	= 0;
	public float	m_fCurPrice		= 0;

	public CtlHogaTable(Context context, FormManager formManager, ControlManager controlManager)
	{
		super(context, formManager, controlManager);
	}

	/**
	 * Registers the shared base meta plus script methods GetCellData and SetCellData, bound to
	 * getCellData and setCellData.
	 */
	public static void createFunctionMap(ScriptObject obj)
	{
		obj.beginRegMetaExtObject(ELEMENTS.HOGATABLEID, ELEMENTS.HOGATABLE, 11);
		CtlLabel.addBaseMeta(obj, ELEMENTS.HOGATABLEID, CtlHogaTable.class);
		obj.addRegMetaExtObject(ELEMENTS.HOGATABLEID, "GetCellData", CtlHogaTable.class, null, null, "getCellData", "II", false);
		obj.addRegMetaExtObject(ELEMENTS.HOGATABLEID, "SetCellData", CtlHogaTable.class, null, null, "setCellData", "IIS", false);
		obj.endRegMetaExtObject(ELEMENTS.HOGATABLEID);
	}

	@Override
	protected boolean applyProperty(String name, String value)
	{
		switch (name)
		{
			case "baseimport":	m_oBaseInfo = new TRInfo(value, false);		return true;
			case "curimport":	m_oCurInfo = new TRInfo(value, false);		return true;
			case "realcur":		m_oRealCurInfo = new TRInfo(value, true);	return true;
			default:			return super.applyProperty(name, value);
		}
	}

	@Override
	public String getControlType()
	{
		return ELEMENTS.HOGATABLE;
	}

	@Override
	public int getControlID()
	{
		return ELEMENTS.HOGATABLEID;
	}

	/**
	 * Column types are matched exactly, so a column whose type is none of price, vol, rate, change
	 * or total gets a cell with every flag false; onDataChanged only invalidates such cells. The
	 * row number becomes the hoga index.
	 */
	@Override
	protected CtlTableCell createCell(int row, CtlTableColumn column)
	{
		CtlHogaTableCell cell = new CtlHogaTableCell(getContext());
		cell.setHogaIndex(row);
		cell.setPrice("price".equals(column.m_sType));
		cell.setVol("vol".equals(column.m_sType));
		cell.setRate("rate".equals(column.m_sType));
		cell.setChange("change".equals(column.m_sType));
		cell.setTotal("total".equals(column.m_sType));
		return cell;
	}

	@Override
	public void initAfterCreate()
	{
		// The super call connects the inherited import/real/export links first, then the three
		// price links are connected. With no data manager, nothing is connected.
		super.initAfterCreate();
		DataManager dataManager = m_oFormMgr.getDataManager();
		if (dataManager == null)
			return;
		if (m_oBaseInfo != null) m_oBaseInfo.connectDataInfo(dataManager, this);
		if (m_oCurInfo != null) m_oCurInfo.connectDataInfo(dataManager, this);
		if (m_oRealCurInfo != null) m_oRealCurInfo.connectDataInfo(dataManager, this);
	}

	/** 연결된 가격 필드의 첫 레코드 값. 없으면 기존 값. */
	private float readPrice(TRInfo trInfo, UpdateDataInfo info, boolean isReal, float current)
	{
		// A count of zero or less means the update carries no records, so the previous price is
		// kept.
		if (trInfo == null || info.nCount <= 0)
			return current;
		// findIndex returns null when this update's transaction or block is not the linked one, so
		// updates for other data leave the price unchanged.
		TRInfo.TRBlockField field = trInfo.findIndex(info.nTranIndex, info.nBlockIndex);
		FieldData data = new FieldData();
		if (field == null || !m_oFormMgr.getDataManager().getFieldData(isReal, 0, field.trIndex, field.blockIndex, field.fieldIndex, data))
			return current;
		// Only record 0 is read, and the string is trimmed before conversion.
		return __String.tofloat(data.strData.trim());
	}

	@Override
	public boolean updateOutputData(UpdateDataInfo info)
	{
		// Both prices are refreshed before the cells are filled, so the onDataChanged call after
		// super compares fresh cell values with fresh prices.
		m_fBasePrice = readPrice(m_oBaseInfo, info, false, m_fBasePrice);
		m_fCurPrice = readPrice(m_oCurInfo, info, false, m_fCurPrice);
		boolean ret = super.updateOutputData(info);
		onDataChanged();
		return ret;
	}

	@Override
	public void updateRealData(UpdateDataInfo info)
	{
		// Realtime updates change only the current price; the base price stays as the last query
		// set it.
		m_fCurPrice = readPrice(m_oRealCurInfo, info, true, m_fCurPrice);
		super.updateRealData(info);
		onDataChanged();
	}

	/** 가격 셀 색, 현재가 강조, 잔량 막대를 다시 정한다. */
	protected void onDataChanged()
	{
		// A first pass finds the largest volume, because every bar ratio in the second pass
		// divides by it. Starting at 0 means negative volumes never raise the maximum.
		float maxVol = 0;
		for (CtlTableRow row : m_arrRows)
		{
			for (CtlTableCell cell : row.m_arrCells)
			{
				CtlHogaTableCell hoga = (CtlHogaTableCell)cell;
				if (hoga.isVol())
					maxVol = Math.max(maxVol, hoga.getDataFloat());
			}
		}

		for (CtlTableRow row : m_arrRows)
		{
			for (CtlTableCell cell : row.m_arrCells)
			{
				CtlHogaTableCell hoga = (CtlHogaTableCell)cell;
				if (hoga.isVol())
				{
					hoga.setSubDataFloat(maxVol);
					// For example, with a largest volume of 500, a cell holding 125 gets 0.25;
					// when all volumes are 0, ratios are set to 0 instead of dividing by zero.
					hoga.m_fBarRatio = (maxVol > 0) ? hoga.getDataFloat() / maxVol : 0;
				}
				else if (hoga.isPrice() && hoga.getData().trim().length() > 0)
				{
					float price = hoga.getDataFloat();
					// With a base of 10000, a price of 10050 gets the up colour, 9950 the down
					// colour, and 10000 the plain text colour. With a base of 0, every price gets
					// the text colour.
					if (m_fBasePrice > 0 && price > m_fBasePrice)
						hoga.setFgColor(ResourceManager.getColor(ResourceManager.CID_UP_COLOR));
					else if (m_fBasePrice > 0 && price < m_fBasePrice)
						hoga.setFgColor(ResourceManager.getColor(ResourceManager.CID_DOWN_COLOR));
					else
						hoga.setFgColor(ResourceManager.getColor(ResourceManager.CID_TEXT_COLOR));
					// Exact float equality is used here, and a zero price is never marked. The
					// highlight follows the current-price mark.
					hoga.setCurPrice(m_fCurPrice != 0 && price == m_fCurPrice);
					hoga.setPrePrice(m_fBasePrice != 0 && price == m_fBasePrice);
					hoga.m_isHighlight = hoga.isCurPrice();
				}
				// Every cell is redrawn, including cells that are neither price nor volume cells.
				hoga.invalidate();
			}
		}
	}
}
