package drfn.chart.event;

import java.util.EventObject;

import drfn.chart.NeoChart2;

/**
 * 차트 변경 이벤트. state 1 그래프추가, 2 그래프삭제, 3 초기화, 4 분석도구 완료.
 */
public class ChartEvent extends EventObject {
	private final NeoChart2 m_chart;
	private final int m_nState;
	private final String m_strTitle;

	public ChartEvent(Object source, NeoChart2 chart, int state, String title) {
		super(source);
		m_chart = chart;
		m_nState = state;
		m_strTitle = title;
	}

	public int getChartState() {
		return m_nState;
	}

	public NeoChart2 getChart() {
		return m_chart;
	}

	public String getTitle() {
		return m_strTitle;
	}
}
