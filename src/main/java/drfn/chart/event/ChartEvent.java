package drfn.chart.event;

import java.util.EventObject;

import drfn.chart.NeoChart2;

/**
 * 차트 변경 이벤트. state 1 그래프추가, 2 그래프삭제, 3 초기화, 4 분석도구 완료.
 */
public class ChartEvent extends EventObject {
	private final int m_nState;

	public ChartEvent(Object source, NeoChart2 chart, int state, String title) {
		super(source);
		m_nState = state;
	}

	public int getChartState() {
		return m_nState;
	}
}
