package drfn.chart.event;

/**
 * 차트 변경 이벤트를 보내는 쪽.
 */
public interface ChartChangable {
	void addChartChangedListener(ChartChangedListener listener);

	void removeChartChangedListener(ChartChangedListener listener);
}
