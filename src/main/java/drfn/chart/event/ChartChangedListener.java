package drfn.chart.event;

/**
 * 차트 변경 이벤트를 받는 쪽. 상태 1~4 가 각각 아래 메서드로 전달된다.
 */
public interface ChartChangedListener {
	void addGraph(ChartEvent evt);

	void removeGraph(ChartEvent evt);

	void initChart(ChartEvent evt);

	void notifyChartAnalToolDone(ChartEvent evt);
}
