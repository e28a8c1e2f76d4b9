package drfn.chart.model;

import java.util.EventObject;

/**
 * 데이터 변경 이벤트. state 1 은 마지막 봉 갱신, 3 은 새 봉 추가.
 */
public class DataChangeEvent extends EventObject {
	public static final int DATA_UPDATED = 1;
	public static final int DATA_ADDED = 3;

	private final int m_nState;

	public DataChangeEvent(Object source, int state) {
		super(source);
		m_nState = state;
	}

	public int getDataState() {
		return m_nState;
	}
}
