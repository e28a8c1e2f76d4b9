/*
 * Computes moving averages. FormulateData averages one source series per tool using the period at
 * the same index of interval, stores each result under that tool's packet title, and relabels its
 * legend with the period. Drawing computes once on demand and then plots each tool's series.
 */
package drfn.chart.graph;

import android.graphics.Canvas;

import drfn.chart.draw.DrawTool;
import drfn.chart.model.ChartDataModel;
import drfn.chart.model.ChartViewModel;

/**
 * 이동평균 (주가이동평균, 거래량이동평균). 선 i 는 원자료의 interval[i] 기간 평균이며
 * 선의 계산 방식(DrawTool.getAverageCalcType)이 1 이면 지수이동평균이다.
 */
public class AverageGraph extends AbstractGraph {
	private final String m_strSource;

	public AverageGraph(ChartViewModel cvm, ChartDataModel cdm, String title, String source) {
		super(cvm, cdm);
		graphTitle = title;
		definition = title;
		m_strSource = source;
	}

	@Override
	public void FormulateData() {
		double[] src = _cdm.getSubPacketData(m_strSource);
		if (src == null || interval == null)
			return;
		// Stops at the shorter of the tool list and interval, so extra tools keep their old
		// series.
		for (int i = 0; i < tool.size() && i < interval.length; i++) {
			DrawTool dt = tool.get(i);
			double[] avg = dt.getAverageCalcType() == 1 ? exponentialAverage(src, interval[i]) : makeAverage(src, interval[i]);
			_cdm.setSubPacketData(dt.getPacketTitle(), avg);
			// Averages of the close share the price display format.
			if (m_strSource.equals(ChartDataModel.CLOSE))
				_cdm.setSyncPriceFormat(dt.getPacketTitle());
			// 범례는 "이평5" 처럼 기간을 붙인다
			dt.subTitle = dt.getTitle().replaceAll("[0-9]+$", "") + interval[i];
		}
		// Reached only when both the source and interval exist. Otherwise the flag stays false and
		// drawGraph retries on each paint.
		formulated = true;
	}

	@Override
	public void reFormulateData() {
		FormulateData();
	}

	@Override
	public void drawGraph(Canvas c) {
		if (!formulated)
			FormulateData();
		plotTools(c);
	}

	@Override
	public void drawGraph_withSellPoint(Canvas c) {
	}

	@Override
	public String getName() {
		return graphTitle;
	}
}
