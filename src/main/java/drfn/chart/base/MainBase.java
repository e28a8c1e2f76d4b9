package drfn.chart.base;

import drfn.chart.NeoChart2;
import drfn.chart.util.COMUtil;

/**
 * 호스트 화면의 제목줄. 종목명, 주기, 개수 표시를 들고 있고 선택된 차트를 정한다.
 */
public class MainBase {
	/** TR 을 보내는 화면 */
	public Base baseP = new Base11();

	public String strCodeName = "";
	public String strPeriodName = "";
	public String strCountText = "";

	/** chart 를 선택된 차트로 만들고 나머지는 선택을 푼다. */
	public void selectChart(NeoChart2 chart) {
		if (COMUtil._neoChart != null && COMUtil._neoChart != chart) {
			COMUtil._neoChart.setSelected(false);
			COMUtil._neoChart.repaintAll();
		}
		COMUtil._neoChart = chart;
		if (chart != null) {
			chart.setSelected(true);
			chart.repaintAll();
		}
	}

	public void setCodeName(String name) {
		strCodeName = name == null ? "" : name;
	}

	public void setPeriodName(String name) {
		strPeriodName = name == null ? "" : name;
	}

	public void setCountText(String text) {
		strCountText = text == null ? "" : text;
	}
}
