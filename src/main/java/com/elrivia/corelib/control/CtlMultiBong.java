/*
 * Shows a horizontal row of equal-width SingleBongView candles, one record of a block per candle,
 * in record order. Five TRInfo links (time, open, high, low, close) are connected to the
 * DataManager after creation. When an output update arrives for the block the close link covers,
 * every candle is cleared and refilled from records 0 to count-1. The filled candles are then
 * scaled against their highest high and lowest low, so all share one price axis. setBongCount
 * rebuilds the candle views and drops their data.
 */
package com.elrivia.corelib.control;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lanvatix.engine.data.FieldData;
import com.lanvatix.engine.form.FixedLayout;
import com.lanvatix.engine.form.ScriptObject;
import com.lanvatix.engine.shared.data.UpdateDataInfo;
import com.elrivia.corelib.data.DataManager;
import com.elrivia.corelib.form.ControlManager;
import com.elrivia.corelib.form.FormManager;

import net.meltelix.lib.__String;

import java.util.ArrayList;

/**
 * 여러 개의 작은 봉(SingleBongView)을 가로로 늘어놓아 보여 준다. 배열 블럭의 레코드 하나가 봉 하나이고,
 * 모든 봉은 보이는 봉들의 최고가/최저가를 같은 눈금으로 쓴다.
 * 폼 속성: CtlContainer 속성 + count(봉 수), timeimport, openimport, highimport, lowimport, closeimport ("tr,block,field")
 */
public class CtlMultiBong extends CtlContainer
{
	public ArrayList<SingleBongView>	m_arrBongs		= new ArrayList<SingleBongView>();
	/**
	 * Indexed by kind as readField uses it: 0 time, 1 open, 2 high, 3 low, 4 close. Unset entries
	 * stay null.
	 */
	public TRInfo[]						m_arrImport		= new TRInfo[5];	// 시간, 시가, 고가, 저가, 종가
	protected LinearLayout				m_oBongLayout;

	public CtlMultiBong(Context context, FormManager formManager, ControlManager controlManager)
	{
		super(context, formManager, controlManager);
		m_oBongLayout = new LinearLayout(context);
		m_oBongLayout.setOrientation(LinearLayout.HORIZONTAL);
		addView(m_oBongLayout, new FixedLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// Starts with five candles until a count property replaces them.
		setBongCount(5);
	}

	public static void createFunctionMap(ScriptObject obj)
	{
		obj.beginRegMetaExtObject(ELEMENTS.MULTIBONGID, ELEMENTS.MULTIBONG, 9);
		CtlLabel.addBaseMeta(obj, ELEMENTS.MULTIBONGID, CtlMultiBong.class);
		obj.endRegMetaExtObject(ELEMENTS.MULTIBONGID);
	}

	@Override
	protected boolean applyProperty(String name, String value)
	{
		switch (name)
		{
			// Replaces every candle. A non-numeric count makes parseInt throw
			// NumberFormatException.
			case "count":		setBongCount(Integer.parseInt(value.trim()));		return true;
			case "timeimport":	m_arrImport[0] = new TRInfo(value, false);			return true;
			case "openimport":	m_arrImport[1] = new TRInfo(value, false);			return true;
			case "highimport":	m_arrImport[2] = new TRInfo(value, false);			return true;
			case "lowimport":	m_arrImport[3] = new TRInfo(value, false);			return true;
			case "closeimport":	m_arrImport[4] = new TRInfo(value, false);			return true;
			default:			return super.applyProperty(name, value);
		}
	}

	@Override
	public String getControlType()
	{
		return ELEMENTS.MULTIBONG;
	}

	@Override
	public int getControlID()
	{
		return ELEMENTS.MULTIBONGID;
	}

	public void setBongCount(int count)
	{
		m_oBongLayout.removeAllViews();
		m_arrBongs.clear();
		for (int i = 0; i < count; i++)
		{
			SingleBongView bong = new SingleBongView(getContext());
			m_arrBongs.add(bong);
			// Width 0 with weight 1 gives each candle an equal share of the row's width.
			m_oBongLayout.addView(bong, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		}
	}

	@Override
	public void initAfterCreate()
	{
		DataManager dataManager = m_oFormMgr.getDataManager();
		if (dataManager == null)
			return;
		for (TRInfo info : m_arrImport)
		{
			if (info != null)
				info.connectDataInfo(dataManager, this);
		}
	}

	/**
	 * Returns the trimmed text of one field for one record. It returns "" when the kind has no
	 * link, the link does not cover this update's tran/block, or the DataManager has no value.
	 */
	private String readField(int kind, UpdateDataInfo info, int record)
	{
		if (m_arrImport[kind] == null)
			return "";
		TRInfo.TRBlockField field = m_arrImport[kind].findIndex(info.nTranIndex, info.nBlockIndex);
		FieldData data = new FieldData();
		if (field == null || !m_oFormMgr.getDataManager().getFieldData(false, record, field.trIndex, field.blockIndex, field.fieldIndex, data))
			return "";
		return data.strData.trim();
	}

	/** 레코드마다 봉 하나를 채우고, 같은 눈금으로 높이를 다시 계산한다. */
	@Override
	public boolean updateOutputData(UpdateDataInfo info)
	{
		// The close link decides whether the update concerns this control. An update for another
		// block returns false without touching the candles.
		if (m_arrImport[4] == null || m_arrImport[4].findIndex(info.nTranIndex, info.nBlockIndex) == null)
			return false;

		// Starting at the infinities lets the first filled candle set both bounds.
		float maxPrice = Float.NEGATIVE_INFINITY;
		float minPrice = Float.POSITIVE_INFINITY;
		for (int i = 0; i < m_arrBongs.size(); i++)
		{
			SingleBongView bong = m_arrBongs.get(i);
			bong.cleardata();
			// Candles past the record count stay cleared. For example, with 5 candles and nCount
			// 3, candles 3 and 4 stay empty; a clear update empties all of them.
			if (info.bClear || i >= info.nCount)
				continue;
			// Missing fields come back as "" and are passed through __String.tofloat unchanged.
			bong.setChartData(readField(0, info, i), __String.tofloat(readField(1, info, i)), __String.tofloat(readField(2, info, i)),
					__String.tofloat(readField(3, info, i)), __String.tofloat(readField(4, info, i)));
			maxPrice = Math.max(maxPrice, bong.getHigh());
			minPrice = Math.min(minPrice, bong.getLow());
		}
		// At least 1, so scaling never uses a zero or negative height before layout.
		int height = Math.max(1, getHeightVal());
		for (SingleBongView bong : m_arrBongs)
		{
			// Only candles whose getTimeseries() is non-null are rescaled, but every candle is
			// invalidated, so cleared ones are redrawn too.
			if (bong.getTimeseries() != null)
				bong.calcurateRate(maxPrice, minPrice, height);
			bong.invalidate();
		}
		return true;
	}
}
