package drfn.chart.base;

import android.content.SharedPreferences;

import java.util.Hashtable;
import java.util.Vector;

import drfn.chart.NeoChart2;
import drfn.chart.util.COMUtil;

/**
 * TR 을 보내는 호스트 화면. 요청은 선택된 차트(COMUtil._neoChart)의 userProtocol 로 넘긴다.
 * 시장지표는 _TAG_REQUEST_MARKET_TYPE {nTotCount, title} 로, 그 밖의 요청은
 * _TAG_SEND_TR {trcode, symbol, nkey} 로 보낸다.
 */
public class Base11 extends Base {
	/** 나눠진 화면별로 설정을 저장한다 */
	public boolean divideStorageType = false;
	/** 업종(지수) 화면 */
	public boolean isJisuType = false;
	/** 시장지표를 다 받은 뒤 지표 TR 을 다시 맞춘다 */
	public boolean m_bSyncIndicator = false;

	public void sendTR(String strTR) {
		COMUtil.setSendTrType(strTR);
		NeoChart2 chart = COMUtil._neoChart;
		if (chart == null || chart.userProtocol == null)
			return;
		Hashtable<String, Object> tbl = new Hashtable<String, Object>();
		if (COMUtil.isMarketIndicator(strTR)) {
			tbl.put("nTotCount", String.valueOf(chart._cdm.getCount()));
			tbl.put("title", strTR);
			chart.userProtocol.requestInfo(COMUtil._TAG_REQUEST_MARKET_TYPE, tbl);
		} else {
			tbl.put("trcode", strTR);
			tbl.put("symbol", COMUtil.symbol);
			tbl.put("nkey", COMUtil.nkey == null ? "" : COMUtil.nkey);
			chart.userProtocol.requestInfo(COMUtil._TAG_SEND_TR, tbl);
		}
	}

	/** 분석도구를 하나 그린 뒤 기본 상태(9999)로 돌린다. */
	public void initAnalTool() {
		if (COMUtil._neoChart != null)
			COMUtil._neoChart._cvm.setToolbarState(9999);
	}

	/** 호스트 도구모음에서 고른 분석도구. null 이면 고른 도구가 없다. */
	public void setAnalTool(String toolName) {
		if (toolName == null)
			initAnalTool();
	}

	/** 모든 종목의 저장된 분석도구를 지우고 현재 차트의 도구도 지운다. */
	public void resetAllAnalToolBySymbol() {
		SharedPreferences pref = COMUtil.analPref;
		if (pref != null && COMUtil.analPrefEditor != null) {
			Vector<String> keys = new Vector<String>(pref.getAll().keySet());
			for (String key : keys) {
				if (!key.startsWith("period:"))
					COMUtil.analPrefEditor.remove(key);
			}
			COMUtil.analPrefEditor.commit();
		}
		if (COMUtil._neoChart != null) {
			COMUtil._neoChart.removeAllAnalTool();
			COMUtil._neoChart.repaintAll();
		}
	}

	/** 시장지표를 모두 받은 뒤 지표를 다시 계산해 그린다. */
	public void sendIndicatorTrCodes() {
		m_bSyncIndicator = false;
		if (COMUtil._neoChart != null) {
			COMUtil._neoChart.makeGraphData();
			COMUtil._neoChart.repaintAll();
		}
	}

	/** 마지막 시장지표를 받았다: 선택된 차트를 다시 그린다. */
	public void sendEventOfLastMarketData() {
		if (COMUtil._neoChart != null)
			COMUtil._neoChart.repaintAll();
	}

	/** 이 화면은 차트 하나를 담는다. */
	public int getSelectedChartIndex() {
		return 0;
	}
}
